/*
 * Drives the screen where a logged-in user fills in and submits an application for one experience.
 * initView reads the experience id from the intent and posts an init request. showApplyDetail
 * parses the reply into applyInfo, fills the time/place, share, photo, reason and custom-question
 * sections, and seeds requestList with one entry per answer key plus a saved flag. Edits mark
 * entries "0" and usually trigger a per-entry save whose success marks them "1". Submitting
 * validates the entries and the share flag; saveAll then resends unsaved entries, and the final
 * submit request runs only once every entry is "1".
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.item.ApplyExpItemActivity;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.release.PhotoChoiceActivity;
import com.ixtador.activity.release.ReleaseBbsNew;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ApplyExperInfoBean;
import com.ixtador.bean.ApplyExperQABean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.SetShareDataBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.ShareDraftBean;
import com.ixtador.bean.UserInfoApplyBean;
import com.ixtador.bean.volley.ApplyRequestBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.ImageUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.PictureUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyExperActivity extends BaseActivity {
	@ViewInject(R.id.left_img)
	private ImageView left_img; // 左上角返回键
	/**
	 * Parsed init response. gotoCreateShare and the share-editor result read and replace its share
	 * draft, so those paths rely on the init load having succeeded first.
	 */
	private ApplyExperInfoBean applyInfo; // 申请信息的域
	@ViewInject(R.id.apply_exper_name)
	private TextView apply_exper_name;// 体验名称 ApplyInfoBean
	// 时间地点
	@ViewInject(R.id.apply_sure_join_layout)
	private RelativeLayout apply_sure_join_layout;
	@ViewInject(R.id.apply_sure_join)
	private TextView apply_sure_join;
	@ViewInject(R.id.apply_sure_join_img)
	private ImageView apply_sure_join_img;

	@ViewInject(R.id.apply_notsure_join_layout)
	private RelativeLayout apply_notsure_join_layout;
	@ViewInject(R.id.apply_notsure_join)
	private TextView apply_notsure_join;
	@ViewInject(R.id.apply_notsure_join_img)
	private ImageView apply_notsure_join_img;

	// 分享
	@ViewInject(R.id.apply_share_layout)
	private LinearLayout apply_share_layout;
	@ViewInject(R.id.apply_share_edit)
	private TextView apply_share_edit;
	@ViewInject(R.id.apply_share_title)
	private TextView apply_share_title;
	@ViewInject(R.id.apply_share_desc)
	private TextView apply_share_desc;

	// 阅读
	@ViewInject(R.id.apply_read_rules)
	private TextView apply_read_rules;
	@ViewInject(R.id.apply_rules_box)
	private CheckBox apply_rules_box;

	// 问答
	@ViewInject(R.id.apply_qa_layout)
	private LinearLayout apply_qa_layout;
	@ViewInject(R.id.apply_qa_listview)
	private NoScrollListView apply_qa_listview;

	// 图片
	@ViewInject(R.id.apply_photo_layout)
	private LinearLayout apply_photo_layout;
	@ViewInject(R.id.apply_photo_frame)
	private RelativeLayout apply_photo_frame;
	@ViewInject(R.id.apply_photo)
	private ImageView apply_photo;
	@ViewInject(R.id.apply_photo_desc)
	private TextView apply_photo_desc;
	@ViewInject(R.id.apply_photo_hint)
	private TextView apply_photo_hint;

	// 申请理由
	@ViewInject(R.id.apply_reason_layout)
	private LinearLayout apply_reason_layout;
	@ViewInject(R.id.apply_reason)
	private EditText apply_reason;
	@ViewInject(R.id.apply_reason_title)
	private TextView apply_reason_title;
	@ViewInject(R.id.apply_reason_remain)
	private TextView apply_reason_remain;

	// 申请人信息
	@ViewInject(R.id.apply_head_layout)
	private RelativeLayout apply_head_layout;
	@ViewInject(R.id.apply_head)
	private ImageView apply_head;
	@ViewInject(R.id.apply_nickname)
	private TextView apply_nickname;
	@ViewInject(R.id.apply_phoneno)
	private TextView apply_phoneno;
	@ViewInject(R.id.apply_email)
	private TextView apply_email;

	@ViewInject(R.id.apply_save_btn)
	private Button apply_save_btn;
	@ViewInject(R.id.apply_submit_btn)
	private Button apply_submit_btn;

	/**
	 * Request codes for onActivityResult; the photo picker uses the literal 60 instead of a
	 * constant.
	 */
	private static final int CODE_PHOTO_CROP = 70; // 裁剪相框返回的码
	private static final int CODE_CREATE_SHARE = 90; // 创建分享返回的码
	private String urlString = "file://" + Finals.imagePath + File.separator
			+ "apply01.jpg";// 获取路径

	/**
	 * Paths returned by the photo picker; only the first is cropped and uploaded, and
	 * volleyPicByXutils attaches the file only when this list is non-null.
	 */
	private List<String> pathList = new ArrayList<String>();// 选择的图片路径列表
	private String experience_id; // 体验id
	private String type_id = ""; // 旅游还是休闲体验
	/**
	 * Request code for the success screen; a RESULT_OK from it finishes this activity with
	 * RESULT_OK as well.
	 */
	protected static final int CODE_APPLY_OK = 409;
	/**
	 * Character cap shared by the reason box and every custom-question box, and also the starting
	 * value of their remaining-count hints.
	 */
	final int MAX_LENGTH = 150;
	/**
	 * Passed through unchanged to the success screen.
	 */
	private ShareDateBean shareBean = null;// 分享内容
	/**
	 * Pending answers keyed by getKey(): "" for the time/place choice, "7" for the photo, "3" for
	 * the reason, and numeric type strings from 1001 up for custom questions. isSaved is "1" once
	 * the server accepted the value and "0" while it still has to be sent.
	 */
	private List<ApplyRequestBean> requestList = new ArrayList<ApplyRequestBean>(); // 请求列表
	/**
	 * True when no share is required, when the loaded draft has a title and content, or after the
	 * share editor returns RESULT_OK; submit is blocked while it is false.
	 */
	private boolean isShareSaved = false;//分享是否已经保存

	@Override
	public int getContentViewRes() {
		return R.layout.activity_apply_exper;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Missing extras fall back to "", so at this point the request params and the equals
		// checks on type_id get "" rather than null.
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		if (TextUtils.isEmpty(experience_id)) {
			experience_id = "";
		}
		type_id = getIntent().getStringExtra("type_id");
		if (TextUtils.isEmpty(type_id)) {
			type_id = "";
		}
		shareBean = (ShareDateBean) getIntent().getSerializableExtra(
				Finals.Share_Content);

		VUtils.setTitle(context, "申请体验");
		VUtils.setRightTopGone(context);
		left_img.setOnClickListener(this);
		apply_sure_join_layout.setOnClickListener(this);
		apply_notsure_join_layout.setOnClickListener(this);
		apply_photo.setOnClickListener(this);
		apply_photo_hint.setOnClickListener(this);
		apply_share_edit.setOnClickListener(this);
		apply_read_rules.setOnClickListener(this);
		apply_save_btn.setOnClickListener(this);
		apply_submit_btn.setOnClickListener(this);
		// Underlines the share-edit label and bolds the share title; anti-aliasing keeps the
		// underlined glyphs smooth.
		apply_share_edit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		apply_share_edit.getPaint().setAntiAlias(true);
		apply_share_title.getPaint().setFakeBoldText(true);
		// The empty/error placeholder doubles as a retry button, handled in pressEvent.
		common_null_layout.setOnClickListener(this);
		// The loading state is shown first, then the request queue is set up before
		// volleyInitApplyInfo posts through it; loadOK or loadFail in showApplyDetail ends the
		// loading state.
		loadInit();
		initQueue(context);
		volleyInitApplyInfo();// 获取申请体验初始化内容
		showSubmitBtn();// 显示提交按钮
	}

	/**
	 * Fetches the form content for this user and experience. A reply goes straight to
	 * showApplyDetail, which checks the server status itself, while a transport error only shows a
	 * retry toast.
	 */
	private void volleyInitApplyInfo() {
		volleyPostRequest(false, "v3/apply/", DataUtils
				.buildInitApplyInfoParams(context, SpUtil.getUid(context),
						experience_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "申请体验页初始化 成功-返回结果:" + response);
				showApplyDetail(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "申请体验页初始化 失败-返回结果:" + error);
				TsUtil.showTip(context, "加载失败，请重试");
			}
		});
	}

	/**
	 * Saves one answer without submitting; used by text edits, the time/place choice and the photo
	 * upload.
	 */
	public void volleySaveApplyInfo(String ac, String key, String value) {
		volleySaveApplyInfo(false, ac, key, value);
	}

	/**
	 * 保存提交
	 * 
	 * @param ac
	 * @param key
	 * @param value
	 */
	public void volleySaveApplyInfo(final boolean needSubmit, final String ac,
			final String key, final String value) {
		// Sends one answer with the given action name, key and value. On a server OK the matching
		// requestList entry is marked "1". A rejected or failed request leaves the entry as it
		// was, normally "0", so a later saveAll sends it again and a pending submit does not
		// start.
		volleyPostRequest(false, "v3/apply/", DataUtils
				.buildApplyInfoParams(context, ac, SpUtil.getUid(context),
						experience_id, key, value), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					LogUtils.info(ac + "请求保存成功");
					updateRequestList(ac, key, value, "1");
					// Submitting waits until every entry is saved, so the server has all values
					// before the apply is submitted.
					if (needSubmit && checkAllSave(false)) {
						volleySubmitApplyExper();// 申请体验提交
					}
				} else {
					LogUtils.info(ac + "请求保存失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
			}
		});
	}

	/**
	 * Enabled state of the submit button, set in initView and restored after each submit attempt,
	 * whatever its outcome.
	 */
	private void showSubmitBtn() {
		apply_submit_btn.setClickable(true);
		apply_submit_btn.setBackgroundColor(getResources().getColor(
				R.color.yellow_ixtador));
		apply_submit_btn.setText("提交");
	}

	/**
	 * Disabled, greyed state shown while the final submit request is in flight.
	 */
	private void hideSubmitBtn() {
		apply_submit_btn.setText("提交中……");
		apply_submit_btn.setBackgroundColor(Color.GRAY);
		apply_submit_btn.setClickable(false);
	}

	/**
	 * 申请体验提交
	 */
	private void volleySubmitApplyExper() {
		hideSubmitBtn(); // 隐藏提交，防止重复提交
		// Posts only the user and experience id; the answers themselves must already be on the
		// server, which is why saveAll reaches this only once every entry is saved.
		volleyPostRequest("v3/apply/", DataUtils.buildSaveApplyInfoParams(
				context, SpUtil.getUid(context), experience_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						showSubmitBtn(); // 显示按钮，防止没有跳转到新页面，或者跳转回来的时候按钮被隐藏
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						hideLoadProgressDialog();
						if (DataUtils.returnOK(response)) {
							LogUtils.info("申请成功");
							TsUtil.showTip(context, "恭喜您，申请成功");
							Intent intent = new Intent(context,
									ApplyExperOkActivity.class);
							intent.putExtra(Finals.Experience_Key,
									experience_id);
							intent.putExtra("type_id", type_id);
							intent.putExtra(Finals.Share_Content, shareBean);
							// The share id is read from responseData.content. If the body cannot
							// be parsed this way, the exception is only printed and the success
							// screen still opens, just without the "content" extra.
							try {
								JSONObject jsonO = new JSONObject(response);
								String data = jsonO.getString("responseData");
								JSONObject json = new JSONObject(data);
								String shareid = json.getString("content");
								intent.putExtra(Finals.Experience_Key,
										experience_id);
								intent.putExtra("content", shareid);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Started for a result so that confirming on the success screen
							// finishes this activity too (see CODE_APPLY_OK in onActivityResult).
							startActivityForResult(intent, CODE_APPLY_OK);
						} else {
							TsUtil.showTip(context,
									"申请失败:" + DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showSubmitBtn();// 显示提交按钮
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						hideLoadProgressDialog();
						TsUtil.showTip(context, "申请失败，请重试");
					}
				});
	}

	/**
	 * 显示申请详情
	 * 
	 * @param response
	 */
	private void showApplyDetail(String response) {
		// Non-OK responses skip parsing and go to the error-code handling at the end. Any
		// exception while filling the views, such as a missing nested object, lands in the catch,
		// which reports the load as failed.
		if (DataUtils.returnOK(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String json = jsonObject.getString("responseData");
				// responseData holds a JSON string inside the outer object, so it is pulled out as
				// text and parsed again into the bean.
				applyInfo = JSON.parseObject(json, ApplyExperInfoBean.class);
				// type_id is overwritten by the server's value, which then selects the analytics
				// event names used on save and submit.
				type_id = applyInfo.getType_id(); // 更新类型
				apply_exper_name.setText(applyInfo.getExperience_title()); // 体验名称
				// 时间地点是否可以参加,1 可以，2 协商
				String timeplace_ok = applyInfo.getTimeplace_ok();
				// 时间和地点
				String timplace1 = applyInfo.getTimeplace().getTimeplace1();
				String timplace2 = applyInfo.getTimeplace().getTimeplace2();
				apply_sure_join.setText(timplace1);
				apply_notsure_join.setText(timplace2);
				// "1" highlights the first option, "2" the second, and any other value leaves both
				// unhighlighted.
				changeTimePlace(timeplace_ok);// 选择时间地点

				// The loaded choice is recorded under key "" with saved flag "0", so saveAll
				// resends it even if the user never touches it, and checkApplyInput treats an
				// empty value as not chosen.
				updateRequestList("updateTimeplace", "", timeplace_ok, "0");
				// 分享字段相关的
				// 需要分享，1 需要，0 不需要
				String need_share_yn = applyInfo.getNeed_share_yn();
				// Only "1" shows the share section. Any other value hides it and sets
				// isShareSaved, so the share check does not block submit.
				if (need_share_yn.equals("1")) {
					apply_share_layout.setVisibility(View.VISIBLE);
					// 历史详情
					SetShareDataBean set_share_data = applyInfo
							.getSet_share_data();
					apply_share_title.setText(set_share_data.getTopic());// 分享标题
					apply_share_desc.setText(set_share_data.getDesc());// 分享描述

					// The share counts as done only if the draft exists and has both a non-empty
					// title and a non-empty content list; a draft with only a title still blocks
					// submit.
					applyInfo.getShare_draft();
					// 判断分享是否已经保存
					if (applyInfo.getShare_draft() != null
							&& !TextUtils.isEmpty(applyInfo.getShare_draft()
									.getShare_title())
							&& applyInfo.getShare_draft().getShare_content() != null
							&& !applyInfo.getShare_draft().getShare_content()
									.isEmpty()) {
						isShareSaved = true;
					}else {
						isShareSaved = false;
					}
				} else {
					apply_share_layout.setVisibility(View.GONE);
					isShareSaved = true;
				}
				// 草稿分享信息
				ShareDraftBean share_draft = applyInfo.getShare_draft();
				// A draft, when present, overrides the template texts: its title replaces the
				// topic and its first LNTEXT item replaces the description. This runs even when no
				// share is required.
				if (share_draft != null) {
					// 草稿分享标题
					String share_title = share_draft.getShare_title();
					if (!TextUtils.isEmpty(share_title)) {
						apply_share_title.setText(share_title);// 分享标题
					}
					// 草稿分享内容
					List<PostDetailContentBean> share_content = share_draft
							.getShare_content();// 分享页-内容
					if (share_content != null && !share_content.isEmpty()) {
						String content = getFirstContentText(share_content);
						if (!TextUtils.isEmpty(content)) {
							apply_share_desc.setText(content);// 分享描述
							apply_share_edit.setText("修改文章");// button
						}
					}
				}
				// The photo and reason sections stay hidden unless a QA item of that type is
				// found. The photo frame is sized to the 298:208 ratio also used for cropping. On
				// a 1080 px wide screen at 3x density, the width is 1080 - 90 = 990 px and the
				// height is 990 * 208 / 298 = 691 px after integer division.
				boolean isPhotoLayoutVisable = false;// 默认没有照片输入区域
				boolean isReasonLayoutVisable = false;// 没有理由输入区域

				// 照片答案
				apply_photo_frame
						.setLayoutParams(new LinearLayout.LayoutParams(
								VUtils.getScreenWidth(context)
										- VUtils.dp2px(context, 30),
								(VUtils.getScreenWidth(context)
										- VUtils.dp2px(context, 30)) * 208
										/ 298));

				// Each QA item is dispatched by its type string: "7" is the photo, "3" is the
				// reason, and numeric types of 1001 or more are custom questions. Other numeric
				// types are skipped, while a non-numeric type makes parseInt throw into the catch
				// below.
				List<ApplyExperQABean> set_qa_data = applyInfo.getSet_qa_data();// 问答
				// 针对不同的类型，分别处理
				for (ApplyExperQABean qABean : set_qa_data) {
					// 照片
					if (qABean.getType().equals("7")) {
						isPhotoLayoutVisable = true; // 显示照片输入区域
						apply_photo_layout.setVisibility(View.VISIBLE);
						apply_photo_desc.setText(qABean.getDesc()); // 照片描述
						String imgurl = qABean.getContent();
						// 如果照片有值
						if (!TextCheckUtils.isNullValue(imgurl)) {
							// An existing photo hides the hint and stretches the image over the
							// frame; its URL is recorded as already saved.
							apply_photo_hint.setVisibility(View.GONE);
							apply_photo.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT));
							MyApplication.getImageLoader(context).displayImage(
									imgurl, apply_photo,
									MyApplication.getOption4BigList());
							// 如果照片有值，不需要保存
							updateRequestList("updateApplyInfo", "7", imgurl,
									"1");
						} else {
							apply_photo_hint.setVisibility(View.VISIBLE);
							// An empty value flagged "0" makes checkApplyInput ask for an upload
							// on submit.
							updateRequestList("updateApplyInfo", "7", "", "0");
						}
						// 申请理由
					} else if (qABean.getType().equals("3")) {
						// tempContent keeps the loaded answer so the focus listener can tell
						// whether the text changed since loading.
						isReasonLayoutVisable = true; // 显示理由输入
						final String tempContent = qABean.getContent();
						apply_reason_layout.setVisibility(View.VISIBLE);
						apply_reason.setHint(qABean.getDesc());
						apply_reason_title.setText(qABean.getTitle());
						// A stored reason is trimmed before display, and the hint shows 150 minus
						// its length; for example, 40 characters leave 110. The trimmed value is
						// recorded as saved. This setText runs before the watcher below is
						// attached, so it does not mark the entry unsaved.
						if (TextCheckUtils.isGoodValue(qABean.getContent())) {
							// 原先设置过的
							apply_reason.setText(qABean.getContent().toString()
									.trim());
							apply_reason_remain.setText("还能输入"
									+ (MAX_LENGTH - apply_reason.getText()
											.toString().trim().length()) + "个字");
							updateRequestList(
									"updateApplyInfo",
									"3",
									qABean.getContent().toString().trim(), "1");

						} else {
							// 没有设置过
							updateRequestList("updateApplyInfo", "3", "", "0");
							// With no stored reason, the entry is empty and unsaved, and the full
							// 150 is shown.
							apply_reason_remain.setText("还能输入"
									+ MAX_LENGTH + "个字");
						}

						// 申请理由输入框限制最多输入150字，并实时更新剩余字数
						apply_reason.addTextChangedListener(new TextWatcher() {

							/** 剩余可输入字数 */
							int Rest_Length = MAX_LENGTH;

							// Rest_Length is recomputed from the whole text only while it is still
							// positive.
							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
								if (Rest_Length > 0)
									Rest_Length = MAX_LENGTH
											- apply_reason.getText().length(); // 更新"还能输入"个字的剩余字数

							}

							// beforeTextChanged prints the count left by the previous change, and
							// afterTextChanged prints the freshly computed one.
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
								apply_reason_remain.setText("还能输入"
										+ Rest_Length + "个字");
							}

							@Override
							public void afterTextChanged(Editable s) {
								// Every keystroke marks key "3" unsaved locally; the value reaches
								// the server only on focus loss or through saveAll.
								apply_reason_remain.setText("还能输入"
										+ Rest_Length + "个字");
								// Text over 150 characters is cut to its first 150 with setText,
								// which runs this watcher again for the shortened text.
								if (apply_reason.getText().length() > MAX_LENGTH)
									apply_reason.setText(s.subSequence(0,
											MAX_LENGTH));
								// 更新请求列表
								updateRequestList("updateApplyInfo", "3",
										apply_reason.getText().toString()
												.trim(), "0");
							}
						});
						apply_reason
								.setOnFocusChangeListener(new View.OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v,
											boolean hasFocus) {
										// On leaving the box, the text is compared with the
										// originally loaded answer rather than the last saved one,
										// and only a difference triggers an immediate save. For
										// example, loaded "abc" edited to "abcd" saves on blur;
										// editing back to "abc" sends nothing on the next blur.
										if (!hasFocus) {
											LogUtils.info("content="
													+ apply_reason.getText()
															.toString().trim());
											String oldContent = "";
											if (TextCheckUtils
													.isGoodValue(tempContent)) {
												oldContent = tempContent;
											}
											if (!oldContent.equals(apply_reason
													.getText().toString()
													.trim())) {
												// 更新请求列表
												updateRequestList(
														"updateApplyInfo",
														"3",
														apply_reason.getText()
																.toString()
																.trim(), "0");
												// 向服务器请求
												volleySaveApplyInfo(
														"updateApplyInfo",
														"3",
														apply_reason.getText()
																.toString()
																.trim());
											}
										}
									}
								});
						// 动态追加其他问答
					} else if (Integer.parseInt(qABean.getType()) >= 1001) {
						// One row per custom question; its initial saved flag mirrors whether the
						// server already holds an answer.
						List<ApplyExperQABean> customedQAList = new ArrayList<ApplyExperQABean>();
						customedQAList.add(qABean);
						if (TextCheckUtils.isGoodValue(qABean.getContent())) {
							updateRequestList("updateApplyInfo",
									qABean.getType(), qABean.getContent(), "1");
						} else {
							updateRequestList("updateApplyInfo",
									qABean.getType(), "", "0");
						}
						for (ApplyExperQABean applyExperQABean : customedQAList) {
							apply_qa_layout
									.addView(createEditText(applyExperQABean));
						}
					}
				}
				// Sections not matched by any QA item are removed from the layout.
				if (!isPhotoLayoutVisable) {
					apply_photo_layout.setVisibility(View.GONE);
				}
				if (!isReasonLayoutVisable) {
					apply_reason_layout.setVisibility(View.GONE);
				}

				// 提交者信息
				UserInfoApplyBean userInfo = applyInfo.getUserInfo();// 申请人信息
				apply_nickname.setText("亲爱的 " + userInfo.getUser_name());
				// 设置值
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, VUtils
								.getScreenWidth(context) / 4
								+ VUtils.dp2px(context, 40));
				// The header row is a quarter of the screen width plus 40 dp tall, e.g. 1080 / 4 +
				// 120 = 390 px at 3x density.
				apply_head_layout.setLayoutParams(params);
				apply_head_layout.setGravity(Gravity.CENTER);
				HeadUtils.setHeadImage4R(context, apply_head, 4,
						userInfo.getAvatar());
				apply_phoneno.setText("电话：" + userInfo.getPhone_number());
				apply_email.setText("邮箱：" + userInfo.getLogin_name());
				LogUtils.info(requestList.toArray().toString());
				loadOK();
			} catch (Exception e1) {
				e1.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		} else {
			loadFail();
			// The server's error code is parsed as an int; codes 400 to 499 pick a follow-up
			// action, and anything else only shows the message.
			int code = Integer.parseInt(DataUtils.returnErrorCode(response));
			// 如果返回非4开头，是不需要登录的
			if (code >= 400 && code < 500) {
				// 400 sends the user to login, 407 to 413 open the profile editor, and the others
				// show the server message and close this screen. 412 opens the editor but keeps
				// this activity open, and 4xx codes above 414 do nothing beyond loadFail.
				Intent intent = new Intent();
				switch (code) {
				case 400:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 401:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				case 402:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				case 403:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				case 404:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				case 405:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				case 406:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				case 407:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 408:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 409:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 410:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 411:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 412:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					break;
				case 413:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					intent.setClass(context, EditUserInfoActivity.class);
					startActivity(intent);
					this.finish();
					break;
				case 414:
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					this.finish();
					break;
				default:
					break;
				}
			} else {
				TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
				loadFail();
			}
		}
	}

	/**
	 * 改变时间地点状态
	 * 
	 * @param flag
	 *            0：都不选，1：第一栏选，2：第二栏选
	 */
	private void changeTimePlace(String flag) {
		// Pure view update; callers record and save the choice separately.
		if (flag.equals("1")) {
			apply_sure_join.setBackgroundResource(R.color.green_ixtador);
			apply_sure_join.setTextColor(Color.WHITE);
			apply_sure_join_img.setImageResource(R.drawable.icon_xuan_on);
			apply_notsure_join
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			apply_notsure_join.setTextColor(getResources().getColor(
					R.color.gray_text));
			apply_notsure_join_img.setImageResource(R.drawable.icon_xuan_off);
		} else if (flag.equals("2")) {
			apply_notsure_join.setBackgroundResource(R.color.green_ixtador);
			apply_notsure_join.setTextColor(Color.WHITE);
			apply_notsure_join_img.setImageResource(R.drawable.icon_xuan_on);
			apply_sure_join
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			apply_sure_join.setTextColor(getResources().getColor(
					R.color.gray_text));
			apply_sure_join_img.setImageResource(R.drawable.icon_xuan_off);
		} else {
			apply_notsure_join
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			apply_notsure_join.setTextColor(getResources().getColor(
					R.color.gray_text));
			apply_notsure_join_img.setImageResource(R.drawable.icon_xuan_off);
			apply_sure_join
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			apply_sure_join.setTextColor(getResources().getColor(
					R.color.gray_text));
			apply_sure_join_img.setImageResource(R.drawable.icon_xuan_off);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is intercepted; everything else falls through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// With any entry still "0", a confirm dialog is shown and the key is consumed, so the
			// activity stays open until the user chooses.
			if (!checkAllSave(false)) {
				DialogUtil.showDialog4CreateShare(context, "您确定要退出申请么?",
						"保存", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// saveAll only fires the requests; the activity finishes at once
								// without waiting for their replies.
								saveAll(false);
								DialogUtil.okDialog.dismiss();
								((Activity) context).finish();
							}
						});
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void pressEvent(int id) {
		// One Intent instance is shared by the branches that start another activity.
		Intent intent = new Intent();
		switch (id) {
		// Choosing an option updates the highlight, marks the entry unsaved and saves it at once;
		// a successful save callback flips it back to "1".
		case R.id.apply_sure_join_layout:
			changeTimePlace("1");
			updateRequestList("updateTimeplace", "", "1", "0"); // 标记为未保存
			volleySaveApplyInfo("updateTimeplace", "", "1");
			break;
		case R.id.apply_notsure_join_layout:
			changeTimePlace("2");
			updateRequestList("updateTimeplace", "", "2", "0");// 标记为未保存
			volleySaveApplyInfo("updateTimeplace", "", "2");
			break;
		case R.id.apply_photo_frame:
		case R.id.apply_photo:
		case R.id.apply_photo_hint:
			// The flag tells the picker which flow it serves; its reply comes back under request
			// code 60.
			intent.putExtra("flag", ModelType.APPLY_EXPERIENCE);
			intent.setClass(context, PhotoChoiceActivity.class);
			startActivityForResult(intent, 60);
			break;
		case R.id.apply_share_edit:
			gotoCreateShare();
			break;
		case R.id.apply_read_rules:
			intent.setClass(context, ApplyExpItemActivity.class);
			startActivity(intent);
			break;
		// Saves pending answers without submitting; the analytics event name depends on whether
		// type_id is "1" or "2".
		case R.id.apply_save_btn:
			if (type_id.equals("1")) {
				UMengUtil.countAnalytics(context, "save-apply-free-travel");
			} else if (type_id.equals("2")) {
				UMengUtil.countAnalytics(context, "save-apply-leisure");
			}
			saveAll(false);
			break;
		case R.id.apply_submit_btn:
			if (type_id.equals("1")) {
				UMengUtil.countAnalytics(context, "submit-apply-free-travel");
			} else if (type_id.equals("2")) {
				UMengUtil.countAnalytics(context, "submit-apply-leisure");
			}
			// The input checks and the share check must both pass before saving with submit.
			// saveAll then submits directly, or the last successful save callback does.
			if (checkApplyInput() && checkShareSave()) {
				saveAll(true);
			}
			break;
		case R.id.left_img:
			// 没有保存下来
			if (!checkAllSave(false)) {
				// Same unsaved check and confirm dialog as the back key; with everything saved,
				// the screen closes directly.
				DialogUtil.showDialog4CreateShare(context, "您确定要退出申请么?",
						"保存", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								saveAll(false);
								DialogUtil.okDialog.dismiss();
								((Activity) context).finish();
							}
						});
			} else {
				this.finish();
			}
			break;
		case R.id.common_null_layout:
			// A tap on the placeholder retries the init load unless common_bar is visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyInitApplyInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast and returns false while the required share is not done.
	 */
	private boolean checkShareSave() {
		if (!isShareSaved) {
			TsUtil.showTip(context, "请完成命题作文");
			return false;
		}
		return true;
	}

	/**
	 * 检查是否没有保存
	 * 
	 * @param needToast
	 */
	private boolean checkAllSave(boolean needToast) {
		// Returns false on the first entry flagged "0"; an empty list counts as all saved.
		for (ApplyRequestBean requestBean : requestList) {
			if (requestBean.getIsSaved().equals("0")) {
				if (needToast) {
					TsUtil.showTip(context, "还有问题未保存，请点保存完成操作"); // 如果是提交
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查输入,遍历申请列表，如果有未填写，就提示
	 */
	private boolean checkApplyInput() {
		// Entries are checked in list order, and the first failing rule returns with its own
		// toast; the agreement checkbox is tested after the loop. The isEmpty guard keeps the ""
		// key of the time/place entry away from parseInt.
		for (ApplyRequestBean requestBean : requestList) {
			// 判断是否填写可否参加活动
			if (requestBean.getAc().equals("updateTimeplace")
					&& TextUtils.isEmpty(requestBean.getValue())) {
				TsUtil.showTip(context, "请选择是否确定能参加");
				return false;
			}

			// 判断是否填写了图片
			if (requestBean.getKey().equals("7")
					&& TextUtils.isEmpty(requestBean.getValue())) {
				TsUtil.showTip(context, "请上传图片");
				return false;
			}
			// 判断是否填写了申请理由
			if (requestBean.getKey().equals("3")
					&& TextUtils.isEmpty(requestBean.getValue())) {
				TsUtil.showTip(context, "请填写申请理由");
				return false;
			}

			// 判断其他问题是否都回答了
			if (!TextUtils.isEmpty(requestBean.getKey())
					&& Integer.parseInt(requestBean.getKey()) >= 1001
					&& TextUtils.isEmpty(requestBean.getValue())) {
				TsUtil.showTip(context, "请回答空缺问题");
				return false;
			}

			// 判断命题作文是否已经完成
			if (!isShareSaved) {
				// This share test sits inside the loop, so it applies only when the list has
				// entries; pressEvent also checks the flag through checkShareSave.
				TsUtil.showTip(context, "请完成命题作文");
				return false;
			}
		}
		// The rules checkbox must be ticked, whatever the list holds.
		if (!apply_rules_box.isChecked()) {
			TsUtil.showTip(context, "请同意协议");
			return false;
		}
		return true;
	}

	/**
	 * 保存所有的选项
	 * 
	 * @param flag
	 *            是否提交
	 */
	private void saveAll(boolean flag) {
		// Each entry not yet marked "1" gets its own save request, sent with flag as needSubmit.
		// When flag is true, the submit is started from the callback of the save that leaves
		// every entry saved. An empty list sends nothing and is only logged.
		boolean allSaved = true;
		if (requestList != null && !requestList.isEmpty()) {
			for (ApplyRequestBean requestBean : requestList) {
				// 非保存的才去保存
				if (!requestBean.getIsSaved().equals("1")) {
					// 向服务器请求
					volleySaveApplyInfo(flag, requestBean.getAc().toString()
							.trim(), requestBean.getKey().toString().trim(),
							requestBean.getValue().toString().trim());
					// Any entry sent here means the submit, if requested, is left to the save
					// callbacks.
					allSaved = false;
				}
			}
			// 保存都是ok的，就提交
			if (allSaved && flag) {
				// Reached only when nothing needed saving, so the submit goes out immediately.
				volleySubmitApplyExper();// 申请体验提交
			}
		} else {
			LogUtils.info("请求列表为空");
		}
	}

	/**
	 * 进入分享创建
	 */
	private void gotoCreateShare() {
		// Opens the share editor for this experience; its reply comes back as CODE_CREATE_SHARE.
		Intent intent = new Intent(context, ReleaseBbsNew.class);
		intent.putExtra(Finals.Experience_Key, experience_id);
		intent.putExtra(Finals.Create_Key, ModelType.APPLY_EXPERIENCE);
		// Edit mode and the draft are passed only when the draft has content; a title-only draft
		// is not handed over.
		if (applyInfo.getShare_draft() != null
				&& applyInfo.getShare_draft().getShare_content() != null
				&& !applyInfo.getShare_draft().getShare_content().isEmpty()) {
			intent.putExtra(Finals.EDIT_FLAG, true);// 是否为编辑
			intent.putExtra("ShareDraftBean", applyInfo.getShare_draft());// 草稿分享内容
		}
		startActivityForResult(intent, CODE_CREATE_SHARE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled; cancelled picker, crop or editor results are
		// ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The returned draft replaces the one in applyInfo and marks the share as done, which
			// unblocks submit.
			case CODE_CREATE_SHARE:
				if (data != null) {
					ShareDraftBean draftBean = (ShareDraftBean) data
							.getSerializableExtra("ShareDraftBean");
					applyInfo.setShare_draft(draftBean);
					isShareSaved = true;
				}
				break;
			// 点击了照片选择
			case 60:
				// Only the first returned path is used; it is turned into a Uri and passed to the
				// crop activity.
				if (data != null && data.getStringArrayListExtra("pathList") != null) {
					pathList = data.getStringArrayListExtra("pathList");
					LogUtils.info("pathList=" + pathList.toString());
					if (pathList == null) {
						TsUtil.showTip(context, "没有选择任何照片");
					} else {
						Uri uri = PictureUtil.path2Uri(context, pathList.get(0));
						crop(uri);
					}
				} else {
					TsUtil.showTip(context, "没有选择任何照片");
				}
				break;
			case CODE_PHOTO_CROP:
				if (data != null) {
					Bundle extras = data.getExtras();
					// The crop result comes either as a Bitmap in "data" or, when that is absent,
					// as a file path in "filePath". Both end as a temporary file that is uploaded.
					Bitmap myBitmap = data.getParcelableExtra("data");// 得到bitmap
					if (myBitmap != null) {
						File fileHead = null;
						try {
							// An exception while writing or uploading is only printed, and the
							// photo entry stays unchanged.
							fileHead = HeadUtils.saveBmp2File(myBitmap);
							volleyPicByXutils(fileHead);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String pathString = extras.getString("filePath");
						// Decoding is sampled against the crop output size of 400 x 279.
						int sizeH = 279;
						int sizeW = 400;
						Bitmap bitmap = null;
						if (!TextUtils.isEmpty(pathString)) {
							bitmap = ImageUtils.decodeSampledBitmapFromFile(
									pathString, sizeW, sizeH);
						}
						// The local file is displayed before the upload, so the preview appears
						// even if the upload later fails.
						showImage(pathString);
						apply_photo_hint.setVisibility(View.GONE);
						File fileHead = null;
						fileHead = HeadUtils.saveBmp2File(bitmap);
						volleyPicByXutils(fileHead);
					}
				}
				break;
			// The success screen returned RESULT_OK, so it is passed on and this screen closes.
			case CODE_APPLY_OK:
				// 申请成功后的页面点确定就是返回这里，还是没确定取消返回这里
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示图片(Bitmap)
	 * 
	 * @param bitmap
	 */
	private void showImage(Bitmap bitmap) {
		// Stretches the photo view over the frame before setting the Bitmap, and logs its size.
		apply_photo.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		LogUtils.info("宽=" + bitmap.getWidth() + "，高=" + bitmap.getHeight());
		apply_photo.setImageBitmap(bitmap);
	}

	/**
	 * 显示图片(String)
	 * 
	 * @param url
	 */
	private void showImage(String url) {
		// Same layout change, then loads the URL or local path through the shared image loader
		// with the large-list display options.
		apply_photo.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		DisplayImageOptions options = MyApplication.getOption4BigList();
		MyApplication.getImageLoader(context).displayImage(url, apply_photo,
				options);
	}

	/**
	 * 通过Xutils进行图片上传
	 * 
	 * @param file
	 */
	private void volleyPicByXutils(final File file) {
		// The upload goes through xUtils as a multipart POST to a fixed absolute URL rather than
		// through Volley, with action uploadPhoto.
		String URL_Pic = "http://api.apply-service.example/v3/apply/";
		RequestParams params = new RequestParams();
		params.addBodyParameter("ac", "uploadPhoto");
		params.addBodyParameter("experience_id", experience_id);// 体验活动id
		params.addBodyParameter("uid", SpUtil.getUid(context));
		// The file part is added only when both the picker list and the file exist; otherwise the
		// request is still sent, without a photo.
		if (pathList != null && file != null) {
			params.addBodyParameter("photo", file);
		} else {
			LogUtils.info("未选择图片");
		}
		// The common parameters from NetUtil are appended as extra body fields.
		Map<String, String> map = NetUtil.getCommonParams(context);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}

		LogUtils.info("申请体验上传图片的url：" + URL_Pic);
		LogUtils.info("申请体验上传图片的参数：" + params.toString());
		uploadMethod(params, URL_Pic, file);
	}

	public void uploadMethod(RequestParams params, String uploadHost,
			final File file) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, uploadHost, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							LogUtils.i("IxtaDor", "onLoading  - isUploading");
						} else {
							LogUtils.i("IxtaDor", "onLoading -- over");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// The loading dialog is dismissed in the success callback.
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "onSuccess,报文："
								+ responseInfo.result.toString());
						// On a server OK, responseData is parsed again for img_url, which becomes
						// the photo answer.
						if (DataUtils.returnOK(responseInfo.result.toString())) {
							LogUtils.info("图片上传成功");
							try {
								JSONObject jsonO = new JSONObject(
										responseInfo.result.toString());
								String data = jsonO
										.getString("responseData");
								JSONObject json = new JSONObject(data);
								String img_url = json.getString("img_url");

								// 请求服务器保存图片链接
								updateRequestList("", "7", img_url, "1");// 图片是不需要手动再保存一次的
								// The URL is marked saved locally and also sent as an
								// updateApplyInfo save so the server stores it as the photo
								// answer. If key "7" has no entry yet, the new entry gets an empty
								// action name.
								volleySaveApplyInfo("updateApplyInfo", "7",
										img_url);
								apply_photo_hint.setVisibility(View.GONE);
								showImage(img_url);
								// 请求完之后，把图片删除掉
								if (file != null) {
									// The temporary file is removed only after a successful upload
									// and parse.
									try {
										file.delete();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							TsUtil.showTip(context,
									"图片上传失败:"
											+ DataUtils
													.returnMsg(responseInfo.result
															.toString()));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed upload only logs the message.
						LogUtils.i("IxtaDor", "onFailure,报文：" + msg);
					}
				});
	}

	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Uses the platform crop action; the result arrives with CODE_PHOTO_CROP.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 298:208 matches the photo frame ratio, and the 400 x 279 output keeps it: 400 * 208 /
		// 298 = 279.19, truncated to 279.
		intent.putExtra("aspectX", 298);
		intent.putExtra("aspectY", 208);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 279);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// return-data asks for the cropped Bitmap in the "data" extra, which onActivityResult
		// reads first.
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		Uri.parse(urlString);
		startActivityForResult(intent, CODE_PHOTO_CROP);
	}

	/**
	 * 获取申请更新请求列表信息
	 */
	public void updateRequestList(String ac, String key, String value,
			String isSaved) {
		// On an empty list, the first entry is simply appended.
		if (requestList == null || requestList.isEmpty()) {
			if (requestList.isEmpty()) {
				requestList.add(new ApplyRequestBean(ac, key, value, isSaved));
			} else if (requestList == null) {
				requestList = new ArrayList<ApplyRequestBean>();
				requestList.add(new ApplyRequestBean(ac, key, value, isSaved));
			}
		} else {
			// Entries are matched by key alone. A match updates value and flag in place and keeps
			// its original action name, so each key appears at most once in the list.
			for (int i = 0; i < requestList.size(); i++) {
				ApplyRequestBean apply = requestList.get(i);
				if (apply.getKey().equals(key)) {
					apply.setValue(value);
					apply.setIsSaved(isSaved);
					requestList.set(i, apply);
					return;
				}
			}
			// An unknown key is appended with the given action name.
			requestList.add(new ApplyRequestBean(ac, key, value, isSaved));
		}
	}

	/**
	 * 获取第一个LNTEXT类型的文本内容，没有则返回空字符串
	 * 
	 * @param contentList
	 * @return
	 */
	private String getFirstContentText(List<PostDetailContentBean> contentList) {
		// Returns "" when the list has no LNTEXT item.
		String result = "";
		for (int i = 0; i < contentList.size(); i++) {
			PostDetailContentBean lntext = contentList.get(i);
			// ident is uppercased, so "lntext" also matches. For example, [image item, LNTEXT
			// "hello"] returns "hello".
			String ident = lntext.getIdent().toString().toUpperCase();
			if (ident.equals("LNTEXT")) {
				result = lntext.getT().toString();
				return result;
			} else {
				continue;
			}
		}
		return result;
	}

	/**
	 * 通过bean，创建其他请求的编辑框，包括标题描述
	 * 
	 * @param qABean
	 * @return
	 */
	private LinearLayout createEditText(final ApplyExperQABean qABean) {
		// Inflates one custom-question row, fills its title, hint and current answer, and wires
		// the same blur-save and 150-character rules as the reason box; the caller adds the row to
		// apply_qa_layout.
		View layoutQA = LayoutInflater.from(context).inflate(
				R.layout.item_apply_qa, null);
		final LinearLayout qaLayout = (LinearLayout) layoutQA;
		final EditText qaEditText = (EditText) qaLayout
				.findViewById(R.id.item_apply_qa_content);
		final TextView tempCounttv = (TextView) qaLayout
				.findViewById(R.id.item_apply_qa_remain);
		TextView tempTitle = (TextView) qaLayout
				.findViewById(R.id.item_apply_qa_title);
		tempTitle.setText(qABean.getTitle());
		qaEditText.setHint(qABean.getDesc());
		qaEditText.setText(qABean.getContent());
		// Snapshot of the loaded answer, used on blur to decide whether anything changed.
		final String tempContent = qABean.getContent().toString().trim();

		// 添加失去焦点监听，保存内容
		qaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unlike the reason box, typing here does not mark the entry unsaved; only a blur
				// with changed text records it as "0" and saves it at once.
				if (!hasFocus) {
					String oldContent = "";
					if (TextCheckUtils.isGoodValue(tempContent)) {
						oldContent = tempContent;
					}
					if (!oldContent.equals(qaEditText.getText().toString()
							.trim())) {
						LogUtils.info("qaEditText="
								+ qaEditText.getText().toString().trim());
						// 更新请求列表
						updateRequestList("updateApplyInfo", qABean.getType(),
								qaEditText.getText().toString().trim(), "0");
						// 向服务器请求
						volleySaveApplyInfo("updateApplyInfo", qABean.getType(),
								qaEditText.getText().toString().trim());
					}
				}
			}
		});

		// 监听输入框字符数
		qaEditText.addTextChangedListener(new TextWatcher() {

			/** 剩余可输入字数 */
			int Rest_Length = MAX_LENGTH;

			// Same counting as the reason box: recomputed only while still positive.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (Rest_Length > 0)
					Rest_Length = MAX_LENGTH - qaEditText.getText().length(); // 更新"还能输入"个字的剩余字数

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				tempCounttv.setText("还能输入" + Rest_Length + "个字");
			}

			@Override
			public void afterTextChanged(Editable s) {
				tempCounttv.setText("还能输入" + Rest_Length + "个字");
				// Over-long text is cut back to its first 150 characters, re-entering this
				// watcher.
				if (qaEditText.getText().length() > MAX_LENGTH)
					qaEditText.setText(s.subSequence(0, MAX_LENGTH));

			}
		});
		return qaLayout;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session pause and page end, keyed by the simple class name and paired with
		// onResume.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session and page timing for this screen.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
