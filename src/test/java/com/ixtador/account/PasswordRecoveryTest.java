/*
 * Tests recovering a password by phone from the Mine tab. The number leads to the check screen,
 * titled for password recovery, where the code the backend last sent is typed. The new password is
 * then entered twice, and the app returns to MainActivity. Direct login requests then confirm that
 * the old password fails and the new one works. An account that is neither a phone number nor an
 * e-mail address is refused on the first screen.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.ChangePhoneCheckActivity;
import com.ixtador.activity.login.CreateNewPwdActivity;
import com.ixtador.activity.login.FindPwdActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** Recover a forgotten password by phone: the old one stops working, the new one works. */
public class PasswordRecoveryTest extends AccountTestBase
{
	@Test
	public void setANewPasswordWithAnSmsCode()
	{
		MainActivity main = openMain();
		tap(mineTab(main), R.id.tv_forgrt_pwd);
		FindPwdActivity find = host.waitFor(FindPwdActivity.class, 5000);
		type(find, R.id.reg_account, "13800000002");
		tap(find, R.id.bt_findPsw);

		ChangePhoneCheckActivity check = host.waitFor(ChangePhoneCheckActivity.class, 10000);
		assertEquals("找回密码", text(check, R.id.title_tv));
		// The code comes from the backend's own record of the SMS it sent to that number.
		type(check, R.id.check_account, Backend.lastSmsCode("13800000002"));
		tap(check, R.id.regist_btn);

		CreateNewPwdActivity create = host.waitFor(CreateNewPwdActivity.class, 10000);
		type(create, R.id.new_pwd_edit, "amu-new-88");
		type(create, R.id.new_pwd_edit_again, "amu-new-88");
		tap(create, R.id.new_pwd_btn);
		host.waitFor(MainActivity.class, 10000);
		assertEquals("密码修改成功,自动为您跳转", toast());
		// Direct login requests: the old password gets errorCode 1 and the new one gets 0, which
		// shows the change reached the backend and not only the app.
		assertEquals("1", post("passport/login/", "ac", "login", "login_name", "13800000002", "password", "123456").getString("errorCode"));
		assertEquals("0", post("passport/login/", "ac", "login", "login_name", "13800000002", "password", "amu-new-88").getString("errorCode"));
	}

	@Test
	public void anAccountThatIsNeitherPhoneNorEmailIsRefused()
	{
		MainActivity main = openMain();
		tap(mineTab(main), R.id.tv_forgrt_pwd);
		FindPwdActivity find = host.waitFor(FindPwdActivity.class, 5000);
		type(find, R.id.reg_account, "amu");
		tap(find, R.id.bt_findPsw);
		assertEquals("输入的帐号为：amu有误，请重新输入", toast());
		// The refusal keeps FindPwdActivity on top, with no check screen started.
		assertTrue(host.top() instanceof FindPwdActivity);
	}
}
