/*
 * Loads the rating questions for one experience, shows them in four sections, and saves each
 * answer to the server as soon as the user gives it. initView reads the experience id and issues
 * the load request, and showEvaluateContentReturn then fills both the adapters and requestList.
 * Each pick calls updateRequestList (marking the entry "0") and volleySaveScore, which flips that
 * entry to "1" only when the server accepts it. Submit starts a 500 ms polling loop on
 * checkHandler that resends unsaved entries and re-reads the text answers, up to maxCount rounds,
 * and then sends the final save request.
 */
package com.ixtador.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.EvaluateScore1Adapter;
import com.ixtador.adapter.EvaluateScore2Adapter;
import com.ixtador.adapter.EvaluateScore4Adapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.EvaluateBean;
import com.ixtador.bean.EvaluateItemBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeEvaluateActivity extends OrderEvaluateActivity {

	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.evaluate_listview1)
	private NoScrollListView evaluate_listview1;
	@ViewInject(R.id.evaluate_listview2)
	private NoScrollListView evaluate_listview2;
	@ViewInject(R.id.item_evaluate3_zan)
	private ImageView item_evaluate3_zan;
	@ViewInject(R.id.item_evaluate3_yiban)
	private ImageView item_evaluate3_yiban;
	@ViewInject(R.id.item_evaluate3_nu)
	private ImageView item_evaluate3_nu;
	@ViewInject(R.id.item_evaluate3_layout)
	private LinearLayout item_evaluate3_layout;
	@ViewInject(R.id.evaluate_listview4)
	private NoScrollListView evaluate_listview4;
	@ViewInject(R.id.evaluate_submit_btn)
	private TextView evaluate_submit_btn;

	private EvaluateScore1Adapter score1Adapter;
	private EvaluateScore2Adapter score2Adapter;
	private EvaluateScore4Adapter score4Adapter;
	/**
	 * Stays null until the load response is parsed, yet the section-two click handler and
	 * CheckRequestStatus both read it.
	 */
	private EvaluateBean evaluateBean = null;
	/**
	 * Local copy of every answer keyed by item key; isSave is "0" while a change is unsent or
	 * failed and "1" once the server accepted it.
	 */
	private List<EvaluateItemBean> requestList = new ArrayList<EvaluateItemBean>();
	
	/**
	 * Sent as experience_id when loading, as order_sn when saving one item, and under
	 * Finals.Experience_Key on final submit.
	 */
	private String experience_id;

	/**
	 * Counts polling rounds; with maxCount 4, messages fire at 500, 1000, 1500, 2000 and 2500 ms
	 * after submit, and the last one submits regardless of save state.
	 */
	private int timeCount = 0;
	private int maxCount = 4;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_order_evaluate;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		
		// A missing extra becomes "" so the emptiness check and the request params never see null.
		experience_id = this.getIntent().getStringExtra(Finals.Experience_Key);
		if (experience_id == null) {
			experience_id = "";
		}

		if (TextUtils.isEmpty(experience_id)) {
			TsUtil.showTip(context, "体验已删除");
			this.finish();
		}
		
		VUtils.setTitle(context, "请您评价该体验");
		VUtils.setRightTopGone(context);

		left_img.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		evaluate_submit_btn.setOnClickListener(this);
		item_evaluate3_zan.setOnClickListener(this);
		item_evaluate3_yiban.setOnClickListener(this);
		item_evaluate3_nu.setOnClickListener(this);

		// The loading state and request queue are set up before the first request goes out.
		loadInit();
		
		initQueue(context);
		
		volleyInitEvaluateInfo();
		
		// Volley delivers responses on the main thread after initView returns, so these adapters
		// exist before showEvaluateContentReturn uses them.
		score1Adapter = new EvaluateScore1Adapter(context);
		evaluate_listview1.setAdapter(score1Adapter);
		score2Adapter = new EvaluateScore2Adapter(context);
		evaluate_listview2.setAdapter(score2Adapter);
		score4Adapter = new EvaluateScore4Adapter(context);
		evaluate_listview4.setAdapter(score4Adapter);
		
		evaluate_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Turns every visible row's radio icon off before turning the tapped one on, so
				// only one choice in this section looks selected.
				for (int i = 0; i < parent.getChildCount(); i++) {
					RelativeLayout layout = (RelativeLayout) parent.getChildAt(i);
					ImageView image = (ImageView) layout.findViewById(R.id.item_evaluate2_image);
					image.setImageResource(R.drawable.icon_radio_off);
				}
				
				ImageView select_image = (ImageView) view.findViewById(R.id.item_evaluate2_image);
				select_image.setImageResource(R.drawable.icon_radio_on);
				
				// position indexes the same score2 list handed to score2Adapter, so the row and
				// the item match.
				List<EvaluateItemBean> scoreList = evaluateBean.getScore2();
				// Marked unsaved first, so if the save below fails the entry is still "0" and the
				// submit loop resends it.
				updateRequestList(scoreList.get(position).getKey(), scoreList.get(position).getName(), "0");
				volleySaveScore(false, scoreList.get(position).getKey(), scoreList.get(position).getName());
			}
		});
		
		evaluate_listview4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Lets the selected row's EditText take focus; when nothing is selected the list
				// keeps focus for itself again.
				evaluate_listview4.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText eText1 = (EditText) view.findViewById(R.id.evaluate_score4_edit);
				eText1.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				evaluate_listview4.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});
	}

	private void volleyInitEvaluateInfo() {
		// Load, per-item save and final submit all hit "v3/score/"; the params tell them apart: no
		// type here, "update" for a save, "save" for submit.
		volleyPostRequest(false, "v3/score/", buildInitEvaluateParams(), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// On a failed load the user sees the server message and the failure view,
						// whose tap calls this method again.
						if (DataUtils.returnOK(response)) {
							showEvaluateContentReturn(response);
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							loadFail();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "获取评价内容失败，请重试");
						loadFail();
					}
				});
	}
	
	/**
	 * 保存评分
	 */
	public void volleySaveScore(final boolean needSubmit, final String key, final String value) {
		// Only the submit request passes true as the first argument, and only its callbacks hide
		// the progress dialog.
		volleyPostRequest(false, "v3/score/", buildSaveEvaluateParams(experience_id, key, value), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "保存评价成功-返回结果:" + response);
						// Failures leave the entry at "0" for the polling loop; needSubmit is
						// false at every call site here.
						if (DataUtils.returnOK(response)) {
							//已成功保存
							updateRequestList(key, value, "1");
							if (needSubmit) {
								volleySubmitEvaluate();
							}
						}
					}
				}, new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "保存评价失败-返回结果:" + error);
					}});
	}
	
	private void volleySubmitEvaluate() {
		
		volleyPostRequest(true, "v3/score/", buildSubmitParams(), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The dialog is hidden in both callbacks so it never stays up after the
						// request ends.
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "提交评价成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "评价已提交");
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "评价提交失败-返回结果:" + error);
						TsUtil.showTip(context, "评价提交失败，请重试");
					}});
	}

	private void showEvaluateContentReturn(String response) {
		try {
			JSONObject object = new JSONObject(response);
			
			// The payload is the string under "responseData", parsed by fastjson into the four
			// question groups.
			String responseData = object.getString("responseData");

			evaluateBean = JSON.parseObject(responseData, EvaluateBean.class);
			if (evaluateBean != null) {
				
				// Merges all four groups into requestList, skipping keys already present, so a
				// reload keeps local values and save flags; a key that appears in two groups is
				// kept once.
				for (EvaluateItemBean item1 : evaluateBean.getSore1()) {
					if (!requestListHasKey(requestList, item1.getKey())) {
						requestList.add(item1);
					}
				}
				
				for (EvaluateItemBean item1 : evaluateBean.getScore2()) {
					if (!requestListHasKey(requestList, item1.getKey())) {
						requestList.add(item1);
					}
				}
				
				for (EvaluateItemBean item1 : evaluateBean.getScore3()) {
					if (!requestListHasKey(requestList, item1.getKey())) {
						requestList.add(item1);
					}
				}
				
				for (EvaluateItemBean item1 : evaluateBean.getScore4()) {
					if (!requestListHasKey(requestList, item1.getKey())) {
						requestList.add(item1);
					}
				}
				
				score1Adapter.setscoreList(evaluateBean.getSore1());
				score1Adapter.notifyDataSetChanged();
				score2Adapter.setscoreList(evaluateBean.getScore2());
				score2Adapter.notifyDataSetChanged();
				// Section three is hidden when empty; otherwise each item's value lights one icon,
				// and resetSatisfyImg runs first each time so the last matching item wins.
				if (evaluateBean.getScore3() == null || evaluateBean.getScore3().isEmpty()) {
					item_evaluate3_layout.setVisibility(View.GONE);
				} else {
					item_evaluate3_layout.setVisibility(View.VISIBLE);
					for (EvaluateItemBean item : evaluateBean.getScore3()) {
						if (item.getValue().equals("赞")) {
							resetSatisfyImg();
							item_evaluate3_zan.setImageResource(R.drawable.icon_pjty_zan_on);
						}else if (item.getValue().equals("一般般")) {
							resetSatisfyImg();
							item_evaluate3_yiban.setImageResource(R.drawable.icon_pjty_yiban_on);
						} else if (item.getValue().equals("怒")) {
							resetSatisfyImg();
							item_evaluate3_nu.setImageResource(R.drawable.icon_pjty_nu_on);
						} 
					}
				}
				score4Adapter.setscoreList(evaluateBean.getScore4());
				score4Adapter.notifyDataSetChanged();
				loadOK();
			} else {
				TsUtil.showTip(context, "评价文案为空，请稍后重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	/**
	 * 更新请求提交的列表
	 * @param key
	 * @param value
	 * @param isSave 是否已保存（未保存依然需要保存）  默认为0 保存成功为 1
	 */
	public void updateRequestList(String key, String value, String isSave) {
		
		// Every entry with the key gets the new value and flag. For example, entry "7" holding "赞"
		// with flag "1", called with ("7", "怒", "0"), becomes "怒" with "0". An unknown key is
		// appended with an empty second field.
		if (requestList != null && !requestList.isEmpty()) {
			boolean found = false;
			for (int i = 0; i < requestList.size(); i++) {
				EvaluateItemBean item = requestList.get(i);
				if (item.getKey().equals(key)) {
					item.setValue(value);
					item.setIsSave(isSave);
					requestList.set(i, item);
					found = true;
				}
			}
			if (!found) {
				requestList.add(new EvaluateItemBean(key, "", value, isSave));
			}
		} else if (requestList.isEmpty()) {
			requestList.add(new EvaluateItemBean(key, "", value, isSave));
		} else if (requestList == null) {
			requestList = new ArrayList<EvaluateItemBean>();
			requestList.add(new EvaluateItemBean(key, "", value, isSave));
		}
	}
	
	/**
	 * 检测请求提交的列表是否完整，有未提交的，就提交
	 */
	private boolean CheckRequestStatus() {
		
		// First resends every entry not yet marked "1".
		if (requestList != null && !requestList.isEmpty()) {
			for (EvaluateItemBean item : requestList) {
				if (!item.getIsSave().equals("1")) {
					volleySaveScore(false, item.getKey(), item.getValue());
				}
			}
		} 

		// Child i is paired with getScore4().get(i), so the text read belongs to the question at
		// the same index.
		if (evaluate_listview4 != null && evaluate_listview4.getChildCount() > 0) {
			
			for (int i = 0; i < evaluate_listview4.getChildCount(); i++) {
				
				EvaluateItemBean bean = evaluateBean.getScore4().get(i);
				
				for (EvaluateItemBean item : requestList) {
					// 与该题同key的项，以输入框内容保存
					if (item.getKey().equals(bean.getKey())) {
						RelativeLayout layout = (RelativeLayout) evaluate_listview4.getChildAt(i);
						EditText editText = (EditText) layout.findViewById(R.id.evaluate_score4_edit);

						String value = editText.getText().toString().trim();
						// Each text answer is marked unsaved and resent even if unchanged, so the
						// next check waits for its save to succeed.
						updateRequestList(item.getKey(), value, "0");
						volleySaveScore(false, item.getKey(), value);
					}
				}
			}
		}
		
		// Schedules the next polling round; the return value is always true.
		checkHandler.sendEmptyMessageDelayed(1, 500);
		return true;
	}
	
	/**
	 * 检测某key-value是否与原来一致
	 * @param key 对应的结果key
	 * @param value 返回结果
	 */
	public void CheckValueByKey(String key, String value) {
		
		// A null or empty value changes nothing. With an empty list the pair is only recorded as
		// unsaved, and no request is sent.
		if (requestList != null && !requestList.isEmpty() && value != null && !TextUtils.isEmpty(value)) {
			
			for (EvaluateItemBean item : requestList) {
				
				if (item.getKey().equals(key)) {
					if (!item.getValue().equals(value)) {
						updateRequestList(key, value, "0");
						volleySaveScore(false, key, value);
					} else {
						//未保存则保存
						if (!item.getIsSave().equals("1")) {
							volleySaveScore(false, key, value);
						}
					}
				} else {
					updateRequestList(key, value, "0");
					volleySaveScore(false, key, value);
				}
			}
		} else if (requestList.isEmpty()) {
			requestList.add(new EvaluateItemBean(key, "", value, "0"));
		}
	}
	
	private Map<String, String> buildInitEvaluateParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "scoreOrder");
		params.put("uid", SpUtil.getUid(context));
		params.put("experience_id", experience_id);
		return params;
	}
	
	/**
	 * 保存订单的评分项目
	 */
	private Map<String, String> buildSaveEvaluateParams(String order_sn, String key, String value) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "scoreOrder");
		params.put("uid", SpUtil.getUid(context));
		params.put("order_sn", order_sn);
		params.put("type", "update");
		params.put("key", key);
		params.put("value", value);
		
		return params;
	}
	
	/**
	 * 最后提交
	 */
	private Map<String, String> buildSubmitParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "scoreOrder");
		params.put("uid", SpUtil.getUid(context));
		params.put(Finals.Experience_Key, experience_id);
		params.put("type", "save");
		return params;
	}
	
	/**
	 * Handles the views that initView gave this activity as click listener, keyed by view id.
	 */
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			setResult(Activity.RESULT_OK);
			this.finish();
			break;
		case R.id.item_evaluate3_zan:
			resetSatisfyImg();
			item_evaluate3_zan.setImageResource(R.drawable.icon_pjty_zan_on);
			// All three satisfaction icons write key "7", so each choice overwrites the previous
			// one in requestList.
			updateRequestList("7", "赞", "0");
			volleySaveScore(false, "7", "赞");
			break;
		case R.id.item_evaluate3_yiban:
			resetSatisfyImg();
			item_evaluate3_yiban.setImageResource(R.drawable.icon_pjty_yiban_on);
			updateRequestList("7", "一般般", "0");
			volleySaveScore(false, "7", "一般般");
			break;
		case R.id.item_evaluate3_nu:
			resetSatisfyImg();
			item_evaluate3_nu.setImageResource(R.drawable.icon_pjty_nu_on);
			updateRequestList("7", "怒", "0");
			volleySaveScore(false, "7", "怒");
			break;
		case R.id.evaluate_submit_btn:
			// Submit does not send at once; it starts the polling loop, which submits once
			// everything is saved or the rounds run out.
			new CheckThread().start();
			break;
		case R.id.common_null_layout:
			// Reloads only while common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyInitEvaluateInfo();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only posts the first check message; checkHandler is created with the activity, so its
	 * messages are handled on that thread, not on this one.
	 */
	class CheckThread extends Thread{
		@Override
		public void run() {
			checkHandler.sendEmptyMessageDelayed(1, 500);
		}
	}
	
	private final Handler checkHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) {
				
				// Keeps polling while entries are unsaved and rounds remain; for example, if every
				// entry is "1" at the first message, the submit goes out 500 ms after the tap.
				if (timeCount < maxCount && !checkAllRequestSaveStatus()) {
					LogUtils.info("timeCount = " + timeCount);
					timeCount ++;
					CheckRequestStatus();
				} else {
					volleySubmitEvaluate();
				}
			}
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports page start and end to Umeng analytics under the activity's simple class name.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
	
	private void resetSatisfyImg() {
		item_evaluate3_zan.setImageResource(R.drawable.icon_pjty_zan);
		item_evaluate3_yiban.setImageResource(R.drawable.icon_pjty_yiban);
		item_evaluate3_nu.setImageResource(R.drawable.icon_pjty_nu);
	}
	
	/**
	 * True for an empty list or when every entry's flag is "1"; the constant-first equals also
	 * treats a null flag as unsaved without throwing.
	 */
	private boolean checkAllRequestSaveStatus() {
	
		if (requestList != null && !requestList.isEmpty()) {
			for (EvaluateItemBean item : requestList) {
				if (!"1".equals(item.getIsSave())) {
					return false;
				}
			}
		} else {
			return true;
		}
		return true;
		
	}
}
