/*
 * Opens the signed-in user's own status from the statuses page and uses its detail screen end to
 * end. A like adds the user to the likers list, and a comment is sent and shown. A pull up reports
 * the end of the comments, a report reason is picked from the bottom dialog, and finally the
 * status is deleted from both the list and the store.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.DialogUtil;

import org.junit.Test;

/** My status read and acted on: like, a comment, the end of its comments, the report choices, the status deleted. */
public class StatusDetailTest extends CommunityBase
{
	@Test
	public void myStatusIsLikedCommentedReportedAndDeleted()
	{
		signIn("13800000001", "123456");
		MainActivity main = community();
		click(main, R.id.bbs_rb_status);
		until("the statuses", () -> row(list(main, R.id.status_listview), "今天的茶很好。") != null);
		tapRow(list(main, R.id.status_listview), "今天的茶很好。");
		StatusDetailActivity status = host.waitFor(StatusDetailActivity.class, 5000);
		until("the status", () -> shows(status, "今天的茶很好。"));
		host.show(status);
		click(status, R.id.iv_like);
		// The likers list is refilled from the backend after the like, so the user's row is
		// awaited.
		until("my like among the likers", () -> row(list(status, R.id.status_favor_lv), "小旅") != null);
		assertEquals("喜欢成功", toast());

		click(status, R.id.comment_pen_layout);
		SendCommentActivity send = host.waitFor(SendCommentActivity.class, 5000);
		type(send, R.id.et_suggestion, "泡的是白茶");
		click(send, R.id.right);
		host.waitFor(StatusDetailActivity.class, 5000);
		// After the comment, the comments tab is chosen explicitly before its list is searched.
		click(status, R.id.rl_comment);
		until("my comment", () -> row(list(status, R.id.status_comment_lv), "泡的是白茶") != null);
		// The pull up goes to the scroll view that wraps the comments, which has no further page.
		pull((PullToRefreshBase<?>) status.findViewById(R.id.status_detail_scroll), true);
		assertEquals("没有更多内容", toast());

		click(status, R.id.see_around_report);
		// The report reasons live in the ok dialog's bottom_list, so the row tap is done on that
		// list.
		AdapterView<?> reasons = (AdapterView<?>) DialogUtil.okDialog.findViewById(R.id.bottom_list);
		tapRow(reasons, "提供不实信息");
		// Choosing a reason echoes it back by toast.
		assertEquals("提供不实信息", toast());

		click(status, R.id.delete_status);
		assertEquals("确定要删除吗？", confirm());
		host.waitFor(MainActivity.class, 5000);
		// The extra run lets the statuses list reload after the detail screen closes.
		host.run(500);
		assertNull(row(list(main, R.id.status_listview), "今天的茶很好。"));
		assertFalse(Backend.dump("statuses").contains("今天的茶很好。"));
	}
}
