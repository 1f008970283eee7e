/*
 * Tests e-mail registration from the Mine tab. A full address leads to the sent screen and is
 * stored among the backend's pending e-mails, not among its users. An address without a domain
 * ending is refused with the combined e-mail or phone format toast and is never stored. No sign-in
 * takes place, so both tests start from the logged-out Mine tab.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.EmailSendOkActivity;
import com.ixtador.activity.login.RegistActivity;
import com.ixtador.backend.Backend;
import com.ixtador.host.Host;

import org.junit.Test;

/** Register with an e-mail address; the backend keeps the pending registration. */
public class EmailRegistrationTest extends AccountTestBase
{
	@Test
	public void registerWithAnEmail()
	{
		MainActivity main = openMain();
		tap(mineTab(main), R.id.tv_regiest);
		RegistActivity regist = host.waitFor(RegistActivity.class, 5000);
		type(regist, R.id.reg_account, "lulu@mail.example");
		tap(regist, R.id.regist_btn);
		EmailSendOkActivity sent = host.waitFor(EmailSendOkActivity.class, 10000);
		host.show(sent);
		// host.show first, so the sent screen's texts are laid out before they are collected.
		assertTrue(Host.texts(sent).contains("注册"));
		assertTrue(Backend.dump("pending_emails").contains("lulu@mail.example"));
	}

	@Test
	public void aBadEmailIsRefused()
	{
		MainActivity main = openMain();
		tap(mineTab(main), R.id.tv_regiest);
		RegistActivity regist = host.waitFor(RegistActivity.class, 5000);
		type(regist, R.id.reg_account, "lulu@mail");
		tap(regist, R.id.regist_btn);
		assertEquals("您输入的邮箱/手机号格式错误!", toast());
		// String.valueOf keeps the check from throwing if the dump is null.
		assertFalse(String.valueOf(Backend.dump("pending_emails")).contains("lulu@mail"));
	}
}
