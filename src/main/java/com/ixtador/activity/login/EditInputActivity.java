/*
 * Lets the user edit a single profile text field, with a length cap that depends on the field
 * name. Typing past the cap is cut back at once by a text watcher. A save click rechecks emptiness
 * and length, then posts the value to "v3/profile/" with the stored uid. On success it sets the
 * app-wide MyApplication.has_Modified flag before closing. Failures show a tip and leave the
 * screen open for another try.
 */
package com.ixtador.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * Edits one profile field named by the acName extra. On save it returns the trimmed text in the
 * "value" extra with result RESULT_OK.
 */
public class EditInputActivity extends BaseActivity {

	@ViewInject(R.id.input_edittext)
	private EditText input_edittext;
	@ViewInject(R.id.right_tv)
	private TextView right_tv;

	private Intent backIntent;
	private String title;
	private String acName;
	private String value;
	/**
	 * This default cap of 100 applies to any acName not matched in initView.
	 */
	private int maxLength = 100;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_edit_input;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		backIntent = getIntent();
		title = backIntent.getStringExtra("title");
		acName = backIntent.getStringExtra("acName");
		value = backIntent.getStringExtra("value");

		// Sets the cap per field: user_name 20, signature 25, job 15, intro 120.
		if (acName.equals("user_name")) {
			maxLength = 20;
		} else if (acName.equals("signature")) {
			maxLength = 25;
		} else if (acName.equals("job")) {
			maxLength = 15;
		} else if (acName.equals("intro")) {
			maxLength = 120;
		}

		input_edittext.setText(value);
		// Puts the cursor at the end of the prefilled text.
		input_edittext.setSelection(input_edittext.getText().toString()
				.length());
		input_edittext.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged so afterTextChanged can measure the full
			// length.
			private CharSequence temp;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// With a cap of 20, pasting so the text reaches 23 characters deletes positions 20
				// to 23. The cursor then moves to position 20.
				if (temp.length() > maxLength) {
					TsUtil.showTip(context, "最多输入" + maxLength + "个字！");
					s.delete(maxLength, temp.length());
					// setText fires the watcher again, but the length now equals maxLength, so no
					// second cut happens.
					input_edittext.setText(s);
					input_edittext.setSelection(maxLength);
				}
			}
		});

		VUtils.setTitle(context, title);
		VUtils.setBackActive(context);
		right_tv.setOnClickListener(this);
		initQueue(context);
	}

	private void volleySaveInfo(String acName, String value) {
		VolleyUtil.baseVolley(title, mQueue, "v3/profile/",
				DataUtils.buildEditUserInfoParams(context, acName,
						SpUtil.getUid(context, true), value),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", title + "请求成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							// Marks profile data as changed app-wide, for other screens to read.
							MyApplication.has_Modified = true;
							if (null != context && !((Activity) context).isFinishing())
								TsUtil.showTip(context, title + "成功!");
							// The returned value is read from the field again when the response
							// arrives, not taken from the value that was sent.
							backIntent.putExtra("value", input_edittext
									.getText().toString().trim());
							setResult(RESULT_OK, backIntent);
							finish();
						}else{
							if (null != context && !((Activity) context).isFinishing())
							TsUtil.showTip(context, title + "失败："+DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", title + " 失败-返回结果:" + error);
						if (null != context && !((Activity) context).isFinishing())
							TsUtil.showTip(context, title + "失败, 请重试");
					}
				});
	}

	@Override
	public void pressEvent(int id) {
		// This local value hides the field of the same name. The emptiness check runs before the
		// switch, so it applies to any click id.
		String value = input_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			TsUtil.showTip(context, "请输入内容");
			return;
		}
		switch (id) {
		case R.id.right_tv:

			char[] charArray =value.toCharArray();
			// char array length counts UTF-16 units, so a character outside the Basic Multilingual
			// Plane counts as two toward the cap.
			if (charArray.length > maxLength) {
				TsUtil.showTip(context, "长度要小于" + maxLength + "字符");
				return;
			}
			volleySaveInfo(acName, value);
			break;
		default:
			break;
		}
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
	}
}
