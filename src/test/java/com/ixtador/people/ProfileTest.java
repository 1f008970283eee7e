/*
 * Walks the social screens from the Mine tab. A recent contact's avatar opens their profile, and
 * following them changes the button and writes a follows row. Their fan list then leads back to my
 * own page, where the follow button is hidden. The second test goes through my follow list into a
 * followed account whose own follow list is empty and shows its message as a toast. The
 * pull-to-refresh lists count their header, so their first entry is at position 1, while the plain
 * contacts list starts at 0.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.MineDetailActivity;
import com.ixtador.activity.detail.UserDetailActivity;
import com.ixtador.activity.mine.FansListActivity;
import com.ixtador.activity.mine.FollowListActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** Another user's profile, following them, their follow and fan lists; my own page. */
public class ProfileTest extends PeopleBase
{
	@Test
	public void followAUserFromTheirProfileAndSeeMyselfAmongTheirFans()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		// the avatar of the recent contact 阿木
		ListView contacts = (ListView) main.findViewById(R.id.mine_contacts_lv);
		// The contacts view is a plain ListView with no header, so position 0 is the first
		// contact.
		tap(row(contacts, 0).findViewById(R.id.user_headimg));
		UserDetailActivity profile = host.waitFor(UserDetailActivity.class, 5000);
		assertShows(profile, "阿木");
		TextView follow = (TextView) profile.findViewById(R.id.tv_follow);
		assertEquals("关注TA", follow.getText().toString());

		click(profile, R.id.follow_her);
		host.run(1000);
		assertEquals("相互关注", follow.getText().toString());
		// The check matches only the row's opening fields: uid 1 as the follower and touid 2 as
		// the account followed.
		assertTrue(Backend.dump("follows").contains("{\"uid\":\"1\",\"touid\":\"2\""));

		click(profile, R.id.fans_rl);
		FansListActivity fans = host.waitFor(FansListActivity.class, 5000);
		host.run(1000);
		assertShows(fans, "小旅");
		// my own avatar among them opens my own page
		ListView rows = list(fans, R.id.fans_listview);
		// My own avatar in someone else's fan list opens MineDetailActivity, not
		// UserDetailActivity.
		tap(row(rows, 1).findViewById(R.id.search_user_headview));
		MineDetailActivity mine = host.waitFor(MineDetailActivity.class, 5000);
		host.run(1000);
		assertShows(mine, "小旅");
		// On my own page the follow button is GONE, so it takes no space at all.
		assertEquals(View.GONE, mine.findViewById(R.id.follow_her).getVisibility());
	}

	@Test
	public void aUserWhoFollowsNobodyShowsTheEmptyListMessage()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.follow_rl);
		FollowListActivity mine = host.waitFor(FollowListActivity.class, 5000);
		host.run(1000);
		// 山野商店 follows nobody
		tap(row(list(mine, R.id.follow_listview), 1).findViewById(R.id.search_user_nikename));
		UserDetailActivity shop = host.waitFor(UserDetailActivity.class, 5000);
		assertShows(shop, "山野商店");
		// On the profile, follow_rl is the profile's own follow-count row, which uses the same id
		// as the one on the Mine tab.
		click(shop, R.id.follow_rl);
		host.waitFor(FollowListActivity.class, 5000);
		host.run(1000);
		assertEquals("没有关注的人", toast());
	}
}
