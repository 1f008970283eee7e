/*
 * Tests phone registration from the Mine tab in three screens: the number, then the SMS code, then
 * a nickname with the password typed twice. Back on MainActivity, the Mine tab shows the new
 * nickname, which means the new user is signed in. Direct login requests then confirm the
 * password, and that the uid the app saved is the one the backend gives. A number one digit short
 * is refused on the first screen.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.RegistActivity;
import com.ixtador.activity.login.RegistCheckActivity;
import com.ixtador.activity.login.SaveRegistInfoActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.SpUtil;

import org.junit.Test;

/** Register with a phone number, the SMS code and a nickname; the new user is logged in. */
public class PhoneRegistrationTest extends AccountTestBase
{
	@Test
	public void registerWithAPhoneNumber()
	{
		MainActivity main = openMain();
		View mine = mineTab(main);
		tap(mine, R.id.tv_regiest);
		RegistActivity regist = host.waitFor(RegistActivity.class, 5000);
		type(regist, R.id.reg_account, "13912340001");
		tap(regist, R.id.regist_btn);

		RegistCheckActivity check = host.waitFor(RegistCheckActivity.class, 10000);
		assertEquals("13912340001", text(check, R.id.checkno_phoneno));
		// The resend label is counting down once the code has been sent.
		assertTrue(text(check, R.id.regiest_resend).endsWith("秒后重新发送"));
		type(check, R.id.reg_account, Backend.lastSmsCode("13912340001"));
		tap(check, R.id.regist_btn);

		SaveRegistInfoActivity save = host.waitFor(SaveRegistInfoActivity.class, 10000);
		type(save, R.id.input_nickname_et, "山间小鹿");
		type(save, R.id.input_pwd_et, "deer2024");
		type(save, R.id.input_pwd_again_et, "deer2024");
		tap(save, R.id.sure_input_btn);

		host.waitFor(MainActivity.class, 10000);
		// The new nickname on the Mine tab is the sign that the app signed the new user in after
		// registration.
		until(() -> "山间小鹿".equals(text(mine, R.id.mine_nickname)), 10000);
		host.show(main);
		assertEquals("0", post("passport/login/", "ac", "login", "login_name", "13912340001", "password", "deer2024").getString("errorCode"));
		// The saved uid must equal the uid from a fresh login, so the session belongs to the new
		// account.
		assertEquals(SpUtil.getUid(main), post("passport/login/", "ac", "login", "login_name", "13912340001", "password", "deer2024")
				.getJSONObject("responseData").getString("uid"));
	}

	@Test
	public void aPhoneNumberOfTheWrongLengthIsRefused()
	{
		MainActivity main = openMain();
		tap(mineTab(main), R.id.tv_regiest);
		RegistActivity regist = host.waitFor(RegistActivity.class, 5000);
		type(regist, R.id.reg_account, "1391234000");
		tap(regist, R.id.regist_btn);
		assertEquals("您输入的手机号格式错误!", toast());
		// The wrong length keeps RegistActivity on top; no code screen opens.
		assertTrue(host.top() instanceof RegistActivity);
	}
}
