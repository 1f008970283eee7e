/*
 * Loads the signed-in user's profile from "v3/profile/" and shows each field in its row, then lets
 * the user change fields one at a time. Text fields, phone, email, tags and the avatar open a
 * sub-screen through startActivityForResult, and onActivityResult applies what comes back. Gender,
 * birth date and area use dialogs whose choice is posted at once through volleySaveInfo or
 * volleySaveInfo4City, and showView applies it when the server accepts it. detailBean, filled by
 * showUserDetailInfo, is the shared state: click handlers read it and success paths write into it,
 * so the profile must load before most rows are tapped. The avatar goes from the photo picker to
 * the system crop, which writes urlString; that file is decoded to a temp file and sent as a
 * multipart upload with xUtils HttpUtils.
 */
package com.ixtador.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.release.CreateTagActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.UserAreaBean;
import com.ixtador.bean.UserDetailInfoBean;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.PictureUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.FilterView;
import com.ixtador.view.wheel.ChangeAreaDialog;
import com.ixtador.view.wheel.ChangeBirthDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改资料
 * 
 */
public class EditUserInfoActivity extends BaseActivity{
	/**
	 * Row containers injected by xUtils; initView gives each this activity as its click listener,
	 * and pressEvent switches on their ids.
	 */
	@ViewInject(R.id.edit_title) private TextView edit_title;
	@ViewInject(R.id.edit_head_image) private ImageView edit_head_image;
	@ViewInject(R.id.edit_nickname) private RelativeLayout edit_nickname;
	@ViewInject(R.id.edit_gender) private RelativeLayout edit_gender;
	@ViewInject(R.id.edit_sign) private RelativeLayout edit_sign;
	@ViewInject(R.id.edit_job) private RelativeLayout edit_job;
	@ViewInject(R.id.edit_birth) private RelativeLayout edit_birth;
	@ViewInject(R.id.edit_city) private RelativeLayout edit_city;
	@ViewInject(R.id.edit_phoneno) private RelativeLayout edit_phoneno;
	@ViewInject(R.id.edit_my_sign) private RelativeLayout edit_my_sign;
	@ViewInject(R.id.edit_intro) private RelativeLayout edit_intro;
	@ViewInject(R.id.edit_email) private RelativeLayout edit_email;
	
	/**
	 * Labels that show the current values; showUserDetailInfo fills them and the edit paths update
	 * them.
	 */
	@ViewInject(R.id.edit_nickname_tv) private TextView edit_nickname_tv;
	@ViewInject(R.id.edit_gender_tv) private TextView edit_gender_tv;
	@ViewInject(R.id.edit_sign_tv) private TextView edit_sign_tv;
	@ViewInject(R.id.edit_job_tv) private TextView edit_job_tv;
	@ViewInject(R.id.edit_birth_tv) private TextView edit_birth_tv;
	@ViewInject(R.id.edit_city_tv) private TextView edit_city_tv;
	@ViewInject(R.id.edit_phoneno_tv) private TextView edit_phoneno_tv;
	@ViewInject(R.id.edit_intro_tv) private TextView edit_intro_tv;
	@ViewInject(R.id.edit_email_tv) private TextView edit_email_tv;
	
	/**
	 * Shows the user's tags; it is rebuilt from scratch by showUserDetailInfo and by showView.
	 */
	@ViewInject(R.id.filterview) private FilterView filterview;
	/**
	 * The crop intent writes its output to this file URI, and the CODE_PHOTO_CROP branch decodes
	 * the same URI, so both steps depend on this one value.
	 */
	private String urlString = "file://"+Finals.imagePath+File.separator+"head01.jpg"; //上传头像地址
	/**
	 * Holds the avatar URL that the upload response returns in its message field.
	 */
	protected String img_url; //返回图片url地址
	/**
	 * Request codes for the crop and the picker; the other sub-screens use the literal codes 3, 5,
	 * 6, 9, 10, 11 and 12, so new codes must not reuse any of these.
	 */
	private static final int CODE_PHOTO_CROP = 70;
	private static final int CODE_CHOOSE_PHOTO = 1234;
	/**
	 * Profile parsed from the server; null until showUserDetailInfo succeeds.
	 */
	private UserDetailInfoBean detailBean;
	/**
	 * Gender code as the server uses it: "1" is shown as 男 and "0" as 女.
	 */
	private String gender = "1";
	/**
	 * Static because the static showBottomGenderDialog creates it; the gender listener in
	 * pressEvent dismisses it through this field.
	 */
	private static Dialog genderDialog;
	private ArrayList<String> tagList;
	
