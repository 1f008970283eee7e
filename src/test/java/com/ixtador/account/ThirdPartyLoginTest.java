/*
 * Tests QQ sign-in on the Mine tab with the result set up in advance through
 * UMSocialService.testSignIn. An authorisation with a uid and user info creates a backend account
 * holding that open id, shows the QQ nickname and saves it in the session. An empty authorisation
 * gives the QQ failure toast and leaves no uid saved.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.SpUtil;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Log in with QQ through the sign-in stand-in. */
public class ThirdPartyLoginTest extends AccountTestBase
{
	@Test
	public void qqSignInMakesAnAccountAndLogsIn()
	{
		Bundle auth = new Bundle();
		auth.putString("uid", "qq-open-7001");
		auth.putString("expires_in", "7776000");
		auth.putString("access_token", "qq-token-7001");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("screen_name", "青蛙旅人");
		info.put("gender", "0");
		info.put("profile_image_url", "http://api.shop.example/img/frog_100x100.png");
		// Must run before the tap, so that the authorisation and user info are ready when the app
		// asks for them.
		UMSocialService.testSignIn(auth, info);

		MainActivity main = openMain();
		View mine = mineTab(main);
		tap(mine, R.id.qq_login);
		// The QQ screen name appearing on the Mine tab shows that the account was created and the
		// session saved.
		until(() -> "青蛙旅人".equals(text(mine, R.id.mine_nickname)), 10000);
		assertTrue(host.top() instanceof MainActivity);
		assertTrue(Backend.dump("users").contains("qq-open-7001"));
		assertEquals("青蛙旅人", SpUtil.getData(main, "nickname"));
	}

	@Test
	public void anAuthorisationWithoutAnIdIsRefused()
	{
		// An empty bundle carries no uid, and there is no user info.
		UMSocialService.testSignIn(new Bundle(), null);
		MainActivity main = openMain();
		tap(mineTab(main), R.id.qq_login);
		// The failed case passes through LoginActivity; the extra run lets its toast appear before
		// it is read.
		host.waitFor(LoginActivity.class, 5000);
		host.run(500);
		assertEquals("QQ授权失败", toast());
		assertEquals("", SpUtil.getUid(main));
	}
}
