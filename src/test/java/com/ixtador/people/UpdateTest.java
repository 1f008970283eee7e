package com.ixtador.people;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.setting.SettingActivity;
import com.ixtador.activity.setting.UpdateDialogActivity;
import com.ixtador.backend.CommonApi;
import com.ixtador.host.Host;
import com.ixtador.utils.Finals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A newer version on the server: the update dialog downloads it; only a package signed like this app is installed. */
public class UpdateTest extends PeopleBase
{
	@Test
	public void downloadANewerVersionThatIsNotSignedLikeThisApp() throws Exception
	{
		// a newer version on the server: a package of this app's name, not signed with its key
		byte[] published = Files.readAllBytes(Paths.get("target/resources.ap_"));
		CommonApi.release("3.1", "http://api.shop.example/download/ixtador-3.1.apk", "0", published, "私信支持链接", "修复已知问题");
		UpdateDialogActivity update = updateDialog();
		assertShows(update, "私信支持链接");
		assertEquals(View.VISIBLE, update.findViewById(R.id.update_close_image).getVisibility());

		File apk = new File(Finals.filePath, "ixtador V3.1.apk");
		apk.delete();
		click(update, R.id.update_arrow_btn);
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !(apk.exists() && apk.length() == published.length))
			host.run(200);
		host.run(1500);
		assertArrayEquals(published, Files.readAllBytes(apk.toPath()));
		// what came down is not this app's package: nothing is installed and the dialog stays
		assertTrue(host.top() instanceof UpdateDialogActivity);
		click(update, R.id.update_close_image);
		host.waitFor(SettingActivity.class, 5000);
	}

	@Test
	public void aForcedUpdateCannotBeClosed()
	{
		CommonApi.release("3.1", "http://api.shop.example/download/ixtador-3.1.apk", "1", new byte[0], "必须更新");
		UpdateDialogActivity update = updateDialog();
		assertEquals(View.INVISIBLE, update.findViewById(R.id.update_close_image).getVisibility());
		host.back();
		assertTrue(host.top() instanceof UpdateDialogActivity);
	}

	@Test
	public void aDownloadThatFailsCanBeTriedAgain()
	{
		// the download address answers nothing: no server listens on that port
		CommonApi.release("3.1", "http://localhost:1/ixtador-3.1.apk", "1", new byte[0], "必须更新");
		UpdateDialogActivity update = updateDialog();
		click(update, R.id.update_arrow_btn);
		until(() -> update.findViewById(R.id.update_arrow_btn).isEnabled(), 10000);
		assertEquals("下载失败，请重试", toast());
	}

	/** Signed in, the Mine tab's settings, check version: the update dialog. */
	private UpdateDialogActivity updateDialog()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_setting);
		click(host.waitFor(SettingActivity.class, 5000), R.id.check_version);
		return host.waitFor(UpdateDialogActivity.class, 5000);
	}
}
