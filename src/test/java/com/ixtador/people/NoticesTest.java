/*
 * Drives the notices screen from the Mine tab. A second account comments through the backend
 * before sign-in, so the badge count and the notice row already exist when the tab loads. The
 * first test opens the notices, answers from a row's reply button, opens the row's target and
 * backs out to check that both badges are hidden. The second signs in an account with no notices
 * and expects the empty-list toast. Backend.dump returns a server table as JSON text, and
 * comment() finds a stored comment by its content.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.mine.MineNoticeAllActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** The notices screen: the badge clears, a row opens its target, a row's reply button answers. */
public class NoticesTest extends PeopleBase
{
	@Test
	public void aCommentOnMyPostIsNoticedAnsweredAndOpened()
	{
		// 阿木 comments on my post 洱海边的三天
		post("common/comment/", "ac", "add", "uid", "2", "dz_token", "tok2", "comment_type", "4", "relate_id", "1", "content", "照片拍得真好！");
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		assertEquals("2", ((TextView) main.findViewById(R.id.main_msg_count)).getText().toString());

		click(main, R.id.self_scan_tongzhi);
		MineNoticeAllActivity notices = host.waitFor(MineNoticeAllActivity.class, 5000);
		host.run(1000);
		assertShows(notices, "照片拍得真好！");
		// Once the notices page has loaded, no notification row may still carry read_yn 0, so
		// opening the list is what marks them read on the server.
		assertFalse(Backend.dump("notifications").contains("\"read_yn\":\"0\""));

		ListView rows = list(notices, R.id.favor_list);
		// Row 1 is the first notice, because PeopleBase.row counts the pull-to-refresh header as
		// position 0.
		tap(row(rows, 1).findViewById(R.id.item_reply_btn));
		SendCommentActivity reply = host.waitFor(SendCommentActivity.class, 5000);
		type(reply, R.id.et_suggestion, "谢谢，下次一起去！");
		click(reply, R.id.right);
		host.waitFor(MineNoticeAllActivity.class, 5000);
		assertEquals("发表成功", toast());
		String asked = comment("照片拍得真好！").getString("comment_id");
		// The reply is stored as a child of the noticed comment: its comment_fid equals that
		// comment's comment_id.
		assertEquals(asked, comment("谢谢，下次一起去！").getString("comment_fid"));

		tapRow(rows, 1);
		CommentsActivity comments = host.waitFor(CommentsActivity.class, 5000);
		host.run(1000);
		assertShows(comments, "照片拍得真好！");

		host.back();
		// Two backs are needed: the first leaves the comments screen, the second leaves the
		// notices and returns to the tabs.
		host.back();
		host.waitFor(MainActivity.class, 5000);
		host.run(1000);
		// With every notice read, both badges are hidden rather than showing zero.
		assertEquals(View.GONE, main.findViewById(R.id.main_msg_count).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mine_tongzhi_count_tv).getVisibility());
	}

	@Test
	public void noNoticesShowsTheEmptyMessage()
	{
		signIn("13800000004", "123456");
		MainActivity main = mineTab();
		click(main, R.id.self_scan_tongzhi);
		host.waitFor(MineNoticeAllActivity.class, 5000);
		host.run(1000);
		assertEquals("没有相关内容", toast());
	}

	private static JSONObject comment(String content)
	{
		// Scans the whole comments table on each call and returns the first match. When nothing
		// matches, the test fails with an AssertionError instead of getting null.
		for (Object c : JSON.parseArray(Backend.dump("comments")))
			if (content.equals(((JSONObject) c).getString("content")))
				return (JSONObject) c;
		throw new AssertionError("no comment " + content);
	}
}
