/*
 * Runs the signed-in author's own post through every action its detail screen offers, checking the
 * screen and the backend store after each. A like is stored, then a reply to an existing comment
 * is sent, counted and deleted. An edit with an empty title is refused and a new title saved. Last
 * the post is deleted and vanishes from the list and from the store.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.release.ReleaseBbsNew;
import com.ixtador.backend.Backend;
import com.ixtador.utils.DialogUtil;

import org.junit.Test;

/** My post read and acted on: like, a reply and its deletion, an edit, the post deleted. */
public class PostDetailTest extends CommunityBase
{
	@Test
	public void myPostIsLikedRepliedEditedAndDeleted()
	{
		signIn("13800000001", "123456");
		MainActivity main = community();
		tapRow(list(main, R.id.bbs_listview), "洱海边的三天");
		PostDetailActivity post = host.waitFor(PostDetailActivity.class, 5000);
		until("the comments", () -> row(list(post, R.id.bbs_details_comment_lv), "真美！") != null);
		click(post, R.id.like_img);
		// The like is checked in the store, because the screen gives no awaited sign of it here.
		until("the like", () -> Backend.dump("favorites").contains("{\"uid\":\"1\",\"favorite_type\":\"3\",\"relate_id\":\"1\""));

		// a reply to 阿木's comment, then deleted
		tapRow(list(post, R.id.bbs_details_comment_lv), "真美！");
		SendCommentActivity reply = host.waitFor(SendCommentActivity.class, 5000);
		type(reply, R.id.et_suggestion, "谢谢，下次一起去");
		click(reply, R.id.right);
		host.waitFor(PostDetailActivity.class, 5000);
		until("the reply", () -> row(list(post, R.id.bbs_details_comment_lv), "谢谢，下次一起去") != null);
		// The comment counter is read right after the reply appears in the list.
		assertEquals("2", text(post, R.id.comment_count_tv));
		tapRow(list(post, R.id.bbs_details_comment_lv), "谢谢，下次一起去");
		assertEquals("要删除这条评论么？", confirm());
		until("the reply gone", () -> row(list(post, R.id.bbs_details_comment_lv), "谢谢，下次一起去") == null);
		// The delete toast is read only once the row is gone, after the backend answered.
		assertEquals("评论删除成功", toast());
		assertFalse(Backend.dump("comments").contains("谢谢，下次一起去"));

		// the title edited; an empty one is refused first
		click(post, R.id.bbs_detail_edit);
		ReleaseBbsNew edit = host.waitFor(ReleaseBbsNew.class, 5000);
		// The editor loads the post asynchronously, so the title field is awaited before it is
		// cleared.
		until("the post in the editor", () -> text(edit, R.id.et_bbs_title).length() > 0);
		host.show(edit);
		type(edit, R.id.et_bbs_title, "");
		click(edit, R.id.right_img);
		// The empty-title refusal comes as the ok dialog, not a toast.
		assertEquals("请输入标题", ((TextView) DialogUtil.okDialog.findViewById(R.id.prompt_message)).getText().toString());
		// The dialog is dismissed directly instead of through confirm, since pressing its OK is
		// not part of this step.
		DialogUtil.okDialog.dismiss();
		type(edit, R.id.et_bbs_title, "洱海边的四天");
		click(edit, R.id.right_img);
		host.waitFor(PostDetailActivity.class, 5000);
		until("the new title", () -> "洱海边的四天".equals(text(post, R.id.bbs_detail_title)));

		click(post, R.id.bbs_detail_delete);
		assertEquals("要删除这篇帖子么？", confirm());
		host.waitFor(MainActivity.class, 5000);
		// The extra run lets the main list reload after the detail screen closes.
		host.run(500);
		// The prefix "洱海边" matches both the old and the new title, so neither may remain.
		assertNull(row(list(main, R.id.bbs_listview), "洱海边"));
		assertFalse(Backend.dump("posts").contains("洱海边"));
	}
}
