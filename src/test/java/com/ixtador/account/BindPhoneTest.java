/*
 * Tests changing the phone number from the profile editor. A valid new number leads to the check
 * screen, and the SMS code that the backend sent to that number completes the change. The editor
 * then shows the number, and the users dump holds it. A number that is too short is refused on the
 * binding screen itself. openModify takes both the login and the nickname to wait for, since the
 * user who signs in decides what the screens show.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.ChangePhoneCheckActivity;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.activity.login.ModifyActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** Change my phone number with an SMS code, from the profile editor. */
public class BindPhoneTest extends AccountTestBase
{
	@Test
	public void changeMyPhoneNumber()
	{
		ModifyActivity modify = openModify("13800000001", "小旅");
		assertEquals("更换手机号码", text(modify, R.id.title_tv));
		type(modify, R.id.bind_account, "13712345678");
		tap(modify, R.id.submit_btn);
		ChangePhoneCheckActivity check = host.waitFor(ChangePhoneCheckActivity.class, 10000);
		assertEquals("验证手机号", text(check, R.id.title_tv));
		// Types the last code the backend sent to the new number, which is the same code a user
		// would receive.
		type(check, R.id.check_account, Backend.lastSmsCode("13712345678"));
		tap(check, R.id.regist_btn);
		EditUserInfoActivity edit = host.waitFor(EditUserInfoActivity.class, 10000);
		// The success toast is read after the editor is back on top, and the phone row there
		// already shows the new number.
		assertEquals("修改手机号成功", toast());
		assertEquals("13712345678", text(edit, R.id.edit_phoneno_tv));
		assertTrue(Backend.dump("users").contains("\"mobile\":\"13712345678\""));
	}

	@Test
	public void aShortNumberIsRefused()
	{
		ModifyActivity modify = openModify("13800000001", "小旅");
		type(modify, R.id.bind_account, "137123");
		tap(modify, R.id.submit_btn);
		assertEquals("您输入的/手机号格式有错误!", toast());
		// The refusal keeps the binding screen on top; no check screen opens.
		assertTrue(host.top() instanceof ModifyActivity);
	}

	/** Signed in, the Mine tab's avatar opens the profile editor, whose phone row opens the binding screen. */
	private ModifyActivity openModify(String login, String name)
	{
		signIn(login, "123456");
		MainActivity main = openMain();
		View mine = mineTab(main);
		// Both waits hold the flow until the profile has loaded, first on the Mine tab and then in
		// the editor.
		until(() -> name.equals(text(mine, R.id.mine_nickname)), 10000);
		tap(mine, R.id.mine_head_image);
		EditUserInfoActivity edit = host.waitFor(EditUserInfoActivity.class, 5000);
		until(() -> name.equals(text(edit, R.id.edit_nickname_tv)), 10000);
		tap(edit, R.id.edit_phoneno);
		return host.waitFor(ModifyActivity.class, 5000);
	}
}
