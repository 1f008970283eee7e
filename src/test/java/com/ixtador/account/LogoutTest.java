/*
 * Tests logging out. Signed in, the settings screen's exit item clears the saved uid and returns
 * to MainActivity, where the Mine tab shows the login form again. Signed out, the settings screen
 * does not show the exit item at all.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.setting.SettingActivity;
import com.ixtador.utils.SpUtil;

import org.junit.Test;

/** Log out in the settings; the Mine tab shows the login form again. */
public class LogoutTest extends AccountTestBase
{
	@Test
	public void logOutFromTheSettings()
	{
		signIn("13800000001", "123456");
		MainActivity main = openMain();
		View mine = mineTab(main);
		until(() -> "小旅".equals(text(mine, R.id.mine_nickname)), 10000);
		tap(mine, R.id.mine_setting);
		SettingActivity setting = host.waitFor(SettingActivity.class, 5000);
		tap(setting, R.id.exit);
		// Waits for MainActivity to come back on top; host.show then lays out the existing Mine
		// view so the isShown checks reflect the change.
		host.waitFor(MainActivity.class, 5000);
		host.show(main);
		assertEquals("", SpUtil.getUid(main));
		assertTrue(mine.findViewById(R.id.mine_login_view).isShown());
		assertFalse(mine.findViewById(R.id.mine_info_view).isShown());
	}

	@Test
	public void loggedOutTheSettingsOfferNoLogout()
	{
		MainActivity main = openMain();
		// Signed out, the Mine tab's right_img opens the settings.
		tap(mineTab(main), R.id.right_img);
		SettingActivity setting = host.waitFor(SettingActivity.class, 5000);
		assertFalse(setting.findViewById(R.id.exit).isShown());
	}
}
