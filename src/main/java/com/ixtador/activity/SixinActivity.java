/*
 * Shows a private-message conversation with one other user (touid) and sends new messages to it.
 * Both actions use the same v2/twomessage/ endpoint and differ by the ac parameter: "detail"
 * fetches a page of messages, "create" posts one. volleySixinList loads pages with the same flags
 * as the comment screen (0 first load, 1 pull-down refresh, 2 pull-up next page).
 * showSixinListReturn merges the pages into sixinList, scrolls to the newest message and clears
 * the input box. A successful send calls volleySixinList(0), so the conversation reloads from page
 * 1 after each message.
 */
package com.ixtador.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SixinActivity extends BaseActivity {

	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.sixin_head_image)
	private ImageView sixin_head_image;
	@ViewInject(R.id.sixin_listview)
	private PullToRefreshListView sixin_listview;
	@ViewInject(R.id.sixin_content_et)
	private EditText sixin_content_et;
	@ViewInject(R.id.sixin_send_btn)
	private Button sixin_send_btn;
	private SixinListAdapter sixinAdapter;
	private List<SixinBean> sixinList;
	private int page = 1;
	/**
	 * Id of the other user, read once from the intent and sent in both the list and send requests.
	 */
	private String touid;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_sixin;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		title_tv.setText(this.getIntent().getStringExtra("user_name"));
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		touid = this.getIntent().getStringExtra("touid");
		sixin_send_btn.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);

		// The avatar loaded here is the current user's own avatar from SpUtil, drawn round with a
		// radius taken from the view's size.
		int radius = VUtils.getRadius4ImageView(sixin_head_image);
		DisplayImageOptions option = MyApplication.getOption4Round(radius);
		String avator = SpUtil.getData(context, "avatar");
		MyApplication.getImageLoader(context).displayImage(
				TextUtils.isEmpty(avator) ? "" : avator, sixin_head_image,
				option);

		// 输入控制，默认情况只能输入200个字

		sixin_content_et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps input at 200 characters: pasting 205 characters deletes indexes 200 to 204
				// and puts the cursor at 200. The setText call fires this watcher again, but the
				// length is then 200, so it stops there.
				if (temp.length() > 200) {
					TsUtil.showTip(context, "最多输入200个字！");
					s.delete(200, temp.length());
					sixin_content_et.setText(s);
					sixin_content_et.setSelection(200);
				}
			}
		});

		sixin_listview.setMode(Mode.PULL_FROM_START);
		sixin_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleySixinList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleySixinList(2);
					}
				});

		loadInit();
		initQueue(context);

		// The request answers later on the main thread, so the adapter created just below is set
		// by the time showSixinListReturn uses it.
		volleySixinList(0);
		sixinAdapter = new SixinListAdapter(context);
		sixin_listview.setAdapter(sixinAdapter);
	}

	/************************************* 网络 *********************************/

	private void volleySixinList(final int flag) {

		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleyGetRequest(false, "v2/twomessage/", buildSixinListParams(),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);

						sixin_listview.onRefreshComplete();

						if (DataUtils.returnOK(response)) {

							showSixinListReturn(response, flag);

						} else {

							// Only a failed first load shows the failure view; a failed refresh or
							// next page keeps the loaded messages and leaves both pull directions
							// on.
							if (flag == 0) {
								sixin_listview.setMode(Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								sixin_listview.setMode(Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								sixin_listview.setMode(Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
								// Undoes the increment from the start of volleySixinList: page 2
								// moved to 3 and failed, so it returns to 2 and the next pull-up
								// asks for page 3 again.
								page--;
							}
						}

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						sixin_listview.onRefreshComplete();

						// context is checked before any tip, since the answer can arrive after the
						// activity is gone.
						if (context != null) {

							if (flag == 0) {
								sixin_listview.setMode(Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试");
								loadFail();
							} else if (flag == 1) {
								sixin_listview.setMode(Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试");
							} else if (flag == 2) {
								sixin_listview.setMode(Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试");
								page--;
							}

						}
					}
				});
	}

	private Map<String, String> buildSixinListParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "detail");
		params.put("uid", SpUtil.getUid(context));
		params.put("page", page + "");
		params.put("touid", touid);
		params.put("dz_token", SpUtil.getDz_token(context));
		return params;
	}

	/**
	 * 发私信
	 */
	private Map<String, String> buildSendSixinParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "create");
		params.put("uid", SpUtil.getUid(context));
		params.put("content", sixin_content_et.getText().toString().trim());
		params.put("touid", touid);
		params.put("dz_token", SpUtil.getDz_token(context));
		return params;
	}

	/**
	 * Sends nothing unless checkSendRules passes, which needs a logged-in user and non-blank text.
	 */
	private void volleySendSixin() {
		if (checkSendRules()) {

			volleyPostRequest("v2/twomessage/",
					buildSendSixinParams(), new Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The progress dialog is hidden in both callbacks, whatever the
							// result.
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

	}

	private void showSendOkReturn(String response) {
		if (DataUtils.returnOK(response)) {
			// Reloading page 1 shows the sent message, and that load's success also clears the
			// input box.
			volleySixinList(0);
		} else {
			TsUtil.showTip(context, DataUtils.returnMsg(response));
		}
	}

	private boolean checkSendRules() {
		boolean flag = false;
		if (Utils.checkLogin(context)) {
			if (TextUtils.isEmpty(sixin_content_et.getText().toString().trim())) {
				TsUtil.showTip(context, "请输入评论内容");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/************************************ 事件处理 *******************************/

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:

			setResult(Activity.RESULT_OK);
			finish();

			break;
		case R.id.sixin_send_btn:
			volleySendSixin();
			break;
		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleySixinList(0);
			}
			break;
		default:
			break;
		}

	}

	/************************************ 处理返回 *******************************/

	public void showSixinListReturn(String response, int flag) {
		try {
			sixin_listview.onRefreshComplete();
			String responseData = new JSONObject(response)
					.getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<SixinBean> array = JSON.parseArray(list, SixinBean.class);
			// Reverses the message order of each page before display; the list scrolls to its last
			// index, which is taken as the newest message.
			Collections.reverse(array);

			switch (flag) {
			case 0:
				sixinList = new ArrayList<SixinBean>();
				sixinList = array;
				break;
			case 1:
				if (sixinList == null) {
					sixinList = new ArrayList<SixinBean>();
				} else {
					sixinList.clear();
				}
				sixinList = array;
				break;
			case 2:
				if (sixinList == null) {
					sixinList = new ArrayList<SixinBean>();
				}
				// Pull-up pages go in at index 0, above the loaded messages, so each earlier page
				// grows the conversation upward.
				sixinList.addAll(0, array);
				break;
			}

			// An empty result only hides the loading state; the adapter keeps its old list and the
			// pull mode is unchanged.
			if (sixinList != null && sixinList.size() > 0) {

				sixinAdapter.setCommentList(sixinList);
				sixinAdapter.notifyDataSetChanged();

				if (sixinList != null && !sixinList.isEmpty()) {
					sixin_listview.getRefreshableView().setSelection(
							sixinList.size() - 1);
				}

				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					// Example: curpage 2 and pageCnt 2 means no further page, so pull-up is turned
					// off; curpage 1 of 2 enables both directions.
					if (curpage >= pageCnt) {
						sixin_listview.setMode(Mode.PULL_FROM_START);
					} else {
						sixin_listview.setMode(Mode.BOTH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Cleared after every successful non-empty load, including a refresh, so the
				// reload after a send also empties the box.
				sixin_content_et.setText("");
				sixin_listview.getRefreshableView().setSelection(
						sixinList.size() - 1);
				loadOK();
			} else {
				loadOK();
			}

		} catch (JSONException e) {

			// A response whose JSON does not parse is handled like a network failure for the same
			// flag, and a failed pull-up rolls page back by one.
			if (flag == 0) {
				sixin_listview.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				sixin_listview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				sixin_listview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
				page--;
			}

		}
	}

	/************************************ 其他 *******************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key finishes on key-down with RESULT_OK every time; all other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(Activity.RESULT_OK);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
}
