/*
 * Tests binding an e-mail address from the profile editor. A well-formed address reaches the
 * backend's users once the sent screen has been left. An address without a domain ending is
 * refused with a toast and is never stored. openModify signs in first and waits for the nickname
 * on both the Mine tab and the editor, so each screen has loaded the profile before the next tap.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.activity.login.EmailChangeSendOkActivity;
import com.ixtador.activity.login.ModifyActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** Bind an e-mail address from the profile editor. */
public class BindEmailTest extends AccountTestBase
{
	@Test
	public void bindAnEmail()
	{
		ModifyActivity modify = openModify();
		assertEquals("绑定邮箱", text(modify, R.id.title_tv));
		type(modify, R.id.bind_account, "amu@mail.example");
		tap(modify, R.id.submit_btn);
		EmailChangeSendOkActivity sent = host.waitFor(EmailChangeSendOkActivity.class, 10000);
		// Makes the sent screen showing before the tap on its back image.
		host.show(sent);
		tap(sent, R.id.left_img);
		host.waitFor(EditUserInfoActivity.class, 5000);
		// Matches the JSON pair exactly as the dump writes it, so the check depends on that key
		// and on the absence of spaces.
		assertTrue(Backend.dump("users").contains("\"email\":\"amu@mail.example\""));
	}

	@Test
	public void aBadEmailIsRefused()
	{
		ModifyActivity modify = openModify();
		type(modify, R.id.bind_account, "amu@mail");
		tap(modify, R.id.submit_btn);
		assertEquals("您输入的邮箱格式有误!", toast());
		// Searches for the bare text, so the check fails if any record holds it in any field.
		assertFalse(Backend.dump("users").contains("amu@mail"));
	}

	/** Signed in without an e-mail, the Mine tab's avatar opens the profile editor, whose e-mail row opens the binding screen. */
	private ModifyActivity openModify()
	{
		signIn("13800000002", "123456");
		MainActivity main = openMain();
		View mine = mineTab(main);
		// Waiting on the nickname means the profile request has answered before the avatar is
		// tapped.
		until(() -> "阿木".equals(text(mine, R.id.mine_nickname)), 10000);
		tap(mine, R.id.mine_head_image);
		EditUserInfoActivity edit = host.waitFor(EditUserInfoActivity.class, 5000);
		until(() -> "阿木".equals(text(edit, R.id.edit_nickname_tv)), 10000);
		tap(edit, R.id.edit_email);
		return host.waitFor(ModifyActivity.class, 5000);
	}
}