	/**
	 * Paths from the photo picker; only the first entry is used.
	 */
	private List<String> pathList = new ArrayList<String>();// 存放选择图片的路径
	/**
	 * Birth parts are kept as strings but passed through Integer.parseInt when the birth dialog
	 * opens, so they are set to "0" when missing.
	 */
	private String birth_year;
	private String birth_month;
	private String birth_day;
	/**
	 * Area names are what the dialog and label show, and the ids are what the server stores; both
	 * are kept so a change can map from one to the other.
	 */
	private String mProvince;
	private String mCity;
	private String mCityId;
	private String mProvinceId;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_edit_info;
	}

	/**
	 * Registers every row, then the retry layout, and only after loadInit and initQueue sends the
	 * profile request.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "编辑资料");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		edit_head_image.setOnClickListener(this);
		edit_title.setOnClickListener(this);
		edit_nickname.setOnClickListener(this);
		edit_gender.setOnClickListener(this);
		edit_sign.setOnClickListener(this);
		edit_job.setOnClickListener(this);
		edit_birth.setOnClickListener(this);
		edit_city.setOnClickListener(this);
		edit_phoneno.setOnClickListener(this);
		edit_email.setOnClickListener(this);
		edit_my_sign.setOnClickListener(this);
		edit_intro.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		
		loadInit();
		initQueue(context);
		volleyUserDetailInfo();
	}
	
	/**
	 * Posts the "user_info" action with the uid and token. An OK reply goes to showUserDetailInfo
	 * as the raw body; a non-OK reply or a network error shows a tip and calls loadFail, whose
	 * layout tap retries through pressEvent.
	 */
	private void volleyUserDetailInfo(){
		volleyPostRequest(false, 
				"v3/profile/", 
				DataUtils.buildUserDetailInfoParams(context, "user_info", SpUtil.getUid(context, true), SpUtil.getDz_token(context)), 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("AppLog", "请求用户信息详情成功-返回结果:" + response);
						if(DataUtils.returnOK(response)){
							showUserDetailInfo(response);
						}else{
							TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
							loadFail();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("AppLog", "请求用户信息详情失败-返回结果:" + error);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					}
				});
	}
	
	/**
	 * Builds the multipart body: ac=photo, the uid, the image part, then every common parameter
	 * from NetUtil. When file is null the image part is left out and the request is still sent.
	 */
	private  void volleyPicByXutils(File file) {
		String uploadUrl = "https://api.app.example/v3/profile/";

		RequestParams params = new RequestParams();
		params.addBodyParameter("ac", "photo");
		params.addBodyParameter("uid", SpUtil.getUid(context));
		if (pathList != null&&file!= null) {
			params.addBodyParameter("photo", file);
		} else {
			LogUtils.info("未选择图片");
		}
		Map<String, String> map = NetUtil.getCommonParams(context);

		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}

		LogUtils.info("申请体验上传图片的url：" + uploadUrl);
		LogUtils.info("申请体验上传图片的参数：" + params.toString());
		uploadMethod(params, uploadUrl,file);
	}
	
	/**
	 * Sends through a new HttpUtils instance instead of the Volley queue. On an OK reply the
	 * message field is taken as the new avatar URL, saved under "avatar", drawn into the head view
	 * and copied into detailBean. A failure is only logged.
	 */
	public void uploadMethod(RequestParams params, String uploadHost,final File file) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, // 上传方式选择post 还是put
				uploadHost, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// isUploading is true while bytes are being sent and false once the
						// transfer ends.
						if (isUploading) {
							LogUtils.i("AppLog", "onLoading  - isUploading");
						} else {
							LogUtils.i("AppLog", "onLoading -- over");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideLoadProgressDialog();
						LogUtils.i("AppLog", "onSuccess,报文：" + responseInfo.result.toString());
						if(DataUtils.returnOK(responseInfo.result.toString())){
							LogUtils.info("图片上传成功");
							img_url = DataUtils.returnMsg(responseInfo.result.toString());
							SpUtil.save(context, "avatar", img_url);
							try {
								img_url = DataUtils.returnMsg(responseInfo.result.toString());
								HeadUtils.setHeadImage4R(context, edit_head_image, 5.0f, img_url);
								// Marks the profile as changed in the app-wide flag, as the save
								// paths also do.
								MyApplication.has_Modified = true;
								detailBean.setAvatar(img_url);
								
								// The temp file is deleted only after an OK reply; when the server
								// rejects the upload it stays on disk.
								if(file != null){
									try {
										file.delete();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							TsUtil.showTip(context, "头像修改失败，"+DataUtils.returnMsg(responseInfo.result.toString()));
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("AppLog", "onFailure,报文：" + msg);
					}
				});
	}

	/**
	 * Takes "responseData" out of the reply with org.json, then binds it to UserDetailInfoBean
	 * with fastjson. Any exception, such as a missing key or a null gender, which throws at
	 * equals, ends in the catch and shows the failed state instead of a half-filled screen.
	 */
	private void showUserDetailInfo(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseData = jsonObject.getString("responseData");
			detailBean = JSON.parseObject(responseData, UserDetailInfoBean.class);
			HeadUtils.setHeadImage4R(context, edit_head_image, 5.0f,detailBean.getAvatar());
			edit_nickname_tv.setText(detailBean.getUser_name());
			
			String genderStr = detailBean.getGender();
			// Any code other than "1" or "0" leaves the gender label empty.
			if (genderStr.equals("1")) {
				edit_gender_tv.setText("男");
			} else if (genderStr.equals("0")) {
				edit_gender_tv.setText("女");
			} else {
				edit_gender_tv.setText("");
			}
			
			edit_sign_tv.setText(detailBean.getSignature());
			edit_job_tv.setText(detailBean.getJob());
			
			// A missing part becomes "0", so with no birth date stored the label reads "0 - 0 - 0"
			// and the dialog still gets numbers to parse.
			if(TextCheckUtils.isNullValue(detailBean.getBirth_year())){
				birth_year = "0";
			}else{
				birth_year = detailBean.getBirth_year();
			}
			
			if(TextCheckUtils.isNullValue(detailBean.getBirth_month())){
				birth_month = "0";
			}else{
				birth_month = detailBean.getBirth_month();
			}
			
			if(TextCheckUtils.isNullValue(detailBean.getBirth_day())){
				birth_day = "0";
			}else{
				birth_day = detailBean.getBirth_day();
			}
			
			edit_birth_tv.setText(birth_year + " - " + birth_month + " - " + birth_day);
			
			mProvinceId = TextCheckUtils.isNullValue(detailBean.getProvince())?"":detailBean.getProvince();
			mCityId = TextCheckUtils.isNullValue(detailBean.getCity())?"":detailBean.getCity();
			
			// Names are found by scanning the whole province list with no break, so the last entry
			// with a matching id wins. If no entry matches, mProvince keeps its earlier value.
			if(!TextCheckUtils.isNullValue(mProvinceId)){
				List<UserAreaBean> provinceList = DataUtils.getAllProvinceList(context);
				for(UserAreaBean bean : provinceList){
					if(bean.getPca_id().equals(mProvinceId)){
						mProvince = bean.getPca_name();
					}
				}
			}else{
				mProvince = "";
			}
			
			if(!TextCheckUtils.isNullValue(mCityId)){
				List<UserAreaBean> cityList = DataUtils.getAllCityList(context);
				for(UserAreaBean bean : cityList){
					if(bean.getPca_id().equals(mCityId)){
						mCity = bean.getPca_name();
					}
				}
			}else{
				mCity = "";
			}
			
			edit_city_tv.setText(mProvince + " " + mCity);
			
			edit_phoneno_tv.setText(detailBean.getPhone_number());
			edit_email_tv.setText(detailBean.getLogin_name());
			
			edit_intro_tv.setText(detailBean.getIntro());
			
			// Blank or whitespace-only tags are dropped before display. With no tags the row gets
			// 15dp padding on all sides, and with tags 5dp at top and bottom so the tag view sets
			// the height.
			tagList = detailBean.getUserTagData();
			List<String> tags = new ArrayList<String>();
			if(tagList == null || tagList.isEmpty()){
				filterview.removeAllViews();
				edit_my_sign.setPadding(VUtils.dp2px(context, 15), VUtils.dp2px(context, 15),VUtils.dp2px(context, 15), VUtils.dp2px(context, 15));
			}else{
				for (String tag : tagList) {
					if(!tag.trim().equals("")){
						tags.add(tag);
					}
				}
				
				filterview.removeAllViews();
				filterview.setData(tags);
				edit_my_sign.setPadding(VUtils.dp2px(context, 15), VUtils.dp2px(context, 5),VUtils.dp2px(context, 15), VUtils.dp2px(context, 5));
			}
			
			// Only reached when every field above was applied without an exception.
			loadOK();
			
		} catch (Exception e) {
			e.printStackTrace();
			loadFail();
			TsUtil.showTip(context, "加载失败，请重试");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	/**
	 * One Intent is created for each tap; some branches build their own instead.
	 */
	@Override
	public void pressEvent(int id) {
		Intent intent = new Intent();
		switch (id) {
		// Tapping the head image or the title opens the picker, limited to one photo and tagged as
		// a head image; the result comes back under CODE_CHOOSE_PHOTO.
		case R.id.edit_head_image:
		case R.id.edit_title:
			
			intent.setClass(context, PhotoSelectorActivity.class);
			intent.putExtra("count", 1);
			intent.putExtra("type", "user_head");
			startActivityForResult(intent, CODE_CHOOSE_PHOTO);
			
			break;
		// EditInputActivity gets a title, the current value and the server action name; its result
		// comes back under code 3.
		case R.id.edit_nickname:
			intent.setClass(context, EditInputActivity.class);
			intent.putExtra("title", "修改昵称");
			intent.putExtra("value", detailBean.getUser_name());
			intent.putExtra("acName", "user_name");
			startActivityForResult(intent, 3);
			break;
		case R.id.edit_gender:
			// The choice text is mapped back to "1" or "0", and the dialog closes only on one of
			// those two. The save is posted in every case, so other text resends the previous
			// gender.
			showBottomGenderDialog(context, new DialogUtil.DialogOnItemClickListener() {
				@Override
				public void onItemClick(String content) {
					if(content.equals("男")){
						gender = "1";
						genderDialog.dismiss();
					}else if(content.equals("女")){
						gender = "0";
						genderDialog.dismiss();
					}
					
					volleySaveInfo("修改性别", "gender", gender);
				}
			});
			break;
		case R.id.edit_sign:
			intent.setClass(context, EditInputActivity.class);
			intent.putExtra("title", "修改签名");
			intent.putExtra("acName", "signature");
			intent.putExtra("value", detailBean.getSignature());
			startActivityForResult(intent, 5);
			break;
		case R.id.edit_job:
			intent.setClass(context, EditInputActivity.class);
			intent.putExtra("title", "修改职业");
			intent.putExtra("acName", "job");
			intent.putExtra("value", detailBean.getJob());
			startActivityForResult(intent, 6);
			break;
		case R.id.edit_birth:
			// The current parts are parsed to preselect the wheel. On confirm the label changes at
			// once and three separate requests are sent, one for each part, each with its own
			// success and failure handling.
			ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(context);
			mChangeBirthDialog.setDate(Integer.parseInt(birth_year), Integer.parseInt(birth_month),Integer.parseInt(birth_day));
			mChangeBirthDialog.show();
			mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
				@Override
				public void onClick(String year, String month, String day) {
					birth_year = year;
					birth_month = month;
					birth_day = day;
					
					edit_birth_tv.setText(year + " - " + month + " - " + day);
					
					volleySaveInfo("修改出生日期", "birth_year", birth_year);
					volleySaveInfo("修改出生日期", "birth_month", birth_month);
					volleySaveInfo("修改出生日期", "birth_day", birth_day);
				}
			});
			break;
		case R.id.edit_city:
			// Opens the area wheel on the current names. On confirm the names are mapped back to
			// ids by scanning the lists (the last match wins, and no match leaves ""), then
			// province and city are saved as two requests.
			ChangeAreaDialog mChangeAreaDialog = new ChangeAreaDialog(context); 
			mChangeAreaDialog.setAddress(mProvince, mCity);
			mChangeAreaDialog.show();
			mChangeAreaDialog.setAddresskListener(new ChangeAreaDialog.OnAddressCListener() {
				@Override
				public void onClick(String province, String city) {
					
					edit_city_tv.setText(province + " " + city); 
					
					mProvince = province;
					mCity = city;
					
					String provinceId = "";
					String cityId = "";
					
					if(!TextCheckUtils.isNullValue(province)){
						List<UserAreaBean> provinceList = DataUtils.getAllProvinceList(context);
						for(UserAreaBean bean : provinceList){
							if(bean.getPca_name().equals(province)){
								provinceId = bean.getPca_id();
							}
						}
					}else{
						provinceId = "";
					}
					
					if(!TextCheckUtils.isNullValue(city)){
						List<UserAreaBean> cityList = DataUtils.getAllCityList(context);
						for(UserAreaBean bean : cityList){
							if(bean.getPca_name().equals(city)){
								cityId = bean.getPca_id();
							}
						}
					}else{
						cityId = "";
					}

					volleySaveInfo4City("修改省", "province", provinceId, province);
					volleySaveInfo4City("修改市", "city", cityId, city);
				}
			});
			break;
		case R.id.edit_phoneno:
			// ModifyActivity is told to bind when the visible number is empty and to modify
			// otherwise; the text is trimmed first, so whitespace counts as empty.
			Intent intent1 = new Intent(context, ModifyActivity.class);
			String phoneNumber = edit_phoneno_tv.getText().toString().trim();
			
			if(TextUtils.isEmpty(phoneNumber)){
				intent1.putExtra("type", "bindTel");
			}else if(!TextUtils.isEmpty(phoneNumber)){
				intent1.putExtra("type", "modifyTel");
			}
			intent1.putExtra("acName", "send_mobile_code");
			startActivityForResult(intent1, 9);
			break;
			
		case R.id.edit_email:
			// Same bind-or-modify choice as the phone row, driven by the visible email text.
			Intent intent01 = new Intent(context, ModifyActivity.class);
			String email = edit_email_tv.getText().toString().trim();
			
			if(TextUtils.isEmpty(email)){
				intent01.putExtra("type", "bindEmail");
			}else if(!TextUtils.isEmpty(email)){
				intent01.putExtra("type", "modifyEmail");
			}
			intent01.putExtra("acName", "send_mail");
			startActivityForResult(intent01, 10);
			break;
			
		case R.id.edit_my_sign:
			// The current tag list goes to CreateTagActivity, and the edited list returns under
			// code 11.
			Intent intent2 = new Intent(context,
					CreateTagActivity.class);
			intent2.putExtra("title", "修改我的标签");
			intent2.putExtra("acName", "update_user_tag");
			intent2.putStringArrayListExtra("tag", detailBean.getUserTagData());
			startActivityForResult(intent2, 11);
			break;
			
		case R.id.edit_intro:
			Intent intent3 = new Intent(context, EditInputActivity.class);
			intent3.putExtra("title", "修改个人简介");
			intent3.putExtra("acName", "intro");
			intent3.putExtra("value", detailBean.getIntro());
			startActivityForResult(intent3, 12);
			break;
			
		case R.id.common_null_layout:
			// Retries only while the progress bar is hidden, so a tap during a load does not send
			// a second request.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyUserDetailInfo();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or a missing result Intent is ignored for every request code, the
		// crop included.
		if(resultCode != RESULT_OK || data == null){
			return;
		}
		
		String value = "";
		// Request code 10, from the email screen, has no case here, so its result changes nothing
		// on this screen.
		switch (requestCode) {
		// The text sub-screens only update the label and the local bean here; no request is sent
		// from this method for them.
		case 3:
			value = data.getStringExtra("value");
			edit_nickname_tv.setText(value);
			detailBean.setUser_name(value);
			break;
		case 5:
			value = data.getStringExtra("value");
			edit_sign_tv.setText(value);
			detailBean.setSignature(value);
			break;
		case 6:
			value = data.getStringExtra("value");
			edit_job_tv.setText(value);
			detailBean.setJob(value);
			break;
			
		case 9:
			// ModifyActivity returns the number under "phoneno" rather than "value".
			String phoneNo = data.getStringExtra("phoneno");
			if(!TextUtils.isEmpty(phoneNo)){
				TsUtil.showTip(context, "修改手机号成功");
				edit_phoneno_tv.setText(phoneNo);
				detailBean.setPhone_number(phoneNo);
			}
			break;
			
		case 11:
			// Tags are joined with single spaces, so ["a", "b"] is sent as "a b". tagList is
			// replaced before the request so that showView can draw it when the save succeeds.
			if(data.getStringArrayListExtra("tag") != null){
				tagList = data.getStringArrayListExtra("tag");
				String tagStr = "";
				for (String tag : tagList) {
					tagStr += tag + " ";
				}
				
				volleySaveInfo("修改标签", "update_user_tag", tagStr.trim());
			}
			break;
			
		case 12:
			value = data.getStringExtra("value");
			edit_intro_tv.setText(value);
			detailBean.setIntro(value);
			break;
			
		case CODE_CHOOSE_PHOTO:
				if(data != null && data.getStringArrayListExtra("pathList") != null){
					pathList = data.getStringArrayListExtra("pathList");
					LogUtils.info("pathList="+pathList.toString());
					if (pathList == null) {
						TsUtil.showTip(context, "没有选择任何照片");
						return;
					}
					
					// The first picked path is turned into a Uri and sent to the system crop.
					crop(PictureUtil.path2Uri(context, pathList.get(0)));
				}else{
					TsUtil.showTip(context, "没有选择任何照片");
				}
			break;
			
		case CODE_PHOTO_CROP:
			if (data != null) {
				try {
					// The bitmap is read from urlString, where crop wrote its output, rather than
					// from the returned Intent. It is then saved to a temp file and uploaded, and
					// any exception on the way is only printed.
					Bitmap bitmap = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									Uri.parse(urlString)));
					File tempFile  = HeadUtils.saveBmp2File(bitmap);
					volleyPicByXutils(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * 保存资料
	 */
	private void volleySaveInfo(final String title,final String acName,final String value){
		// Posts one field as acName and value through the shared queue. On an OK reply it sets the
		// app-wide changed flag and lets showView apply the value. Failure tips are shown only
		// while the activity is not finishing.
		VolleyUtil.baseVolley(title, mQueue, "v3/profile/", DataUtils.buildEditUserInfoParams(context, acName, SpUtil.getUid(context, true), value), 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.i("AppLog", title+"请求成功-返回结果:" + response);
						if(DataUtils.returnOK(response)){
							MyApplication.has_Modified = true;
							
							showView(acName, value);
							
							if(context != null){
								((Activity)context).isFinishing();
							}
						}else{
							if(context != null && !((Activity)context).isFinishing())
								TsUtil.showTip(context, title + "失败：" + DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("AppLog", title+" 失败-返回结果:" + error);
						if(context != null && !((Activity)context).isFinishing())
							TsUtil.showTip(context, title + "失败, 请重试");
					}
				});
	}
	
	
	/**
	 * 保存省市资料，成功后同时记下id和名称
	 */
	private void volleySaveInfo4City(final String title,final String acName,final String value,final String valueName){
		// Same request flow as volleySaveInfo, but on success it also stores the saved id and name
		// in the province or city fields, matched by acName.
		VolleyUtil.baseVolley(title, mQueue, "v3/profile/", DataUtils.buildEditUserInfoParams(context, acName, SpUtil.getUid(context, true), value), 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.i("AppLog", title+"请求成功-返回结果:" + response);
						if(DataUtils.returnOK(response)){
							MyApplication.has_Modified = true;
							
							showView(acName, value);
							
							if(acName.equals("province")){
								mProvinceId = value;
								mProvince = valueName;
							}else if(acName.equals("city")){
								mCityId = value;
								mCity = valueName;
							}
							
							if(context != null){
								((Activity)context).isFinishing();
							}
						}else{
							if(context != null && !((Activity)context).isFinishing())
								TsUtil.showTip(context, title + "失败：" + DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("AppLog", title+" 失败-返回结果:" + error);
						if(context != null && !((Activity)context).isFinishing())
							TsUtil.showTip(context, title + "失败, 请重试");
					}
				});
	}
	
	/**
	 * 修改完成后显示界面
	 * @param acName
	 * @param value
	 */
	private void showView(String acName, String value) {
		// Applies a saved value to detailBean and, where the dialog did not already do so, to the
		// screen. Tags are redrawn with the same filtering and padding rules as
		// showUserDetailInfo. Gender updates its label. Birth and area parts only update the bean,
		// since their labels were set when the dialog was confirmed. Other action names are
		// ignored.
		if(acName.equals("update_user_tag")){
			detailBean.setUserTagData(tagList);
			tagList = detailBean.getUserTagData();
			List<String> tags = new ArrayList<String>();
			if(tagList == null || tagList.isEmpty()){
				filterview.removeAllViews();
				edit_my_sign.setPadding(VUtils.dp2px(context, 15), VUtils.dp2px(context, 15),VUtils.dp2px(context, 15), VUtils.dp2px(context, 15));
			}else{
				for (String tag : tagList) {
					if(!tag.trim().equals("")){
						tags.add(tag);
					}
				}
				
				filterview.removeAllViews();
				filterview.setData(tags);
				edit_my_sign.setPadding(VUtils.dp2px(context, 15), VUtils.dp2px(context, 5),VUtils.dp2px(context, 15), VUtils.dp2px(context, 5));
			}
		}else if(acName.equals("gender")){
			if(value.equals("1")){
				edit_gender_tv.setText("男");
				detailBean.setGender("1");
			}else if(value.equals("0")){
				edit_gender_tv.setText("女");
				detailBean.setGender("0");
			}
		}else if(acName.equals("birth_year")){
			detailBean.setBirth_year(value);
		}else if(acName.equals("birth_month")){
			detailBean.setBirth_month(value);
		}else if(acName.equals("birth_day")){
			detailBean.setBirth_day(value);
		}else if(acName.equals("province")){
			detailBean.setProvince(value);
		}else if(acName.equals("city")){
			detailBean.setCity(value);
		}
	}

	/**
	 * 修剪图片crop
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks the system crop action for a square 1:1 crop, scaled to 150×150 and written as JPEG
		// to urlString. The result arrives under CODE_PHOTO_CROP, and that branch reads the file
		// rather than the returned data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		Uri uritempFile = Uri.parse(urlString);

		intent.putExtra("output", uritempFile);

		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, CODE_PHOTO_CROP);
	}

	/**
	 * Draws the image at path into the head view with the same 5.0f argument the profile load and
	 * upload paths use.
	 */
	private void showImage(String path) {
		HeadUtils.setHeadImage4R(context, edit_head_image, 5.0f, path);
	}
	
	/**
	 * 显示下方选择性别dialog
	 * @param context
	 * @param listener
	 */
	public static void showBottomGenderDialog(Context context,final DialogUtil.DialogOnItemClickListener listener) {
		// Builds a bottom dialog as wide as the screen, with a slide animation, and stores it in
		// the static genderDialog. It relabels the title and two item TextViews of a reused layout
		// as a gender picker. Cancel dismisses it, and each item passes its text to the listener,
		// which decides whether to dismiss. context is cast to Activity, so it must be one.
		genderDialog = new Dialog(context, R.style.dialog);
		genderDialog.setContentView(R.layout.dialog_call_from_bottom_to_top);
		Window window = genderDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width comes from the default display's metrics read into dm, for example 1080 on a
		// 1080-pixel-wide screen.
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.DialogBottomStyle); // 添加动画

		TextView mantv = (TextView) genderDialog.findViewById(R.id.customer_phonenotv1);
		TextView girltv = (TextView) genderDialog.findViewById(R.id.customer_phonenotv2);

		TextView phoneno_name_tv = (TextView) genderDialog.findViewById(R.id.phoneno_name_tv);
		phoneno_name_tv.setText("请选择性别");
		mantv.setText("男");
		girltv.setText("女");

		Button call_cancel_btn = (Button) genderDialog.findViewById(R.id.call_cancel_btn);
		call_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (genderDialog != null) {
					genderDialog.dismiss();
				}
			}
		});
		mantv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick("男");
			}
		});

		girltv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick("女");
			}
		});
		genderDialog.show();
	}
	
	/**=============================== 以下，友盟 ===============================   */  
	@Override
	public void onPause() {
	    // Paired with onResume: the analytics session and page timing for this screen start and
	    // end together, keyed by the activity's simple class name.
	    super.onPause();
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
