/*
 * Shows another user's profile, chosen by the "touid" intent extra, in three tabs picked with a
 * RadioGroup: profile details, experience lists and a status feed. Two profile requests fill the
 * header and the details panel. The experience tab shows one of three paged lists (joined free,
 * joined paid, published), chosen through a popup and tracked in flag_exper, and all three are
 * drawn in one ListView by swapping adapters. Each list request takes a flag, 0 for first load, 1
 * for refresh and 2 for next page, which resets or advances that list's page counter and picks the
 * merge rule and the error handling. Pull-down and pull-up on the scroll view re-run the request
 * for whichever tab and list are current, and the follow button flips locally kept follow flags
 * after a successful request.
 */
package com.ixtador.activity.detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.mine.FansListActivity;
import com.ixtador.activity.mine.FollowListActivity;
import com.ixtador.activity.money.TouxianMoneyDetailActivity;
import com.ixtador.adapter.MyExperJoinedAdapter;
import com.ixtador.adapter.MyExperJoinedMoneyAdapter;
import com.ixtador.adapter.StatusFeedListAdapter;
import com.ixtador.adapter.SupplyExperListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.bean.MineUserInfoBean;
import com.ixtador.bean.MyMoneyTouxianExperBean;
import com.ixtador.bean.OtherUserInfoBean;
import com.ixtador.bean.StatusFeedBean;
import com.ixtador.bean.mine.MyExperBean;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新个人中心
 */
