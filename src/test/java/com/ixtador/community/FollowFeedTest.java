/*
 * Drives one flow through the community follow feed. Tapping the follow tab while signed out opens
 * the login screen, and signing in returns to the feed with only the user's own status in it. The
 * user then opens the people-to-follow list, sees that its load-more has no further page, and
 * follows uid 2, which the backend stores as a follow from uid 4. Back on the feed, the followed
 * user's statuses appear, no wish rows (feed_type 60) are listed, and liking one status on its
 * detail screen updates the bean the feed already holds.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.MoreInterestPersonActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.backend.Backend;
import com.ixtador.bean.StatusFeedBean;

import org.junit.Test;

/** The follow feed behind the login, people to follow, and their content in the feed. */
public class FollowFeedTest extends CommunityBase
{
	@Test
	public void afterLoginTheFeedShowsWhomIFollow()
	{
		MainActivity main = community();
		click(main, R.id.rg_top_rb_follow);
		// The follow tab needs a stored session, so with none the tap opens the login screen
		// instead of the feed.
		LoginActivity login = host.waitFor(LoginActivity.class, 5000);
		type(login, R.id.et_username, "13800000004");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.bt_login);
		// Login returns to the same MainActivity instance, so main and feed stay valid.
		host.waitFor(MainActivity.class, 10000);
		AdapterView<?> feed = list(main, R.id.follow_listview);
		until("my own status in the feed", () -> row(feed, "外婆的红烧肉。") != null);
		host.show(main);
		// Before any follow, the other user's status must be absent; this is the baseline for the
		// check after following.
		assertNull(row(feed, "第一次走完鳌太线的一段。"));

		click(main, R.id.more_interest_layout);
		MoreInterestPersonActivity people = host.waitFor(MoreInterestPersonActivity.class, 5000);
		AdapterView<?> persons = list(people, R.id.more_interest_person_lv);
		until("people to follow", () -> row(persons, "阿木") != null);
		host.show(people);
		// A pull up asks for the next page of people; the seed fills only one, so the toast
		// reports there is no more.
		pull((PullToRefreshBase<?>) people.findViewById(R.id.more_interest_person_lv), true);
		assertEquals("没有更多了", toast());
		row(persons, "阿木").findViewById(R.id.interest_add_follow).performClick();
		// The follow is confirmed in the backend's stored follows, from uid 4 to uid 2, not
		// through the row's button.
		until("the follow", () -> Backend.dump("follows").contains("{\"uid\":\"4\",\"touid\":\"2\""));

		pressBack();
		host.waitFor(MainActivity.class, 5000);
		until("阿木's status in the feed", () -> row(feed, "第一次走完鳌太线的一段。") != null);
		assertTrue(row(feed, "一碗过桥米线") != null);
		// only kinds the feed can show: no empty rows for the wishes (feed_type 60) of 阿木 and mine
		for (int i = 0; i < feed.getAdapter().getCount(); i++)
			if (feed.getAdapter().getItem(i) instanceof StatusFeedBean)
				assertNotEquals("60", ((StatusFeedBean) feed.getAdapter().getItem(i)).getFeed_type());

		// 阿木's status, liked once before, liked by me: the feed shows it liked, by two
		View liked = row(feed, "第一次走完鳌太线的一段。");
		// The bean is taken before the detail opens, so after back its fields show whether the
		// like changed the object the feed holds, with no reload.
		StatusFeedBean entry = (StatusFeedBean) feed.getItemAtPosition(feed.getPositionForView(liked));
		tapRow(feed, "第一次走完鳌太线的一段。");
		StatusDetailActivity status = host.waitFor(StatusDetailActivity.class, 5000);
		until("the status", () -> shows(status, "第一次走完鳌太线的一段。"));
		click(status, R.id.iv_like);
		until("my like", () -> "喜欢成功".equals(toast()));
		pressBack();
		host.waitFor(MainActivity.class, 5000);
		// One earlier like plus this one gives "2"; is_favorite "1" marks the signed-in user's own
		// like.
		assertEquals("2", entry.getStatus_data().getFavorite_cnt());
		assertEquals("1", entry.getStatus_data().getIs_favorite());
	}
}
