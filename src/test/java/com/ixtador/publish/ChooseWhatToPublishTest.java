/*
 * Starts logged out, opens the publish chooser and taps the status entry. The login screen comes
 * first, and after signing in as uid 2 the app goes straight on to the status editor, whose stored
 * uid and title are checked.
 */
package com.ixtador.publish;

import static org.junit.Assert.assertEquals;

import com.ixtador.R;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.activity.release.ReleaseSelectActivity;
import com.ixtador.utils.SpUtil;

import org.junit.Test;

/** The publish button's chooser; its entries ask a logged-out user to log in first. */
public class ChooseWhatToPublishTest extends PublishBase
{
	@Test
	public void aLoggedOutUserLogsInAndGoesOnToTheStatusEditor()
	{
		ReleaseSelectActivity chooser = openPublish();
		host.show(chooser);
		tap(chooser, R.id.icon_zhuangtai);
		LoginActivity login = host.waitFor(LoginActivity.class, 5000);
		type(login, R.id.et_username, "13800000002");
		type(login, R.id.et_pwd, "123456");
		tap(login, R.id.bt_login);
		// Waits up to 10 s, because both the login request and the move on to the editor happen
		// before the editor appears.
		ReleaseActivity editor = host.waitFor(ReleaseActivity.class, 10000);
		host.show(editor);
		assertEquals("2", SpUtil.getUid(editor));
		assertEquals("状态", text(editor, R.id.title_tv));
	}
}
