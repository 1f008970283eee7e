/*
 * Settings screen that toggles push notifications, shows the image-cache size and clears it, opens
 * the store listing, the about page, the profile editor and the update check, and logs out. The
 * push switch reports each change to the server through a Volley request and saves the result
 * locally. The revertingPushBox flag stops the switch from sending another request while it is
 * being set back after a rejected change. Page-view and click events go to Umeng analytics.
 */
package com.ixtador.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.app.ActivityStack;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.CacheUtils;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.util.Map;

public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.setting_msg_box)
	private CheckBox setting_msg_box;
	@ViewInject(R.id.edit_info)
	private RelativeLayout edit_info;
	@ViewInject(R.id.clear_cache)
	private RelativeLayout clear_cache;
	@ViewInject(R.id.about_us)
	private RelativeLayout about_us;
	@ViewInject(R.id.version_tv)
	private TextView version_tv;
	@ViewInject(R.id.mark)
	private RelativeLayout mark;
	@ViewInject(R.id.exit)
	private Button exit;
	@ViewInject(R.id.check_version)
	private RelativeLayout check_version;
	@ViewInject(R.id.clear_cache_count)
	private TextView clear_cache_count;

	/**
	 * Share controller used by recommend() and registWeixinCallBack(); the listener is registered
	 * on this same instance so it sees the share that recommend() opens.
	 */
	private UMSocialService mController = UMengUtil.getShareController();

	/**
	 * Umeng registration id read in initView; buildPushParams sends it so the server knows which
	 * device the push setting applies to.
	 */
	private String push_token;

	/**
	 * True only while a failed server reply is flipping the switch back; the change listener
	 * checks it so that reverting does not send a new request.
	 */
	private boolean revertingPushBox;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		VUtils.setTitle(context, "设置");
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);

		clear_cache.setOnClickListener(this);
		about_us.setOnClickListener(this);
		mark.setOnClickListener(this);
		check_version.setOnClickListener(this);
		exit.setOnClickListener(this);
		edit_info.setOnClickListener(this);

		// 获取客户端设备标识码push_token
		push_token = UmengRegistrar.getRegistrationId(context);

		// Prepares mQueue, which the version check passes to UpdateManager.
		initQueue(context);

		// 若登陆，显示退出按钮
		if (TextUtils.isEmpty(SpUtil.getUid(context))) {
			// An empty or missing uid means no user is logged in, so logout is hidden.
			exit.setVisibility(View.GONE);
		} else {
			exit.setVisibility(View.VISIBLE);
		}

		version_tv.setText("v" + Utils.getVersionName(context));

		version_tv.setTextColor(getResources().getColor(R.color.black_ixtador));

		// 获取推送消息设置状态
		if (SpUtil.getData(context, "allow_push").equals("0")) { // 推送消息关闭状态
			// The saved state is applied before the change listener is attached, so loading the
			// screen sends no request. Any stored value other than "0", including a missing one,
			// counts as on.
			setting_msg_box.setChecked(false);
		} else { // 推送消息开启状态
			setting_msg_box.setChecked(true);
		}

		// 推送消息设置，开启推送
		setting_msg_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: the server rejects turning push on, so the box is set back to
				// unchecked; that change arrives here and returns instead of sending "0".
				if (revertingPushBox) {
					return;
				}
				if (isChecked) {
					volleyPushState("1");
				} else {
					volleyPushState("0");
				}

			}
		});

		// Fills the cache-size label when the screen opens; clearAppCache calls it again to
		// refresh the label.
		showTextFromCacheState();

		initQueue(context);
	}

	/**
	 * Sends allow_yn ("1" on, "0" off) to service/device/. Only a reply that DataUtils accepts
	 * saves allow_push, so the stored value follows the server. Network errors just log and leave
	 * the box as the user set it.
	 */
	private void volleyPushState(final String allow_yn) {
		volleyPostRequest(false, "service/device/", buildPushParams(allow_yn),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "设置推送消息成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							if (allow_yn.equals("1")) {
								// 之前是关闭状态
								TsUtil.showTip(context, "开启推送成功");
								// Saved so the next initView shows the same state. Calling
								// setChecked with the box's current state does not fire the
								// listener.
								SpUtil.save(context, "allow_push", "1"); // 保存推送设置
								setting_msg_box.setChecked(true);
							} else if (allow_yn.equals("0")) {
								// 之前是开启状态
								TsUtil.showTip(context, "关闭推送成功");
								SpUtil.save(context, "allow_push", "0"); // 保存推送设置
								setting_msg_box.setChecked(false);
							}
						} else {
							// Set before the reverting setChecked and cleared after it, so the
							// listener skips only that one change.
							revertingPushBox = true;
							if (allow_yn.equals("1")) {
								// 之前是关闭状态
								TsUtil.showTip(context, "开启推送失败");
								setting_msg_box.setChecked(false);
							} else if (allow_yn.equals("0")) {
								// 之前是开启状态
								TsUtil.showTip(context, "关闭推送失败");
								setting_msg_box.setChecked(true);
							}
							revertingPushBox = false;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "设置推送消息失败-返回结果:" + error);
					}
				});
	}

	/**
	 * Common parameters from NetUtil plus the setpush action, the wanted state and the device
	 * token.
	 */
	private Map<String, String> buildPushParams(String allow_yn) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "setpush");
		map.put("allow_yn", allow_yn);
		map.put("push_token", push_token);
		return map;
	}

	/**
	 * Click handler for the views registered in initView, plus the back arrow.
	 */
	@Override
	public void pressEvent(int id) {

		Intent intent = new Intent();
		switch (id) {
		case R.id.left_img:
			finish();
			break;

		case R.id.edit_info:

			UMengUtil.countAnalytics(context, "click-edit-information");
			intent.setClass(context, EditUserInfoActivity.class);
			startActivity(intent);
			break;

		// 去市场评价
		case R.id.mark:
			// The market: scheme hands off to whatever store app is installed.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Without a store app the exception is caught and the tap does nothing.
			try {
				startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

			break;

		// 关于代哲
		case R.id.about_us:

			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);

			break;

		// 清除缓存
		case R.id.clear_cache:
			clearAppCache();
			break;

		// 版本检测
		case R.id.check_version:
			// The check uses mQueue, so initQueue must have run first.
			UpdateManager manager = new UpdateManager(context);
			// 检查软件更新
			manager.checkUpdate(mQueue);
			break;

		// 退出
		case R.id.exit:
			UMengUtil.countAnalytics(context, "logoff-setup"); 
			// Clearing uid logs the user out; the next initView hides the logout button. Result
			// code 3000 tells the starting activity that a logout happened.
			SpUtil.save(context, "uid", "");
			setResult(3000);
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 推荐好友
	 */
	private void recommend() {
		// Sets up Umeng sharing, registers the result listener, fills in the recommend text, then
		// opens the share panel without a forced login.
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();
		UMengUtil.setRecommendContent(mController, context);
		mController.openShare((Activity) context, false);
	}

	/**
	 * 注册微信回调
	 */
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// Status code 200 is reported as a successful share; any other code is shown in
				// the error tip.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	/**
	 * Deletes the files in the image cache folder, then clears the image loader's memory and disk
	 * caches. The "cleared" tip only appears when the folder existed.
	 */
	private void clearAppCache() {

		LogUtils.info("缓存路径cacheDir=" + Finals.imageCachePath);
		File imagePath = new File(Finals.imageCachePath);
		if (imagePath.exists()) {
			deleteFilesByDirectory(imagePath);
			TsUtil.showTip(context, "缓存清除完毕");
		}

		MyApplication.getImageLoader(context).clearMemoryCache();
		MyApplication.getImageLoader(context).clearDiskCache();

		// Recomputes the label so it shows the new, smaller size.
		showTextFromCacheState();

	}

	/**
	 * Only the folder's direct entries are deleted. File.delete fails on a subfolder that is not
	 * empty, so files inside such subfolders stay.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	/**
	 * Shows the cache folder's total size from CacheUtils. A missing folder or any exception shows
	 * "0 M".
	 */
	private void showTextFromCacheState() {
		try {
			File imagePath = new File(Finals.imageCachePath);
			if (!imagePath.exists()) {
				clear_cache_count.setText("0 M");
			} else {
				String size = CacheUtils.getTotalCacheSize(context, imagePath);
				LogUtils.info("缓存目录大小：" + size);
				clear_cache_count.setText(size);
			}

		} catch (Exception e) {
			e.printStackTrace();
			clear_cache_count.setText("0 M");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful result for request 7777 closes every activity held in ActivityStack.
			case 7777:
				ActivityStack.finishAll();
				break;

			default:
				break;
			}
		}
	}

	// 友盟统计，监听窗口关闭
	@Override
	public void onPause() {
		// Paired with onResume so Umeng records how long this page was in view.
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	// 友盟统计，监听窗口启动
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

}
