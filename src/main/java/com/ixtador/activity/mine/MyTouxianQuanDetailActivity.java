/*
 * Shows a user's experience lists in three tabs (joined, supplied and dreams), each on its own
 * pull-to-refresh list. A popup switches the joined tab between a free source and a paid source.
 * Each source has a volley method that sets its page counter, builds parameters and calls
 * volleyGetRequest on "v2_2/user/". On success it hands the raw JSON to a show method, which
 * merges the page into a list field, binds the adapter, sets the pull mode from the page numbers
 * and installs row-click navigation. The flag (0 first load, 1 pull down, 2 pull up) runs through
 * both steps and picks the merge rule and the failure tip. A list field that is still null means
 * that source was never loaded, and tab switches use this to fetch lazily.
 */
package com.ixtador.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.DreamDetailActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.detail.JianxingDetailActivity;
import com.ixtador.adapter.MyDreamListAdapter;
import com.ixtador.adapter.MyExperJoinedAdapter;
import com.ixtador.adapter.MyExperJoinedMoneyAdapter;
import com.ixtador.adapter.SupplyExperListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.DreamBean;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.MyMoneyTouxianExperBean;
import com.ixtador.bean.mine.MyExperBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的体验列表
 */
public class MyTouxianQuanDetailActivity extends BaseActivity implements OnCheckedChangeListener {
	/**
	 * Views marked with ViewInject are bound by the base class before initView runs, which
	 * dereferences them without null checks.
	 */
	@ViewInject(R.id.mine_select_tv)
	private TextView mine_select_tv;
	@ViewInject(R.id.user_exper_rg)
	private RadioGroup user_exper_rg;
	@ViewInject(R.id.user_joined_exper_layout)
	private LinearLayout user_joined_exper_layout; // 刷新免费/收费
	@ViewInject(R.id.user_joined_exper_lv)
	private PullToRefreshListView user_joined_exper_lv; // 参与的体验
	@ViewInject(R.id.user_supply_exper_lv)
	private PullToRefreshListView user_supply_exper_lv; // 发起的体验
	@ViewInject(R.id.user_dream_lv)
	private PullToRefreshListView user_dream_lv; // 愿望

	// 下拉popupWindow免费体验收费体验栏
	private PopupWindow popupWindow;
	/**
	 * These two popup entries stay null until showPopupWindow first inflates the popup, and every
	 * later access goes through that method.
	 */
	private TextView free_pop;
	private TextView money_pop;
	
	/**
	 * flag_exper is compared with these two constants only to choose which popup entry is drawn
	 * highlighted; it starts as flag_join.
	 */
	private static final String flag_join = "free";
	private static final String flag_supply = "money";
	private String flag_exper = flag_join;

	/**
	 * The touid is sent with the joined and supplied requests and passed to the joined adapter;
	 * the dream request sends the signed-in uid instead.
	 */
	private String touid;// 用户id
	
	/**参与的所有体验*/
	private List<MyExperBean> joinExperList = null;
	/**参与的所有付费体验*/
	private List<MyMoneyTouxianExperBean> joinMoneyExperList = null;
	/**发起的所有体验*/
	private List<ExperienceBean> supplyExperList = null;
	/**所有心愿列表*/
	private List<DreamBean> dreamList = null;

	@ViewInject(R.id.whole_epxer_name)
	private TextView whole_epxer_name;
	@ViewInject(R.id.whole_epxer_num)
	private TextView whole_epxer_num;

	/**
	 * Each adapter is created once in initView; the joined list view swaps between the free and
	 * paid joined adapters through the popup, while the others stay fixed.
	 */
	private MyExperJoinedAdapter joinedExperAdapter;
	private MyExperJoinedMoneyAdapter joinedMoneyExperAdapter;
	private SupplyExperListAdapter supplyExperAdapter;
	private MyDreamListAdapter dreamAdapter;

	/**参与的体验数据页数*/
	private int joinPage = 1;
	/**参与的付费体验数据页数*/
	private int joinMoneyPage = 1;
	/**发布的体验数据页数*/
	private int supplyPage = 1;
	/**心愿数据页数*/
	private int dreamPage = 1;