public class UserNewDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.mine_back_iv)
	private ImageView mine_back_iv;
	@ViewInject(R.id.mine_head_image)
	private ImageView mine_head_image;//头像
	@ViewInject(R.id.mine_nickname)
	private TextView mine_nickname;//昵称
	@ViewInject(R.id.mine_sign)private TextView mine_sign;//个性签名

	/**
	 * Set to GONE in initView together with mine_complete_info and mine_setting; nothing in this
	 * class makes any of them visible again.
	 */
	@ViewInject(R.id.mine_items_layout)
	private LinearLayout mine_items_layout;
	@ViewInject(R.id.mine_exp_num)
	private TextView mine_exp_num;
	@ViewInject(R.id.mine_like_num)
	private TextView mine_like_num;
	@ViewInject(R.id.mine_bbs_num)
	private TextView mine_bbs_num;
	@ViewInject(R.id.mine_status_num)
	private TextView mine_status_num;
	@ViewInject(R.id.mine_exp)
	private RelativeLayout mine_exp;
	@ViewInject(R.id.mine_like)
	private RelativeLayout mine_like;
	@ViewInject(R.id.mine_bbs)
	private RelativeLayout mine_bbs;
	@ViewInject(R.id.mine_status)
	private RelativeLayout mine_status;
	/**
	 * Its click opens the private message screen, but only when Utils.checkLogin passes and the
	 * header profile has already loaded.
	 */
	@ViewInject(R.id.send_message)
	private LinearLayout send_message;
	/**
	 * Its click sends the follow request in volleyFollowTa; the button's icon and label are kept
	 * in follow and tv_follow.
	 */
	@ViewInject(R.id.follow_her)
	private LinearLayout follow_her;
	//滑动布局
	@ViewInject(R.id.user_detail_scrollview)
	private PullToRefreshScrollView  user_detail_scrollview;
	//个人中心
	@ViewInject(R.id.personal_center_ll)
	private LinearLayout personal_center_ll;
	@ViewInject(R.id.mine_follow_num)
	private TextView mine_follow_num;
	@ViewInject(R.id.mine_fans_num)
	private TextView mine_fans_num;
	@ViewInject(R.id.mine_complete_info)
	private TextView mine_complete_info;
	@ViewInject(R.id.mine_setting)
	private ImageView mine_setting;

	//参与的体验
	@ViewInject(R.id.user_exper_layout)
	private LinearLayout user_exper_layout;
	/**
	 * Its click opens the popup that switches flag_exper between the three experience lists.
	 */
	@ViewInject(R.id.mine_select_tv)private TextView mine_select_tv;
	@ViewInject(R.id.mine_all_exp)private TextView mine_all_exp;//全部体验
	/**
	 * Shows the total for the list on screen as "(n)", written by each show*Exper method from the
	 * response and restored from freeNum, moneyNum or supplyNum when the popup switches lists.
	 */
	@ViewInject(R.id.mine_other_scan_exp_num)private TextView mine_other_scan_exp_num;//体验数量
	/**
	 * One ListView shared by joinedExperAdapter, joinedMoneyExperAdapter and supplyExperAdapter;
	 * whichever was passed to setAdapter last is the list the user sees, so every show and switch
	 * path calls setAdapter again.
	 */
	@ViewInject(R.id.user_exper_listview)
	private NoScrollListView user_exper_listview;

	/**
	 * The checked id picks the visible panel in onCheckedChanged and also decides which request a
	 * pull-down or pull-up runs.
	 */
	@ViewInject(R.id.mine_other_scan_rg)
	private RadioGroup mine_other_scan_rg;

	/**
	 * Created on the first showPopupWindow call and reused afterwards; the three option TextViews
	 * below are found once from its content view.
	 */
	private PopupWindow popupWindow;
	private TextView join_free_pop;
	private TextView join_money_pop;
	private TextView supply_pop;

	/**
	 * Built in initView with touid; its list is replaced by setExperList in showJoinExper.
	 */
	private MyExperJoinedAdapter joinedExperAdapter ;//参与的免费体验适配器
	/**
	 * Attached to the ListView in initView because flag_exper starts on the paid list.
	 */
	private MyExperJoinedMoneyAdapter joinedMoneyExperAdapter ;//参与的收费体验适配器
	/**
	 * Built in initView but attached only when the published list is loaded or picked in the
	 * popup.
	 */
	private SupplyExperListAdapter supplyExperAdapter ;//发布的体验
	//标记参与的哪个体验
	private static final String flag_free_join = "join_free";//参与的免费体验
	private static final String flag_money_join = "join_money";//参与的收费体验
	private static final String flag_supply = "supply";//发布的体验
	/**
	 * Compared with equals against the three constants above. The popup and each volley*List
	 * method set it, and pull-to-refresh and tab switches read it to know which list to reload.
	 */
	private String flag_exper = flag_money_join;//首次默认的为收费体验

	/**
	 * Each stays empty until its list gets a successful response, so picking a list in the popup
	 * before that shows "()" until the request returns.
	 */
	private String freeNum = "",moneyNum = "",supplyNum = "";//免费数量，收费数量和发放的数量

	/**
	 * null means the list has never loaded; onCheckedChanged and the popup request the first page
	 * only while it is still null.
	 */
	private List<MyExperBean> joinExperList = null;//参与的免费体验列表
	/**
	 * Same null rule as joinExperList; the paid item click reads this list by position.
	 */
	private List<MyMoneyTouxianExperBean> joinMoneyExperList = null;//参与的收费体验列表
	/**
	 * Same null rule; the published item click reads this list by position.
	 */
	private List<ExperienceBean> supplyExperList = null;//发放的体验列表

	@ViewInject(R.id.filterview)
	private FilterView filterview;
	//动态
	private StatusFeedListAdapter feedAdapter;
	/**
	 * null until the first feed response; onCheckedChanged requests page one only while it is
	 * null.
	 */
	private List<StatusFeedBean> feedList = null;
	@ViewInject(R.id.user_status_listview)
	private NoScrollListView feed_listview;
	//底部两个
	@ViewInject(R.id.follow_rl)private LinearLayout follow_rl;
	@ViewInject(R.id.fans_rl)private LinearLayout fans_rl;

	/**
	 * Filled by showPersonInfo; the private message button needs it for avatar and name.
	 */
	private MineUserInfoBean mineUserInfiBean;
	/**
	 * Filled by showPersonalCenter and read only there, for job, region, intro, titles and tags.
	 */
	private OtherUserInfoBean otherUserInfoBean;
	/**
	 * Read from the intent in initView (null if the extra is absent) and passed to every request,
	 * to the experience adapters and to the follow and fans screens.
	 */
	private String touid;
	//页码
	private int expFreePage = 1, expMoneyPage = 1, supplyPage = 1,feedPage = 1;
	private Boolean isCreatTag = false;//是否已经加载了标签



	@ViewInject(R.id.job)private TextView job;//行业
	@ViewInject(R.id.address)private TextView address;//地区
	@ViewInject(R.id.intro)private TextView intro;//简介
	//头衔
	@ViewInject(R.id.touxian_ll)private LinearLayout touxian_ll;
	@ViewInject(R.id.touxian)private LinearLayout touxian;
	/**
	 * Guards the title rows in showPersonalCenter so they are inflated once: the first response
	 * with titles adds one row per entry and sets this, and later refreshes add none even if the
	 * list has changed.
	 */
	private Boolean isCreatTouxian = false;
	//添加关注
	@ViewInject(R.id.follow)private ImageView follow;
	@ViewInject(R.id.tv_follow)private TextView tv_follow;
	/**
	 * Set from the profile response in showPersonInfo; volleyFollowTa flips only isFollowTa and
	 * uses isFollowMe to choose the button label.
	 */
	private Boolean isFollowMe = false,isFollowTa = false;//是否相互关注，是否关注她


	@Override
	public int getContentViewRes() {
		return R.layout.activity_other_user;
	}

	/**
	 * Order matters: listeners and the refresh handler go on first, then initQueue runs before the
	 * two profile requests and before the feed adapter, which both take mQueue.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// getStringExtra returns null when the extra was not passed, and that null then reaches
		// every request parameter map.
		touid = getIntent().getStringExtra("touid");
		//设置底部不可见
		mine_items_layout.setVisibility(View.GONE);
		mine_complete_info.setVisibility(View.GONE);
		mine_setting.setVisibility(View.GONE);

		mine_back_iv.setOnClickListener(this);
		mine_head_image.setOnClickListener(this);
		follow_her.setOnClickListener(this);
		send_message.setOnClickListener(this);
		mine_other_scan_rg.setOnCheckedChangeListener(this);
		// Tapping the load-failure layout retries the profile request through pressEvent.
		common_null_layout.setOnClickListener(this);
		mine_select_tv.setOnClickListener(this);
		follow_rl.setOnClickListener(this);
		fans_rl.setOnClickListener(this);

		//默认显示个人信息
		personal_center_ll.setVisibility(View.VISIBLE);
		user_exper_layout.setVisibility(View.GONE);

		//刷新方式
		user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		user_detail_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reloads the details panel, then the first page (flag 1) of the current
				// tab, then the header profile, so all of them start from fresh data.
				volleyPersonalCenter();
				// getCheckedRadioButtonId returns -1 when no button is checked, which falls to the
				// default branch and skips the list reload.
				int checkedId = mine_other_scan_rg.getCheckedRadioButtonId();
				switch (checkedId) {
					case R.id.mine_other_scan_personal://个人信息
						volleyPersonalCenter();
						break;
					case R.id.mine_other_scan_exp://体验
						if (flag_exper.equals(flag_free_join)) {//参与的免费体验
							volleyJoinedList(1);
						} else if (flag_exper.equals(flag_money_join)) {//参与的收费体验
							volleyMoneyJoinedList(1);
						} else if (flag_exper.equals(flag_supply)) {//发放的体验
							volleySupplyExperList(1);
						}
						break;
					case R.id.mine_other_scan_status://好友动态
						volleyFeedList(1);
						break;

					default:
						break;
				}
				volleyPersonalInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up asks for the next page (flag 2) of the current list; the details tab has
				// no paging, so it only ends the refresh indicator.
				int checkedId = mine_other_scan_rg.getCheckedRadioButtonId();
				switch (checkedId){
					case R.id.mine_other_scan_personal:
						// Without onRefreshComplete the pulled footer would keep showing its
						// loading state, since no request runs on this tab.
						user_detail_scrollview.onRefreshComplete();
						break;
					case R.id.mine_other_scan_exp://体验
						if (flag_exper.equals(flag_free_join)) {//参与的免费体验
							volleyJoinedList(2);
						} else if (flag_exper.equals(flag_money_join)) {//参与的收费体验
							volleyMoneyJoinedList(2);
						} else if (flag_exper.equals(flag_supply)) {//发放的体验
							volleySupplyExperList(2);
						}
						break;
					case R.id.mine_other_scan_status://好友动态
						volleyFeedList(2);
						break;
				}
			}
		});

		// loadInit and initQueue are BaseActivity methods; initQueue is called here before mQueue
		// is handed to the requests and the feed adapter below.
		loadInit();
		initQueue(context);
		volleyPersonalCenter();//个人中心
		volleyPersonalInfo();

		//默认显示参与的收费体验
		joinedExperAdapter = new MyExperJoinedAdapter(context,touid);
		joinedMoneyExperAdapter = new MyExperJoinedMoneyAdapter(context,touid);
		user_exper_listview.setAdapter(joinedMoneyExperAdapter);
		//发布的体验
		supplyExperAdapter = new SupplyExperListAdapter(context);
		//设置动态列表
		feedAdapter = new StatusFeedListAdapter(context, mQueue);
		feed_listview.setAdapter(feedAdapter);

	}

	/**
	 * 个人信息
	 */
	private void volleyPersonalInfo() {
		// Header profile request: params come from DataUtils.buildUserInfoParams with the viewed
		// user and the logged-in uid. A success that returnOK accepts goes to showPersonInfo; any
		// other outcome shows a tip and calls loadFail.
		VolleyUtil.baseVolley("用户信息", mQueue, "v2_4/user/", DataUtils.buildUserInfoParams(context, touid, SpUtil.getUid(context)), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Ends the pull indicator on every reply, since a pull-down also triggers this
				// request.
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

			@Override
			public void onErrorResponse(VolleyError error) {
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "个人信息获取失败-返回结果:" + error);
				TsUtil.showTip(context, "未获取到个人信息，请重试");
				loadFail();
			}

		});
	}

	/**
	 * 显示个人信息
	 * 
	 * @param response
	 */
	private void showPersonInfo(String response) {
			// Parses responseData into MineUserInfoBean, sizes and loads the round avatar, fills
			// name, certification icons, follow and fan counts and signature, then sets the follow
			// button from the two follow fields. A JSONException shows a tip and calls loadFail
			// instead of loadOK.
			try {
				String sponseData = new JSONObject(response).getString("responseData");
				// This empty instance is replaced on the next line by the parsed bean.
				mineUserInfiBean = new MineUserInfoBean();
				mineUserInfiBean = JSON.parseObject(sponseData, MineUserInfoBean.class);
				//头像信息
				RelativeLayout.LayoutParams imgParams=new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/5,VUtils.getScreenWidth(context)/5);
				imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mine_head_image.setLayoutParams(imgParams);
				int radius = VUtils.getRadius4ImageView(mine_head_image);
				// The round display option uses the radius VUtils computes from the resized
				// ImageView.
				DisplayImageOptions options = MyApplication.getOption4Round(radius);
				String imgUrl = mineUserInfiBean.getUserInfo().getAvatar();
				MyApplication.getImageLoader(context).displayImage(imgUrl, mine_head_image, options);
				mine_nickname.setText(mineUserInfiBean.getUserInfo().getUser_name());
				//认证头衔
				List<CertifiedArrBean> certifyList = mineUserInfiBean.getCertified_arr();
				// Certification icons are shown or hidden by VUtils from certifyList; nothing
				// about them is stored here.
				VUtils.setCertifiedArrVisibility(context, certifyList);
				mine_follow_num.setText(mineUserInfiBean.getCnt().getFollow_cnt());
				mine_fans_num.setText(mineUserInfiBean.getCnt().getFollowed_cnt());
				mine_sign.setText(mineUserInfiBean.getUserInfo().getSignature());
				//加关注
				String isfollowta = mineUserInfiBean.getUserInfo().getIsfollowta();
				String isfollowme = mineUserInfiBean.getUserInfo().getIsfollowme();
				/**
				 * 关注状态如下：
				 *
				 * 1 .如果“我”关注“TA” ，“TA”没有反向关注“我” ，则按钮状态变为“取消关注”；
				 *
				 * 2 .如果“TA”关注“我” ，“我”没有反向关注“TA” ，则按钮状态变为“加关注”；
				 *
				 * 3 .如果“我” 和“TA”相互关注，则按钮状态变为“相互关注”；
				 */
				if (TextCheckUtils.isNullValue(isfollowme)){//不相互关注"我"
					// The server's isfollowme field decides isFollowTa and its isfollowta field
					// decides isFollowMe. Both empty, or only isfollowta set, give 加关注; only
					// isfollowme set gives 取消关注; both set give 相互关注.
					isFollowTa = false;
					if (TextCheckUtils.isNullValue(isfollowta)){//其也未关注"我"
						isFollowMe = false;
						follow.setImageResource(R.drawable.follow);
						tv_follow.setText("加关注");
					}else {//其关注"我"
						isFollowMe = true;
						follow.setImageResource(R.drawable.follow);
						tv_follow.setText("加关注");
					}
				}else {//相互关注的时候他就是关注他的
					isFollowTa = true;
					if (TextCheckUtils.isNullValue(isfollowta)){//其未关注"我"
						isFollowMe = false;
						follow.setImageResource(R.drawable.disguanzhu);
						tv_follow.setText("取消关注");
					}else {//其关注"我"
						isFollowMe = true;
						follow.setImageResource(R.drawable.xianghuguanzhu);
						tv_follow.setText("相互关注");
					}
				}
				// loadOK runs only after every view above has been filled, so a parse failure
				// never reaches it.
				loadOK();
			} catch (JSONException e) {
				// A response without responseData, or with non-object JSON, lands here.
				e.printStackTrace();
				TsUtil.showTip(context, "未获取到个人信息，请重试");
				loadFail();
			}
	}

	/**
	 * 个人中心
	 */
	private void volleyPersonalCenter() {
		// Details-panel request with action "userinfo", sent through BaseActivity's
		// volleyPostRequest. Every successful reply goes to showPersonalCenter, which does its own
		// returnOK check.
		volleyPostRequest(false,"v2_4/user/", DataUtils.buildPersonalParams(context, "userinfo", touid), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "个人中心成功-返回结果:" + response);
				showPersonalCenter(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				user_detail_scrollview.onRefreshComplete();
				LogUtils.i("IxtaDor", "个人中心失败-返回结果:" + error);
				// The error branch works only while context is non-null. It switches to
				// PULL_FROM_START, so pull-up stays off until a later list response sets BOTH
				// again.
				if (context != null) {
					user_detail_scrollview.onRefreshComplete();
					TsUtil.showTip(context, "加载失败，请重试");
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		});
	}

	/**
	 * 显示个人中心
	 * 
	 * @param response
	 */
	private void showPersonalCenter(String response) {
		// Fills job, province name and intro, then certification rows and tag chips. A response
		// that returnOK rejects, or one whose JSON is malformed, shows a tip and leaves the panel
		// as it was.
		if (DataUtils.returnOK(response)) {
			try {
				String responseData = new JSONObject(response).getString("responseData");
				otherUserInfoBean = JSON.parseObject(responseData, OtherUserInfoBean.class);
                /**行业,所在地区*/
				job.setText(otherUserInfoBean.getJob());
				address.setText(otherUserInfoBean.getProvince_name());
				intro.setText(otherUserInfoBean.getIntro());
			/**认证头衔*/
				final List<CertifiedArrBean> certified_arr =  otherUserInfoBean.getCertified_arr();
				// The title block is hidden when the list is null or empty and shown otherwise, on
				// every response.
				if(certified_arr==null||certified_arr.size()==0){//无头衔是隐藏布局
					touxian_ll.setVisibility(View.GONE);
				}else {
					touxian_ll.setVisibility(View.VISIBLE);
				}
				// Rows are added only when there are titles and none were built before; see
				// isCreatTouxian.
				if (certified_arr!=null&&certified_arr.size()!=0&&!isCreatTouxian){//有数据并且没有创建
					for (int i = 0; i <certified_arr.size(); i++) {
						//头衔
						final LinearLayout certyLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_user_touxian_layout,null);
						ImageView icon = (ImageView) certyLayout.findViewById(R.id.item_user_touxian_img);
						VUtils.setUserTouxian(icon,certified_arr.get(i).getCertified_title());
						TextView desc = (TextView) certyLayout.findViewById(R.id.item_user_touxian_tv);
						desc.setText(certified_arr.get(i).getCertified_title());
						touxian.addView(certyLayout);
					}
					isCreatTouxian = true;
				}


				/**标签处理*/
				final List<String> tag_data = otherUserInfoBean.getTag_data();
				List<String> tags = new ArrayList<String>();
				// Blank tags are dropped: tag_data ["旅行", " ", ""] becomes tags ["旅行"]. A null or
				// empty tag_data gives an empty list.
				if (tag_data != null && !tag_data.isEmpty()) {//标签不为空
					for (String tag : tag_data) {
						if (!tag.trim().equals("")) {
							tags.add(tag);
						}
					}
				}
				// removeAllViews runs first so the chips left by the previous response are gone
				// before setData adds the new ones.
				filterview.removeAllViews();
				filterview.setData(tags);
				// After each successful details load the scroll view moves back to the top.
				VUtils.smoothToTop(user_detail_scrollview);
			} catch (JSONException e) {
				e.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
			}
		} else {
			TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
		}

	}


	/**
	 * 参与的体验列表
	 */
	private void volleyJoinedList(final int flag) {
		// flag is 0 for first load, 1 for pull-down refresh and 2 for load more. Only 2 advances
		// the page; 0 and 1 reset it to 1, so three load-mores go 1, 2, 3, 4 and a refresh goes
		// back to 1.
		if (flag == 2) {
			expFreePage++;
		} else {
			expFreePage = 1;
		}
		// Set before the request so later pulls and tab switches target this list even while the
		// reply is pending.
		flag_exper = flag_free_join;
		// The page is sent as a string built from expFreePage after the step above.
		volleyGetRequest(false,"v2_4/user/", DataUtils.buildJoinedExperParams(context, touid,expFreePage+""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "参与的体验加载成功-返回结果:" + response);
				// showJoinExper ends the refresh indicator itself; the non-OK branch below ends it
				// here.
				if (DataUtils.returnOK(response)) {
					showJoinExper(response, flag);
				} else {
					user_detail_scrollview.onRefreshComplete();
					// A failed first load shows the failure layout through loadFail and keeps only
					// pull-down; a failed refresh or load-more keeps both directions so the user
					// can retry.
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(response));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "参与的体验加载失败-返回结果:" + error);
				user_detail_scrollview.onRefreshComplete();
				// The error tips and mode changes are skipped when context is null.
				if (context != null) {
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			}
		});
	}




	/**
	 * 参与的收费体验列表
	 */
	private void volleyMoneyJoinedList(final int flag) {
		// Same page rule as volleyJoinedList: 2 advances expMoneyPage, any other flag resets it to
		// 1. The step must run before the request because buildJoinedMoneyExperParams reads the
		// counter.
		if (flag == 2) {
			expMoneyPage++;
		} else {
			expMoneyPage = 1;
		}
		flag_exper = flag_money_join;
		// The paid list reuses the v2_4/user/ endpoint; only the parameter map differs.
		volleyGetRequest(false, "v2_4/user/", buildJoinedMoneyExperParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "参与的偷闲收费体验加载成功-返回结果:" + response);
				// Here the indicator ends before the returnOK check, and a failed first load shows
				// a tip without calling loadFail.
				user_detail_scrollview.onRefreshComplete();
				if (DataUtils.returnOK(response)) {
					showJoinMoneyExper(response, flag);
				} else {
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(response));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error, flag 0 keeps only pull-down, while flags 1 and 2 restore
				// both directions.
				LogUtils.i("IxtaDor", "参与的偷闲收费体验加载失败-返回结果:" + error);
				user_detail_scrollview.onRefreshComplete();
				if (context != null) {
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			}
		});
	}


	/**
	 * 发放的体验
	 */
	private void volleySupplyExperList(final int flag) {
		// Same page rule for supplyPage, which buildSupplyExperParams reads, so the counter is
		// updated first.
		if (flag == 2) {
			supplyPage++;
		} else {
			supplyPage = 1;
		}
		flag_exper = flag_supply;
		// The published list also goes to v2_4/user/; its map carries ac "supply" and has_pay "2".
		volleyGetRequest(false, "v2_4/user/", buildSupplyExperParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "发布的体验 加载成功-返回结果:" + response);
				// Only returnOK replies reach showSupplyExper; the others end the indicator and
				// show the server message.
				if (DataUtils.returnOK(response)) {
					showSupplyExper(response, flag);
				} else {
					user_detail_scrollview.onRefreshComplete();
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(response));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "发布的体验 加载失败-返回结果:" + error);
				user_detail_scrollview.onRefreshComplete();
				if (context != null) {
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			}
		});
	}
    /**参加的体验*/
	public void showJoinExper(String response, int flag) {
		// Parses responseData.list into MyExperBean rows, updates the count label, merges by flag,
		// rebinds the adapter, sets the pull mode from the paging fields and installs the item
		// click. A JSONException ends the refresh and reports by flag as the request callbacks do.
		try {
			// The pull header's last-updated text is stamped on every successful parse.
			user_detail_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));
			user_detail_scrollview.onRefreshComplete();
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<MyExperBean> array = JSON.parseArray(list, MyExperBean.class);
			// The total is read with getTotalCntByCnt and, when that is empty, with getTotalCount;
			// both read the full response string.
			String count = DataUtils.getTotalCntByCnt(response);
			if (TextUtils.isEmpty(count)) {
				count = DataUtils.getTotalCount(response);
			}
			// Cached so that picking this list again in the popup can restore the label without a
			// request.
			freeNum = count;
			mine_other_scan_exp_num.setText("(" + count + ")");
			int curpage, pagecnt;
			switch (flag) {
			case 0:
				// On a first load the new ArrayList is replaced at once by the parsed rows, so the
				// list holds exactly page one.
				joinExperList = new ArrayList<MyExperBean>();
				joinExperList = array;
				break;
			case 1:
				// On refresh any old list is cleared and then replaced by the parsed page one.
				if (joinExperList == null) {
					joinExperList = new ArrayList<MyExperBean>();
				} else {
					joinExperList.clear();
				}
				joinExperList = array;
				break;
			case 2:
				// Load-more appends to the existing list, creating it if no earlier page set it.
				try {
					curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					pagecnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					// Rows are appended up to and including the last page. With curpage 4 and
					// pagecnt 4 the rows are still added; only a page past the last one shows the
					// tip and leaves the list as it was. A page number that can't be parsed is
					// handled the same way.
					if (curpage > pagecnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (joinExperList == null) {
							joinExperList = new ArrayList<MyExperBean>();
						}
						joinExperList.addAll(array);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}

			// setAdapter is called again after the notify because the shared ListView may be
			// showing one of the other two adapters.
			joinedExperAdapter.setExperList(joinExperList);
			joinedExperAdapter.notifyDataSetChanged();
			user_exper_listview.setAdapter(joinedExperAdapter);

			// Pull-up stays on while pages remain: curpage 2 of pagecnt 3 gives BOTH, curpage 3 of
			// 3 gives PULL_FROM_START. Paging fields that cannot be parsed leave BOTH.
			user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			try {
				curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
				pagecnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
				if (curpage >= pagecnt) {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}

			// Re-installed on every success and replaces the listener a previous list set; it
			// reads joinExperList at click time, and a null or empty product type is sent as "0".
			user_exper_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					MyExperBean myExperBean = joinExperList.get(position);
					String experience_id = myExperBean.getExperience_id();
					String type_id = myExperBean.getType_id();
					String product_type = myExperBean.getProduct_type();
					if (TextCheckUtils.isNullValue(product_type)) {
						product_type = "0";
					}

					VUtils.experItemClick(context, "other_join_exper_item", experience_id, type_id, product_type);
				}
			});

			loadOK();
			// Only a first load scrolls back to the top; refresh and load-more keep the scroll
			// position.
			switch (flag) {
			case 0:
				VUtils.smoothToTop(user_detail_scrollview);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// JSON failures get the same flag-based handling as failed requests.
			e.printStackTrace();
			user_detail_scrollview.onRefreshComplete();
			if (flag == 0) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 收费的
	 * @param response
	 * @param flag
     */
	public void showJoinMoneyExper(String response, int flag) {
		// Same flow as showJoinExper for the paid list, with MyMoneyTouxianExperBean rows and its
		// own count cache moneyNum; only the item click differs.
		try {
			user_detail_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));
			user_detail_scrollview.onRefreshComplete();

			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<MyMoneyTouxianExperBean> array = JSON.parseArray(list, MyMoneyTouxianExperBean.class);
			String count = DataUtils.getTotalCntByCnt(response);
			if (TextUtils.isEmpty(count)) {
				count = DataUtils.getTotalCount(response);
			}
			// Cached for the popup's paid option.
			moneyNum = count;
			mine_other_scan_exp_num.setText("(" + count + ")");
			int curpage, pagecnt;
			switch (flag) {
			case 0:
				joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				joinMoneyExperList = array;
				break;
			case 1:
				if (joinMoneyExperList == null) {
					joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
				} else {
					joinMoneyExperList.clear();
				}
				joinMoneyExperList = array;
				break;
			case 2:
				try {
					// Rows are appended while curpage is at most pagecnt; a page beyond the last,
					// or unparseable paging fields, shows the no-more tip and keeps the list.
					curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					pagecnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					if (curpage > pagecnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (joinMoneyExperList == null) {
							joinMoneyExperList = new ArrayList<MyMoneyTouxianExperBean>();
						}
						joinMoneyExperList.addAll(array);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}

			// Rebinding here also takes the ListView back from any other adapter shown before the
			// reply arrived.
			joinedMoneyExperAdapter.setExperList(joinMoneyExperList);
			joinedMoneyExperAdapter.notifyDataSetChanged();
			user_exper_listview.setAdapter(joinedMoneyExperAdapter);

			user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			try {
				// At or past the last page pull-up is switched off; otherwise both directions stay
				// on.
				curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
				pagecnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
				if (curpage >= pagecnt) {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}

			user_exper_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					String experience_id =  joinMoneyExperList.get(position).getExperience_id();
					intent.putExtra(Finals.Experience_Key, experience_id);
					String type_id = joinMoneyExperList.get(position).getType_id();
					String product_type = joinMoneyExperList.get(position).getProduct_type();
					// type_id must parse as an integer or the click throws. 1 opens the free
					// detail; 2 opens the free detail for product type "0" (null counts as "0")
					// and the paid detail for "3"; 3 has no target; 4 opens the Jianxing detail.
					switch (Integer.parseInt(type_id)) {
					case 1:// 体验
						intent.setClass(context, FreeExprienceDetailActivity.class);
						break;
					case 2:
						if (TextCheckUtils.isNullValue(product_type)) {
							product_type = "0";
						}
						if (product_type.equals("0")) {
							intent.setClass(context, FreeExprienceDetailActivity.class);
						} else if (product_type.equals("3")) {
							intent.setClass(context, TouxianMoneyDetailActivity.class);
						}
						break;
					case 3:// 偷闲
						break;
					case 4:// 检型
						intent.setClass(context, JianxingDetailActivity.class);
						break;
					}
					// Only a branch that set a class starts a screen; type 3, or type 2 with
					// product type "1", does nothing.
					if (intent.getComponent() != null) {
						startActivity(intent);
					}
				}
			});

			loadOK();
			switch (flag) {
			case 0:
				VUtils.smoothToTop(user_detail_scrollview);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_detail_scrollview.onRefreshComplete();
			if (flag == 0) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 发布的体验
	 * @param response
	 * @param flag
     */
	private void showSupplyExper(String response, int flag) {
		// Same flow as showJoinExper for the published list, with ExperienceBean rows and
		// supplyNum as its count cache.
		try {
			user_detail_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));
			user_detail_scrollview.onRefreshComplete();
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<ExperienceBean> array = JSON.parseArray(list, ExperienceBean.class);

			String count = DataUtils.getTotalCntByCnt(response);
			if (TextUtils.isEmpty(count)) {
				count = DataUtils.getTotalCount(response);
			}
			// Cached for the popup's published option.
			supplyNum = count;
			mine_other_scan_exp_num.setText("(" + count + ")");

			int curpage, pagecnt;
			switch (flag) {
				case 0:
					supplyExperList = new ArrayList<ExperienceBean>();
					supplyExperList = array;
					break;
				case 1:
					if (supplyExperList == null) {
						supplyExperList = new ArrayList<ExperienceBean>();
					} else {
						supplyExperList.clear();
					}
					supplyExperList = array;
					break;
				case 2:
					try {
						// The same curpage and pagecnt rule as the joined lists decides whether a
						// next page is appended.
						curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
						pagecnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
						if (curpage > pagecnt) {
							TsUtil.showTip(context, "没有更多数据");
						} else {
							if (supplyExperList == null) {
								supplyExperList = new ArrayList<ExperienceBean>();
							}
							supplyExperList.addAll(array);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						TsUtil.showTip(context, "没有更多数据");
					}
					break;
			}

			// Attaching the supply adapter here is what makes the published list visible after its
			// first load.
			supplyExperAdapter.setExperList(supplyExperList);
			supplyExperAdapter.notifyDataSetChanged();
			user_exper_listview.setAdapter(supplyExperAdapter);

			user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			try {
				// Pull mode follows the same last-page rule as the other two lists.
				curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
				pagecnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
				if (curpage >= pagecnt) {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}

			user_exper_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					String experience_id =  supplyExperList.get(position).getExperience_id();
					intent.putExtra(Finals.Experience_Key, experience_id);
					String type_id = supplyExperList.get(position).getType_id();
					String product_type = supplyExperList.get(position).getProduct_type();
					// Same type_id mapping as the paid list: 1 and type 2 with product "0" open
					// the free detail, product "3" the paid one, 4 Jianxing, and 3 nothing.
					switch (Integer.parseInt(type_id)) {
						case 1:// 体验
							intent.setClass(context, FreeExprienceDetailActivity.class);
							break;
						case 2:
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							if (product_type.equals("0")) {
								intent.setClass(context, FreeExprienceDetailActivity.class);
							} else if (product_type.equals("3")) {
								intent.setClass(context, TouxianMoneyDetailActivity.class);
							}
							break;
						case 3:// 偷闲
							break;
						case 4:// 检型
							intent.setClass(context, JianxingDetailActivity.class);
							break;
					}
					if (intent.getComponent() != null) {
						startActivity(intent);
					}
				}
			});

			loadOK();
			switch (flag) {
				case 0:
					VUtils.smoothToTop(user_detail_scrollview);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_detail_scrollview.onRefreshComplete();
			if (flag == 0) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * Request parameters for the joined paid list: the shared common params plus ac "ecoupon", uid
	 * and touid both set to the viewed user, and the current expMoneyPage.
	 */
	private Map<String, String> buildJoinedMoneyExperParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "ecoupon");//参与的收费体验
		map.put("uid", touid);//查看的用户
		map.put("touid", touid);
		map.put("page", expMoneyPage + "");//第几页
		return map;
	}


	/**
	 * 请求发布的体验的参数
	 */
	private Map<String, String> buildSupplyExperParams() {
		// Here uid is the logged-in user from SpUtil while touid is the viewed user, unlike the
		// paid list where both are touid.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "supply");
		map.put("uid", SpUtil.getUid(context));
		map.put("touid", touid);
		map.put("page", supplyPage + "");
		map.put("has_pay", "2");//发布的体验
		return map;
	}


	/**
	 * 好友动态列表
	 */
	private void volleyFeedList(final int flag) {
		// Same page rule as the experience lists, applied to feedPage.
		if (flag == 2) {
			feedPage++;
		} else {
			feedPage = 1;
		}
		// The feed uses v2_2/feed/ and also sends the current time in milliseconds as a string.
		volleyGetRequest(false, "v2_2/feed/", DataUtils.buildStatusFeedParams(context, SpUtil.getUid(context), touid , feedPage + "",System.currentTimeMillis()+""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "好友动态列表成功-返回结果:" + response);
				if (DataUtils.returnOK(response)) {
					showViewAfterFeedReturnOk(response, flag);
				} else {
					user_detail_scrollview.onRefreshComplete();
					if (flag == 0) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						// Non-OK replies show only the server message, with no failure prefix.
						TsUtil.showTip(context, DataUtils.returnMsg(response));
						loadFail();
					} else if (flag == 1) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, DataUtils.returnMsg(response));
					} else if (flag == 2) {
						user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						TsUtil.showTip(context, DataUtils.returnMsg(response));
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the experience callbacks, this error branch does not check context before
				// showing tips.
				LogUtils.i("IxtaDor", "好友动态列表失败-返回结果:" + error);
				user_detail_scrollview.onRefreshComplete();
				if (flag == 0) {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		});
	}

	/**
	 * 返回成功处理SHOW OK
	 * 
	 * @param responseStr
	 */
	public void showViewAfterFeedReturnOk(String responseStr, int flag) {
		// Parses responseData.list into StatusFeedBean rows and merges by flag. There is no
		// page-count check, so load-more appends whatever the page returns, and pull mode is
		// always set back to BOTH.
		try {
			user_detail_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新: " + DataUtils.getTimeStr(context));
			user_detail_scrollview.onRefreshComplete();
			String responseData = new JSONObject(responseStr).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<StatusFeedBean> array = JSON.parseArray(list, StatusFeedBean.class);
			switch (flag) {
			case 0:
				// First load: the list becomes exactly the parsed page.
				feedList = new ArrayList<StatusFeedBean>();
				feedList = array;
				break;
			case 1:
				if (feedList == null) {
					feedList = new ArrayList<StatusFeedBean>();
				} else {
					feedList.clear();
				}
				feedList = array;
				break;
			case 2:
				// Load-more appends, creating the list if no earlier page set it.
				if (feedList == null) {
					feedList = new ArrayList<StatusFeedBean>();
				}
				feedList.addAll(array);
				break;
			}
			// The same adapter instance stays attached; only its list and a notify are needed.
			feedAdapter.setStatusFeedList(feedList);
			feedAdapter.notifyDataSetChanged();

			// A new listener is installed on each success; it reads feedList at click time, so it
			// sees the merged rows.
			feed_listview.setOnItemClickListener(new FeedClickListener());
			loadOK();
			user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			// 滚动置顶
			switch (flag) {
				case 0:
					VUtils.smoothToTop(user_detail_scrollview);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user_detail_scrollview.onRefreshComplete();
			if (flag == 0) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			} else if (flag == 1) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "刷新失败，请重试");
			} else if (flag == 2) {
				user_detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试");
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void pressEvent(int id) {
		// Dispatches clicks by view id for the views registered in initView; one Intent is made up
		// front and only some branches fill and start it.
		Intent intent = new Intent();
		switch (id){
			case R.id.mine_select_tv://选择
				showPopupWindow(mine_select_tv);
				break;
			case R.id.common_null_layout://失败再次请求
				// The retry reloads only the header profile, and only while common_bar is not
				// visible.
				if (common_bar.getVisibility() != View.VISIBLE){
					volleyPersonalInfo();
				}
				break;
			case R.id.mine_back_iv:
				finish();
				break;
			case R.id.follow_rl:
				// The follow and fans lists are opened for the viewed user by passing touid.
				intent.setClass(context, FollowListActivity.class);
				intent.putExtra("touid", touid);
				startActivity(intent);
				break;
			case R.id.fans_rl:
				intent.setClass(context, FansListActivity.class);
				intent.putExtra("touid", touid);
				startActivity(intent);
				break;
			case R.id.follow_her://关注
				// The reply decides whether the button changes; see volleyFollowTa.
				volleyFollowTa();
				break;
			case R.id.send_message://私信
				// Sending a message needs a login. Avatar and name come from mineUserInfiBean,
				// which is only set after volleyPersonalInfo succeeds; until then a tap does nothing.
				if (Utils.checkLogin(context) && mineUserInfiBean != null){
					intent.setClass(context, SixinActivity.class);
					//传递用户id
					intent.putExtra("touid", touid);
					//传递用户头像
					intent.putExtra("avatar",mineUserInfiBean .getUserInfo().getAvatar() );
					//传递用户姓名
					intent.putExtra("user_name", mineUserInfiBean.getUserInfo().getUser_name());
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 关注接口
	 */
	private void volleyFollowTa() {
		// The same request and parameters (logged-in uid and touid) are sent whether the button
		// currently reads follow or unfollow; the local flags decide how a success is displayed.
		DataUtils.volleyPostRequest(mQueue, "v2/friendships/", DataUtils.buildFollowParams(context, SpUtil.getUid(context), touid),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor","关注成功-返回结果:" + response);
						// A reply that returnOK rejects changes nothing and shows no tip.
						if (DataUtils.returnOK(response)) {
							// Only isFollowTa is inverted on a successful toggle; isFollowMe is the
							// other user's state and is kept, and the label is picked from it. For
							// example, isFollowTa false with isFollowMe true ends as 相互关注 with
							// isFollowMe still true.
							if (isFollowTa){//如果关注了则是取消
								// After an unfollow the label is 加关注 in both branches; only the
								// kept isFollowMe differs.
								isFollowTa = false;
								if (isFollowMe){//且相互关注
									isFollowMe = true;
									follow.setImageResource(R.drawable.follow);
									tv_follow.setText("加关注");
								}else {
									isFollowMe = false;
									follow.setImageResource(R.drawable.follow);
									tv_follow.setText("加关注");
								}
							}else {//加关注
								// After a follow, 相互关注 is shown when the other user follows back
								// and 取消关注 otherwise.
								isFollowTa = true;
								if (isFollowMe){
									isFollowMe = true;
									follow.setImageResource(R.drawable.xianghuguanzhu);
									tv_follow.setText("相互关注");
								}else {
									isFollowMe = false;
									follow.setImageResource(R.drawable.disguanzhu);
									tv_follow.setText("取消关注");
								}
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
						// The failure tip is shown only while context is non-null; the button
						// state is left as it was.
						if (context != null) {
							TsUtil.showTip(context, "关注失败");
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.mine_other_scan_personal://个人信息
				personal_center_ll.setVisibility(View.VISIBLE);
				user_exper_layout.setVisibility(View.GONE);
				feed_listview.setVisibility(View.GONE);
				if (mineUserInfiBean == null) {
					volleyPersonalCenter();
				}
				VUtils.smoothToTop(user_detail_scrollview);//滚动到顶部
				break;
			case R.id.mine_other_scan_exp://体验
				personal_center_ll.setVisibility(View.GONE);
				user_exper_layout.setVisibility(View.VISIBLE);
				feed_listview.setVisibility(View.GONE);
				// Only the list that flag_exper points at is loaded, and only if that list is
				// still null.
				if (flag_exper.equals(flag_free_join)) {
					if (joinExperList == null) {
						volleyJoinedList(0);
					}
				}else if (flag_exper.equals(flag_money_join)) {
					if (joinMoneyExperList == null) {
						volleyMoneyJoinedList(0);
					}
				}else if (flag_exper.equals(flag_supply)) {
					if (supplyExperList == null) {
						volleySupplyExperList(0);
					}
				}
				VUtils.smoothToTop(user_detail_scrollview);//滚动到顶部
				break;
			case R.id.mine_other_scan_status://好友动态
				personal_center_ll.setVisibility(View.GONE);
				user_exper_layout.setVisibility(View.GONE);
				feed_listview.setVisibility(View.VISIBLE);
				// The feed is loaded on first entry to the tab; later entries reuse feedList.
				if (feedList == null) {
					volleyFeedList(0);
				}
				VUtils.smoothToTop(user_detail_scrollview);//滚动到顶部
				break;
			default:
				break;
		}
	}


	/**
	 * 选择参与体验
	 */
	private void showPopupWindow(View view) {
		// The popup and its three TextViews are built once; the highlight and click listeners
		// below are applied on every show, so the highlight always matches flag_exper.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.exper_shaixuan_popup, null);
			join_free_pop = (TextView) contentView.findViewById(R.id.join_free_pop);
			join_money_pop = (TextView) contentView.findViewById(R.id.join_money_pop);
			supply_pop = (TextView) contentView.findViewById(R.id.supply_pop);

			// The true last argument makes the popup focusable from creation; setFocusable below
			// repeats it.
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		// 设置默认选中的项，其余设置为白色
		if (flag_exper.equals(flag_free_join)) {
			join_free_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
			join_money_pop.setTextColor(getResources().getColor(R.color.white));
			supply_pop.setTextColor(getResources().getColor(R.color.white));
		} else if (flag_exper.equals(flag_money_join)) {
			join_free_pop.setTextColor(getResources().getColor(R.color.white));
			join_money_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
			supply_pop.setTextColor(getResources().getColor(R.color.white));
		} else if (flag_exper.equals(flag_supply)) {
			join_free_pop.setTextColor(getResources().getColor(R.color.white));
			join_money_pop.setTextColor(getResources().getColor(R.color.white));
			supply_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);// 设置点击外部区域是否可以关闭Popupwindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 重新设置背景，否则点击外部区域无法关闭

		popupWindow.setTouchable(true);
		// The popup opens as a dropdown under mine_select_tv, the anchor pressEvent passes in.
		popupWindow.showAsDropDown(view);

		// 添加监听事件，免费
		join_free_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option sets flag_exper, the title and the cached count, highlights itself,
				// then loads page one if its list is null or reattaches its adapter if not.
				flag_exper = flag_free_join;
				mine_all_exp.setText("参与的收费体验");
				// freeNum is empty until the free list's first success, so the label reads "()"
				// until volleyJoinedList replies.
				mine_other_scan_exp_num.setText("("+freeNum +")");
				join_free_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
				join_money_pop.setTextColor(getResources().getColor(R.color.white));
				supply_pop.setTextColor(getResources().getColor(R.color.white));
				user_exper_layout.setVisibility(View.VISIBLE);
				// An existing list is shown again by swapping the adapter, without a request.
				if (joinExperList == null) {
					volleyJoinedList(0);
				}else {
					user_exper_listview.setAdapter(joinedExperAdapter);
				}
				VUtils.smoothToTop(user_detail_scrollview);
				popupWindow.dismiss();
			}
		});

		// 添加监听事件，收费
		join_money_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_exper = flag_money_join;
				mine_all_exp.setText("参与的收费体验");
				mine_other_scan_exp_num.setText("("+moneyNum +")");
				join_free_pop.setTextColor(getResources().getColor(R.color.white));
				join_money_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
				supply_pop.setTextColor(getResources().getColor(R.color.white));
				user_exper_layout.setVisibility(View.VISIBLE);
				// The paid list is requested again only while it has never loaded.
				if (joinMoneyExperList == null){
					volleyMoneyJoinedList(0);
				}else {
					//更新参与的收费体验列表
					user_exper_listview.setAdapter(joinedMoneyExperAdapter);
				}
				VUtils.smoothToTop(user_detail_scrollview);
				popupWindow.dismiss();
			}
		});
		// 添加监听事件，发放
		supply_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_exper = flag_supply;
				mine_all_exp.setText("发起的体验");
				// supplyNum restores the published total from the last successful published
				// response.
				mine_other_scan_exp_num.setText("("+supplyNum +")");
				join_free_pop.setTextColor(getResources().getColor(R.color.white));
				join_money_pop.setTextColor(getResources().getColor(R.color.white));
				supply_pop.setTextColor(getResources().getColor(R.color.green_ixtador));
				user_exper_layout.setVisibility(View.VISIBLE);
				// The published list is requested on first use and reattached afterwards.
				if (supplyExperList== null){
					volleySupplyExperList(0);
				}else {
					//更新发放的体验列表
					user_exper_listview.setAdapter(supplyExperAdapter);
				}
				VUtils.smoothToTop(user_detail_scrollview);
				popupWindow.dismiss();
			}
		});
	}
	
	

	


	// 动态列表点击监听事件
	private class FeedClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Opens a detail screen by feed_type: "22" and "25" pick an experience screen from
		 * type_id, "26" opens Jianxing, "31" the topic, "60" the dream and "80" the status detail.
		 * Any other type does nothing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// feed_type is compared with equals, so a null value would throw here.
			String feed_type = feedList.get(position).getFeed_type();
			if (feed_type.equals("22")) {
				String type_id = feedList.get(position).getExperience_data().getType_id();
				// For type 22, ids 1 and 2 both go to the free detail, 4 to Jianxing, and 3 sets
				// no screen.
				if (type_id.equals("1")) {
					// 跳转到免费体验详情页
					intent.setClass(context, FreeExprienceDetailActivity.class);
				}else if (type_id.equals("2")) {
					// 跳转到免费体验详情页
					intent.setClass(context, FreeExprienceDetailActivity.class);
				} else if (type_id.equals("3")) {
					// 偷闲
				} else if (type_id.equals("4")) {
					// 跳转到检型详情页
					intent.setClass(context, JianxingDetailActivity.class);
				}
				// 无论跳转到那个详情页都是体验id
				String experience_id = feedList.get(position).getExperience_data().getExperience_id();
				String relate_id = feedList.get(position).getExperience_data().getRelate_id();
				// An empty id falls back to relate_id: an item with experience_id "" and relate_id
				// "57" opens with "57".
				if (TextUtils.isEmpty(experience_id)) {
					experience_id = relate_id;
				}
				intent.putExtra(Finals.Experience_Key, experience_id);
				// Type 22 items whose type_id set no class, such as "3", start nothing.
				if (intent.getComponent() != null) {
					startActivity(intent);
				}
			} else if (feed_type.equals("31")) {// 话题
				// 跳转到话题详情页
				intent.setClass(context, BbsDetailActivity.class);
				// Topic items send share_id, with the same relate_id fallback when it is empty.
				String share_id = feedList.get(position).getShare_data().getShare_id();
				String relate_id = feedList.get(position).getShare_data().getRelate_id();
				if (TextUtils.isEmpty(share_id)) {
					share_id = relate_id;
				}

				intent.putExtra("share_id", share_id);
				startActivity(intent);
			} else if (feed_type.equals("60")) {// 梦想
				// 跳转到梦想详情页
				intent.setClass(context, DreamDetailActivity.class);
				// Dream items send dream_id, again falling back to relate_id.
				String dream_id = feedList.get(position).getDream_data().getDream_id();
				String relate_id = feedList.get(position).getDream_data().getRelate_id();
				if (TextUtils.isEmpty(dream_id)) {
					dream_id = relate_id;
				}
				intent.putExtra("dream_id", dream_id);
				startActivity(intent);
			} else if (feed_type.equals("80")) {// 状态
				// 跳转到状态详情页
				intent.setClass(context, StatusDetailActivity.class);
				// Status items send status_id with the relate_id fallback.
				String status_id = feedList.get(position).getStatus_data().getStatus_id();
				String relate_id = feedList.get(position).getStatus_data().getRelate_id();
				if (TextUtils.isEmpty(status_id)) {
					status_id = relate_id;
				}
				intent.putExtra("status_id", status_id);
				startActivity(intent);
			} else if (feed_type.equals("25")) {
				// Type 25 sets a class only for type_id "1" or "4".
				String type_id = feedList.get(position).getExperience_data().getType_id();
				if (type_id.equals("1")) {// 跳转到免费体验
					intent.setClass(context, FreeExprienceDetailActivity.class);
				} else if (type_id.equals("4")) {// 跳转到检型
					intent.setClass(context, JianxingDetailActivity.class);
				}
				String experience_id = feedList.get(position).getExperience_data().getExperience_id();
				String relate_id = feedList.get(position).getExperience_data().getRelate_id();
				if (TextUtils.isEmpty(experience_id)) {
					experience_id = relate_id;
				}
				intent.putExtra(Finals.Experience_Key, experience_id);
				startActivity(intent);
			} else if (feed_type.equals("26")) {// 跳转到检型详情页
				intent.setClass(context, JianxingDetailActivity.class);
				String experience_id = feedList.get(position).getExperience_data().getExperience_id();
				String relate_id = feedList.get(position).getExperience_data().getRelate_id();
				if (TextUtils.isEmpty(experience_id)) {
					experience_id = relate_id;
				}
				intent.putExtra(Finals.Experience_Key, experience_id);
				startActivity(intent);
			}
		}

	}
	/**
	 * 友盟统计
	 */
	@Override
	public void onPause() {
		// Umeng analytics: the session pause and the page end are reported, the page named by the
		// context's class name.
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		// Pairs with onPause: session resume and page start use the same class name, so each visit
		// is timed between them.
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
}
