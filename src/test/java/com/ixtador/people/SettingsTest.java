/*
 * Goes through the settings screen from the Mine tab. The first test turns the push switch off and
 * checks the toast, the checkbox, the stored allow_push flag and the server's devices record. It
 * then clears the cache, reads the about page, and goes back to open the profile editor. The
 * second asks the server for a newer version and expects the up-to-date toast.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.activity.setting.AboutUsActivity;
import com.ixtador.activity.setting.SettingActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.SpUtil;

import org.junit.Test;

/** Settings: the push switch, clearing the cache, about, edit profile, the version check. */
public class SettingsTest extends PeopleBase
{
	@Test
	public void turnPushOffClearTheCacheAndReadAbout()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_setting);
		SettingActivity settings = host.waitFor(SettingActivity.class, 5000);
		// Settings shows the version as v3.0, and the about page repeats it as V3.0.
		assertShows(settings, "v3.0");

		CheckBox push = (CheckBox) settings.findViewById(R.id.setting_msg_box);
		assertTrue(push.isChecked());
		// tap runs the loop for 1500 ms, which covers the switch's server request and its toast.
		tap(push);
		assertEquals("关闭推送成功", toast());
		assertFalse(push.isChecked());
		assertEquals("0", SpUtil.getData(settings, "allow_push"));
		// the server keeps the switch by the device's push token (this device has none registered)
		assertEquals("0", JSON.parseObject(Backend.dump("devices")).getString(""));

		click(settings, R.id.clear_cache);
		assertEquals("缓存清除完毕", toast());
		// After clearing, the cache size label reads 0.0 M.
		assertEquals("0.0 M", ((TextView) settings.findViewById(R.id.clear_cache_count)).getText().toString());

		click(settings, R.id.about_us);
		AboutUsActivity about = host.waitFor(AboutUsActivity.class, 5000);
		assertShows(about, "版本信息：V3.0");
		host.back();

		// The settings screen is waited for again, so the click happens only once it is back on
		// top after the about page.
		click(host.waitFor(SettingActivity.class, 5000), R.id.edit_info);
		host.waitFor(EditUserInfoActivity.class, 5000);
	}

	@Test
	public void checkingForAnUpdateWhenUpToDate()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_setting);
		SettingActivity settings = host.waitFor(SettingActivity.class, 5000);
		click(settings, R.id.check_version);
		host.run(1000);
		assertEquals("已是最新版本", toast());
	}
}
