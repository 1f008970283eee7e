/*
 * Shows the detail screen for one experience, identified by an intent extra. On start it fetches
 * the experience's details and page 1 of the participants' statuses; the interested-users list is
 * fetched only when its tab is first chosen. Both lists share one NoScrollListView inside a
 * pull-to-refresh scroll view, and the radio group swaps which adapter is attached to it. tabFlag
 * records the active tab so that pull-up loading and item clicks go to the right list. Each list
 * has its own page counter, which moves forward on load-more and is moved back when a load-more
 * fails.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.adapter.SearchUserAdapter;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.JianxingDetailBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.StatusBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行间体验详情
 */
public class JianxingDetailActivity extends BaseActivity {

	/**
	 * Request code for the apply screen; a RESULT_OK reply with this code switches to the join tab
	 * and reloads participants from page 1.
	 */
	private static final int CODE_JOIN = 606;
	/**
	 * experience_id comes from the launching intent and is sent with every request here; uid is
	 * filled from the loaded detail and used as the private-message target.
	 */
	private String experience_id,uid;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	private UMSocialService mController = UMengUtil.getShareController();
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	/**
	 * Mirrors the current favorite state: it is set from is_favorite when the detail loads and
	 * flipped each time a like request gets a network response.
	 */
	private Boolean islike = false;
	@ViewInject(R.id.jianxing_join_lv)
	private NoScrollListView jianxing_join_lv;
	@ViewInject(R.id.jianxing_detail_pic)
	private ImageView jianxing_detail_pic;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.jianxing_detail_title)
	private TextView jianxing_detail_title;
	@ViewInject(R.id.jianxing_ways)
	private TextView jianxing_ways;
	@ViewInject(R.id.jianxing_tiyan_intro)
	private TextView jianxing_tiyan_intro;
	@ViewInject(R.id.jianxing_detail_group)
	private RadioGroup jianxing_detail_group;
	@ViewInject(R.id.jianxing_join_rb)
	private RadioButton jianxing_join_rb;
	@ViewInject(R.id.jianxing_like_rb)
	private RadioButton jianxing_like_rb;
	@ViewInject(R.id.jianxing_apply_tv)//申请免费体验
	private TextView jianxing_apply_tv;
	@ViewInject(R.id.jianxing_more_desc)//更多
	private TextView jianxing_more_desc;
	/**
	 * The ScrollView wrapped by refresh_view, kept so the page can be scrolled back to the top
	 * after loads.
	 */
	private ScrollView jxScrollView;
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	private JianxingDetailBean detailBean;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshScrollView refresh_view;
	/**
	 * Author uid from the detail, used when the avatar is tapped.
	 */
	private String touid;
	@ViewInject(R.id.tv_favor_null)
	private TextView tv_favor_null;
	@ViewInject(R.id.tv_join_null)
	private TextView tv_join_null;
	@ViewInject(R.id.experience_num)
	private TextView experience_num;//发泡的数量
	@ViewInject(R.id.msg_ta_tv)
	private TextView msg_ta_tv;//私信他
	
	/**
	 * Page counters are 1-based: a first load (flag 0) resets them to 1, a load-more (flag 2) adds
	 * one, and a failed load-more subtracts it again.
	 */
	private int page_join = 1;
	private int page_intrest = 1;
	/**
	 * true while the participants tab is active, false for the interested-users tab.
	 */
	private boolean tabFlag = true;
	/**
	 * Passed to the status-list parameter builder as the order value.
	 */
	private String order = "3";
	/**
	 * null means the list has never loaded; the tab listener uses this to decide between fetching
	 * and reusing the cached list.
	 */
	private List<SearchUserBean> favorList = null;
	private List<StatusBean> statusList = null;
	private StatusAllListAdapter joinAdapter;
	private SearchUserAdapter favorAdapter;
	
	/**
	 * Counts kept as strings from the detail response; an empty list response keeps the old value
	 * when the server's total is "0".
	 */
	private String join_count,fav_count;

	@Override
	public int getContentViewRes() {
		return R.layout.detail_jianxing;
	}

	@Override
	public void initView(Bundle savedInstanceState) {		
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);
		
		VUtils.setTitle(context, "");
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setVisibility(View.GONE);
		share_img.setOnClickListener(this);
		jianxing_apply_tv.setOnClickListener(this);
		jianxing_more_desc.setOnClickListener(this);
		head_image.setOnClickListener(this);
		// Scrolling must go through the inner ScrollView, not the pull-to-refresh wrapper.
		jxScrollView = refresh_view.getRefreshableView();
		common_null_layout.setOnClickListener(this);
		// The first visit to a tab fetches page 1. Later visits reattach that tab's adapter with
		// its cached list, because both tabs draw into the same list view.
		jianxing_detail_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.jianxing_join_rb:
					tabFlag = true;
					tv_favor_null.setVisibility(View.GONE);
					if (statusList == null) {
						volleyJoinList(0);
					} else {						
						//没有参加者
						if (statusList.size() == 0) {
							tv_join_null.setVisibility(View.VISIBLE);
						}else {
							tv_join_null.setVisibility(View.GONE);
						}
						joinAdapter.setStatusList(statusList);
						joinAdapter.notifyDataSetChanged();
						jianxing_join_lv.setAdapter(joinAdapter);
					}
					break;
				case R.id.jianxing_like_rb:
					tabFlag = false;
					tv_join_null.setVisibility(View.GONE);
					if (favorList == null) {
						volleyFavorList(0);
					} else {
						//没有感兴趣的人
						if (favorList.size() == 0) {
							tv_favor_null.setVisibility(View.VISIBLE);
						} else {
							tv_favor_null.setVisibility(View.GONE);
						}
						favorAdapter.setUserList(favorList);
						favorAdapter.notifyDataSetChanged();
						jianxing_join_lv.setAdapter(favorAdapter);
					}
					break;
				}				
			}
		});
		tabFlag = true;
		// Only pulling from the bottom is enabled, so onPullDownToRefresh below never does any
		// work.
		refresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//上拉加载更多
				if (tabFlag) {
					volleyJoinList(2);
				} else {
					volleyFavorList(2);
				}
			}
		});
		loadInit();
		initQueue(context);
		volleyExperienceDetail(); 
		// The participant request is sent before joinAdapter is created; dealJoinResponse relies
		// on joinAdapter being assigned by the time the response is handled.
		volleyJoinList(0);
		joinAdapter = new StatusAllListAdapter(this, mQueue, ModelType.JIANXING);
		jianxing_join_lv.setAdapter(joinAdapter);
		jxScrollView.smoothScrollTo(0, 0);
		// favorList is still null here, so the adapter starts empty and is filled through
		// setUserList once the list loads.
		favorAdapter = new SearchUserAdapter(this, favorList, mQueue);
	}

	/**
	 * A POST request; both callbacks end the refresh animation, and a non-OK reply shows the
	 * server's message and the failure layout.
	 */
	private void volleyExperienceDetail(){
		volleyPostRequest(false, "v2_4/experience/", DataUtils.buildExperienceDetailParams(context, SpUtil.getUid(context), experience_id), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "免费体验详情成功-返回结果:" + response);
				refresh_view.onRefreshComplete();
				if(DataUtils.returnOK(response)){
					showJianxingDetailReturn(response);
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					loadFail();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "免费体验详情失败-返回结果:"+error);
				refresh_view.onRefreshComplete();
				loadFail();
				if(context != null){
					TsUtil.showTip(context, "加载失败，请重试");
				}
			}
		});
	}
	
	/**
	 * flag 0 is a first load or reload, flag 2 a load-more. For example, with page_join at 3 a
	 * pull-up requests page 4; if that fails, the counter goes back to 3 so the next pull asks for
	 * page 4 again. A non-OK reply to a first load leaves the current list untouched.
	 */
	private void volleyJoinList(int flag){
		// 1.获取参数，根据pull的不同情况来增加page值
		if(flag == 2){
			page_join = page_join + 1;
		}else{
			page_join = 1;
		}
		// The page number is read after the counter is updated above, so the request always
		// carries the new value.
		volleyGetRequest("v2_2/status/", DataUtils.buildStatusListParams(context, order, SpUtil.getUid(context), SpUtil.getDz_token(context), experience_id, "",page_join+""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "参加人数列表成功-返回结果:" + response);
				refresh_view.onRefreshComplete();
				if(DataUtils.returnOK(response)){
					dealJoinResponse(response, flag);
				}else if(flag == 2){
					page_join--;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "参加人数列表失败-返回结果:"+error);
				refresh_view.onRefreshComplete();
				if(context != null){
					// The error dialog appears for both first loads and load-more.
					DialogUtil.showOkDialog(context, "网络错误，请重试");
				}
				if(flag == 2){
					page_join--;
				}
			}
		});
	}
	
	private void volleyFavorList(final int flag){
		// 感兴趣的人列表，主要是用户列表
		// 1.获取参数，根据pull的不同情况来增加page值
		if(flag == 2){
			page_intrest ++;
		}else{
			page_intrest = 1;
		}
		volleyGetRequest(false, "v2/favorite/", buildFavorParams(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "喜欢列表成功-返回结果:" + response);
				refresh_view.onRefreshComplete();
				if(DataUtils.returnOK(response)){
					dealFavorResponse(response, flag);
				}else{
					// On a first load (flag 0) a failure switches to the failure layout. On a
					// load-more (flag 2) a tip is shown and the page is rewound; the list stays.
					if(flag == 0){
						TsUtil.showTip(context, DataUtils.returnMsg(response));
						loadFail();
					}else if(flag == 2){
						TsUtil.showTip(context, DataUtils.returnMsg(response));
						page_intrest--;
					}					
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "喜欢列表失败-返回结果:" + error);
				refresh_view.onRefreshComplete();
				// The same split applies: flag 0 shows the failure layout, and flag 2 shows a tip
				// and rewinds the page.
				if(flag == 0){
					TsUtil.showTip(context, "加载失败, 请重试");
					loadFail();
				}else if(flag == 2){
					TsUtil.showTip(context, "加载失败, 请重试");
					page_intrest--;
				}
			}
		});
	}

	/**
	 * @Description:感兴趣的列表接口需要的参数
	 * @return
	 * */
	private Map<String, String> buildFavorParams(){
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "favorite_list");
		map.put("relate_id", experience_id);
		map.put("uid", SpUtil.getUid(context));
		map.put("page", page_intrest+"");
		map.put("favorite_type", "8");
		return map;
	}
	
	/**
	 * Parses responseData.list into user beans. flag 0 replaces the cached list and flag 2 appends
	 * to it, then the favor adapter is refreshed and reattached.
	 */
	private void dealFavorResponse(String response,int flag){
		// 感兴趣的人主要是用户的列表
		try {
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<SearchUserBean> array = JSON.parseArray(list, SearchUserBean.class);
			switch (flag) {
			case 0:
				favorList = new ArrayList<SearchUserBean>();
				favorList = array;
				break;

			case 2:// 上拉加载更多
				try {
					// If curpage is past pageCnt, this page's items are not appended and
					// only a tip is shown. Unparseable page numbers are treated the same way.
					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if(favorList == null){
							favorList = new ArrayList<SearchUserBean>();
						}
						favorList.addAll(array);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}
			// An empty result shows the "no interested users" text and hides the participants'
			// empty text, since both share one area.
			if (favorList == null || favorList.size() <= 0) {
				tv_favor_null.setVisibility(View.VISIBLE);
				tv_join_null.setVisibility(View.GONE);
				jianxing_join_lv.setAdapter(null);
				//当数据为空的时候，需要单独处理下count
				fav_count = DataUtils.getTotalCount(response).equals("0") ? fav_count : DataUtils.getTotalCount(response);
			}
			favorAdapter.setUserList(favorList);
			favorAdapter.notifyDataSetChanged();
			jianxing_join_lv.setAdapter(favorAdapter);
			loadOK();
			switch (flag) {
			case 0:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jianxing_join_lv.setAdapter(null);
			tv_favor_null.setVisibility(View.VISIBLE);
			tv_join_null.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Fills every header view from the detail bean and stores the uid, the like state and both
	 * counts for later handlers.
	 */
	private void showJianxingDetailReturn(String response) {
		if (DataUtils.returnOK(response)) {
			try {
				String responseData = new JSONObject(response).getString("responseData");
				detailBean = new JianxingDetailBean();
				detailBean = JSON.parseObject(responseData, JianxingDetailBean.class);
				
				// The banner keeps a 25:16 ratio of the screen width. For example, a width of 1080
				// gives a height of 1080*16/25 = 691 after integer division.
				RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context)*16/25);
				jianxing_detail_pic.setLayoutParams(bigParams);
				
				String imgUrl = detailBean.getList_img();
				MyApplication.getImageLoader(context).displayImage(imgUrl, jianxing_detail_pic, MyApplication.getOption4BigList());

				jianxing_detail_title.setText(detailBean.getExperience_title());
				
				//要有认证图标,标签过滤的图片，如果服务器没有返回，肯定不会显示的
				List<CertifiedArrBean> certifyList = detailBean.getCertified_arr();
				VUtils.setCertifiedArrVisibility(context, certifyList);
				
				List<TagDetailBean> tagList = detailBean.getTagArr();
				VUtils.setTagVisibility(context, tagList, "experience");
				
				//是否加喜欢
				String is_favor = detailBean.getIs_favorite();
				// An is_favorite value that counts as null means the item is not liked.
				if (TextCheckUtils.isNullValue(is_favor)) {
					like_img.setImageResource(R.drawable.icon_like_white);
					islike = false;
				} else {
					like_img.setImageResource(R.drawable.icon_like_on);
					islike = true;
				}
				uid = detailBean.getUid();
				//用户头像
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
				head_image.setLayoutParams(imgParams);
				int radius = VUtils.getRadius4ImageView(head_image);
				String avatar = detailBean.getAvatar(); 
				DisplayImageOptions options = MyApplication.getOption4Round(radius);
				MyApplication.getImageLoader(context).displayImage(avatar, head_image,options);
				//用户名	
				user_name.setText(detailBean.getUser_name());
				//发泡的数量
				experience_num.setText(detailBean.getSendExperienceNum());
				// This listener is registered only after a successful detail load, so the message
				// handler can rely on detailBean being set.
				msg_ta_tv.setOnClickListener(this);
				
				touid = detailBean.getUid();
				
				jianxing_ways.setText(detailBean.getWaycontent());
				//体验简介
				jianxing_tiyan_intro.setText(detailBean.getContent());
				
				// Posting defers the check until the TextView has been laid out; before layout
				// getLineCount would not reflect the wrapped text.
				jianxing_tiyan_intro.post(new Runnable() {
					@Override
					public void run() {
						int count = jianxing_tiyan_intro.getLineCount();//文本达到3行时，就显示更多
						LogUtils.info("简介文本行数 = " + count);
						// At three or more lines the intro is clamped to three and the "more" link
						// appears; tapping it removes the clamp.
						if (count >= 3) {
							jianxing_more_desc.setVisibility(View.VISIBLE);
							jianxing_tiyan_intro.setMaxLines(3);
						} else {
							jianxing_more_desc.setVisibility(View.GONE);
						}
					}
				});
			//参加的人数和喜欢的人数
				jianxing_join_rb.setText(detailBean.getJoinNum()+"人参加");
				jianxing_like_rb.setText(detailBean.getFavoriteNum()+"人感兴趣");

				// These strings later drive the tab labels; dealJoinResponse rewrites the join
				// label from join_count.
				join_count = detailBean.getJoinNum(); //记录参加人的数量
				fav_count = detailBean.getFavoriteNum();
				
				loadOK();
				jxScrollView.smoothScrollTo(0, 0);
			} catch (JSONException e) {
				e.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		} else {
			TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
			loadFail();
		}
	}

	/**
	 * Same parse-and-merge flow as dealFavorResponse, but it also rewrites the join tab label,
	 * installs the item click handler and scrolls to the top after a first load.
	 */
	public void dealJoinResponse(String response, int flag) {
		// 参加人列表
		try {
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<StatusBean> array = JSON.parseArray(list, StatusBean.class);
			switch (flag) {
			case 0:
				statusList = new ArrayList<StatusBean>();
				statusList = array;
				break;

			case 2:
				// 上拉加载更多
				try {
					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					// Past the last page nothing is appended and page_join keeps its advanced
					// value.
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if(statusList == null){
							statusList = new ArrayList<StatusBean>();
						}
						statusList.addAll(array);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}
			
			// An empty list shows the participants' empty text; join_count takes the server total
			// unless that total is "0".
			if(statusList == null || statusList.size() <= 0){//如果为空
				tv_favor_null.setVisibility(View.GONE);
				tv_join_null.setVisibility(View.VISIBLE);
				jianxing_join_lv.setAdapter(null);
				//当数据为空的时候，需要单独处理下count
				join_count = DataUtils.getTotalCount(response).equals("0") ? join_count : DataUtils.getTotalCount(response);
				loadOK();
			}
			
			joinAdapter.setStatusList(statusList);
			joinAdapter.notifyDataSetChanged();
			jianxing_join_lv.setAdapter(joinAdapter);
			
			jianxing_join_rb.setText(join_count+"人参加");
			
			// The click handler is reinstalled on every successful response. Clicks are ignored on
			// the interest tab, because positions index statusList only while the participants
			// adapter is attached.
			jianxing_join_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!tabFlag) {
						return;
					}
					Intent intent = new Intent(context,StatusDetailActivity.class);
					String status_id = statusList.get(position).getStatus_id();
					intent.putExtra("status_id",status_id);
					startActivity(intent);
				}
			});
			loadOK();
			switch (flag) {
			case 0:
				jxScrollView.smoothScrollTo(0, 0);
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			TsUtil.showTip(context, "数据返回错误");					
		}
    }
	
	/**
	 * Called only when detailBean is set; the share content comes from its share_date.
	 */
	private void startShare(){
		UMengUtil.initUmengConfig(context);
		// Registers a new result listener on the shared controller each time sharing starts.
		registWeixinCallBack();
		ShareDateBean shareDateBean = detailBean.getShare_date();
		UMengUtil.setShareContent(mController, context,shareDateBean);
		mController.openShare((Activity)context, false);
	}
	
	private void registWeixinCallBack(){
		SocializeListeners.SnsPostListener mSnsPostListener  = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
				// A status code of 200 is reported as success; any other code is shown in the tip.
				if(stCode == 200){
					TsUtil.showTip(context, "分享成功");
				}else{
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open share board and returns false. Only when no board is open does
		// it finish the activity and consume the key. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mController != null && mController.isOpenShareBoard()) {
				mController.dismissShareBoard();
			} else {
				finish();
				return true;
			}
		}
		return false;
	}

	@Override
	public void pressEvent(int id) {
		// One intent is created up front and filled only by the branches that launch another
		// screen.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_img:
			if(detailBean != null){
				startShare();
			}
			break;
		case R.id.like_img:
			if(detailBean != null){
				// Share and like need the loaded detail. The like reply's body is not inspected:
				// any network response flips islike and the icon, and an error only shows a tip.
				CommonVolley.RequestWannaExp("喜欢", mQueue, "v2/favorite/", CommonVolley.buildLikeParams(context, experience_id, "8"), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
						if (islike) {
							islike = false;
							like_img.setImageResource(R.drawable.icon_like_white);
							TsUtil.showTip(context, "取消喜欢成功");
						} else {
							islike = true;
							like_img.setImageResource(R.drawable.icon_like_on);
							TsUtil.showTip(context, "喜欢成功");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
						TsUtil.showTip(context, "加载失败，请重试");
					}
				});
			}
			break;
		case R.id.common_null_layout:
			// Retries loading the detail and participants page 1 unless common_bar is currently
			// visible.
			if( common_bar.getVisibility() != View.VISIBLE){
				volleyExperienceDetail();
				volleyJoinList(0);
			}
			break;
		case R.id.jianxing_more_desc:
			jianxing_more_desc.setVisibility(View.GONE);
			// A very large limit stands for "no limit", showing the whole intro.
			jianxing_tiyan_intro.setMaxLines(10000);
			break;
		case R.id.jianxing_apply_tv://申请免费体验
			// Both apply and private message require login, checked through Utils.checkLogin.
			if(Utils.checkLogin(context)){
				//点击免费体验
				intent.setClass(context, ReleaseActivity.class);
				intent.putExtra(Finals.Experience_Key, experience_id);
				intent.putExtra(Finals.Create_Key, ModelType.JIANXING);
				// Started for a result so that a completed application can refresh the participant
				// list.
				startActivityForResult(intent, CODE_JOIN);
			}
			break;
		case R.id.head_image:
			HeadUtils.jumpToPersonalPage(context, touid);
			break;
		case R.id.msg_ta_tv:
			if(Utils.checkLogin(context)){
				intent.setClass(context, SixinActivity.class);
				intent.putExtra("avatar", detailBean.getAvatar()); 
				// The target is the author uid stored from the detail response.
				intent.putExtra("touid", uid); 
				intent.putExtra("user_name",detailBean.getUser_name());
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CODE_JOIN:
				// Checking the join button also fires the tab listener, which may reuse the cached
				// list before the fresh page-1 request below replaces it.
				jianxing_detail_group.check(R.id.jianxing_join_rb);
				volleyJoinList(0);				
				break;
			}
		}				
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics page tracking is paired: the page ends on pause and starts again on resume,
		// keyed by the activity class name.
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
