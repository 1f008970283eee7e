/*
 * Edits one text field of a topic and saves it to the server. Setup reads title, key, hint and
 * value from the launching intent, turns each missing one into an empty string, and uses key to
 * choose a character limit and a tip flag. A text watcher keeps a remaining-characters counter and
 * cuts input back to the limit. An unchanged value just closes the screen. A changed one is posted
 * through Volley, and on success the trimmed text is returned as the value extra with RESULT_OK.
 */
package com.ixtador.activity.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class ReleaseTopicEditActivity extends BaseActivity {

	@ViewInject(R.id.right_tv)
	private TextView right_tv;

	@ViewInject(R.id.input_edittext)
	private EditText input_edittext;

	@ViewInject(R.id.bottom_tip_tv)
	private TextView bottom_tip_tv;
	
	@ViewInject(R.id.bottom_tip_img)
	private ImageView bottom_tip_img;
	
	private Intent backIntent;
	private String key;
	private String value;
	private String title;
	private String hint;
	/**
	 * code_flag names the preference that records whether this field's tip has been shown.
	 * max_length is the character limit, 25 unless key selects another.
	 */
	private String code_flag = CODE_TITLE;
	private int max_length = 25;
	private static final String CODE_TITLE = "has_open_title";
	private static final String CODE_WAY = "has_open_way";
	private static final String CODE_CONTENT = "has_open_content";
	@Override
	public int getContentViewRes() {
		return R.layout.activity_edit_topic_input;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		backIntent = getIntent();
		title = backIntent.getStringExtra("title");
		key = backIntent.getStringExtra("key");
		hint = backIntent.getStringExtra("hint");
		value = backIntent.getStringExtra("value");

		if (title == null) {
			title = "";
		}
		if (key == null) {
			key = "";
		}
		if (hint == null) {
			hint = "";
		}
		if (value == null) {
			value = "";
		}

		VUtils.setTitle(context, title);
		VUtils.setBackActive(context);
		right_tv.setOnClickListener(this);
		bottom_tip_img.setOnClickListener(this);
		
		// The keys title, way_content and content give limits of 25, 300 and 1000. Any other key
		// keeps the defaults: the title flag and 25.
		if(key.equals("title")){
			code_flag = CODE_TITLE;
			max_length = 25;
		}else if(key.equals("way_content")){
			code_flag = CODE_WAY;
			max_length = 300;
		}else if(key.equals("content")){
			code_flag = CODE_CONTENT;
			max_length = 1000;
		}
		
		input_edittext.setText(value);
		input_edittext.setHint(hint);
		// The counter shows the characters left and stops at 0. A 30-character value with a limit
		// of 25 shows 0.
		int temp_count = Math.min(max_length, value.length());
		bottom_tip_tv.setText((max_length - temp_count) + "");
		input_edittext.setSelection(input_edittext.getText().toString().length());

		input_edittext.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				int temp_count = Math.min(max_length, temp.length());
				bottom_tip_tv.setText((max_length - temp_count) + "");
				// Input over the limit is cut and set back into the field. A paste that makes a
				// title 27 characters loses the characters at positions 25 and 26. Setting the
				// text fires this watcher again with 25 characters, which leaves the counter at 0.
				if (temp.length() > max_length) {
					s.delete(max_length, temp.length());
					input_edittext.setText(s);
				}
			}
		});
		// The tip opens by itself only once per field kind, because openTip(false) checks and then
		// sets the code_flag preference.
		initQueue(context);
		openTip(false);
	}

	private void volleySaveInfo(String value) {
		VolleyUtil.baseVolley(title, mQueue, "v3/supply/", buildTopicEditParams(context, key, value), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", title + "请求成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					if (context != null) {
						if (!((Activity) context).isFinishing()) {
						}
					}
					// backIntent is the launching intent, so the result also carries its title,
					// key and hint extras next to the new value.
					backIntent.putExtra("value", input_edittext.getText().toString().trim());
					setResult(Activity.RESULT_OK, backIntent);
					finish();
				} else if (context != null) {
					if (!((Activity) context).isFinishing()) {
						TsUtil.showTip(context, title + "失败：" + DataUtils.returnMsg(response));
					}
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", title + " 失败-返回结果:" + error);
				if (context != null) {
					if (!((Activity) context).isFinishing()) {
						TsUtil.showTip(context, title +"失败, 请重试");
					}
				}
				
			}
		});
	}

	/**
	 * Sends the common parameters from NetUtil plus uid, supply_type 4, ac update_info and the
	 * edited key and value.
	 */
	private Map<String, String> buildTopicEditParams(Context context, String key, String value) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("uid", SpUtil.getUid(context));
		map.put("supply_type", "4");
		map.put("ac", "update_info");
		map.put("key", key);
		map.put("value", value);
		return map;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.right_tv:
			// 保存
			if (input_edittext.getText().toString().trim().equals(value)) {
				finish();
			} else {
				volleySaveInfo(input_edittext.getText().toString().trim());
			}
			
			break;
		case R.id.bottom_tip_img:
			openTip(true);
			break;

		default:
			break;
		}
	}
	
	private void openTip(boolean needClick){
		Intent intent = new Intent();
		intent.setClass(this, TopicTipActivity.class);
		intent.putExtra("flag", key);
		// A click on the tip icon always opens the tip. The call from setup opens it only while
		// the preference for code_flag is still false.
		if(needClick){
			startActivity(intent);
			overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
		}else{
			if(!SpUtil.getBoolean(context, code_flag, false)){
				SpUtil.putBoolean(context, code_flag, true);
				startActivity(intent);
				overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Session and page tracking are both reported, with the activity's simple class name as
		// the page name.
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
