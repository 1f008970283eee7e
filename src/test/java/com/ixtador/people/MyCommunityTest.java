/*
 * Checks 我的社区, the community screen, for a user with content and for one without. The posts tab
 * lists a post whose first row opens post 1, and switching to topics and then statuses must show
 * that user's entries on the same screen. A user with no posts gets the empty-content toast.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.mine.MyBbsActivity;

import org.junit.Test;

/** 我的社区: my posts, topics and statuses; a post opens its detail. */
public class MyCommunityTest extends PeopleBase
{
	@Test
	public void myPostsAndStatusesAreListedAndAPostOpens()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_bbs);
		MyBbsActivity bbs = host.waitFor(MyBbsActivity.class, 5000);
		host.run(1000);
		assertShows(bbs, "洱海边的三天");

		// Row 1 is the first post, after the list's header row. It must open the detail for
		// share_id 1.
		tapRow(list(bbs.getCurrentFragment(), R.id.fovor_exper_lv), 1);
		PostDetailActivity post = host.waitFor(PostDetailActivity.class, 5000);
		assertEquals("1", post.getIntent().getStringExtra("share_id"));
		host.run(1000);
		assertShows(post, "洱海边的三天");
		host.back();
		// Going back returns to the same MyBbsActivity, so bbs stays usable for the tab switches
		// below.
		host.waitFor(MyBbsActivity.class, 5000);

		click(bbs, R.id.shequ_topic_tv);
		// After each tab switch the screen is run for 1.5 s so that the new list can load before
		// its text is checked.
		host.run(1500);
		assertShows(bbs, "你最难忘的一次徒步");

		click(bbs, R.id.shequ_status_tv);
		host.run(1500);
		assertShows(bbs, "今天的茶很好。");
	}

	@Test
	public void noPostsShowsTheEmptyMessage()
	{
		// 林夏 has written no post yet
		signIn("13800000004", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_bbs);
		host.waitFor(MyBbsActivity.class, 5000);
		host.run(1500);
		assertEquals("没有相关内容", toast());
	}
}
