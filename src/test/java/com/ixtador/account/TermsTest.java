/*
 * Tests the link from the registration screen to the user terms. The vip_item link opens
 * VipItemActivity, and the test waits until its loaded text contains the terms title before
 * checking for the membership terms. The right image then closes it, which leaves RegistActivity
 * on top again.
 */
package com.ixtador.account;

import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.item.VipItemActivity;
import com.ixtador.activity.login.RegistActivity;
import com.ixtador.host.Host;

import org.junit.Test;

/** The user terms that the registration screen links to. */
public class TermsTest extends AccountTestBase
{
	@Test
	public void theRegistrationLinksToTheUserTerms()
	{
		MainActivity main = openMain();
		tap(mineTab(main), R.id.tv_regiest);
		RegistActivity regist = host.waitFor(RegistActivity.class, 5000);
		tap(regist, R.id.vip_item);
		VipItemActivity terms = host.waitFor(VipItemActivity.class, 5000);
		// Waits for the terms text to arrive, since the page fills in only after opening.
		until(() -> Host.texts(terms).toString().contains("用户协议"), 10000);
		host.show(terms);
		assertTrue(Host.texts(terms).contains("会员条款"));
		tap(terms, R.id.right_img);
		assertTrue(host.top() instanceof RegistActivity);
	}
}
