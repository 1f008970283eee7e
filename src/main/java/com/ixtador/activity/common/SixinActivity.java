/*
 * Runs a private-message conversation with one other user, who is identified by the touid intent
 * extra. initView refuses a conversation with the signed-in user's own uid. Otherwise it wires the
 * send button, a 200-character input limit and pull-to-refresh, then loads page 1. volleySixinList
 * fetches pages from v3/message/ with ac=detail, and showSixinListReturn either replaces the list
 * (flag 0) or puts older pages in front (flag 2) before scrolling. Sending posts ac=create to the
 * same path and, on success, reloads from page 1.
 */
package com.ixtador.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.SixinListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.SixinBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 私信 activity：
 */
public class SixinActivity extends BaseActivity {
	@ViewInject(R.id.sixin_listview)
	private PullToRefreshListView sixin_listview;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.sixin_content_et)
	private EditText sixin_content_et;
	@ViewInject(R.id.sixin_send_btn)
	private Button sixin_send_btn;
	@ViewInject(R.id.sixin_head_image)
	private ImageView sixin_head_image;

	private String touid;
	/**
	 * 1-based page to request. It is incremented before a load-more and rolled back whenever that
	 * load fails, so the next pull retries the same page.
	 */
	private int page = 1;
	private SixinListAdapter sixinAdapter;// adapter
	private List<SixinBean> sixinList; // 列表
	/**
	 * Updated only after a successful parse. While it is true, a pull-down stops the refresh
	 * animation instead of sending a request.
	 */
	private boolean hasNoMore = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_sixin;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		title_tv.setText(getIntent().getStringExtra("user_name"));// 用户名字
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		touid = getIntent().getStringExtra("touid");
		// When the uid matches, nothing is wired and no messages load; the screen only shows the
		// tip.
		if (touid.equals(SpUtil.getUid(context))) {
			TsUtil.showTip(context, "不能和自己私信哦~");
		} else {
			sixin_send_btn.setOnClickListener(this);
			common_null_layout.setOnClickListener(this);
			DisplayImageOptions options;
			ImageLoader imageLoader = MyApplication.getImageLoader(context);
			options = MyApplication.getOption4Head();
			String url = SpUtil.getData(context, "avatar");
			imageLoader.displayImage(TextUtils.isEmpty(url) ? "" : url,
					sixin_head_image, options);

			sixin_content_et.addTextChangedListener(new TextWatcher() {
				// Holds the latest text from onTextChanged so afterTextChanged can measure it.
				private CharSequence temp;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					int sLength = 200;
					// Pasting up to 230 characters deletes indexes 200 to 229 and puts the cursor
					// at the end. The watcher fires again from setText, but the text is then 200
					// long, so the trimming does not repeat.
					if (temp.length() > sLength) {
						TsUtil.showTip(context, "最多输入" + sLength + "个字！");
						s.delete(sLength, temp.length());
						sixin_content_et.setText(s);
						sixin_content_et.setSelection(sLength);
					}
				}
			});
			// Pulling down at the top loads older messages. Pulling up only stops the refresh
			// after 300 ms and opens the keyboard on the input.
			sixin_listview.setMode(Mode.BOTH);
			sixin_listview
					.setOnRefreshListener(new OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (hasNoMore) {
								sixin_listview.postDelayed(
										ListViewStopThread
												.getInstance(sixin_listview),
										500);
								TsUtil.showTip(context, "没有更多了");
							} else {
								volleySixinList(2);
							}
							hideInputMethod();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							sixin_listview.postDelayed(
									ListViewStopThread
											.getInstance(sixin_listview), 300);
							sixin_content_et.requestFocus();
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
			// showSixinListReturn writes to sixinAdapter, so the adapter must exist before any
			// list response is handled.
			loadInit();
			initQueue(context);
			volleySixinList(0);
			sixinAdapter = new SixinListAdapter(context);
			sixin_listview.setAdapter(sixinAdapter);
		}
	}

	/**
	 * flag: 0 首次加载, 2 加载更多
	 */
	private void volleySixinList(final int flag) {
		// Any flag other than 2 restarts from page 1.
		if (flag == 2) {
			page = page + 1;
		} else {
			page = 1;
		}
		String sixinListUrl = "v3/message/";
		Map<String, String> params = buildSixinListParams();
		volleyGetRequest(false, sixinListUrl, params,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// The pull indicator is stopped on every success and error path.
						sixin_listview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showSixinListReturn(response, flag);
						} else {
							// A failed first load shows the fail layout, and tapping it retries. A
							// failed load-more keeps the current list and only rolls page back.
							if (flag == 0) {
								TsUtil.showTip(context,
										DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 2) {
								page = page - 1;
								TsUtil.showTip(context,
										DataUtils.returnMsg(response));
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						sixin_listview.onRefreshComplete();
						if (context != null) {
							if (flag == 0) {
								TsUtil.showTip(context, "加载失败，请重试");
								loadFail();
							} else if (flag == 2) {
								page = page - 1;
								TsUtil.showTip(context, "加载失败，请重试");
							}
						}
					}
				});
	}

	private void volleySendSixin() {
		// Nothing is sent unless the user is logged in and the trimmed input is non-empty.
		if (!checkSendRules()) {
			return;
		}
		String sixinUrl = "v3/message/";
		Map<String, String> params = buildSendSixinParams();
		volleyPostRequest(sixinUrl, params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "发私信 成功-返回结果:" + response);
				showSendOkReturn(response);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				hideInputMethod();
				LogUtils.i("IxtaDor", "发私信 失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "发送失败，请重试");
				}
			}
		});
	}

	public void showSixinListReturn(String response, int flag) {
		try {
			sixin_listview.onRefreshComplete();
			// The messages are read from responseData.list, a JSON array that fastjson maps to
			// SixinBean. Each page is reversed before it is merged.
			JSONObject obj = new JSONObject(response);
			String data = obj.getString("responseData");
			JSONObject listdata = new JSONObject(data);
			String topic = listdata.getString("list");
			List<SixinBean> topiclist = JSON
					.parseArray(topic, SixinBean.class);
			Collections.reverse(topiclist);
			switch (flag) {
			case 0:
				sixinList = new ArrayList<SixinBean>();
				sixinList = topiclist;
				break;
			case 2:
				if (sixinList == null) {
					sixinList = new ArrayList<SixinBean>();
				}
				// Older pages go in front of what is already shown, so the newest messages stay at
				// the bottom.
				sixinList.addAll(0, topiclist);
				break;
			}
			if (sixinList == null || sixinList.size() <= 0) {
				TsUtil.showTip(context, "还没有内容，来发表一个吧~");
			}
			sixinAdapter.setCommentList(sixinList);
			sixinAdapter.notifyDataSetChanged();
			if (sixinList != null && !sixinList.isEmpty()) {
				// For flag 2 the switch below overrides this selection.
				sixin_listview.getRefreshableView().setSelection(
						sixinList.size() - 1);
			}
			switch (flag) {
			case 0:
				sixin_listview.getRefreshableView().setSelection(
						sixinList.size() - 1);
				break;
			case 2:
				// The offset assumes ten messages per earlier page. On page 2 with 15 messages in
				// total it selects 15 - 10 - 1 = 4, the last of the five inserted messages, so the
				// view stays near where the user was reading.
				sixin_listview.getRefreshableView().setSelection(
						sixinList.size() - (page-1)*10 - 1);
				break;
			}
			// The input is cleared after a successful first load, including the reload that follows
			// a send.
			if (flag == 0) {
				sixin_content_et.setText("");
			}
			loadOK();
			// hasNoMore changes only when everything above succeeded.
			hasNoMore = checkHasNoMoreData(response);
		} catch (Exception e) {
			if (flag == 0) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 2) {
				page = page - 1;
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	private void showSendOkReturn(String response) {
		if (DataUtils.returnOK(response)) {
			// Reloading page 1 resets page and replaces the whole list, so a sent message appears
			// at the bottom.
			volleySixinList(0);
		} else {
			TsUtil.showTip(context, DataUtils.returnMsg(response));
		}
	}

	private Map<String, String> buildSixinListParams() {
		// The list and send requests share the path and differ in ac and in page versus content.
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "detail");
		params.put("uid", SpUtil.getUid(context));
		params.put("page", page + "");
		params.put("touid", touid);
		params.put("dz_token", SpUtil.getDz_token(context));
		return params;
	}

	private Map<String, String> buildSendSixinParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "create");
		params.put("uid", SpUtil.getUid(context));
		// The content is trimmed the same way as in checkSendRules, so a message that passes the
		// check is never sent empty.
		params.put("content", sixin_content_et.getText().toString().trim());
		params.put("touid", touid);
		params.put("dz_token", SpUtil.getDz_token(context));
		return params;
	}

	private boolean checkSendRules() {
		// When the user is not logged in, the send stops here.
		if (!Utils.checkLogin(context)) {
			return false;
		}
		if (TextUtils.isEmpty(sixin_content_et.getText().toString().trim())) {
			TsUtil.showTip(context, "请输入评论内容");
			return false;
		}
		return true;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			// The back arrow and the hardware back key both return RESULT_OK.
			this.setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.sixin_send_btn:
			volleySendSixin();
			break;
		case R.id.common_null_layout:// 加载失败-重新调用加载接口
			// A retry tap starts a fresh first load only while common_bar is hidden.
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleySixinList(0);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.setResult(RESULT_OK);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Umeng page tracking uses the simple class name in both onPause and onResume.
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
