/*
 * Logs in on the Mine tab and checks the dashboard. The nickname and the four counts come from the
 * fixture user, and the single unread notice appears as the tab badge. My experiences must open
 * for the signed-in uid. After returning from it, the test checks that the same unread count also
 * shows on the notices tile. The second test presses login with both fields empty and expects a
 * refusal toast, with the login view still visible.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.mine.MyExperListActivity;

import org.junit.Test;

/** The Mine tab: log in there, then my name, counts, unread badge and tiles. */
public class DashboardTest extends PeopleBase
{
	@Test
	public void logInOnTheMineTabAndSeeMyDashboard()
	{
		MainActivity main = mineTab();
		type(main, R.id.et_username, "13800000001");
		type(main, R.id.et_pwd, "123456");
		click(main, R.id.bt_login);
		host.run(2000);
		// The info view is visible only after the login has completed, which the 2 s run allows
		// for.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_info_view).getVisibility());
		assertEquals("小旅", text(main, R.id.mine_nickname));
		assertEquals("1", text(main, R.id.mine_follow_num));
		assertEquals("1", text(main, R.id.mine_fans_num));
		assertEquals("2", text(main, R.id.mine_bbs_num));
		assertEquals("1", text(main, R.id.mine_like_num));
		// one unread notice, on the tab
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_msg_count).getVisibility());
		assertEquals("1", text(main, R.id.main_msg_count));
		assertShows(main, "阿木");

		click(main, R.id.mine_exp);
		MyExperListActivity mine = host.waitFor(MyExperListActivity.class, 5000);
		// MyExperListActivity receives the signed-in user's uid "1" as touid.
		assertEquals("1", mine.getIntent().getStringExtra("touid"));
		host.back();
		host.waitFor(MainActivity.class, 5000);
		// After going back, the tab is run for a second so that the notices tile is filled before
		// it is read.
		host.run(1000);
		// and on the notices tile
		assertEquals("1", text(main, R.id.mine_tongzhi_count_tv));
	}

	@Test
	public void loggingInWithEmptyFieldsIsRefused()
	{
		MainActivity main = mineTab();
		click(main, R.id.bt_login);
		assertEquals("用户名或密码不能为空哦~", toast());
		// The login view stays visible, which shows the refused attempt did not switch the tab to
		// the signed-in view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login_view).getVisibility());
	}

	/**
	 * This is a local TextView reader for MainActivity ids.
	 */
	private static String text(MainActivity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
