/*
 * Checks 我的喜欢, the favourites screen. Two favourites with relate_id 1 and 5 are added on the
 * server through the signed-in user's token before the Mine tab is opened. Each kind is reached by
 * its tab, and the test reads the list inside the current fragment. A tapped row must open the
 * matching detail screen with the expected id in its intent, and host.back() returns to the same
 * favourites screen before the next tab is chosen. The second test opens the screen without adding
 * anything and expects the empty-content toast.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;

import com.ixtador.R;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.activity.mine.MineFavorAllActivity;
import com.ixtador.utils.Finals;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

/** 我的喜欢: the five kinds of favourites; a liked status, experience and topic open. */
public class FavouritesTest extends PeopleBase
{
	@Test
	public void aLikedStatusExperienceAndTopicAreListedAndOpen()
	{
		// signIn's result supplies the uid and dz_token that the favourite requests need.
		JSONObject me = signIn("13800000001", "123456");
		post("v3/favorite/", "ac", "add_favorite", "uid", me.getString("uid"), "dz_token", me.getString("dz_token"),
				"favorite_type", "8", "relate_id", "1");
		post("v3/favorite/", "ac", "add_favorite", "uid", me.getString("uid"), "dz_token", me.getString("dz_token"),
				"favorite_type", "8", "relate_id", "5");
		MainActivity main = mineTab();
		click(main, R.id.mine_like);
		MineFavorAllActivity likes = host.waitFor(MineFavorAllActivity.class, 5000);
		click(likes, R.id.favor_status);
		host.run(1500);
		assertShows(likes, "第一次走完鳌太线的一段。");

		// Row 1 is the first liked status, because row 0 is the list's header. That row must open
		// status 1.
		tapRow(list(likes.getCurrentFragment(), R.id.bbs_listview), 1);
		StatusDetailActivity status = host.waitFor(StatusDetailActivity.class, 5000);
		assertEquals("1", status.getIntent().getStringExtra("status_id"));
		host.run(1000);
		assertShows(status, "第一次走完鳌太线的一段。");

		host.back();
		click(likes, R.id.favor_exper);
		host.run(1500);
		// The experiences tab also starts at row 1, and its first row must open experience 1.
		tapRow(list(likes.getCurrentFragment(), R.id.fovor_exper_lv), 1);
		FreeExprienceDetailActivity exper = host.waitFor(FreeExprienceDetailActivity.class, 5000);
		assertEquals("1", exper.getIntent().getStringExtra(Finals.Experience_Key));

		host.back();
		click(likes, R.id.favor_topic);
		host.run(1500);
		// The topics grid is unwrapped from its pull-to-refresh view, and its first item is at
		// index 0. That item must open topic 5, the second favourite added above.
		tapRow(((PullToRefreshGridView) likes.getCurrentFragment().getView().findViewById(R.id.fovor_lifeway_gv)).getRefreshableView(), 0);
		TopicDetailActivity topic = host.waitFor(TopicDetailActivity.class, 5000);
		assertEquals("5", topic.getIntent().getStringExtra(Finals.Experience_Key));
	}

	@Test
	public void noLikedLifewaysShowsTheEmptyMessage()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_like);
		host.waitFor(MineFavorAllActivity.class, 5000);
		host.run(1500);
		// The empty-content toast appears after the screen's first load, because nothing was liked
		// for this kind.
		assertEquals("没有相关内容", toast());
	}
}
