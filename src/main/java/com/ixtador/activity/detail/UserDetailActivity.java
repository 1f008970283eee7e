/*
 * Shows another user's profile, chosen by the "touid" intent extra, under three radio tabs:
 * profile details, one experience list that a popup switches between joined and started
 * experiences, and a status feed. initView wires the click and pull-to-refresh listeners and sends
 * the profile-detail and basic-info requests; each list is fetched only when its tab or popup
 * entry is first chosen. Each list loader keeps its own page counter and takes a flag (0 first
 * load, 1 refresh, 2 load more). Load-more raises the counter before the request and lowers it
 * again on failure. Responses are read from a "responseData" JSON field with fastjson into fields
 * that the click listeners also read, and each list response decides whether the scroll view still
 * allows pulling up.
 */
package com.ixtador.activity.detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.mine.FansListActivity;
import com.ixtador.activity.mine.FollowListActivity;
import com.ixtador.adapter.MyExperJoinedAdapter;
import com.ixtador.adapter.StatusFeedListAdapter;
import com.ixtador.adapter.SupplyExperListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.MineUserInfoBean;
import com.ixtador.bean.OtherUserInfoBean;
import com.ixtador.bean.StatusFeedBean;
import com.ixtador.bean.mine.MyExperBean;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.FilterView;
import com.ixtador.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The tab RadioGroup reports straight to onCheckedChanged. pressEvent switches on the ids of the
 * views that initView registers with this activity as click listener.
 */
public class UserDetailActivity extends BaseActivity implements OnCheckedChangeListener {

	/**
	 * The two values that flag_exper may hold, marking which experience list fills the shared
	 * user_exper_listview. flag_exper starts as "join", and comparisons use equals, so any other
	 * value matches neither branch.
	 */
	private static final String flag_join = "join";
	private static final String flag_supply = "supply";

	@ViewInject(R.id.mine_back_iv)
	private ImageView mine_back_iv;

	@ViewInject(R.id.mine_setting)
	private ImageView mine_setting;

	@ViewInject(R.id.mine_feed_back)
	private ImageView mine_feed_back;

	@ViewInject(R.id.mine_tuijian_friend)
	private ImageView mine_tuijian_friend;
	@ViewInject(R.id.mine_head_image)
	private ImageView mine_head_image;

	@ViewInject(R.id.mine_head_gender)
	private ImageView mine_head_gender;

	@ViewInject(R.id.mine_nickname)
	private TextView mine_nickname;
	@ViewInject(R.id.mine_intro_tv)
	private TextView mine_intro_tv;

	@ViewInject(R.id.mine_more)
	private ImageView mine_more;

	@ViewInject(R.id.touxian)
	private LinearLayout touxian;
	@ViewInject(R.id.touxian_ll)
	private LinearLayout touxian_ll;

	@ViewInject(R.id.mine_all_exp)
	private TextView mine_all_exp;

	@ViewInject(R.id.mine_other_scan_rg)
	private RadioGroup mine_other_scan_rg;

	@ViewInject(R.id.mine_other_scan_exp_num)
	private TextView mine_other_scan_exp_num;
	@ViewInject(R.id.mine_select_tv)
	private TextView mine_select_tv;

	@ViewInject(R.id.personal_center_ll)
	private LinearLayout personal_center_ll;

	@ViewInject(R.id.user_exper_layout)
	private LinearLayout user_exper_layout;

	@ViewInject(R.id.job)
	private TextView job;

	@ViewInject(R.id.address)
	private TextView address;

	@ViewInject(R.id.intro)
	private TextView intro;

	@ViewInject(R.id.user_exper_listview)
	private NoScrollListView user_exper_listview;

	@ViewInject(R.id.user_status_listview)
	private NoScrollListView feed_listview;

	@ViewInject(R.id.filterview)
	private FilterView filterview;

	/**
	 * Read once in initView and sent in every request; the follow and fans screens also receive
	 * it, so they open on the viewed user rather than on the viewer.
	 */
	private String touid;
	// 弹出菜单里面的参与的体验，发起的体验
	private TextView join_pop, supply_pop;
	// 弹出菜单
	private PopupWindow popupWindow;

	// 参与的体验适配器
	private MyExperJoinedAdapter joinedExperAdapter;
	// 发起的体验适配器
	private SupplyExperListAdapter supplyExperAdapter;
	// 好友动态适配器
	private StatusFeedListAdapter feedAdapter;

	// 关注
	@ViewInject(R.id.follow_her)
	private LinearLayout follow_her;

	// 私信
	@ViewInject(R.id.send_message)
	private LinearLayout send_message;

	// 关注 文字
	@ViewInject(R.id.tv_follow)
	private TextView tv_follow;

	// 关注
	@ViewInject(R.id.follow_rl)
	private LinearLayout follow_rl;

	// 粉丝
	@ViewInject(R.id.fans_rl)
	private LinearLayout fans_rl;

	// 关注数量
	@ViewInject(R.id.mine_follow_num)
	private TextView mine_follow_num;

	// 粉丝数量
	@ViewInject(R.id.mine_fans_num)
	private TextView mine_fans_num;

