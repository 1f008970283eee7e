/*
 * Update prompt that lists the new version's change notes and, on the arrow button, downloads the
 * APK on a background thread. The thread writes the file into Finals.filePath and posts progress
 * to mHandler on the main thread. When the download ends, the handler waits DELAY_TIME on a Timer
 * and then installs. installApk only opens the installer when the file's package name and
 * signatures match the installed app. Back is ignored, and when is_enforce is "1" the close icon
 * is hidden, so the update cannot be skipped.
 */
package com.ixtador.activity.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.UpdateBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.TsUtil;
import com.ixtador.view.ArrowDownloadButton;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateDialogActivity extends BaseActivity {

	/**
	 * Update details from the starting Intent; url, ver, desc_arr and is_enforce are read from it.
	 */
	private UpdateBean updateBean;

	/**
	 * Message codes: DOWNLOAD refreshes the progress ring, DOWNLOAD_FINISH starts the install.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	private String mSavePath = Finals.filePath;
	/**
	 * Percentage written by the download thread and read by the handler when DOWNLOAD arrives.
	 */
	private int progress;

	/**
	 * The download loop keeps reading only while this is false.
	 */
	private boolean cancelUpdate = false;

	private String apkName;

	@ViewInject(R.id.update_arrow_btn)
	private ArrowDownloadButton update_arrow_btn;

	@ViewInject(R.id.update_close_image)
	private ImageView update_close_image;

	@ViewInject(R.id.update_desc)
	private TextView update_desc;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_update;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		update_close_image.setOnClickListener(this);
		update_arrow_btn.setOnClickListener(this);
		update_arrow_btn.setEnabled(true);
		// This listener replaces the activity as the button's click handler. Disabling the button
		// stops a second tap from starting another download thread.
		update_arrow_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update_arrow_btn.startAnimating();
				new downloadApkThread().start();
				update_arrow_btn.setEnabled(false);
			}
		});

		// The extra must be present. Its version names the file, e.g. ver "2.1" gives "ixtador
		// V2.1.apk".
		updateBean = (UpdateBean) getIntent().getSerializableExtra("updateBean");

		apkName = "ixtador V" + updateBean.getVer() + ".apk";

		update_desc.setText(getLineOfStr(updateBean.getDesc_arr()));

		// A forced update hides the close icon. Together with the blocked back key, that leaves
		// installing as the only way out.
		if (updateBean.getIs_enforce().equals("1")) {
			update_close_image.setVisibility(View.INVISIBLE);
		} else {
			update_close_image.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.update_close_image:
			finish();
			break;

		case R.id.update_arrow_btn:
			cancelUpdate = false;
			update_arrow_btn.startAnimating();
			new downloadApkThread().start();

			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread, so the download thread changes the button only through messages
	 * sent here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				update_arrow_btn.setProgress(progress);
				break;

			case DOWNLOAD_FINISH:
				// 安装文件
				update_arrow_btn.setProgress(100);
				// The TimerTask calls installApk on the Timer's own thread after DELAY_TIME (300
				// ms), once the ring has shown 100.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						installApk();

					}
				}, DELAY_TIME);

				break;
			default:
				break;
			}
		};
	};

	private static final long DELAY_TIME = 300;

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// Downloads only when external storage is mounted; otherwise the thread ends
				// silently and the button stays disabled.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String tempUrl = updateBean.getUrl();
					URL url = new URL(tempUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取此URLConnection 表示的资源长度
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					// mkdir creates only the last folder, so the parent of mSavePath must already
					// exist.
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}

					File apkFile = new File(mSavePath, apkName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;
						float f = (float) count;
						// Example: content length 2048 and 1024 bytes read so far give
						// 1024/2048*100 = 50.
						progress = (int) ((f / length) * 100);
						// 更新进度

						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of zero or fewer bytes means end of stream. FINISH is sent before
						// the loop exits.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					cancelUpdate = true;
					fos.close();
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download gives the button back, so the user can try again.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						update_arrow_btn.setEnabled(true);
						TsUtil.showTip(context, "下载失败，请重试");
					}
				});
			}

		}

	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, apkName);
		// Returns without installing if the file is missing or fails the signature check. The
		// screen stays open.
		if (!apkfile.exists() || !isSignedLikeInstalledApp(apkfile)) {
			return;
		}
		// 通过Intent安装APK文件

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加入标志位
		// The file: Uri and the package-archive MIME type let the system installer open the APK.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);

        // 退出应用
		if (updateBean.getIs_enforce().equals("1")) {
			setResult(RESULT_OK);
		}
		
        // Returns RESULT_OK to the starting activity whether or not the update is forced, then
        // closes this screen.
        setResult(RESULT_OK);
		finish();
	}

	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			// Reads the APK's package name and signatures without installing it. A file that
			// cannot be parsed gives null, and the method returns false.
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Both signature arrays must be present and match element by element in order; an APK
			// with no signatures fails.
			return archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Joins the notes with a newline after each one. Example: ["a","b"] gives "a\nb\n"; null or an
	 * empty list gives "".
	 */
	private String getLineOfStr(List<String> list) {
		StringBuffer result = new StringBuffer();
		if (list != null && !list.isEmpty()) {
			for (String str : list) {
				result.append(str);
				result.append("\n");
			}
		}
		if (result.toString().contains("\n")) {
			result.substring(0, result.length() - 2);
		}
		return result.toString();
	}

	/**
	 * Every exit path, including close and install, slides the dialog out through the top.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.abc_slide_out_top);
	}

}
