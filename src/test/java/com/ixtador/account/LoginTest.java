/*
 * Tests logging in on the Mine tab itself. With an e-mail and a password, the tab swaps its login
 * form for the user's info, and the saved uid is that of the account. With the password left
 * empty, the app refuses before any request is sent, so no uid is saved.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.utils.SpUtil;

import org.junit.Test;

/** Log in with name and password on the Mine tab. */
public class LoginTest extends AccountTestBase
{
	@Test
	public void logInOnTheMineTabShowsMyDashboard()
	{
		MainActivity main = openMain();
		View mine = mineTab(main);
		assertTrue(mine.findViewById(R.id.mine_login_view).isShown());
		host.show(main);
		type(mine, R.id.et_username, "xiaolv@mail.example");
		type(mine, R.id.et_pwd, "123456");
		tap(mine, R.id.bt_login);
		// The nickname appearing shows that the login reply has been handled; host.show then lays
		// out the views so that isShown reflects the swap.
		until(() -> "小旅".equals(text(mine, R.id.mine_nickname)), 10000);
		host.show(main);
		// Uid 1 belongs to the account this address logs in to.
		assertEquals("1", SpUtil.getUid(main));
		assertTrue(mine.findViewById(R.id.mine_info_view).isShown());
		assertFalse(mine.findViewById(R.id.mine_login_view).isShown());
	}

	@Test
	public void anEmptyPasswordIsRefused()
	{
		MainActivity main = openMain();
		View mine = mineTab(main);
		type(mine, R.id.et_username, "13800000001");
		tap(mine, R.id.bt_login);
		assertEquals("用户名或密码不能为空哦~", toast());
		// An empty uid is how the saved session reads when nobody is signed in.
		assertEquals("", SpUtil.getUid(main));
	}
}
