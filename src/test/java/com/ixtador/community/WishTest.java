/*
 * Exercises one wish's detail screen as the signed-in uid 3. The first test seeds ten extra
 * comments so the wish's comments span two pages, then wants and speeds up the wish, posts a
 * comment after an empty one is refused, loads the last comment page by pulling up, and in one
 * comment's thread likes and answers it, checked on screen and in the backend's tables. The second
 * test opens the same wish from its tag list and, after going back, reads both updated counts from
 * the list's DreamBean row.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixtador.R;
import com.ixtador.activity.detail.DreamCommentDetailActivity;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.activity.detail.DreamSendCommentActivity;
import com.ixtador.activity.list.DreamList4TagActivity;
import com.ixtador.bean.DreamBean;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** A wish: want it, speed it up, comment on it, its comments' last page, like and answer a comment. */
public class WishTest extends CommunityBase
{
	@Test
	public void aWishIsWantedSpedUpAndDiscussed()
	{
		// The uid and dz_token from the login reply sign each seeded comment, since post sends the
		// request with no stored session.
		JSONObject me = signIn("13800000003", "123456");
		for (int i = 1; i <= 10; i++) // with the seed's comment and mine, the wish's comments fill two pages
			post("v3/dream/", "ac", "addtop", "uid", me.getString("uid"), "dz_token", me.getString("dz_token"),
					"relate_id", "1", "content", "第" + i + "条");
		Intent extras = new Intent();
		extras.putExtra("dream_id", "1");
		// Wish 1 is the seeded wish the comments were added to; every later check depends on it.
		DreamDetailActivity wish = open(DreamDetailActivity.class, extras);
		until("the wish", () -> shows(wish, "想去冰岛看一次极光。"));
		host.show(wish);
		click(wish, R.id.btn_wanna_exp);
		// The seed already counts one want, so a successful want shows 2; the speed-up count below
		// starts at one the same way.
		until("my want", () -> "2人想体验".equals(text(wish, R.id.dream_wanna_exp)));
		click(wish, R.id.btn_speed);
		until("my speed-up", () -> "2人加速过".equals(text(wish, R.id.dream_speed_up)));
		assertEquals("加速成功", toast());

		click(wish, R.id.comment_img);
		DreamSendCommentActivity comment = host.waitFor(DreamSendCommentActivity.class, 5000);
		click(comment, R.id.right);
		// Submitting with the field empty is refused with this toast, and the comment screen stays
		// open.
		assertEquals("请输入内容", toast());
		type(comment, R.id.et_suggestion, "我去过，记得带厚袜子");
		click(comment, R.id.right);
		host.waitFor(DreamDetailActivity.class, 5000);
		// Posting returns to the same detail screen, whose comment list must now hold the new
		// comment.
		until("my comment", () -> row(list(wish, R.id.detail_comment_lv), "我去过，记得带厚袜子") != null);

		click(wish, R.id.dream_comments);
		host.run(1000);
		ScrollView scroll = ((PullToRefreshScrollView) wish.findViewById(R.id.dream_detail_scrollview)).getRefreshableView();
		// The inner scroll view is moved to the end of its content first, since pull-to-refresh
		// starts a pull-up only from the end.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		pullUp(wish.findViewById(R.id.dream_detail_scrollview));
		// The seeded comment lies on the second page, so its row appears only once that page has
		// loaded.
		until("the last page", () -> row(list(wish, R.id.detail_comment_lv), "冬天去最好。") != null);
		tapRow(list(wish, R.id.detail_comment_lv), "冬天去最好。");
		DreamCommentDetailActivity thread = host.waitFor(DreamCommentDetailActivity.class, 5000);
		until("the comment", () -> shows(thread, "冬天去最好。"));
		click(thread, R.id.rl_comment);
		until("its answers", () -> row(list(thread, R.id.content_comment_listview), "谢谢！") != null);
		click(thread, R.id.iv_like);
		// The like is checked in the backend's dream_ups table, as uid 3 on comment 1, before the
		// on-screen count is.
		until("my like", () -> Backend.dump("dream_ups").contains("{\"uid\":\"3\",\"comment_id\":\"1\""));
		until("the like count", () -> "喜欢 (1)".equals(text(thread, R.id.tv_like_num)));
		// The signed-in user's name must now appear in the comment's list of likes.
		until("me among its likes", () -> row(list(thread, R.id.content_favor_listview), "山野商店") != null);
		click(thread, R.id.comment_pen_layout);
		DreamSendCommentActivity reply = host.waitFor(DreamSendCommentActivity.class, 5000);
		type(reply, R.id.et_suggestion, "同意，二月最好");
		click(reply, R.id.right);
		host.waitFor(DreamCommentDetailActivity.class, 5000);
		until("my answer", () -> row(list(thread, R.id.content_comment_listview), "同意，二月最好") != null);
		host.show(thread);
		// The stored answer carries uid 3 and has comment_tid and comment_fid of 1, tying it to
		// comment 1 rather than only to the wish.
		assertTrue(Backend.dump("dream_comments").contains("\"uid\":\"3\",\"content\":\"同意，二月最好\",\"comment_tid\":\"1\",\"comment_fid\":\"1\""));
	}

	@Test
	public void aWishWantedAndSpedUpFromItsTagListComesBackWithBothCounts()
	{
		signIn("13800000003", "123456");
		Intent extras = new Intent();
		extras.putExtra("tag_id", "2");
		extras.putExtra("tag_name", "摄影");
		DreamList4TagActivity tag = open(DreamList4TagActivity.class, extras);
		AdapterView<?> wishes = list(tag, R.id.exp_listview);
		until("the wish", () -> wishes.getCount() > 1);
		// An item click with no view at position 1, which the wait above guarantees exists since
		// the count is greater than one.
		wishes.performItemClick(null, 1, 1);
		DreamDetailActivity wish = host.waitFor(DreamDetailActivity.class, 5000);
		until("the wish", () -> shows(wish, "想去冰岛看一次极光。"));
		click(wish, R.id.btn_wanna_exp);
		until("my want", () -> "2人想体验".equals(text(wish, R.id.dream_wanna_exp)));
		click(wish, R.id.btn_speed);
		until("my speed-up", () -> "2人加速过".equals(text(wish, R.id.dream_speed_up)));
		// The screen's own back button is used rather than the back key.
		click(wish, R.id.back_img);
		host.waitFor(DreamList4TagActivity.class, 5000);
		// The bean is read after returning; counts of 2 show the detail screen's changes reached
		// the tag list's item.
		DreamBean row = (DreamBean) wishes.getItemAtPosition(1);
		assertEquals("2", row.getFavorite_cnt());
		assertEquals("2", row.getSpeedup_cnt());
	}
}
