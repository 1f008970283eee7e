/*
 * Entry screen that decides where the app goes first. After push, location and analytics setup,
 * initView takes one of three paths: a deep-link Uri goes to dealFromHtml, a serialized push bean
 * goes to dealPush, and otherwise two ad requests start. The loading-ad reply fades in either the
 * ad or the default image. When the fade ends, a handler message posted 2500 ms later calls
 * jumpToMain, which picks the main or guide screen and finishes this one. The popup-ad reply is
 * kept in mResponse so that jumpToMain can pass it on.
 */
package com.ixtador.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.mine.MineNoticeAllActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.app.ActivityStack;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.LaunchBeanInfoBean;
import com.ixtador.bean.PushCustomBean;
import com.ixtador.bean.SixinContentOtherExperienceRowBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

	@ViewInject(R.id.default_iv)
	private ImageView default_iv;
	
	@ViewInject(R.id.adver_iv)
	private ImageView adver_iv;
	@ViewInject(R.id.adver_rl)
	private RelativeLayout adver_rl;
	@ViewInject(R.id.bottom_ll)
	private LinearLayout bottom_ll;

	/**
	 * Loading-ad image url from the last showAdverImg call; when it is empty, the default image is
	 * faded in instead.
	 */
	private String url;
	/**
	 * Ratio parts used to size adver_iv; showAdverImg defaults them to 8 and 5 when the reply
	 * leaves them out.
	 */
	private int ad_img_width;
	private int ad_img_height;
	private DisplayImageOptions options = MyApplication.getOption4Adver();
	/**
	 * Parsed loading-ad reply, null until volleyLaunch gets an OK answer.
	 */
	private LaunchBeanInfoBean adBean = null;
	/**
	 * animLong is the fade-in length and sendLong the wait after it, so an ad stays about 1500 +
	 * 2500 = 4000 ms before jumpToMain.
	 */
	private long animLong = 1500;
	private long sendLong = 2500;
	/**
	 * Raw popup-ad reply, set only on an OK answer; if jumpToMain runs before that reply arrives,
	 * the extra it sends is null.
	 */
	private String mResponse;
	/**
	 * Lets onResume skip its finish check on the first resume only.
	 */
	private boolean isFirstOpen = true;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_launch;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Push, location and analytics setup runs on every launch, before the branch below, so
		// deep-link and push starts get it as well.
		PushAgent mPushAgent = PushAgent.getInstance(context); //初始化该Helper类
        mPushAgent.enable();
		Utils.initLoaction(getApplicationContext());
		MobclickAgent.updateOnlineConfig(context);
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false);
        Uri uridata = getIntent().getData();
        // A deep-link Uri takes precedence over a push bean. Only when both are absent does the ad
        // flow start, and only that branch calls initQueue.
        if(uridata!=null){
        	dealFromHtml(uridata);
        }else{
			 PushCustomBean pushBean = (PushCustomBean) getIntent().getSerializableExtra("pushBean");
			 if (pushBean != null) {
				dealPush(pushBean);
			 } else {
				// The queue must exist before either request, since both go through
				// volleyPostRequest.
				initQueue(context);
				volleyLaunch();
				volleyPopupAdv();
			 }
        }
	}

	//请求悬浮窗广告
	private void volleyPopupAdv(){
		volleyPostRequest(false, "common/ad/", DataUtils.buildPupopParams(context), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.info("悬浮返回成功:"+response);
				// On an OK reply the raw JSON is kept for jumpToMain and saved under
				// load_popup_ad. Any other reply stores an empty string there, and a network error
				// leaves both untouched.
				if (DataUtils.returnOK(response)) {
					mResponse = response;
					SpUtil.save(context, "load_popup_ad", response);
				}else{
					SpUtil.save(context, "load_popup_ad", "");
					LogUtils.info(DataUtils.returnMsg(response));
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "悬浮返回失败" + error);
			}
		});  
	}
	/**
	 * Deep-link target is chosen by "type". An empty or unlisted type moves on to the main or guide
	 * screen. A missing product_type becomes "0".
	 */
	private void dealFromHtml(Uri uridata) {
		String type = uridata.getQueryParameter("type");
		String id = uridata.getQueryParameter("id");
		LogUtils.info("type = " + type +", id = " + id);
		if(!TextUtils.isEmpty(type)){
			if(type.equals("experience")){
				String type_id = uridata.getQueryParameter("type_id");
				String product_type = uridata.getQueryParameter("product_type");
				if(TextCheckUtils.isNullValue(product_type))product_type = "0";
				VUtils.experItemClick(context, "best_exper", id,type_id,product_type);
			}else if(type.equals("share")){
				Intent intent = new Intent(context,PostDetailActivity.class);
				intent.putExtra("share_id", id);
				startActivity(intent);
			}else if(type.equals("brand")){
				// A brand link ignores its id and just opens MainActivity with no transition.
				Intent intent = new Intent(context,MainActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}else if(type.equals("lifeway")){
				String lifeway_type = uridata.getQueryParameter("lifeway_type");
				String url = "http://m.shop.example/lifeway/detail/id/"+ id+"?dz_app=1";
				String hostUrl = "http://api.shop.example/";
				if(hostUrl.equals("http://test.api.shop.example/")){
					url = "http://test.m.shop.example/lifeway/detail/id/"+ id+"?dz_app=1";		
				}
				String data_url = "v3/lifeway/?ac=webview_data&lifeway_id="+id;
				// The page url and the data path both embed the same id, e.g. id 12 gives
				// v3/lifeway/?ac=webview_data&lifeway_id=12. The final true is passed straight to
				// VUtils.onLifewayItemClick.
				VUtils.onLifewayItemClick(context, id, lifeway_type, url, data_url, null, true);
			}else{
				jumpToMain();
			}
		}else{
			jumpToMain();
		}
	}

	//处理消息推送Push BEAN
	private void dealPush(PushCustomBean pushBean) {
		// Each push type maps to one screen. The account-specific types require Utils.isLogin and
		// otherwise fall back to gotoMain4NewTask, as does any unlisted type.
		Intent intent = new Intent();
		String id = pushBean.getId();
		String type = pushBean.getType();
		if (type.equals("share")) {
			intent.setClass(getApplicationContext(),PostDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("share_id", id);
			startActivity(intent);
		} else if (type.equals("experience")) {
			SixinContentOtherExperienceRowBean experBean = pushBean.getExperienceRow();
			String exper_id = experBean.getExperience_id();
			String type_id = experBean.getType_id();
			String product_type = experBean.getProduct_type();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(TextCheckUtils.isNullValue(product_type))product_type = "0";
			VUtils.experItemClick(getApplicationContext(), "best_ad",exper_id,type_id,product_type);
		} else if (type.equals("user_apply_list")) {
			if(Utils.isLogin(getApplicationContext())){
				intent.setClass(getApplicationContext(),MyExperListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("touid", SpUtil.getUid(getApplicationContext()));
				startActivity(intent);	
			}else{
				 gotoMain4NewTask();
			}

		} else if (type.equals("user_supply_list")) {
			if(Utils.isLogin(getApplicationContext())){
				intent.setClass(getApplicationContext(),MyExperListActivity.class);
				intent.putExtra("touid", SpUtil.getUid(getApplicationContext()));
				intent.putExtra("tab_flag", "supply");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				 gotoMain4NewTask();
			}

		} else if (type.equals("user_message")) {
			// A message push opens the chat only when the user is logged in and the push uid
			// equals the stored uid; e.g. a push for uid 42 while uid 7 is logged in goes to the
			// main screen instead. The chat partner is the sender's from_uid.
			if(Utils.isLogin(getApplicationContext()) 
					&& !TextUtils.isEmpty(pushBean.getUid())
					&& pushBean.getUid().equals(SpUtil.getUid(getApplicationContext()))){
				intent.setClass(getApplicationContext(),SixinActivity.class);
				intent.putExtra("touid", pushBean.getFrom_uid());
				intent.putExtra("avatar", SpUtil.getData(getApplicationContext(), "avatar"));
				intent.putExtra("user_name","");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				 gotoMain4NewTask();
			}

		} else if (type.equals("user_comment_list")) {
			// The comment, like and notice types all open the same MineNoticeAllActivity, without
			// extras.
			if(Utils.isLogin(getApplicationContext())){
				intent.setClass(getApplicationContext(),MineNoticeAllActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				 gotoMain4NewTask();
			}

		} else if (type.equals("user_like_list")) {
			if(Utils.isLogin(getApplicationContext())){
				intent.setClass(getApplicationContext(),MineNoticeAllActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				 gotoMain4NewTask();
			}
		} else if (type.equals("user_notice_list")) {
			if(Utils.isLogin(getApplicationContext())){
				intent.setClass(getApplicationContext(),MineNoticeAllActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				 gotoMain4NewTask();
			}
		} else {
			gotoMain4NewTask();
		}
	}

	/**
	 * Opens MainActivity in a new task with no transition; unlike jumpToMain, it does not finish
	 * this activity.
	 */
	private void gotoMain4NewTask(){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(0,0);
	}

	/**
	 * Fades the given image from transparent to opaque over animLong and keeps the final state.
	 * When the fade ends, message 1 is queued with a sendLong delay, and handler turns that
	 * message into jumpToMain.
	 */
	private void initAnim(ImageView image) {
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(animLong);
		alpha.setFillAfter(true);
		alpha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessageDelayed(msg, sendLong);
			}
		});
		image.startAnimation(alpha);
	}

	/**
	 * Handles only message 1, which comes from the fade listener in initAnim.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				jumpToMain();
			}
		}
	};

	private void volleyLaunch() {
		volleyPostRequest(false, "common/ad/", buildLaunchParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "ad返回成功-返回结果:" + response);
				// Every failure path falls through to jumpToMain: a non-OK reply, a network error,
				// or an exception while parsing. That includes a non-numeric width or height,
				// which Integer.parseInt rejects inside showAdverImg within this try.
				if (DataUtils.returnOK(response)) {
					try {
						String responseData = new JSONObject(response).getString("responseData");
						adBean = JSON.parseObject(responseData,LaunchBeanInfoBean.class);
						showAdverImg(adBean);
					} catch (Exception e) {
						e.printStackTrace();
						jumpToMain();
					}
				} else {
					jumpToMain();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				jumpToMain();
			}
		});  
	}
	@Override
	public void pressEvent(int id) {
	}


	/**
	 * Sizes adver_iv to the full screen width and a height kept in the ad's ratio; e.g. a
	 * 1080-wide screen with the default 8:5 gives 1080 * 5 / 8 = 675 px. An empty url shows and
	 * fades the default image instead.
	 */
	private void showAdverImg(LaunchBeanInfoBean adBean) {
		String width = adBean.getAd_img_width();
		String height = adBean.getAd_img_height();

		ad_img_width = TextCheckUtils.isNullValue(width)?8 : Integer.parseInt(width);
		ad_img_height = TextCheckUtils.isNullValue(height)?5 : Integer.parseInt(height);
		url = adBean.getAd_img();
		if(TextUtils.isEmpty(url)){
			default_iv.setVisibility(View.VISIBLE);
			initAnim(default_iv);
		}else{
			default_iv.setVisibility(View.GONE);
			adver_iv.setLayoutParams(new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils
					.getScreenWidth(context) * ad_img_height / ad_img_width));
			MyApplication.getImageLoader(context).displayImage(url,adver_iv, options);
			initAnim(adver_iv);
		}
	}

	/**
	 * Reuses the common request parameters with ac=apploadingad; the popup request builds its own
	 * parameters through DataUtils.
	 */
	private Map<String, String> buildLaunchParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "apploadingad");
		return map;
	}

	/**
	 * If is_guide_show is set, the target is MainActivity; otherwise it is GuideActivity when no
	 * uid is stored, and MainActivity when one is. The popup reply goes along as the response
	 * extra, and finish keeps this screen out of the back stack.
	 */
	private void jumpToMain() {
		Intent intent = new Intent();
		intent.putExtra("response", mResponse);
		if(SpUtil.getBoolean(context, "is_guide_show", false)){
			intent.setClass(this, MainActivity.class);
		}else{
			if (TextUtils.isEmpty(SpUtil.getUid(context))) {
				intent.setClass(this, GuideActivity.class);
			} else {
				intent.setClass(this, MainActivity.class);
			}
		}
		startActivity(intent);
		finish();
	}

	// 启动页屏蔽返回键
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
		// On a later resume, if ActivityStack.mapActivity holds more than one entry, this screen
		// finishes itself instead of staying under them; the first resume only clears isFirstOpen.
		if(!isFirstOpen && ActivityStack.mapActivity!=null 
				&& ActivityStack.mapActivity.size()>1){
			finish();
		}else{
			isFirstOpen = false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