	/**心愿点击跳转*/
	private int currentDreamPos;
	/**
	 * Request code for DreamDetailActivity; onActivityResult acts only when this code comes back
	 * together with result code 1000.
	 */
	protected static final int CODE_DREAM_ITEM = 300;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_list_exper;
	}

	/**
	 * Order matters here: touid is read before the joined adapter and request parameters use it,
	 * adapters are attached before any data arrives, and loadInit and initQueue run before the
	 * first request, volleyJoinedList(0).
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// 传进来的touid
		touid = getIntent().getStringExtra("touid");

		user_exper_rg.setOnCheckedChangeListener(this);

		VUtils.setTitle(context, "体验列表");
		VUtils.setRightTopGone(context);
		VUtils.setBackActive(context);
		common_null_layout.setOnClickListener(this);
		mine_select_tv.setOnClickListener(this);
		// 参与的体验
		user_joined_exper_lv.setMode(Mode.PULL_FROM_START); // 设置刷新模式
		user_joined_exper_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Flag 1 resets joinPage to 1 and replaces the list with the fresh page.
				volleyJoinedList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Flag 2 advances joinPage and appends the next page to the current list.
				volleyJoinedList(2);
			}
		});
		// 发布的体验
		user_supply_exper_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleySupplyExperList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleySupplyExperList(2);
			}
		});
		// 愿望
		user_dream_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyDreamList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyDreamList(2);
			}
		});

		// Only the free joined adapter is given touid; the paid adapter is built with the context
		// alone and sits unused until the popup's paid entry attaches it.
		joinedExperAdapter = new MyExperJoinedAdapter(context, touid);
		joinedMoneyExperAdapter = new MyExperJoinedMoneyAdapter(context);
		user_joined_exper_lv.setAdapter(joinedExperAdapter);
		supplyExperAdapter = new SupplyExperListAdapter(context);
		user_supply_exper_lv.setAdapter(supplyExperAdapter);
		dreamAdapter = new MyDreamListAdapter(context);
		user_dream_lv.setAdapter(dreamAdapter);

		// The joined tab is shown first, which matches the first request, volleyJoinedList(0), at
		// the end of this method.
		user_joined_exper_layout.setVisibility(View.VISIBLE);
		user_supply_exper_lv.setVisibility(View.GONE);
		user_dream_lv.setVisibility(View.GONE);

		loadInit();
		initQueue(context);
		// 请求第一个列表
		volleyJoinedList(0);
	}

	/******** start Volley方法 **********/
	/**
	 * 获取用户参加的体验请求
	 * flag: 0 首次加载, 1 下拉刷新, 2 上拉加载更多
	 */
	private void volleyJoinedList(final int flag) {
		// The page is changed before building parameters because buildJoinedExperParams reads
		// joinPage when called. Example: joinPage 3, a pull-up asks for page 4, and a failed
		// pull-up steps it back to 3.
		if (2 == flag) {
			joinPage++;
		} else {
			joinPage = 1;
		}
		volleyGetRequest(false, "v2_2/user/", buildJoinedExperParams(), new Listener<String>() {
			@Override
			public void onResponse(String resp) {
				LogUtils.i("IxtaDor", "参与的体验加载成功-返回结果:" + resp);
				// onRefreshComplete runs before the result is checked, so the spinner stops on
				// success and on every failure branch alike.
				user_joined_exper_lv.onRefreshComplete();
				// A reply that is not OK is handled by flag: 0 shows the failure layout with
				// pull-down only, while 1 and 2 keep both pull directions so the user can retry
				// either way.
				if (DataUtils.returnOK(resp)) {
					showJoinExper(resp, flag);
				} else if ((0 == flag)) {
					user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(resp));
					loadFail();
				} else if (1 == flag) {
					user_joined_exper_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(resp));
				} else if (2 == flag) {
					user_joined_exper_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(resp));
					joinPage--;
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "参与的体验加载失败-返回结果:" + error);
				user_joined_exper_lv.onRefreshComplete();
				// The error listener touches toasts and views only while context is non-null.
				if (null != context) {
					if (0 == flag) {
						user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (1 == flag) {
						user_joined_exper_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (2 == flag) {
						user_joined_exper_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
						joinPage--;
					}
				}
			}
		});
	}
	
	
	/**
	 * 获取用户参加的偷闲收费体验的请求
	 */
	private void volleyMoneyJoinedList(final int flag){
		// Same paging rule as the free joined list, but no branch in this method steps
		// joinMoneyPage back after a failed pull-up.
		if (2 == flag) {
			joinMoneyPage++;
		} else {
			joinMoneyPage = 1;
		}
		// Uses the same endpoint as the free joined list; only the "ac" parameter and the page
		// counter differ, and both results render into the same list view.
		volleyGetRequest(false, "v2_2/user/", buildJoinedMoneyExperParams(), new Listener<String>() {
			@Override
			public void onResponse(String resp) {
				LogUtils.i("IxtaDor", "参与的偷闲收费体验加载成功-返回结果:" + resp);
				user_joined_exper_lv.onRefreshComplete();
				if (DataUtils.returnOK(resp)) {
					showJoinMoneyExper(resp, flag);
				} else if ((0 == flag)) {
					user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(resp));
					loadFail();
				} else if (1 == flag) {
					user_joined_exper_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(resp));
				} else if (2 == flag) {
					user_joined_exper_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(resp));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "参与的偷闲收费体验加载失败-返回结果:" + error);
				user_joined_exper_lv.onRefreshComplete();
				if (null != context) {
					if (0 == flag) {
						user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (1 == flag) {
						user_joined_exper_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (2 == flag) {
						user_joined_exper_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			}
		});
	}

	/**
	 * 获取用户发起的体验的请求
	 */
	private void volleySupplyExperList(final int flag) {
		if (2 == flag) {
			supplyPage++;
		} else {
			supplyPage = 1;
		}
		volleyGetRequest(false, "v2_2/user/", buildSupplyExperParams(), new Listener<String>() {
			@Override
			public void onResponse(String resp) {
				LogUtils.i("IxtaDor", "发布的体验 加载成功-返回结果:" + resp);
				user_supply_exper_lv.onRefreshComplete();
				if (DataUtils.returnOK(resp)) {
					showSupplyExper(resp, flag);
				} else if ((0 == flag)) {
					user_supply_exper_lv.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(resp));
					loadFail();
				} else if (1 == flag) {
					user_supply_exper_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(resp));
				} else if (2 == flag) {
					user_supply_exper_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(resp));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "发布的体验 加载失败-返回结果:" + error);
				user_supply_exper_lv.onRefreshComplete();
				if (null != context) {
					if (0 == flag) {
						user_supply_exper_lv.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (1 == flag) {
						user_supply_exper_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (2 == flag) {
						user_supply_exper_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			}
		});
	}

	/**
	 * 获取用户体验心愿列表
	 */
	private void volleyDreamList(final int flag) {
		if (2 == flag) {
			dreamPage++;
		} else {
			dreamPage = 1;
		}
		volleyGetRequest(false, "v2_2/user/", buildDreamParams(), new Listener<String>() {
			@Override
			public void onResponse(String resp) {
				LogUtils.i("IxtaDor", "体验的愿望-加载成功-返回结果:" + resp);
				user_dream_lv.onRefreshComplete();
				if (DataUtils.returnOK(resp)) {
					showDreamList(resp, flag);
				} else if ((0 == flag)) {
					user_dream_lv.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(resp));
					loadFail();
				} else if (1 == flag) {
					user_dream_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(resp));
				} else if (2 == flag) {
					user_dream_lv.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(resp));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "体验的愿望-加载失败-返回结果:" + error);
				user_dream_lv.onRefreshComplete();
				if (null != context) {
					if (0 == flag) {
						user_dream_lv.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (1 == flag) {
						user_dream_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (2 == flag) {
						user_dream_lv.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			}
		});
	}

	/** 参与的体验 */
	private Map<String, String> buildJoinedExperParams() {
		// "ac" selects which list the server returns; "uid" is the signed-in user, "touid" the
		// user being viewed and "page" the current counter for this source.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "apply");
		map.put("uid", SpUtil.getUid(context));
		map.put("touid", touid);
		map.put("page", String.valueOf(joinPage));
		return map;
	}
	
	/** 参与的收费体验 */
	private Map<String, String> buildJoinedMoneyExperParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		// "ecoupon" selects the paid joined experiences; the rest of the parameters match
		// buildJoinedExperParams.
		map.put("ac", "ecoupon");
		map.put("uid", SpUtil.getUid(context));
		map.put("touid", touid);
		map.put("page", String.valueOf(joinMoneyPage));
		return map;
	}

	/** 发起的体验 */
	private Map<String, String> buildSupplyExperParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "supply");
		map.put("uid", SpUtil.getUid(context));
		map.put("touid", touid);
		map.put("page", String.valueOf(supplyPage));
		// Only the supplied list sends has_pay, fixed at "0".
		map.put("has_pay", "0");
		return map;
	}

	/** 体验的愿望 */
	private Map<String, String> buildDreamParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		// The dream request puts the signed-in uid under "touid" and sends no "uid" key, so the
		// viewed user's touid field plays no part here.
		map.put("touid", SpUtil.getUid(context));
		map.put("ac", "dreamer");
		map.put("page", String.valueOf(dreamPage));
		return map;
	}

	/**
	 * 显示所有我参与的体验
	 */
	public void showJoinExper(String response, int flag) {
		// The reply nests a "responseData" object holding "cnt" and "list". Any JSONException from
		// missing keys falls to the catch, which mirrors the network-failure handling but leaves
		// joinPage unchanged.
		try {
			user_joined_exper_lv.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));// 设置下拉刷新的标签
			user_joined_exper_lv.onRefreshComplete();

			String responseData = (new JSONObject(response)).getString("responseData");
			String count = (new JSONObject(responseData)).getString("cnt");
			// The total count from "cnt" is written to the shared header TextView, which the paid
			// joined list also writes to.
			whole_epxer_num.setText(count);

			String list = (new JSONObject(responseData)).getString("list");
			List<MyExperBean> array = JSON.parseArray(list, MyExperBean.class);
			// Flags 0 and 1 end with the field pointing at the freshly parsed page, because the
			// new or cleared list is replaced straight after. Flag 2 appends the page. Example: 10
			// rows, then a pull-up returns 10 more, giving 20; a pull-down returning 10 leaves 10.
			switch (flag){
			case 0:
				joinExperList = new ArrayList<MyExperBean>();
				joinExperList = array;
				break;
			case 1:
				if (null == joinExperList) {
					joinExperList = new ArrayList<MyExperBean>();
				} else {
					joinExperList.clear();
				}
				joinExperList = array;
				break;
			case 2:
				if (null == joinExperList) {
					joinExperList = new ArrayList<MyExperBean>();
				}
				joinExperList.addAll(array);
				break;
			}
			// An empty result shows a tip and still calls loadOK, so the screen leaves its loading
			// state without the failure view. The adapter is given the empty list as well.
			if (null != joinExperList && joinExperList.size() > 0) {
				// The null test above already holds, so the ternary always passes joinExperList
				// itself.
				joinedExperAdapter.setExperList(null == joinExperList ? null
						: joinExperList);
				joinedExperAdapter.notifyDataSetChanged();
				user_joined_exper_lv.setMode(Mode.BOTH);

				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					// The pull mode is set to BOTH and then narrowed. Example: curpage 2 and
					// pagecnt 2 leave pull-down only, while 1 of 3 keeps pull-up. If either number
					// fails to parse, the mode stays BOTH.
					if (curpage >= pageCnt) {
						user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
					} else {
						user_joined_exper_lv.setMode(Mode.BOTH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// 列表点击事件跳转
				user_joined_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent();

								// Rows are read at position - 1 because the pull-to-refresh list
								// puts its header row at position 0.
								String experience_id = joinExperList.get(
										position - 1).getExperience_id(); // 体验id
								intent.putExtra("experience_id", experience_id);
								String type_id = joinExperList.get(
										position - 1).getType_id(); // 体验类型
								// type_id must parse as an int. Types 1 and 2 open
								// FreeExprienceDetailActivity, type 4 opens
								// JianxingDetailActivity, and any other type returns without
								// starting anything.
								switch (Integer.parseInt(type_id)) {
								case 1:
									intent.setClass(context,
											FreeExprienceDetailActivity.class);
									break;
								case 2:
									intent.setClass(context,
											FreeExprienceDetailActivity.class);
									break;
								case 4:
									intent.setClass(context,
											JianxingDetailActivity.class);
									break;
								default:
									return;
								}

								startActivity(intent);
							}
						});
				loadOK();
			} else {
				joinedExperAdapter.setExperList(joinExperList);
				joinedExperAdapter.notifyDataSetChanged();
				TsUtil.showTip(context, "没有参与的体验");
				loadOK();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_joined_exper_lv.onRefreshComplete();
			// JSON failures reuse the network-failure branches by flag, so a bad first load still
			// shows the failure layout.
			if (0 == flag) {
				user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (1 == flag) {
				user_joined_exper_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (2 == flag) {
				user_joined_exper_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}
	
	
	/**
	 * 显示所有我参与的收费体验
	 */
	public void showJoinMoneyExper(String response, int flag) {
		// Parses the same responseData, cnt and list structure as showJoinExper, but into paid
		// beans whose experience fields sit inside getExperience_data().
		try {
			user_joined_exper_lv.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));// 设置下拉刷新的标签
			user_joined_exper_lv.onRefreshComplete();

			String responseData = (new JSONObject(response)).getString("responseData");
			String count = (new JSONObject(responseData)).getString("cnt");
			whole_epxer_num.setText(count);

			String list = (new JSONObject(responseData)).getString("list");
			List<MyMoneyTouxianExperBean> array = JSON.parseArray(list, MyMoneyTouxianExperBean.class);
			switch (flag){
			case 0:
				joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				joinMoneyExperList = array;
				break;
			case 1:
				if (null == joinMoneyExperList) {
					joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				} else {
					joinMoneyExperList.clear();
				}
				joinMoneyExperList = array;
				break;
			case 2:
				if (null == joinMoneyExperList) {
					joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				}
				joinMoneyExperList.addAll(array);
				break;
			}
			// Unlike the free joined list, an empty result here shows only a tip and leaves the
			// paid adapter holding whatever list it had before.
			if (null != joinMoneyExperList && joinMoneyExperList.size() > 0) {
				joinedMoneyExperAdapter.setExperList(null == joinMoneyExperList ? null
						: joinMoneyExperList);
				joinedMoneyExperAdapter.notifyDataSetChanged();
				user_joined_exper_lv.setMode(Mode.BOTH);

				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					if (curpage >= pageCnt) {
						user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
					} else {
						user_joined_exper_lv.setMode(Mode.BOTH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// 列表点击事件跳转
				user_joined_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent();

								// The experience id and product type come from each paid row's
								// nested experience data.
								String experience_id = joinMoneyExperList.get(position - 1).getExperience_data().getExperience_id(); // 体验id
								intent.putExtra("experience_id", experience_id);
								String product_type = joinMoneyExperList.get(position - 1).getExperience_data().getProduct_type();
								// Only product_type "3" opens FreeExprienceDetailActivity; for any
								// other type the tap does nothing, because startActivity sits
								// inside this check.
								if(product_type != null && product_type.equals("3")){
									intent.setClass(context, FreeExprienceDetailActivity.class);
								
								startActivity(intent);
								}
							}
						});
				loadOK();
			} else {
				TsUtil.showTip(context, "没有参与的偷闲收费体验");
				loadOK();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_joined_exper_lv.onRefreshComplete();
			if (0 == flag) {
				user_joined_exper_lv.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (1 == flag) {
				user_joined_exper_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (2 == flag) {
				user_joined_exper_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 显示所有我发起的体验
	 */
	public void showSupplyExper(String response, int flag) {
		// Reads only "list" from responseData; the header count is not touched, so it keeps the
		// value from the last joined load.
		try {
			user_supply_exper_lv.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最后更新: " + DataUtils.getTimeStr(context));// 设置下拉刷新的标签
			user_supply_exper_lv.onRefreshComplete();

			String responseData = (new JSONObject(response)).getString("responseData");
			String list = (new JSONObject(responseData)).getString("list");
			List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);
			switch (flag){
			case 0:
				supplyExperList = new ArrayList<ExperienceBean>();
				supplyExperList = array;
				break;
			case 1:
				if (null == supplyExperList) {
					supplyExperList = new ArrayList<ExperienceBean>();
				} else {
					supplyExperList.clear();
				}
				supplyExperList = array;
				break;
			case 2:
				if (null == supplyExperList) {
					supplyExperList = new ArrayList<ExperienceBean>();
				}
				supplyExperList.addAll(array);
				break;
			}
			if (null != supplyExperList && supplyExperList.size() > 0) {
				supplyExperAdapter.setExperList(null == supplyExperList ? null
						: supplyExperList);
				supplyExperAdapter.notifyDataSetChanged();
				user_supply_exper_lv.setMode(Mode.BOTH);

				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					if (curpage >= pageCnt) {
						user_supply_exper_lv.setMode(Mode.PULL_FROM_START);
					} else {
						user_supply_exper_lv.setMode(Mode.BOTH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// 列表点击事件跳转
				user_supply_exper_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent();

								String experience_id = supplyExperList.get(
										position - 1).getExperience_id(); // 体验id
								intent.putExtra("experience_id", experience_id);
								String type_id = supplyExperList.get(
										position - 1).getType_id(); // 体验类型
								// type_id must parse as an int. Types 1 and 2 map to
								// FreeExprienceDetailActivity and type 4 to
								// JianxingDetailActivity.
								switch (Integer.parseInt(type_id)) {
								case 1:
									intent.setClass(context,
											FreeExprienceDetailActivity.class);
									break;
								case 2:
									intent.setClass(context,
											FreeExprienceDetailActivity.class);
									break;
								case 4:
									intent.setClass(context,
											JianxingDetailActivity.class);
									break;
								default:
									break;
								}

								startActivity(intent);
							}
						});
				loadOK();
			} else {
				TsUtil.showTip(context, "没有发起的体验");
				loadOK();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_supply_exper_lv.onRefreshComplete();
			if (0 == flag) {
				user_supply_exper_lv.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (1 == flag) {
				user_supply_exper_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (2 == flag) {
				user_supply_exper_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 显示所有体验的愿望
	 */
	private void showDreamList(String response, int flag) {
		// Same merge rule as the other lists. Here the pull mode is set only from curpage and
		// pagecnt, so if they fail to parse, the mode from before this load stays.
		try {
			user_dream_lv.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最后更新: " + DataUtils.getTimeStr(context));// 设置下拉刷新的标签
			user_dream_lv.onRefreshComplete();

			String responseData = (new JSONObject(response)).getString("responseData");
			String list = (new JSONObject(responseData)).getString("list");
			List<DreamBean> array = JSON.parseArray(list, DreamBean.class);
			switch (flag){
			case 0:
				dreamList = new ArrayList<DreamBean>();
				dreamList = array;
				break;
			case 1:
				if (null == dreamList) {
					dreamList = new ArrayList<DreamBean>();
				} else {
					dreamList.clear();
				}
				dreamList = array;
				break;
			case 2:
				if (null == dreamList) {
					dreamList = new ArrayList<DreamBean>();
				}
				dreamList.addAll(array);
				break;
			}
			if (null != dreamList && dreamList.size() > 0) {
				dreamAdapter.setDreamList(dreamList);
				dreamAdapter.notifyDataSetChanged();

				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					if (curpage >= pageCnt) {
						user_dream_lv.setMode(Mode.PULL_FROM_START);
					} else {
						user_dream_lv.setMode(Mode.BOTH);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				//点击列表跳转
				user_dream_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped row's index into dreamList is kept so onActivityResult can
						// update that bean when DreamDetailActivity returns.
						currentDreamPos = position - 1;
						Intent intent = new Intent(context,
								DreamDetailActivity.class);
						intent.putExtra("dream_id", dreamList.get(position - 1).getDream_id());
						startActivityForResult(intent, CODE_DREAM_ITEM);
						TsUtil.showTip(context, "点击愿望跳转");
					}
				});

				loadOK();
			} else {
				TsUtil.showTip(context, "没有相关的愿望");
				loadOK();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_dream_lv.onRefreshComplete();
			if (0 == flag) {
				user_dream_lv.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (1 == flag) {
				user_dream_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (2 == flag) {
				user_dream_lv.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/******** end Volley方法 **********/

	@Override
	public void pressEvent(int id) {
		// mine_select_tv opens the free/paid popup. A tap on the common null layout retries the
		// first joined load, but only while common_bar is not visible.
		switch (id) {
		case R.id.mine_select_tv:
			showPopupWindow(mine_select_tv);
			break;
		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyJoinedList(0);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab shows its own list and hides the other two. A source is requested only while
		// its list field is still null, so a tab whose first load failed retries the next time it
		// is picked.
		switch (checkedId) {
		case R.id.rb_user_exper_joined:
			user_joined_exper_layout.setVisibility(View.VISIBLE);
			user_supply_exper_lv.setVisibility(View.GONE);
			user_dream_lv.setVisibility(View.GONE);

			if (null == joinExperList) {
				volleyJoinedList(0);
			}
			break;
		case R.id.rb_user_exper_created:
			user_joined_exper_layout.setVisibility(View.GONE);
			user_supply_exper_lv.setVisibility(View.VISIBLE);
			user_dream_lv.setVisibility(View.GONE);

			if (null == supplyExperList) {
				volleySupplyExperList(0);
			}
			break;
		case R.id.rb_user_exper_dream:
			user_joined_exper_layout.setVisibility(View.GONE);
			user_supply_exper_lv.setVisibility(View.GONE);
			user_dream_lv.setVisibility(View.VISIBLE);

			if (null == dreamList) {
				volleyDreamList(0);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with data and DreamDetailActivity's code 1000 are applied. The row patched
		// is the one tapped last, and favorite_cnt must parse as an int.
		if (resultCode == 1000)
			switch (requestCode) {
			case CODE_DREAM_ITEM:
				if (data != null) {
					// Updates happen only when wanna_int is non-zero, and jiasu_int is read only
					// inside that branch. Example: favorite_cnt "5" with wanna_int 1 becomes "6"
					// and isfavorite becomes "1"; with -1 it becomes "4" and isfavorite is left as
					// it was.
					int wanna_int = data.getIntExtra("wanna_int", 0);
					if (wanna_int != 0) {
						DreamBean bean = dreamList.get(currentDreamPos);
						int value = Integer
								.parseInt(bean.getFavorite_cnt());
						if (wanna_int == 1) {
							value++;
							bean.setIsfavorite("1");
						} else if (wanna_int == -1) {
							value--;
						}
						bean.setFavorite_cnt("" + value);
						// The same bean object is set back and handed to the adapter again,
						// followed by notifyDataSetChanged so the changed counts are redrawn.
						dreamList.set(currentDreamPos, bean);
						dreamAdapter.setDreamList(dreamList);
						dreamAdapter.notifyDataSetChanged();
						int jiasu_int = data
								.getIntExtra("jiasu_int", 0);
						if (jiasu_int != 0) {
							DreamBean bean1 = dreamList
									.get(currentDreamPos);
							// The jiasu result adjusts speedup_cnt. With wanna_int 1 and jiasu_int
							// 1, both counts go up by one and isfavorite and isspeedup are "1".
							value = Integer.parseInt(bean1
									.getSpeedup_cnt());
							if (jiasu_int == 1) {
								value++;
								bean1.setIsspeedup("1");
							} else if (jiasu_int == -1) {
								value--;
							}
							bean1.setSpeedup_cnt("" + value);
							dreamList.set(currentDreamPos, bean1);
							dreamAdapter.setDreamList(dreamList);
							dreamAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
	}

	/**
	 * 弹出免费/收费体验筛选窗口
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {
		// The popup and its two entries are inflated once and reused on later opens, while the
		// highlight colors and click listeners are set again on every open.
		if (null == popupWindow) {
			@SuppressLint("InflateParams")
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.exper_shaixuan_popup, null);
			free_pop = ((TextView)contentView.findViewById(R.id.join_pop));
			money_pop = ((TextView)contentView.findViewById(R.id.supply_pop));

			popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
		} 
		
		//根据点击按钮是哪个更改颜色
		if(flag_exper.equals(flag_join)){
			free_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
			money_pop.setTextColor(getResources().getColor(R.color.white));
		} else if(flag_exper.equals(flag_supply)){
			free_pop.setTextColor(getResources().getColor(R.color.white));
			money_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable together with outside-touchable lets a tap outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(view);// 在view下方显示窗口

		//弹出窗口点击
		//免费体验
		free_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whole_epxer_name.setText("免费体验");
				free_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
				money_pop.setTextColor(getResources().getColor(R.color.white));

				//参与免费体验
				if (null == joinExperList) {
					volleyJoinedList(0);
				} else {
					// If the free list was already loaded, the free adapter is attached again to
					// show the cached rows without a new request.
					user_joined_exper_lv.setAdapter(joinedExperAdapter);
				}
				((ListView)user_joined_exper_lv.getRefreshableView()).smoothScrollToPosition(0);

				popupWindow.dismiss();
			}
		});
		//收费体验
		money_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whole_epxer_name.setText("收费体验");
				free_pop.setTextColor(getResources().getColor(R.color.white));
				money_pop.setTextColor(getResources().getColor(R.color.green_ixtador));

				//参与收费体验
				if (null == joinMoneyExperList) {
					// The paid adapter is attached in both branches; only the first time, when the
					// paid list is still null, does it also fetch page 1 with flag 0.
					user_joined_exper_lv.setAdapter(joinedMoneyExperAdapter);
					volleyMoneyJoinedList(0);
				} else {
					user_joined_exper_lv.setAdapter(joinedMoneyExperAdapter);
				}
				((ListView)user_joined_exper_lv.getRefreshableView()).smoothScrollToPosition(0);

				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session calls follow the activity lifecycle, pausing here and resuming in
		// onResume.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

}
