/*
 * Shows a user's experiences in two tabs, each a pull-to-refresh list fed by paged GET requests to
 * v3/mine/: the ones joined, filtered as all, free or paid, and the ones supplied. initView reads
 * touid and tab_flag from the intent, wires listeners and adapters, and starts the first load.
 * Each volley method sets its page counter from a flag (0 first load, 1 pull-down refresh, 2 load
 * more), builds params and hands an accepted response to its show method. The show method merges
 * the page into a cached list, binds the adapter and sets the refresh mode. flag_exper names the
 * joined filter in use, and the radio group, popup, retry tap and returned results branch on it.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.MyAllExperJoinedAdapter;
import com.ixtador.adapter.MyExperJoinedAdapter;
import com.ixtador.adapter.MyExperJoinedMoneyAdapter;
import com.ixtador.adapter.SupplyExperListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.MyAllExperBean;
import com.ixtador.bean.MyMoneyTouxianExperBean;
import com.ixtador.bean.mine.MyExperBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 我的体验列表以及用户主页的 体验列表 */
public class MyExperListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Tapping this text opens the filter popup through pressEvent; the filter only affects the
	 * joined tab.
	 */
	@ViewInject(R.id.mine_select_tv)
	private TextView mine_select_tv;
	/**
	 * Shows the cnt string of the filter last loaded or selected, after the label in
	 * whole_epxer_name that ends with an open bracket.
	 */
	@ViewInject(R.id.whole_epxer_num)
	private TextView whole_epxer_num;
	@ViewInject(R.id.whole_epxer_name)
	private TextView whole_epxer_name;
	/**
	 * Switches between the joined and supplied tabs through onCheckedChanged.
	 */
	@ViewInject(R.id.user_exper_rg)
	private RadioGroup user_exper_rg;

	/**
	 * Holds the joined list; this layout and user_supply_exper_lv are made visible one at a time.
	 */
	@ViewInject(R.id.user_joined_exper_layout)
	private LinearLayout user_joined_exper_layout;
	/**
	 * Shared by all three filters: its adapter is swapped among the three joined adapters as
	 * flag_exper changes. It is set to null while a filter loads for the first time or has no
	 * rows.
	 */
	@ViewInject(R.id.user_joined_exper_lv)
	private PullToRefreshListView user_joined_exper_lv;
	@ViewInject(R.id.user_supply_exper_lv)
	private PullToRefreshListView user_supply_exper_lv;

	private SupplyExperListAdapter supplyExperAdapter;

	/**
	 * One adapter per joined filter, created once in initView and kept, so switching back to a
	 * filter can rebind its cached rows without a request.
	 */
	private MyExperJoinedAdapter joinedExperAdapter;
	private MyExperJoinedMoneyAdapter joinedMoneyExperAdapter;
	private MyAllExperJoinedAdapter allJoinedExperAdapter;

	private static final String flag_free = "free"; // 免费体验数据标记
	private static final String flag_money = "money"; // 收费体验数据标记
	private static final String flag_all = "all"; // 全部体验数据标记
	/**
	 * Each joined volley method sets this on entry, so it follows the last joined request made;
	 * the refresh listener, retry tap, popup and onActivityResult all branch on it.
	 */
	private String flag_exper = flag_all; // 我的体验列表标记
	/**
	 * Read from the intent extra touid and sent as touid with every request; it stays null if the
	 * extra is absent.
	 */
	private String touid; // 列表的用户uid

	/**
	 * Null means the list was never loaded. onCheckedChanged and the popup use that to decide
	 * whether a first load with flag 0 is needed.
	 */
	private List<MyAllExperBean> allJoinExperList = null;
	private List<MyExperBean> joinExperList = null;
	private List<MyMoneyTouxianExperBean> joinMoneyExperList = null;
	private List<ExperienceBean> supplyExperList = null;

	private TextView all_pop;
	private TextView free_pop;
	private TextView money_pop;

	/**
	 * Last cnt string per filter, put back into whole_epxer_num when the popup switches filter;
	 * empty until that filter has loaded once.
	 */
	private String allNum = "";
	private String freeNum = "";
	private String moneyNum = "";

	/**
	 * Incremented before a load-more request and reset to 1 for a first load or a refresh.
	 */
	private int joinFreePage = 1; // 参与的免费体验的当前页面，默认是1
	private int joinMoneyPage = 1; // 参与的收费体验的当前页面，默认是1
	private int joinAllPage = 1; // 参与的全部体验的当前页面，默认是1
	private int supplyPage = 1; // 发布的体验的当前页面，默认是1

	/**
	 * Built lazily on the first showPopupWindow call and reused afterwards.
	 */
	private PopupWindow popupWindow;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_list_exper;
	}

	/**
	 * Reads the intent extras, wires listeners and adapters, then loads either the supply list or
	 * the all-joined list, depending on tab_flag.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		touid = getIntent().getStringExtra("touid");
		// Records an analytics count for opening this list.
		UMengUtil.countAnalytics(this.context, "list-user-experience");
		String tab_flag = getIntent().getStringExtra("tab_flag");

		// A missing tab_flag becomes empty, so the equals check below cannot throw and falls
		// through to the joined tab.
		if (TextUtils.isEmpty(tab_flag))
			tab_flag = "";

		user_exper_rg.setOnCheckedChangeListener(this);

		VUtils.setTitle(context, "体验列表");

		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);

		// Both ids are the cases handled in pressEvent.
		common_null_layout.setOnClickListener(this);

		mine_select_tv.setOnClickListener(this);

		// A divider height of zero removes row separators from the inner ListView of both lists.
		user_joined_exper_lv.getRefreshableView().setDividerHeight(0);
		user_supply_exper_lv.getRefreshableView().setDividerHeight(0);

		// 我参与的列表刷新逻辑
		user_joined_exper_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Pull-down reloads page 1 (flag 1) and pull-up fetches the next page (flag 2) of
		// whichever filter flag_exper names. The mode set just above allows only pull-down until a
		// loaded page shows that more pages exist.
		user_joined_exper_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (flag_exper.equals(flag_all))
							volleyAllJoinedList(1);
						else if (flag_exper.equals(flag_free))
							volleyFreeJoinedList(1);
						else if (flag_exper.equals(flag_money))
							volleyMoneyJoinedList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (flag_exper.equals(flag_all))
							volleyAllJoinedList(2);
						else if (flag_exper.equals(flag_free))
							volleyFreeJoinedList(2);
						else if (flag_exper.equals(flag_money))
							volleyMoneyJoinedList(2);
					}
				});

		// 我发布的列表刷新逻辑
		user_supply_exper_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// The supply list has no filter, so both directions go straight to
					// volleySupplyExperList.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleySupplyExperList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						volleySupplyExperList(2);
					}
				});

		// touid is handed to the free and all adapters, but not to the paid one.
		joinedExperAdapter = new MyExperJoinedAdapter(context, touid);
		joinedMoneyExperAdapter = new MyExperJoinedMoneyAdapter(context);
		allJoinedExperAdapter = new MyAllExperJoinedAdapter(context, touid);

		// The all adapter is bound first because flag_exper starts as flag_all.
		user_joined_exper_lv.setAdapter(allJoinedExperAdapter);

		supplyExperAdapter = new SupplyExperListAdapter(context);
		user_supply_exper_lv.setAdapter(supplyExperAdapter);

		// The joined tab is shown by default; tab_flag below may flip this.
		user_joined_exper_layout.setVisibility(View.VISIBLE);
		user_supply_exper_lv.setVisibility(View.GONE);

		// loadInit is called before any request is issued; the request paths later end in loadOK
		// or loadFail.
		loadInit();

		// initQueue runs before the first volley call below.
		initQueue(context);

		// The label ends with an open bracket so the count in whole_epxer_num reads after it.
		whole_epxer_name.setText("全部体验(");

		// Only the exact value supply opens the supplied tab first. Any other value, including
		// empty, loads the all-joined list with flag 0.
		if (tab_flag.equals("supply")) {
			user_joined_exper_layout.setVisibility(View.GONE);
			user_supply_exper_lv.setVisibility(View.VISIBLE);
			volleySupplyExperList(0);
		} else {
			volleyAllJoinedList(0);
		}

	}

	/**
	 * 1.0添加参与的免费体验
	 */
	private void volleyFreeJoinedList(final int flag) {

		// Flag 2 moves to the next page; flags 0 and 1 restart at page 1. Example: after pages 1
		// and 2 have loaded, a pull-up sends page 3 and a pull-down sends page 1.
		if (flag == 2)
			joinFreePage += 1;
		else
			joinFreePage = 1;

		// Set before the request goes out, so this filter counts as current while the response is
		// pending.
		flag_exper = flag_free;

		// ac apply selects the free joined list on the shared v3/mine/ path.
		Map<String, String> params = buildJoinedExperParams("apply",
				joinFreePage + "");

		volleyGetRequest(false, "v3/mine/", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "参与的体验加载成功-返回结果:" + response);
						// Stops the refresh spinner before branching, for both accepted and
						// rejected responses.
						user_joined_exper_lv.onRefreshComplete();
						if (DataUtils.returnOK(response))
							showJoinExper(response, flag);
						else {
							// A rejected load-more rolls the page back, so the next pull-up asks
							// for the same page again.
							if (flag == 2)
								joinFreePage -= 1;
							// Flag 0 has no rows on screen, so it allows only pull-down and calls
							// loadFail. Flags 1 and 2 keep the existing rows and allow both
							// directions so the user can retry.
							if (flag == 0) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "参与的体验加载失败-返回结果:" + error);
						user_joined_exper_lv.onRefreshComplete();
						// Rolled back before the context check, so the counter is restored even
						// when context is already null.
						if (flag == 2)
							joinFreePage -= 1;
						// Once context is null, no tips or mode changes follow.
						if (context == null)
							return;

						if (flag == 0) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});
	}

	/**
	 * 1.1添加参与的收费体验
	 */
	private void volleyMoneyJoinedList(final int flag) {

		// Same paging rule as the free list, using its own counter.
		if (flag == 2)
			joinMoneyPage += 1;
		else
			joinMoneyPage = 1;

		flag_exper = flag_money;

		// ac order selects the paid joined list.
		Map<String, String> params = buildJoinedExperParams("order",
				joinMoneyPage + "");

		volleyGetRequest(false, "v3/mine/", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "参与的偷闲收费体验加载成功-返回结果:"
								+ response);
						user_joined_exper_lv.onRefreshComplete();
						// For a response DataUtils rejects, the server message is appended to the
						// tip.
						if (DataUtils.returnOK(response))
							showJoinMoneyExper(response, flag);
						else {
							if (flag == 0) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "参与的偷闲收费体验加载失败-返回结果:"
								+ error);
						user_joined_exper_lv.onRefreshComplete();
						// Once context is null, nothing more is shown.
						if (context == null)
							return;

						if (flag == 0) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});
	}

	/**
	 * 1.3添加参与的全部体验
	 */
	private void volleyAllJoinedList(final int flag) {

		// Same paging rule, using joinAllPage.
		if (flag == 2)
			joinAllPage += 1;
		else
			joinAllPage = 1;

		flag_exper = flag_all;

		// ac apply_all selects the combined joined list.
		Map<String, String> params = buildJoinedExperParams("apply_all",
				joinAllPage + "");

		volleyGetRequest(false, "v3/mine/", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "参与的全部体验加载成功-返回结果:"
								+ response);
						user_joined_exper_lv.onRefreshComplete();
						if (DataUtils.returnOK(response))
							showAllJoinExper(response, flag);
						else {
							if (flag == 0) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();

							} else if (flag == 1) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								user_joined_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "参与的全部体验加载失败-返回结果:"
								+ error);
						user_joined_exper_lv.onRefreshComplete();
						if (context == null)
							return;

						if (flag == 0) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();

						} else if (flag == 1) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							user_joined_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});
	}

	/**
	 * 2.0 获取发布的体验
	 */
	private void volleySupplyExperList(final int flag) {

		// buildSupplyExperParams reads supplyPage itself, so the counter must change before the
		// params are built.
		if (flag == 2)
			supplyPage += 1;
		else
			supplyPage = 1;

		// Supply requests leave flag_exper alone, so the joined filter state survives a visit to
		// the supply tab.
		volleyGetRequest(false, "v3/mine/", buildSupplyExperParams(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "发布的体验 加载成功-返回结果:" + response);
						// Only the supply list's spinner is stopped here.
						user_supply_exper_lv.onRefreshComplete();
						if (DataUtils.returnOK(response))
							showSupplyExper(response, flag);
						else {
							if (flag == 0) {
								user_supply_exper_lv
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								user_supply_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								user_supply_exper_lv
										.setMode(PullToRefreshBase.Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtils.i("IxtaDor", "发布的体验 加载失败-返回结果:" + error);
						user_supply_exper_lv.onRefreshComplete();
						if (context == null)
							return;

						if (flag == 0) {
							user_supply_exper_lv
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							user_supply_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							user_supply_exper_lv
									.setMode(PullToRefreshBase.Mode.BOTH);
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});

	}

	/**
	 * Builds params for the joined lists: common params from NetUtil plus ac, uid from SpUtil,
	 * touid and the page, all as strings.
	 */
	private Map<String, String> buildJoinedExperParams(String ac, String page) {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", ac);
		params.put("uid", SpUtil.getUid(context));
		params.put("touid", touid);
		params.put("page", page);
		return params;
	}

	/**
	 * Same shape as buildJoinedExperParams, with ac fixed to supply and the page taken from
	 * supplyPage.
	 */
	private Map<String, String> buildSupplyExperParams() {
		Map<String, String> params = NetUtil.getCommonParams(context);
		params.put("ac", "supply");
		params.put("uid", SpUtil.getUid(context));
		params.put("touid", touid);
		params.put("page", supplyPage + "");
		return params;
	}

	/** 免费体验加载成功 */
	public void showJoinExper(String result, final int flag) {

		// Any parse or binding error below jumps to the catch, which reports by flag the same way
		// a failed request does.
		try {
			user_joined_exper_lv.onRefreshComplete();
			// responseData is read as a string and parsed again to reach cnt and list.
			JSONObject root = new JSONObject(result);
			String response = root.getString("responseData");
			JSONObject response_json = new JSONObject(response);
			String cnt = response_json.getString("cnt");
			// freeNum keeps cnt so the popup can restore it when the user switches back to the
			// free filter.
			freeNum = cnt;
			whole_epxer_num.setText(freeNum);
			String listInfo = new JSONObject(response).getString("list");
			List<MyExperBean> temp = JSON.parseArray(listInfo,
					MyExperBean.class);
			// Flags 0 and 1 make the list the parsed page itself; flag 2 appends the page to the
			// cached rows. Example: with 10 rows cached, a load-more page of 10 gives 20 rows.
			switch (flag) {
			case 0:
				joinExperList = new ArrayList<MyExperBean>();
				joinExperList = temp;
				break;
			case 1:
				if (joinExperList == null)
					joinExperList = new ArrayList<MyExperBean>();
				else
					joinExperList.clear();
				joinExperList = temp;
				break;
			case 2:
				if (joinExperList == null)
					joinExperList = new ArrayList<MyExperBean>();
				joinExperList.addAll(temp);
				break;
			}

			// For a non-empty list: bind the free adapter, allow both directions, then narrow the
			// mode by page counts.
			if ((joinExperList != null) && joinExperList.size() > 0) {

				joinedExperAdapter
						.setExperList(joinExperList != null ? joinExperList
								: ((List<MyExperBean>) null));
				joinedExperAdapter.notifyDataSetChanged();
				// Setting the adapter here replaces whichever joined adapter was bound before.
				user_joined_exper_lv.setAdapter(joinedExperAdapter);
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);

				// curPage and pageCnt come from the response. When curPage reaches pageCnt, say
				// page 3 of 3, pull-up is turned off. If either value fails to parse, the mode
				// stays BOTH.
				try {
					int curPage = Integer.parseInt(DataUtils
							.getReturnCurpage(result));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(result));
					if (curPage >= pageCnt)
						user_joined_exper_lv
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						user_joined_exper_lv
								.setMode(PullToRefreshBase.Mode.BOTH);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Set again on every successful load. It reads joinExperList at click time, so
				// rows appended by later pages are reachable.
				user_joined_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Subtracting one maps the clicked row to its data index, because
								// the pull-to-refresh list counts its own header row first.
								String id_exper = joinExperList
										.get(position - 1).getExperience_id();
								String experience_type = joinExperList.get(
										position - 1).getType_id();
								String product_type = joinExperList.get(
										position - 1).getProduct_type();
								// A blank product_type is passed on as 0.
								if (TextCheckUtils.isNullValue(product_type)) {
									product_type = "0";
								}
								VUtils.experItemClick(context, "", id_exper,
										experience_type, product_type);
							}
						});

				loadOK();
			} else {
				// For an empty result: show a tip, unbind the list and allow only pull-down.
				// loadOK still runs because the request itself succeeded.
				TsUtil.showTip(this.context, "没有参与的体验");
				user_joined_exper_lv.setAdapter(null);
				user_joined_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				loadOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
			user_joined_exper_lv.onRefreshComplete();
			// Same per-flag reporting as the request callbacks.
			if (flag == 0) {
				user_joined_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(this.context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 收费体验加载成功
	 */
	private void showJoinMoneyExper(String result, int flag) {

		try {
			user_joined_exper_lv.onRefreshComplete();
			JSONObject root = new JSONObject(result);
			String response = root.getString("responseData");
			JSONObject response_json = new JSONObject(response);
			String cnt = response_json.getString("cnt");
			// moneyNum keeps cnt for the popup's paid filter.
			moneyNum = cnt;
			whole_epxer_num.setText(moneyNum);

			String listInfo = new JSONObject(response).getString("list");
			List<MyMoneyTouxianExperBean> temp = JSON.parseArray(listInfo,
					MyMoneyTouxianExperBean.class);
			// Same merge rule as the free list.
			switch (flag) {
			case 0:
				joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				joinMoneyExperList = temp;
				break;
			case 1:
				if (joinMoneyExperList == null)
					joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				else
					joinMoneyExperList.clear();
				joinMoneyExperList = temp;
				break;
			case 2:
				if (joinMoneyExperList == null)
					joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				joinMoneyExperList.addAll(temp);
				break;
			}

			if ((joinMoneyExperList != null) && joinMoneyExperList.size() > 0) {

				joinedMoneyExperAdapter
						.setExperList(joinMoneyExperList != null ? joinMoneyExperList
								: ((List<MyMoneyTouxianExperBean>) null));
				joinedMoneyExperAdapter.notifyDataSetChanged();
				// Binds the paid adapter in place of whatever joined adapter was showing.
				user_joined_exper_lv.setAdapter(joinedMoneyExperAdapter);
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);

				try {
					int curPage = Integer.parseInt(DataUtils
							.getReturnCurpage(result));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(result));
					if (curPage >= pageCnt)
						user_joined_exper_lv
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						user_joined_exper_lv
								.setMode(PullToRefreshBase.Mode.BOTH);
				} catch (Exception e) {
					e.printStackTrace();
				}

				user_joined_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Paid rows keep their experience fields inside
								// getExperience_data, unlike free rows.
								String id_exper = joinMoneyExperList.get(
										position - 1).getExperience_data()
										.getExperience_id();
								String product_type = joinMoneyExperList.get(
										position - 1).getExperience_data()
										.getProduct_type();
								String experience_type = joinMoneyExperList
										.get(position - 1).getExperience_data()
										.getType_id();
								if (TextCheckUtils.isNullValue(product_type)) {
									product_type = "0";
								}
								VUtils.experItemClick(context, "", id_exper,
										experience_type, product_type);
							}
						});

				loadOK();
			} else {
				TsUtil.showTip(this.context, "没有参与的偷闲收费体验");
				// Unbinding leaves an empty list under the paid filter.
				user_joined_exper_lv.setAdapter(null);
				user_joined_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				loadOK();

			}
		} catch (Exception e) {
			e.printStackTrace();
			user_joined_exper_lv.onRefreshComplete();
			if (flag == 0) {
				user_joined_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(this.context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "加载更多失败，请重试");
			}
		}

	}

	/** 全部体验加载成功 */
	private void showAllJoinExper(String result, final int flag) {

		try {
			user_joined_exper_lv.onRefreshComplete();
			JSONObject root = new JSONObject(result);
			String response = root.getString("responseData");
			JSONObject response_json = new JSONObject(response);
			String cnt = response_json.getString("cnt");
			// allNum keeps cnt for the all filter.
			allNum = cnt;
			whole_epxer_num.setText(allNum);
			String listInfo = new JSONObject(response).getString("list");
			List<MyAllExperBean> temp = JSON.parseArray(listInfo,
					MyAllExperBean.class);
			// Same merge rule as the other joined lists.
			switch (flag) {
			case 0:
				allJoinExperList = new ArrayList<MyAllExperBean>();
				allJoinExperList = temp;
				break;
			case 1:
				if (allJoinExperList == null)
					allJoinExperList = new ArrayList<MyAllExperBean>();
				else
					allJoinExperList.clear();
				allJoinExperList = temp;
				break;
			case 2:
				if (allJoinExperList == null)
					allJoinExperList = new ArrayList<MyAllExperBean>();
				allJoinExperList.addAll(temp);
				break;
			}

			if ((allJoinExperList != null) && allJoinExperList.size() > 0) {

				allJoinedExperAdapter
						.setExperList(allJoinExperList != null ? allJoinExperList
								: ((List<MyAllExperBean>) null));
				allJoinedExperAdapter.notifyDataSetChanged();
				user_joined_exper_lv.setAdapter(allJoinedExperAdapter);
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);

				try {
					int curPage = Integer.parseInt(DataUtils
							.getReturnCurpage(result));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(result));
					if (curPage >= pageCnt)
						user_joined_exper_lv
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						user_joined_exper_lv
								.setMode(PullToRefreshBase.Mode.BOTH);
				} catch (Exception e) {
					e.printStackTrace();
				}

				user_joined_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row's trimmed flag decides where the ids are read. mianfei rows
						// carry them directly, while quan, shiwu and jiudian rows carry them in
						// getExperience_data. Any other flag value does nothing on click.
						String flag = allJoinExperList.get(position - 1)
								.getFlag().toString().trim();
						//免费体验
						if (flag.equals("mianfei")) {
							String id_exper = allJoinExperList.get(
									position - 1).getExperience_id();
							String experience_type = allJoinExperList.get(
									position - 1).getType_id();
							String product_type = allJoinExperList.get(
									position - 1).getProduct_type();
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							VUtils.experItemClick(context, "", id_exper,
									experience_type, product_type);
						} 
						//优惠券
						else if (flag.equals("quan")) {
							String id_exper = allJoinExperList.get(
									position - 1).getExperience_data()
									.getExperience_id();
							String experience_type = allJoinExperList.get(
									position - 1).getExperience_data()
									.getType_id();
							String product_type = allJoinExperList.get(
									position - 1).getExperience_data()
									.getProduct_type();
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							VUtils.experItemClick(context, "", id_exper,
									experience_type, product_type);
						}
						//实物收费体验
						else if (flag.equals("shiwu")) {
							String id_exper = allJoinExperList.get(
									position - 1).getExperience_data()
									.getExperience_id();
							String experience_type = allJoinExperList.get(
									position - 1).getExperience_data()
									.getType_id();
							String product_type = allJoinExperList.get(
									position - 1).getExperience_data()
									.getProduct_type();
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							VUtils.experItemClick(context, "", id_exper,
									experience_type, product_type);
						} 
						//酒店收费体验
						else if (flag.equals("jiudian")) {
							String id_exper = allJoinExperList.get(
									position - 1).getExperience_data()
									.getExperience_id();
							String experience_type = allJoinExperList.get(
									position - 1).getExperience_data()
									.getType_id();
							String product_type = allJoinExperList.get(
									position - 1).getExperience_data()
									.getProduct_type();
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							VUtils.experItemClick(context, "", id_exper,
									experience_type, product_type);
						}
					}
				});
				
				loadOK();
			} else {
				TsUtil.showTip(this.context, "没有参与的全部体验");
				// Unbinding leaves an empty list under the all filter.
				user_joined_exper_lv.setAdapter(null);
				user_joined_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				loadOK();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			user_joined_exper_lv.onRefreshComplete();
			if (flag == 0) {
				user_joined_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(this.context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_joined_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "加载更多失败，请重试");
			}
		}

	}

	/** 获取发布的体验成功 */
	public void showSupplyExper(String result, final int flag) {

		try {
			user_supply_exper_lv.onRefreshComplete();
			JSONObject root = new JSONObject(result);
			String response = root.getString("responseData");
			// Supply responses are not read for cnt, so no count label changes here.
			String listInfo = new JSONObject(response).getString("list");
			List<ExperienceBean> temp = JSON.parseArray(listInfo,
					ExperienceBean.class);

			// Same merge rule as the joined lists.
			switch (flag) {
			case 0:
				supplyExperList = new ArrayList<ExperienceBean>();
				supplyExperList = temp;
				break;
			case 1:
				if (supplyExperList == null)
					supplyExperList = new ArrayList<ExperienceBean>();
				else
					supplyExperList.clear();
				supplyExperList = temp;
				break;
			case 2:
				if (supplyExperList == null)
					supplyExperList = new ArrayList<ExperienceBean>();
				supplyExperList.addAll(temp);
				break;
			}

			if (supplyExperList != null && supplyExperList.size() > 0) {

				// The supply list keeps the adapter bound in initView, so only its data is
				// replaced and no setAdapter call is needed.
				supplyExperAdapter
						.setExperList(supplyExperList == null ? (List<ExperienceBean>) null
								: supplyExperList);
				supplyExperAdapter.notifyDataSetChanged();

				user_supply_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);

				try {
					int curPage = Integer.parseInt(DataUtils
							.getReturnCurpage(result));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(result));
					// Same end-of-pages check as the joined lists, applied to the supply list.
					if (curPage >= pageCnt)
						user_supply_exper_lv
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						user_supply_exper_lv
								.setMode(PullToRefreshBase.Mode.BOTH);
				} catch (Exception e) {
					e.printStackTrace();
				}

				user_supply_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Supply rows carry their ids directly, with the same one-row
								// offset as the joined lists.
								String id_exper = supplyExperList.get(
										position - 1).getExperience_id();
								String product_type = supplyExperList.get(
										position - 1).getProduct_type();
								String experience_type = supplyExperList.get(
										position - 1).getType_id();
								if (TextCheckUtils.isNullValue(product_type)) {
									product_type = "0";
								}
								VUtils.experItemClick(context, "", id_exper,
										experience_type, product_type);
							}
						});

				loadOK();
			} else {
				// For an empty result, the adapter gets the empty list, or a new one when it is
				// null, so old rows disappear. The refresh mode is left as it was.
				TsUtil.showTip(this.context, "没有发起的体验");
				supplyExperAdapter
						.setExperList(supplyExperList == null ? new ArrayList<ExperienceBean>()
								: supplyExperList);
				supplyExperAdapter.notifyDataSetChanged();
				loadOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
			user_supply_exper_lv.onRefreshComplete();
			if (flag == 0) {
				user_supply_exper_lv
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(this.context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_supply_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_supply_exper_lv.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(this.context, "加载更多失败，请重试");
			}
		}

	}

	/**
	 * Handles taps on the filter text and on common_null_layout.
	 */
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.mine_select_tv:
			showPopupWindow(mine_select_tv);
			break;

		case R.id.common_null_layout:
			// A tap on common_null_layout retries the list on screen, but only while common_bar
			// is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				// The supply tab is retried when it is visible. Otherwise flag_exper picks the
				// joined list, and free is the fallback for any value that is neither all nor
				// money.
				if (user_supply_exper_lv.getVisibility() == View.VISIBLE)
					volleySupplyExperList(0);
				else if (flag_exper.equals(flag_all))
					volleyAllJoinedList(0);
				else if (flag_exper.equals(flag_money))
					volleyMoneyJoinedList(0);
				else
					volleyFreeJoinedList(0);
			}
			break;
		}
	}

	/**
	 * Switching tabs only shows and hides views. A request is made only for a list that is still
	 * null, so going back to a tab keeps its cached rows without reloading.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rb_user_exper_joined:

			user_joined_exper_layout.setVisibility(View.VISIBLE);
			user_supply_exper_lv.setVisibility(View.GONE);

			// flag_exper still holds the last joined filter, so returning to this tab loads that
			// filter only if it has never loaded.
			if (flag_exper.equals(flag_all)) {
				if (allJoinExperList == null)
					volleyAllJoinedList(0);
			} else if (flag_exper.equals(flag_free)) {
				if (joinExperList == null) {
					volleyFreeJoinedList(0);
				}
			} else if (flag_exper.equals(flag_money)) {

				if (joinMoneyExperList == null) {
					volleyMoneyJoinedList(0);
				}
			}
			break;

		case R.id.rb_user_exper_created:
			user_joined_exper_layout.setVisibility(View.GONE);
			user_supply_exper_lv.setVisibility(View.VISIBLE);

			// The supply list loads on the first visit only; after that, pull-down refreshes it.
			if (supplyExperList == null)
				volleySupplyExperList(0);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns cause a refresh, and only when the money or all filter is
		// current; under the free filter nothing reloads. Flag 1 is used, so existing rows stay on
		// screen if the refresh fails.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_ZHIFU:
				if (flag_exper.equals(flag_money))
					volleyMoneyJoinedList(1);
				else if (flag_exper.equals(flag_all))
					volleyAllJoinedList(1);
				break;
			case CODE_EVALUATE:

				if (flag_exper.equals(flag_money))
					volleyMoneyJoinedList(1);
				else if (flag_exper.equals(flag_all))
					volleyAllJoinedList(1);
				break;
			case CODE_REFUND:
				if (flag_exper.equals(flag_money))
					volleyMoneyJoinedList(1);
				else if (flag_exper.equals(flag_all))
					volleyAllJoinedList(1);
				break;
			}
		}
	}

	/**
	 * Request codes compared in onActivityResult.
	 */
	private static final int CODE_ZHIFU = 3011;
	private static final int CODE_EVALUATE = 5011;
	private static final int CODE_REFUND = 5077;

	private void showPopupWindow(View v) {

		// The popup view and its three text views are inflated once; later calls reuse them.
		if (popupWindow == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.exper_shaixuan_popup, null);
			all_pop = (TextView) view.findViewById(R.id.all_pop);
			all_pop.setText("全部体验");
			free_pop = (TextView) view.findViewById(R.id.join_pop);
			free_pop.setText("免费体验");
			money_pop = (TextView) view.findViewById(R.id.supply_pop);
			money_pop.setText("收费体验");
			// The last argument makes the popup focusable from creation; setFocusable below sets
			// it again on each showing.
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
		}

		// Highlights the current filter in green and the other two in white before showing.
		if (flag_exper.equals(flag_all)) {
			all_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
			free_pop.setTextColor(getResources().getColor(R.color.white));
			money_pop.setTextColor(getResources().getColor(R.color.white));

		} else if (flag_exper.equals(flag_free)) {
			all_pop.setTextColor(getResources().getColor(R.color.white));
			free_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
			money_pop.setTextColor(getResources().getColor(R.color.white));

		} else if (flag_exper.equals(flag_money)) {
			all_pop.setTextColor(getResources().getColor(R.color.white));
			free_pop.setTextColor(getResources().getColor(R.color.white));
			money_pop.setTextColor(getResources().getColor(R.color.green_ixtador));

		}

		popupWindow.setFocusable(true);
		// Allows a touch outside the popup to close it.
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		// Anchored below the view that was tapped.
		popupWindow.showAsDropDown(v);

		// Click listeners are set again on each showing. Each one switches flag_exper, the label
		// and the count, then rebinds a cached adapter or loads page 1 when that list is still
		// null, scrolls to the top and closes the popup.
		all_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_exper = flag_all;
				whole_epxer_name.setText("全部体验(");
				whole_epxer_num.setText(allNum);
				all_pop.setTextColor(getResources().getColor(
						R.color.green_ixtador));
				free_pop.setTextColor(getResources().getColor(R.color.white));
				money_pop.setTextColor(getResources().getColor(R.color.white));
				// Null means this filter has never loaded, so the list is unbound to avoid showing
				// another filter's rows during the request.
				if (allJoinExperList == null) {
					user_joined_exper_lv.setAdapter(null);
					volleyAllJoinedList(0);
				} else {
					user_joined_exper_lv.setAdapter(allJoinedExperAdapter);
				}
				((ListView) user_joined_exper_lv.getRefreshableView())
						.smoothScrollToPosition(0);
				popupWindow.dismiss();
			}
		});

		free_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_exper = flag_free;
				whole_epxer_name.setText("免费体验(");
				whole_epxer_num.setText(freeNum);
				free_pop.setTextColor(getResources().getColor(
						R.color.green_ixtador));
				money_pop.setTextColor(getResources().getColor(R.color.white));
				// Same cached-or-load choice for the free filter.
				if (joinExperList == null) {
					user_joined_exper_lv.setAdapter(null);
					volleyFreeJoinedList(0);
				} else {
					user_joined_exper_lv.setAdapter(joinedExperAdapter);
				}
				((ListView) user_joined_exper_lv.getRefreshableView())
						.smoothScrollToPosition(0);
				popupWindow.dismiss();
			}
		});

		money_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_exper = flag_money;
				whole_epxer_name.setText("收费体验(");
				whole_epxer_num.setText(moneyNum);
				all_pop.setTextColor(getResources().getColor(R.color.white));
				free_pop.setTextColor(getResources().getColor(R.color.white));
				money_pop.setTextColor(getResources().getColor(
						R.color.green_ixtador));
				// Same cached-or-load choice for the paid filter.
				if (joinMoneyExperList == null) {
					user_joined_exper_lv.setAdapter(null);
					volleyMoneyJoinedList(0);
				} else {
					user_joined_exper_lv.setAdapter(joinedMoneyExperAdapter);
				}
				((ListView) user_joined_exper_lv.getRefreshableView())
						.smoothScrollToPosition(0);
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Paired with onResume: ends the analytics page named by the activity's simple class name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		// Starts the analytics page under the same name that onPause ends.
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
}
