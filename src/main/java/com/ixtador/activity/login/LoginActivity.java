/*
 * Presents a login screen that signs the user in either with a typed name and password or through
 * a third-party OAuth platform using the Umeng social SDK. Both paths end in a Volley POST whose
 * response goes to showViewAfterLoginOk, which stores the returned user fields and closes the
 * screen with result 1000. Each third-party flow runs two SDK callbacks in order. doOauthVerify
 * supplies the uid and expiry, then getPlatformInfo supplies profile fields, and only then is
 * thirdBean set and the request built from it. An intent extra named login_flag can start one of
 * these flows as soon as the screen opens.
 */
package com.ixtador.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.setting.SettingActivity;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.UserBean;
import com.ixtador.bean.UserThirdBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.MD5Util;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:登录界面
 * 
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Fields marked ViewInject are filled from the layout by the xUtils injector, and initView
	 * uses them directly, so it depends on that injection having run.
	 */
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	@ViewInject(R.id.et_username)
	private EditText et_userName;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.weibo_login)
	private RoundImageView weibo_login;
	@ViewInject(R.id.douban_login)
	private RoundImageView douban_login;
	@ViewInject(R.id.qq_login)
	private RoundImageView qq_login;
	@ViewInject(R.id.weixin_login)
	private RoundImageView weixin_login;
	@ViewInject(R.id.tv_forgrt_pwd)
	private TextView tv_forgrt_pwd;
	@ViewInject(R.id.tv_regiest)
	private TextView tv_regiest;

	/**
	 * Holds the trimmed text read when the login button is pressed. buildLoginParams4Ixtador reads
	 * these fields, so they must be set before volleyIxtadorLogin runs.
	 */
	private String userName;
	private String passWord;
	private Intent intent;
	/**
	 * Set only after a platform's profile fetch succeeds, and read by buildLoginParams4Third, so
	 * volleyThirdLogin must not run before it is assigned.
	 */
	private UserThirdBean thirdBean;
	/**
	 * One social service instance is shared by every OAuth flow and by onActivityResult, which
	 * hands SSO results back to it.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private UserBean userBean = null;

	@Override
	public int getContentViewRes() {
		// Stores this activity in the inherited context field, which the rest of the class passes
		// to utilities, analytics and the SDK.
		context = this;
		return R.layout.activity_login;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		intent = getIntent();
		String login_flag = intent.getStringExtra("login_flag");
		// The controller is initialised before any of the login4 calls at the end of this method,
		// so an auto-started flow uses a prepared controller.
		UMengUtil.initUmengAllPlatform(mController, context);
		bt_login.setOnClickListener(this);
		tv_forgrt_pwd.setOnClickListener(this);
		tv_regiest.setOnClickListener(this);
		douban_login.setOnClickListener(this);
		weibo_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);

		VUtils.setTitle(context, "登录");
		right_img.setImageResource(R.drawable.icon_setting_on);
		right_img.setOnClickListener(this);
		left_img.setOnClickListener(this);
		// initQueue runs before the auto-start flows below, each of which ends in
		// volleyPostRequest.
		initQueue(context);
		// Only the four exact flag values start a flow. An empty, missing or unknown flag leaves
		// the screen waiting for input.
		if (!TextUtils.isEmpty(login_flag)) {
			if (login_flag.equals("qq_login")) {
				login4QQ(context);
			} else if (login_flag.equals("weibo_login")) {
				login4Sina(context);
			} else if (login_flag.equals("douban_login")) {
				login4Douban(context);
			} else if (login_flag.equals("weixin_login")) {
				login4WeiXin(context);
			}
		}
	}

	/**
	 * 删除授权
	 **/
	private void loginOut(SHARE_MEDIA type) {
		// Removes the stored authorization for the given platform. SDK status 200 counts as
		// success, and any other status shows a failure tip.
		mController.deleteOauth(context, type,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						if (status == 200) {
							TsUtil.showTip(context, "删除成功");
						} else {
							TsUtil.showTip(context, "删除失败");
						}
					}
				});
	}

	/**
	 * 控件事件监听
	 */
	@Override
	public void pressEvent(int id) {
		// A fresh Intent used by the navigation cases. It shadows the intent field, which still
		// holds the launching intent that showViewAfterLoginOk returns.
		Intent intent = new Intent();
		switch (id) {
		case R.id.left_img:
			// Result 1010 marks a close by the left button, distinct from the 1000 set after a
			// login.
			setResult(1010);
			finish();
			break;
		case R.id.bt_login:
			userName = et_userName.getText().toString().trim();
			passWord = et_pwd.getText().toString().trim();
			// Empty input is checked before length, and only input that passes both checks reaches
			// the network. A name over 50 characters or a password over 30 characters after
			// trimming, such as a 31-character password, shows the length tip.
			if (Utils.isEmpty(userName) || Utils.isEmpty(passWord)) {
				TsUtil.showTip(context, "用户名或密码不能为空哦~");
			} else if (userName.length() > 50 || passWord.length() > 30) {
				TsUtil.showTip(context, "用户名或密码超出长度哦~");
			} else {
				volleyIxtadorLogin();
			}
			break;
		case R.id.tv_forgrt_pwd:
			intent.setClass(this, FindPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_regiest:
			intent.setClass(this, RegistActivity.class);
			// Request code 105 is matched in onActivityResult. If registration returns RESULT_OK,
			// this screen also finishes with RESULT_OK.
			startActivityForResult(intent, 105);
			break;

		case R.id.douban_login:
			login4Douban(context);
			break;

		case R.id.weibo_login:
			login4Sina(context);
			break;

		case R.id.qq_login:
			login4QQ(context);
			break;

		case R.id.weixin_login:
			login4WeiXin(context);
			break;

		case R.id.right_img:
			intent.setClass(context, SettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 登录成功后的显示
	 * 
	 * @param response
	 *            整个服务器响应的数据
	 */
	public void showViewAfterLoginOk(String response) {
		// The dialog is hidden first, so every outcome below, including a parse failure, leaves no
		// progress dialog showing.
		hideLoadProgressDialog();
		// Only a response that returnOK accepts is parsed. Any exception while reading
		// responseData or saving is caught, shown as a retry tip, and leaves the screen open.
		if (DataUtils.returnOK(response)) {
			try {
				JSONObject jb = new JSONObject(response);
				String responseData = jb.getString("responseData");
				UserBean bean = JSON.parseObject(responseData, UserBean.class);
				Map<String, String> spMap = new HashMap<String, String>();
				spMap.put("uid", bean.getUid());
				spMap.put("nickname", bean.getNickname());
				spMap.put("gender", bean.getGender());
				spMap.put("avatar", bean.getAvatar());
				spMap.put("dz_token", bean.getDz_token());
				// The values are saved before Utils.isLogin is checked and before the device bind
				// request builds its parameters.
				SpUtil.save(context, spMap);
				if (Utils.isLogin(context)) {
					volleyBindDevice();
				}
				// The bind request is not awaited, so the screen returns the launching intent with
				// result 1000 while that request may still be in flight.
				setResult(1000, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "登录失败，请重试");
			}
		} else {
			TsUtil.showTip(context, "登录失败，请重试" + DataUtils.returnMsg(response));
		}
	}

	/**
	 * 待着账户登陆参数
	 */
	private Map<String, String> buildLoginParams4Ixtador() {
		// Adds the credentials and the action name to the common parameters. The key is an MD5 of
		// a fixed prefix, the user name and the password joined by underscores. For example, name
		// a and password b hash the string LOGIN_KEY_SALT_a_b.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("login_name", userName);
		map.put("password", passWord);
		map.put("ac", "login");
		map.put("key", MD5Util.md5("LOGIN_KEY_SALT" + "_" + userName + "_" + passWord));
		return map;
	}

	/**
	 * 绑定设备
	 */
	private void volleyBindDevice() {
		// The bind result is only logged and passed to returnOK, whose return value is ignored. A
		// failure is also only logged and never changes the login outcome.
		volleyPostRequest(false, "service/device/", DataUtils.buildBindParams(context), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "绑定成功-返回结果:" + response);
				DataUtils.returnOK(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "绑定失败-返回结果:" + error);
			}
		});
	}

	/**
	 * Success is handed to showViewAfterLoginOk, which hides the dialog itself. Errors hide the
	 * dialog here and show a tip only while context is non-null.
	 */
	private void volleyIxtadorLogin() {
		volleyPostRequest(false, "passport/login/", buildLoginParams4Ixtador(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "待着账户登陆返回成功-返回结果:" + response);
				showViewAfterLoginOk(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "待着账户登陆返回失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "登录失败，请重试");
				}
			}
		});
	}

	/**
	 * 第三方登陆
	 */
	private Map<String, String> buildLoginParams4Third() {
		// Every value comes from thirdBean, including the key from createKey. union_id is filled
		// from the open id.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("open_id", thirdBean.getOpen_id());
		map.put("access_token", thirdBean.getAccess_token());
		map.put("expires_in", thirdBean.getExpires_in());
		map.put("nickname", thirdBean.getNickname());
		map.put("gender", thirdBean.getGender());
		map.put("union_id", thirdBean.getOpen_id());
		map.put("avatar", thirdBean.getAvatar());
		map.put("key", thirdBean.getKey());
		return map;
	}

	/**
	 * Shared by all four platforms, which differ only in the endpoint path passed in.
	 */
	private void volleyThirdLogin(String url) {
		volleyPostRequest(false, url, buildLoginParams4Third(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				showViewAfterLoginOk(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "登录失败，请重试");
				}
			}
		});
	}

	/**
	 * 豆瓣授权登录
	 */
	public void login4Douban(final Context context) {
		// A new bean for each attempt gathers fields across both callbacks. It is assigned to
		// thirdBean only once the profile step succeeds.
		final UserThirdBean bean = new UserThirdBean();
		SHARE_MEDIA type = SHARE_MEDIA.DOUBAN;
		mController.doOauthVerify(context, type, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				TsUtil.showTip(context, e.getMessage());
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Authorization counts as successful only when the bundle carries a non-empty uid.
				// Otherwise a failure tip is shown and nothing is sent to the server.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					TsUtil.showTip(context, "DOUBAN授权成功");
					Log.d(TAG, "DOUBAN授权成功，返回值=" + value.keySet());
					bean.setOpen_id(value.getString("uid"));
					bean.setExpires_in(value.getString("expires_in"));
					// Douban takes access_token from the profile map rather than the auth bundle,
					// and it always sends the fixed gender value 2.
					mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Log.d(TAG, "开始获取用户信息");
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// The profile is used only with status 200 and a non-null map. Each
							// value is read through toString, so every listed key must be present.
							if (status == 200 && info != null) {
								Log.d(TAG, "登录获取到的用户信息" + info.keySet());
								bean.setAccess_token(info.get("access_token").toString());
								bean.setNickname(info.get("screen_name").toString());
								bean.setGender("2");
								bean.setAvatar(info.get("profile_image_url").toString());
								bean.setKey(bean.createKey());
								thirdBean = bean;
								volleyThirdLogin("passport/appdouban/");
							} else {
								TsUtil.showTip(context, "获取用户信息失败");
							}
						}
					});
				} else {
					TsUtil.showTip(context, "DOUBAN授权失败");
					Log.d(TAG, "DOUBAN授权失败,value=" + (value != null ? value.keySet() : null));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * QQ授权登录
	 */
	public void login4QQ(final Context context) {
		final UserThirdBean bean = new UserThirdBean();
		SHARE_MEDIA type = SHARE_MEDIA.QQ;
		mController.doOauthVerify(context, type, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				TsUtil.showTip(context, e.getMessage());
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// QQ takes the access token straight from the auth bundle, so the profile step
				// adds only the nickname, gender and avatar.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					TsUtil.showTip(context, "QQ授权成功");
					Log.d(TAG, "QQ授权成功，返回值=" + value.keySet());
					bean.setOpen_id(value.getString("uid"));
					bean.setExpires_in(value.getString("expires_in"));
					bean.setAccess_token(value.getString("access_token"));
					mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Log.d(TAG, "开始获取用户信息");
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							if (status == 200 && info != null) {
								Log.d(TAG, "登录获取到的用户信息" + info.keySet());
								bean.setNickname(info.get("screen_name").toString());
								bean.setGender(info.get("gender").toString());
								bean.setAvatar(info.get("profile_image_url").toString());
								bean.setKey(bean.createKey());
								thirdBean = bean;
								volleyThirdLogin("passport/appqq/");
							} else {
								TsUtil.showTip(context, "获取用户信息失败");
							}
						}
					});
				} else {
					TsUtil.showTip(context, "QQ授权失败");
					Log.d(TAG, "QQ授权失败,value=" + (value != null ? value.keySet() : null));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * 微信授权登录
	 */
	public void login4WeiXin(final Context context) {
		final UserThirdBean bean = new UserThirdBean();
		SHARE_MEDIA type = SHARE_MEDIA.WEIXIN;
		mController.doOauthVerify(context, type, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				TsUtil.showTip(context, e.getMessage());
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// WeChat follows the QQ pattern and takes the uid, expiry and token from the auth
				// bundle.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					TsUtil.showTip(context, "weixin授权成功");
					Log.d(TAG, "weixin授权成功，返回值=" + value.keySet());
					bean.setOpen_id(value.getString("uid"));
					bean.setExpires_in(value.getString("expires_in"));
					bean.setAccess_token(value.getString("access_token"));
					mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Log.d(TAG, "开始获取用户信息");
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							if (status == 200 && info != null) {
								Log.d(TAG, "登录获取到的用户信息" + info.keySet());
								// The WeChat profile uses its own keys (nickname, sex and
								// headimgurl) instead of the screen_name and profile_image_url
								// keys read for the other platforms.
								bean.setNickname(info.get("nickname").toString());
								bean.setGender(info.get("sex").toString());
								bean.setAvatar(info.get("headimgurl").toString());
								bean.setKey(bean.createKey());
								thirdBean = bean;
								volleyThirdLogin("passport/appweixin/");
							} else {
								TsUtil.showTip(context, "获取用户信息失败");
							}
						}
					});
				} else {
					TsUtil.showTip(context, "weixin授权失败");
					Log.d(TAG, "weixin授权失败,value=" + (value != null ? value.keySet() : null));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * 新浪授权登录
	 */
	public void login4Sina(final Context context) {
		final UserThirdBean bean = new UserThirdBean();
		SHARE_MEDIA type = SHARE_MEDIA.SINA;
		mController.doOauthVerify(context, type, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				TsUtil.showTip(context, e.getMessage());
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					TsUtil.showTip(context, "SINA授权成功");
					Log.d(TAG, "SINA授权成功，返回值=" + value.keySet());
					// Like Douban, Sina reads access_token from the profile map rather than from
					// the auth bundle.
					bean.setOpen_id(value.getString("uid"));
					bean.setExpires_in(value.getString("expires_in"));
					mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Log.d(TAG, "开始获取用户信息");
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							if (status == 200 && info != null) {
								Log.d(TAG, "登录获取到的用户信息" + info.keySet());
								bean.setAccess_token(info.get("access_token").toString());
								bean.setNickname(info.get("screen_name").toString());
								bean.setGender(info.get("gender").toString());
								bean.setAvatar(info.get("profile_image_url").toString());
								bean.setKey(bean.createKey());
								thirdBean = bean;
								volleyThirdLogin("passport/appweibo/");
							} else {
								TsUtil.showTip(context, "获取用户信息失败");
							}
						}
					});
				} else {
					TsUtil.showTip(context, "SINA授权失败");
					Log.d(TAG, "SINA授权失败,value=" + (value != null ? value.keySet() : null));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Sets result 1000 and finishes through the superclass finish call.
		setResult(1000);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: it sets result 1010 and finishes. All other keys return
		// false without reaching the superclass handler.
		boolean onkeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1010);
			finish();
			onkeyDown = true;
		}

		return onkeyDown;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 根据requestCode获取对应的SsoHandler
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Registration launched with code 105 returned successfully, so this screen passes
		// RESULT_OK on to its own caller.
		if (resultCode == RESULT_OK && requestCode == 105) {
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume for analytics, with the page named by the activity's simple class
		// name.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
}