	// 下拉刷新ScrollView
	@ViewInject(R.id.user_detail_scrollview)
	private PullToRefreshScrollView user_detail_scrollview;

	// 当前的体验是参与或者是发布
	private String flag_exper = "join";

	// 参与的体验的数据
	private List<MyExperBean> joinExperList = null;
	// 发起的体验的数据
	private List<ExperienceBean> supplyExperList = null;
	// 好友动态的数据
	private List<StatusFeedBean> feedList = null;

	// 得到用户的信息
	private MineUserInfoBean mineUserInfoBean;
	// 对方的个人主页数据
	private OtherUserInfoBean otherUserInfoBean;

	// 参与的体验页码 默认值为1
	private int expPage = 1;
	// 发布的体验页码 默认值为1
	private int supplyPage = 1;

	// 动态页码 默认为1
	private int feedPage = 1;
	// 参与体验数量
	private String expNum = "";

	// 发布体验数量
	private String supplyNum = "";

	/**
	 * Set after the certification rows are first inflated into touxian, so later profile-detail
	 * responses, such as a pull-down refresh, do not append a second copy of the rows.
	 */
	private Boolean isCreatTouxian = false;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_other_user;
	}

	/**
	 * The order matters only for mQueue: initQueue has to run before volleyPersonalInfo and before
	 * the StatusFeedListAdapter constructor, because both use it. Volley delivers responses on the
	 * main thread after this method returns, so the adapters created after the requests are sent
	 * already exist when any response handler runs.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		// Callers must put a "touid" string extra; getStringExtra returns null when it is absent,
		// and the value is passed on unchecked.
		touid = getIntent().getStringExtra("touid");
		mine_tuijian_friend.setVisibility(View.GONE);
		mine_feed_back.setVisibility(View.GONE);
		mine_setting.setVisibility(View.GONE);
		mine_back_iv.setOnClickListener(this);
		mine_head_image.setOnClickListener(this);
		follow_her.setOnClickListener(this);
		send_message.setOnClickListener(this);
		mine_select_tv.setOnClickListener(this);
		follow_rl.setOnClickListener(this);
		fans_rl.setOnClickListener(this);
		// A tap on common_null_layout reaches pressEvent, which re-requests only the basic user
		// info.
		common_null_layout.setOnClickListener(this);

		mine_other_scan_rg.setOnCheckedChangeListener(this);
		// The screen starts on the profile-detail section; the experience list stays hidden until
		// its tab is chosen.
		personal_center_ll.setVisibility(View.VISIBLE);
		user_exper_layout.setVisibility(View.GONE);

		// BOTH allows pull-down refresh and pull-up load-more. The list handlers later narrow this
		// to PULL_FROM_START once the last page has arrived or a first load fails.
		user_detail_scrollview.setMode(Mode.BOTH);
		user_detail_scrollview.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			// Refreshes whatever the checked tab shows, with flag 1 so the page counter goes back
			// to 1, and also re-fetches the basic info. Every response handler calls
			// onRefreshComplete, so the first reply to arrive ends the refresh indicator.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				volleyPersonalCenter();
				int checkedId = mine_other_scan_rg.getCheckedRadioButtonId();
				switch (checkedId) {
				case R.id.mine_other_scan_personal:
					volleyPersonalCenter();
					break;
				case R.id.mine_other_scan_exp:
					if (flag_exper.equals(flag_join)) {
						volleyJoinedList(1);
					} else if (flag_exper.equals(flag_supply)) {
						volleySupplyExperList(1);
					}
					break;
				case R.id.mine_other_scan_status:
					volleyFeedList(1);
					break;
				default:
					break;
				}
				volleyPersonalInfo();

			}

			// Load-more passes flag 2 so the matching page counter advances. The profile tab has
			// nothing to page through, so it ends the indicator at once, which would otherwise
			// stay shown.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				int checkedId = mine_other_scan_rg.getCheckedRadioButtonId();
				switch (checkedId) {
				case R.id.mine_other_scan_personal:
					user_detail_scrollview.onRefreshComplete();
					break;
				case R.id.mine_other_scan_exp:
					if (flag_exper.equals(flag_join)) {
						volleyJoinedList(2);
					} else if (flag_exper.equals(flag_supply)) {
						volleySupplyExperList(2);
					}
					break;
				case R.id.mine_other_scan_status:
					volleyFeedList(2);
					break;
				default:
					break;
				}

			}
		});

		loadInit();
		// Must precede everything that reads mQueue below.
		initQueue(context);
		// 初始化页面数据
		volleyPersonalCenter();
		// 对方信息数据初始化
		volleyPersonalInfo();

		// Only the joined adapter is attached here. It receives touid, while the supply adapter
		// does not.
		joinedExperAdapter = new MyExperJoinedAdapter(context, touid);
		user_exper_listview.setAdapter(joinedExperAdapter);

		// Not attached yet: user_exper_listview is shared, and showSupplyExper or the popup swaps
		// this adapter in when the started list is chosen.
		supplyExperAdapter = new SupplyExperListAdapter(context);

		feedAdapter = new StatusFeedListAdapter(context, mQueue);
		feed_listview.setAdapter(feedAdapter);

	}

	/**
	 * 对方的信息，用户的名字头像个人签名性别
	 */
	private void volleyPersonalInfo() {
		// Sends both the viewed user's id and the viewer's own uid from SpUtil. On success
		// showPersonInfo fills the header. A non-OK reply or a network error shows a tip and calls
		// loadFail, after which the common_null_layout tap in pressEvent can retry.
		VolleyUtil.baseVolley("用户信息", mQueue, "v3/mine/", DataUtils.buildUserInfoParams(context, touid, SpUtil.getUid(context)), new Listener<String>() {
			public void onResponse(String response) {
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "个人信息请求成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showPersonInfo(response);
				} else {
					TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
					loadFail();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "个人信息获取失败-返回结果:" + error);
				TsUtil.showTip(context, "未获取到个人信息，请重试");
				loadFail();
			}
		});
	}

	/**
	 * 展示个人信息的
	 * 
	 * @param response
	 */
	private void showPersonInfo(String response) {

		// Any exception while parsing, for example a missing "responseData", a null user_data or a
		// null follow_type, jumps to the catch. The catch shows the same tip as a network failure
		// and calls loadFail; widgets already set before the failure keep their new values.
		try {
			String sponseData = new JSONObject(response).getString("responseData");
			mineUserInfoBean = new MineUserInfoBean();
			// Replaces the empty bean built on the line above. A non-null mineUserInfoBean later
			// enables the private-message button and stops onCheckedChanged from reloading the
			// profile tab.
			mineUserInfoBean = JSON.parseObject(sponseData, MineUserInfoBean.class);

			// 用户头像的设置
			String imgUrl = mineUserInfoBean.getUser_data().getAvatar();
			HeadUtils.setHeadImage4R(context, mine_head_image, 4.0F, imgUrl);

			mine_nickname.setText(mineUserInfoBean.getUser_data().getUser_name());
			mine_intro_tv.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(mineUserInfoBean.getIntro())) {
				mine_intro_tv.setText("还没有签名哦~");
			} else {
				mine_intro_tv.setText(mineUserInfoBean.getSignature());
			}

			mine_head_gender.setVisibility(View.VISIBLE);
			// "0" shows the woman icon and "1" the man icon. Any other non-empty value hides the
			// icon, and an empty or null gender leaves it visible with whatever image it already
			// had.
			if (!TextUtils.isEmpty(mineUserInfoBean.getUser_data().getGender())) {
				if (mineUserInfoBean.getUser_data().getGender().equals("0")) {
					mine_head_gender.setImageResource(R.drawable.icon_woman);
				} else if (mineUserInfoBean.getUser_data().getGender().equals("1")) {
					mine_head_gender.setImageResource(R.drawable.icon_man);
				} else {
					mine_head_gender.setVisibility(View.GONE);
				}
			}

			// 关注数和粉丝数
			mine_follow_num.setText(mineUserInfoBean.getFollow_cnt());
			mine_fans_num.setText(mineUserInfoBean.getFollowed_cnt());

			// 添加关注，相互关注
			String follow_type = mineUserInfoBean.getFollow_type(); // follow_type
																	// 0:未关注
																	// 1:已关注
																	// 2:相互关注
			if (follow_type.equals("0")) {
				tv_follow.setText("关注TA");
			} else if (follow_type.equals("1")) {
				tv_follow.setText("已关注");
			} else if (follow_type.equals("2")) {
				tv_follow.setText("相互关注");
			}
			// Reached only when every step above succeeded.
			loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "未获取到个人信息，请重试");
			loadFail();
		}

	}

	/**
	 * 用户的个人主页
	 */
	private void volleyPersonalCenter() {

		// Profile details (job, province, intro, certification rows and tags) come from a POST
		// with the "userinfo" action through BaseActivity's volleyPostRequest, and
		// showPersonalCenter does the returnOK check. On a network error pull-up is disabled and
		// only pull-down remains for a retry; this path shows a tip but does not call loadFail.
		volleyPostRequest(false, "v3/user/",
				DataUtils.buildPersonalParams(context, "userinfo", touid),
				new Listener<String>() {
					public void onResponse(String response) {
						// 所有的刷新都结束
						user_detail_scrollview.onRefreshComplete();
						LogUtils.i("IxtaDor", "个人中心成功-返回结果:" + response);
						showPersonalCenter(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// 所有的刷新都结束
						user_detail_scrollview.onRefreshComplete();
						LogUtils.i("IxtaDor", "个人中心失败-返回结果:" + error);
						if (context != null) {
							// 所有的刷新都结束
							user_detail_scrollview.onRefreshComplete();
							TsUtil.showTip(context, "加载失败，请重试");
							user_detail_scrollview.setMode(Mode.PULL_FROM_START);
						}
					}
				});
	}

	/**
	 * 加载个人中心界面
	 * 
	 * @param response
	 */
	private void showPersonalCenter(String response) {

		// A non-OK reply or a parse exception only shows a tip. Fields set before the exception
		// keep their new values, and the page state stays as it was.
		if (DataUtils.returnOK(response)) {

			try {
				String responseData = new JSONObject(response).getString("responseData");
				otherUserInfoBean = JSON.parseObject(responseData, OtherUserInfoBean.class);

				job.setText(otherUserInfoBean.getJob());
				address.setText(otherUserInfoBean.getProvince_name());
				intro.setText(otherUserInfoBean.getIntro());

				List<CertifiedArrBean> certified_arr = otherUserInfoBean.getCertified_arr();

				// With no certifications the whole row is hidden. Otherwise the row is shown, but
				// rows are inflated only on the first non-empty response because isCreatTouxian is
				// set, so later responses change only the row's visibility.
				if (certified_arr == null || certified_arr.size() == 0) {
					touxian_ll.setVisibility(View.GONE);
				} else {
					touxian_ll.setVisibility(View.VISIBLE);

					if (certified_arr.size() != 0 && certified_arr != null
							&& !isCreatTouxian) {

						for (int i = 0; i < certified_arr.size(); i++) {
							LinearLayout certyLayout = (LinearLayout) LayoutInflater
									.from(context).inflate(
											R.layout.item_user_touxian_layout,
											null);

							ImageView icon = (ImageView) certyLayout
									.findViewById(R.id.item_user_touxian_img);
							// VUtils picks the icon from certified_type, and the title goes into
							// the row's text.
							VUtils.setUserTouxian(icon, certified_arr.get(i)
									.getCertified_type());
							TextView desc = (TextView) certyLayout
									.findViewById(R.id.item_user_touxian_tv);
							desc.setText(certified_arr.get(i).getCertified_title());

							touxian.addView(certyLayout);
						}
						isCreatTouxian = true;
					}
				}

				// Blank entries are dropped before display; for example ["a", "  ", "b"] becomes
				// ["a", "b"]. A null element throws on trim and ends in the catch.
				List<String> tag_data = otherUserInfoBean.getTag_data();
				List<String> tags = new ArrayList<>();

				if (tag_data == null || tag_data.isEmpty()) {
					filterview.removeAllViews();
				} else {
					// 去除空白的标签
					for (String tag : tag_data) {
						if (!tag.trim().equals("")) {
							tags.add(tag);
						}
					}

					// Clearing first keeps tags from an earlier response from piling up; the
					// empty-data branch clears as well.
					filterview.removeAllViews();
					filterview.setData(tags);
				}

				VUtils.smoothToTop(user_detail_scrollview);
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
			}
		} else {
			TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
		}

	}

	/**
	 * 参与的体验
	 * 
	 * @param flag 0首次加载 1刷新 2加载更多
	 */
	private void volleyJoinedList(final int flag) {

		// Flags 0 and 1 reset to page 1, and flag 2 advances before the request. For example,
		// expPage 2 becomes 3 and page 3 is requested; if that fails, the counter drops back to 2,
		// so the next pull-up asks for page 3 again.
		if (flag == 2) {
			expPage++;
		} else {
			expPage = 1;
		}

		// Set before the response arrives, so the pull handlers and the popup colours follow the
		// last requested list even if this request fails.
		flag_exper = flag_join;

		volleyGetRequest(false, "v3/mine/", DataUtils.buildJoinedExperParams(context, touid, expPage + ""), new Listener<String>() {
			public void onResponse(String response) {
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();

				LogUtils.i("IxtaDor", "参与的体验加载成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showJoinExper(response, flag);
				} else {
					// 所有的刷新都结束
					user_detail_scrollview.onRefreshComplete();

					// Failure handling depends on the flag. A first load disables pull-up and
					// shows the failure state, a refresh keeps both pull directions, and load-more
					// also undoes the page increment.
					if (flag == 0) {
						user_detail_scrollview
								.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context,
								DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context,
								DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context,
								DataUtils.returnMsg(response));
						expPage--;
					}
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

				LogUtils.i("IxtaDor", "参与的体验加载失败-返回结果:" + error);
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();
				if (context != null) {
					if (flag == 0) {
						user_detail_scrollview
								.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();

					} else if (flag == 1) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (flag == 2) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
						expPage--;
					}
				}
			}
		});
	}

	/**
	 * 展示参与的体验的信息
	 * 
	 * @param response
	 */
	public void showJoinExper(String response, int flag) {

		try {

			// The list sits at responseData.list. If either key is missing, a JSONException goes
			// to the outer catch, which applies the same flag-based rollback as a network failure.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<MyExperBean> array = JSON.parseArray(list, MyExperBean.class);

			// 先从cnt中取totalCount，取不到再直接取totalCount
			String count = DataUtils.getTotalCntByCnt(response);// cnt totalCount
			if (TextUtils.isEmpty(count)) {
				count = DataUtils.getTotalCount(response);// totalCount
			}
			// The count is cached so the popup can put it back in the heading when the user
			// switches back to the joined list.
			expNum = count;
			mine_other_scan_exp_num.setText("(" + expNum + ")");

			switch (flag) {

			case 0:
			// First load and refresh replace the list, dropping any pages appended earlier.
			case 1:
				joinExperList = array;
				break;
			case 2:
				try {

					// If curpage or pagecnt is missing or not a number, the inner catch shows the
					// no-more-data tip. That page's items are not appended, and expPage keeps its
					// raised value.
					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));

					// Items are appended while curpage is at most pageCnt. For example, curpage
					// 3 of 3 appends, but curpage 4 of 3 shows the "no more data" tip and this
					// page's array is not added.
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (joinExperList == null) {
							joinExperList = new ArrayList<>();
						}
						joinExperList.addAll(array);
					}

				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			default:
				break;
			}

			// The adapter is attached again because the shared list view may hold
			// supplyExperAdapter after the popup switched lists.
			joinedExperAdapter.setExperList(joinExperList);
			joinedExperAdapter.notifyDataSetChanged();
			user_exper_listview.setAdapter(joinedExperAdapter);
			user_detail_scrollview.setMode(Mode.BOTH);

			// 根据页码决定是否还能加载更多
			try {

				// Example: page 2 of 3 keeps BOTH, while page 3 of 3 leaves only PULL_FROM_START,
				// so no further load-more is offered. If the numbers cannot be parsed, both
				// directions stay enabled.
				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
				int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
				if (curpage >= pageCnt) {
					user_detail_scrollview.setMode(Mode.PULL_FROM_START);
				} else {
					user_detail_scrollview.setMode(Mode.BOTH);
				}

			} catch (Exception e) {
				e.printStackTrace();
				user_detail_scrollview.setMode(Mode.BOTH);
			}

			// Set again on each response because the started list installs its own listener on the
			// same view. joinExperList is read at click time, so appended pages are reachable, and
			// a null-like product_type is sent as "0".
			user_exper_listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					MyExperBean myExperBean = joinExperList.get(pos);
					String experience_id = myExperBean
							.getExperience_id();
					String type_id = myExperBean.getType_id();
					String product_type = myExperBean
							.getProduct_type();
					if (TextCheckUtils.isNullValue(product_type)) {
						product_type = "0";
					}
					VUtils.experItemClick(context,
							"other_join_exper_item", experience_id,
							type_id, product_type);

				}
			});

			loadOK();

			// Only a first load scrolls to the top; refresh and load-more keep the user's
			// position.
			switch (flag) {
			case 0:
				VUtils.smoothToTop(user_detail_scrollview);
				break;
			case 1:
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();

			// 所有的刷新都结束
			user_detail_scrollview.onRefreshComplete();

			if (flag == 0) {
				user_detail_scrollview.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_detail_scrollview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
				expPage--;
			}
		}

	}

	/**
	 * 已经发起的体验 从服务器获取数据
	 * 
	 * @param flag 0首次加载 1刷新 2加载更多
	 */
	private void volleySupplyExperList(final int flag) {

		// The counter must change before buildSupplyExperParams runs, because that method reads
		// supplyPage when it builds the map.
		if (flag == 2) {
			supplyPage++;
		} else {
			supplyPage = 1;
		}

		flag_exper = flag_supply;

		volleyGetRequest(false, "v3/mine/", buildSupplyExperParams(), new Listener<String>() {
			public void onResponse(String response) {
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "发布的体验 加载成功-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					showSupplyExper(response, flag);
				} else {
					// 所有的刷新都结束
					user_detail_scrollview.onRefreshComplete();
					if (flag == 0) {
						user_detail_scrollview
								.setMode(Mode.PULL_FROM_START);
						// Unlike the joined list, these tips put the server's message after the
						// generic failure text.
						TsUtil.showTip(context, "加载失败，请重试"
								+ DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试"
								+ DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试"
								+ DataUtils.returnMsg(response));
						supplyPage--;
					}
				}

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

				LogUtils.i("IxtaDor", "发布的体验 加载失败-返回结果:" + error);
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();

				if (context != null) {
					if (flag == 0) {
						user_detail_scrollview
								.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();

					} else if (flag == 1) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (flag == 2) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
						supplyPage--;
					}
				}
			}
		});
	}

	/**
	 * 发起的体验参数
	 * 
	 * @return
	 */
	private Map<String, String> buildSupplyExperParams() {
		// Starts from the common parameters and adds the "supply" action, the viewer's uid, the
		// viewed touid and the current supplyPage as a string; put replaces any common entry with
		// the same key.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "supply");
		map.put("uid", SpUtil.getUid(context));
		map.put("touid", touid);
		map.put("page", supplyPage + "");
		return map;
	}

	/**
	 * 参数填充完成之后，发起的体验的返回结果的处理
	 * 
	 * @param response
	 * @param flag
	 */
	private void showSupplyExper(String response, int flag) {

		// Follows the same steps as showJoinExper, but uses supplyExperList, supplyNum and
		// supplyPage.
		try {
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);

			// 先从cnt中取totalCount，取不到再直接取totalCount
			String count = DataUtils.getTotalCntByCnt(response);// cnt totalCount
			if (TextUtils.isEmpty(count)) {
				count = DataUtils.getTotalCount(response);// totalCount
			}
			supplyNum = count;
			mine_other_scan_exp_num.setText("(" + supplyNum + ")");

			switch (flag) {

			case 0:
			case 1:
				supplyExperList = array;
				break;
			case 2:
				try {

					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));

					// Example: curpage 2 of pagecnt 2 appends the items, while curpage 3 of 2 only
					// shows the no-more-data tip.
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (supplyExperList == null) {
							supplyExperList = new ArrayList<>();
						}
						supplyExperList.addAll(array);
					}

				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			default:
				break;
			}

			supplyExperAdapter.setExperList(supplyExperList);
			supplyExperAdapter.notifyDataSetChanged();
			// Swapping this adapter into the shared list view is what displays the started list
			// after the popup triggers its first load.
			user_exper_listview.setAdapter(supplyExperAdapter);
			user_detail_scrollview.setMode(Mode.BOTH);

			// 根据页码决定是否还能加载更多
			try {

				int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
				int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
				if (curpage >= pageCnt) {
					user_detail_scrollview.setMode(Mode.PULL_FROM_START);
				} else {
					user_detail_scrollview.setMode(Mode.BOTH);
				}

			} catch (Exception e) {
				e.printStackTrace();
				user_detail_scrollview.setMode(Mode.BOTH);
			}

			// Replaces the joined-list listener on the shared view, so taps open started
			// experiences under the "other_supply_exper_item" tag.
			user_exper_listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					String experience_id = supplyExperList.get(pos)
							.getExperience_id();
					String type_id = supplyExperList.get(pos).getType_id();
					String product_type = supplyExperList.get(pos)
							.getProduct_type();
					if (TextCheckUtils.isNullValue(product_type)) {
						product_type = "0";
					}
					VUtils.experItemClick(context,
							"other_supply_exper_item", experience_id,
							type_id, product_type);

				}
			});

			loadOK();

			switch (flag) {
			case 0:
				VUtils.smoothToTop(user_detail_scrollview);
				break;
			case 1:
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();

			// 所有的刷新都结束
			user_detail_scrollview.onRefreshComplete();

			if (flag == 0) {
				user_detail_scrollview.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_detail_scrollview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
				supplyPage--;
			}
		}

	}

	/**
	 * 获取对方的动态列表
	 * 
	 * @param flag 0首次加载 1刷新 2加载更多
	 */
	private void volleyFeedList(final int flag) {
		// Uses the same page scheme as the experience lists, with feedPage, but does not touch
		// flag_exper. The request carries the viewer's uid, touid, the page and the current time
		// in milliseconds.
		if (flag == 2) {
			feedPage++;
		} else {
			feedPage = 1;
		}

		volleyGetRequest(false, "v3/feed/", DataUtils.buildStatusFeedParams(context, SpUtil.getUid(context), touid, feedPage + "", System.currentTimeMillis() + ""), new Listener<String>() {
			public void onResponse(String response) {
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "好友动态列表成功-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					showViewAfterFeedReturnOk(response, flag);
				} else {
					// 所有的刷新都结束
					user_detail_scrollview.onRefreshComplete();
					if (flag == 0) {
						user_detail_scrollview
								.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context,
								DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context,
								DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(Mode.BOTH);
						TsUtil.showTip(context,
								DataUtils.returnMsg(response));
						feedPage--;
					}
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {

				LogUtils.i("IxtaDor", "好友动态列表失败-返回结果:" + error);
				// 所有的刷新都结束
				user_detail_scrollview.onRefreshComplete();

				if (flag == 0) {
					user_detail_scrollview.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();

				} else if (flag == 1) {
					user_detail_scrollview.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					user_detail_scrollview.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试");
					feedPage--;
				}
			}
		});
	}

	/**
	 * 好友动态返回结果的处理
	 * 
	 * @param responseStr
	 * @param flag
	 */
	public void showViewAfterFeedReturnOk(String responseStr, int flag) {

		// In load-more mode the decision compares the local feedPage with the server's pagecnt.
		// For example, feedPage 4 against pagecnt 3 shows the no-more-data tip and appends
		// nothing.
		try {
			String responseData = new JSONObject(responseStr).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<StatusFeedBean> array = JSON.parseArray(list, StatusFeedBean.class);

			switch (flag) {

			case 0:
			case 1:
				feedList = array;
				break;
			case 2:
				try {

					@SuppressWarnings("unused")
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(responseStr));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(responseStr));

					if (feedPage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (feedList == null) {
							feedList = new ArrayList<>();
						}
						feedList.addAll(array);
					}

				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			default:
				break;
			}

			// feedAdapter has stayed attached since initView, so updating the data and notifying
			// is enough here, unlike the shared experience list view.
			feedAdapter.setStatusFeedList(feedList);
			feedAdapter.notifyDataSetChanged();
			feed_listview.setOnItemClickListener(new FeedClickListener());

			// 设置页面成功状态显示
			loadOK();
			// After a successful feed load both pull directions stay enabled, since no page
			// comparison narrows the mode here.
			user_detail_scrollview.setMode(Mode.BOTH);
			switch (flag) {
			case 0:
				VUtils.smoothToTop(user_detail_scrollview);
				break;
			case 1:
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();

			user_detail_scrollview.onRefreshComplete();

			if (flag == 0) {
				user_detail_scrollview.setMode(Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();

			} else if (flag == 1) {
				user_detail_scrollview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
				feedPage--;
			}
		}
	}

	/**
	 * The Intent is built up front but is used only by the follow-list and fans-list branches.
	 */
	@Override
	public void pressEvent(int id) {
		Intent intent = new Intent();
		switch (id) {
		case R.id.mine_select_tv:
			showPopupWindow(mine_select_tv);
			break;
		// This retry re-requests only the basic user info and is skipped while common_bar is
		// visible; the profile-detail and list requests are not repeated here.
		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyPersonalInfo();
			}
			break;
		case R.id.follow_her:
			// 关注TA
			if (Utils.checkLogin(context)) {
				volleyFollowTa();
			}
			break;
		case R.id.send_message:
			// 私信
			if (Utils.checkLogin(context) && mineUserInfoBean != null) {
				VUtils.gotoSiXinActivity(context, touid, mineUserInfoBean
						.getUser_data().getUser_name());
			}
			break;
		case R.id.mine_back_iv:
			finish();
			break;
		case R.id.follow_rl:
			// 关注
			intent.setClass(context, FollowListActivity.class);
			intent.putExtra("touid", touid);
			startActivity(intent);
			break;
		case R.id.fans_rl:
			intent.setClass(context, FansListActivity.class);
			intent.putExtra("touid", touid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 关注TA
	 */
	private void volleyFollowTa() {
		// Posts the viewer's uid and touid and sets the button text from the returned follow_type.
		// "1" shows followed, "2" shows mutual, and "3" and "4" both show the follow prompt again;
		// other values leave the text as it is. A non-OK reply is ignored without a tip, and parse
		// errors are only logged.
		DataUtils.volleyPostRequest(mQueue, "common/friendships/",
				DataUtils.buildFollowParams(context, SpUtil.getUid(context), touid),
				new Listener<String>() {
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							try {
								String responseData = new JSONObject(response)
										.getString("responseData");
								String follow_type = new JSONObject(responseData)
										.getString("follow_type");
								if (follow_type.equals("1")) {
									tv_follow.setText("已关注");
								} else if (follow_type.equals("2")) {
									tv_follow.setText("相互关注");
								} else if (follow_type.equals("3")) {
									tv_follow.setText("关注TA");
								} else if (follow_type.equals("4")) {
									tv_follow.setText("关注TA");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
						if (context != null) {
							TsUtil.showTip(context, "关注失败");
						}
					}
				});
	}

	/**
	 * Shows one of the three sections and hides the others. A request is made only when that tab's
	 * data is still null, so returning to a tab keeps its loaded pages, and a tab whose first load
	 * failed tries again.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.mine_other_scan_personal:
			personal_center_ll.setVisibility(View.VISIBLE);
			user_exper_layout.setVisibility(View.GONE);
			feed_listview.setVisibility(View.GONE);
			// The profile branch checks the basic-info bean but sends the profile-detail request.
			if (mineUserInfoBean == null) {
				volleyPersonalCenter();
			}
			VUtils.smoothToTop(user_detail_scrollview);
			break;
		case R.id.mine_other_scan_exp:

			personal_center_ll.setVisibility(View.GONE);
			user_exper_layout.setVisibility(View.VISIBLE);
			feed_listview.setVisibility(View.GONE);
			// Which list loads depends on flag_exper, which the popup may already have switched to
			// the started list.
			if (flag_exper.equals(flag_join)) {
				if (joinExperList == null) {
					volleyJoinedList(0); // 如果listView数据为空，就要从服务器拿数据，如果不为空就不需要从服务器拿数据
				}
			} else if (flag_exper.equals(flag_supply)) {
				if (supplyExperList == null) {
					volleySupplyExperList(0);
				}
			}
			VUtils.smoothToTop(user_detail_scrollview);
			break;
		case R.id.mine_other_scan_status:
			personal_center_ll.setVisibility(View.GONE);
			user_exper_layout.setVisibility(View.GONE);
			feed_listview.setVisibility(View.VISIBLE);
			if (feedList == null) {
				volleyFeedList(0);
			}
			VUtils.smoothToTop(user_detail_scrollview);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择发起的体验，参与的体验的page
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {

		// The popup view is inflated once and reused, and its two entries are coloured to match
		// flag_exper each time it opens.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.exper_ta_shaixuan_popup, null);
			join_pop = (TextView) contentView.findViewById(R.id.join_pop);
			supply_pop = (TextView) contentView.findViewById(R.id.supply_pop);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		if (flag_exper.equals(flag_join)) {
			join_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
			supply_pop.setTextColor(getResources().getColor(R.color.white));
		} else if (flag_exper.equals(flag_supply)) {
			join_pop.setTextColor(getResources().getColor(R.color.white));
			supply_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background drawable together with outside-touchable lets a touch outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(view);
		// Both click listeners are set again on every show, replacing the previous ones.
		join_pop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the cached total. Before the joined list has ever loaded, expNum is
				// empty and the heading reads "()".
				mine_other_scan_exp_num.setText("(" + expNum + ")");

				flag_exper = flag_join;
				mine_all_exp.setText("参与的体验");
				join_pop.setTextColor(getResources().getColor(
						R.color.green_ixtador));
				supply_pop.setTextColor(getResources().getColor(R.color.white));
				user_exper_layout.setVisibility(View.VISIBLE);
				// A first visit loads page 1, and the response attaches the adapter. Later visits
				// re-attach the cached adapter without a network call.
				if (joinExperList == null) {
					volleyJoinedList(0);
				} else {
					user_exper_listview.setAdapter(joinedExperAdapter);
				}
				VUtils.smoothToTop(user_detail_scrollview);
				popupWindow.dismiss();
			}
		});
		supply_pop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mine_other_scan_exp_num.setText("(" + supplyNum + ")");
				flag_exper = flag_supply;
				mine_all_exp.setText("发起的体验");
				join_pop.setTextColor(getResources().getColor(R.color.white));
				supply_pop.setTextColor(getResources().getColor(
						R.color.green_ixtador));
				user_exper_layout.setVisibility(View.VISIBLE);
				// The same pattern as the joined entry: fetch once, then reuse supplyExperAdapter
				// and its data.
				if (supplyExperList == null) {
					volleySupplyExperList(0);
				} else {
					user_exper_listview.setAdapter(supplyExperAdapter);
				}

				VUtils.smoothToTop(user_detail_scrollview);
				popupWindow.dismiss();

			}
		});
	}

	/**
	 * Pairs with onResume for MobclickAgent session and page tracking, keyed by the class's simple
	 * name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	/**
	 * Routes a feed tap by the item's feed_type string. Each type reads its ids from a different
	 * nested object (experience_data, share_data or status_data), and an empty primary id falls
	 * back to that object's relate_id. Feed types not listed do nothing.
	 */
	private class FeedClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			String feed_type = feedList.get(position).getFeed_type();
			// Types "22" and "25" differ only in the tag passed to experItemClick, and a null-like
			// product_type is sent as "0".
			if (feed_type.equals("22")) { // --------报名体验
				String type_id = feedList.get(position).getExperience_data()
						.getType_id();
				String product_type = feedList.get(position)
						.getExperience_data().getProduct_type();
				String experience_id = feedList.get(position)
						.getExperience_data().getExperience_id();
				String relate_id = feedList.get(position).getExperience_data()
						.getRelate_id();
				if (TextUtils.isEmpty(experience_id)) {
					experience_id = relate_id;
				}

				if (TextCheckUtils.isNullValue(product_type)) {
					product_type = "0";
				}
				VUtils.experItemClick(context, "other_feed_apply_exper",
						experience_id, type_id, product_type);

			} else if (feed_type.equals("31")) {// --------发布分享
				intent.setClass(context, PostDetailActivity.class);
				String share_id = feedList.get(position)
						.getShare_data().getShare_id();
				String relate_id = feedList.get(position)
						.getShare_data().getRelate_id();
				if (TextUtils.isEmpty(share_id)) {
					share_id = relate_id;
				}
				intent.putExtra("share_id", share_id);
				startActivity(intent);
			} else if (feed_type.equals("80")) {// --------发布状态
				intent.setClass(context, StatusDetailActivity.class);
				String status_id = feedList.get(position).getStatus_data()
						.getStatus_id();
				String relate_id = feedList.get(position).getStatus_data()
						.getRelate_id();
				if (TextUtils.isEmpty(status_id)) {
					status_id = relate_id;
				}
				intent.putExtra("status_id", status_id);
				startActivity(intent);
			} else if (feed_type.equals("25")) {// --------发布体验
				String type_id = feedList.get(position).getExperience_data()
						.getType_id();
				String product_type = feedList.get(position)
						.getExperience_data().getProduct_type();
				String experience_id = feedList.get(position)
						.getExperience_data().getExperience_id();
				String relate_id = feedList.get(position).getExperience_data()
						.getRelate_id();
				if (TextUtils.isEmpty(experience_id)) {
					experience_id = relate_id;
				}
				if (TextCheckUtils.isNullValue(product_type)) {
					product_type = "0";
				}

				VUtils.experItemClick(context,
						"other_feed_supply_exper", experience_id,
						type_id, product_type);
			} else if (feed_type.equals("26")) {// --------加入体验
				// Type "26" opens TopicDetailActivity directly with the experience id under
				// Finals.Experience_Key instead of going through experItemClick.
				intent.setClass(context, TopicDetailActivity.class);
				String experience_id = feedList.get(position)
						.getExperience_data().getExperience_id();
				String relate_id = feedList.get(position).getExperience_data()
						.getRelate_id();
				if (TextUtils.isEmpty(experience_id)) {
					experience_id = relate_id;
				}
				intent.putExtra(Finals.Experience_Key, experience_id);
				startActivity(intent);

			}
		}
	}
}
