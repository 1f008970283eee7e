/*
 * Shows a topic's detail screen: it requests the topic detail and the first page of status
 * entries, then fills the header (image, title, author, description and counts) from the detail
 * response. A radio group switches one shared list view between the joined-status list and the
 * favorite-user list. Each list is fetched the first time its tab is picked and gains pages when
 * the view is pulled up, with tabFlag choosing which list the pull extends. The like icon sends a
 * favorite request and flips islike only on a successful reply. Leaving through back() reads the
 * join count out of the radio button text and returns it as apply_cnt in the result intent.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.adapter.SearchUserAdapter;
import com.ixtador.adapter.StatusAllListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.StatusBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.bean.TopicDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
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

import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity {

	@ViewInject(R.id.msg_ta_tv)
	private TextView msg_ta_tv;
	@ViewInject(R.id.exper_count)
	private LinearLayout exper_count;//暂时不要该ui
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshScrollView refresh_view;// 列表
	
	@ViewInject(R.id.head_image)
	private ImageView head_image;//头像
	@ViewInject(R.id.user_name)
	private TextView user_name;//名字
	@ViewInject(R.id.jianxing_detail_pic)
	private ImageView jianxing_detail_pic;// 图标
	@ViewInject(R.id.jianxing_detail_title)
	private TextView jianxing_detail_title;// 标题
	@ViewInject(R.id.jianxing_ways)
	private TextView jianxing_ways;// 参与方式
	@ViewInject(R.id.jianxing_tiyan_intro)
	private TextView jianxing_tiyan_intro;// 体验简介
	@ViewInject(R.id.jianxing_apply_tv)
	private TextView jianxing_apply_tv;// 申请
	@ViewInject(R.id.jianxing_more_desc)
	private TextView jianxing_more_desc;//查看更多

	@ViewInject(R.id.jianxing_detail_group)
	private RadioGroup jianxing_detail_group;// 分组
	@ViewInject(R.id.jianxing_join_rb)
	private RadioButton jianxing_join_rb;// 参与人数
	@ViewInject(R.id.jianxing_like_rb)
	private RadioButton jianxing_like_rb;// 喜欢人数
	@ViewInject(R.id.jianxing_join_lv)
	private NoScrollListView jianxing_join_lv;// 列表
	@ViewInject(R.id.tv_join_null)
	private TextView tv_join_null;
	@ViewInject(R.id.tv_favor_null)
	private TextView tv_favor_null;

	private SearchUserAdapter favorAdapter;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout comment_layout;
	/**
	 * Share service taken once at construction and used by startShare, registWeixinCallBack and
	 * onBackPressed.
	 */
	private UMSocialService mController = UMengUtil.getShareController();
	/**
	 * Stays null until a detail response parses; the share and like clicks check it before use.
	 */
	private TopicDetailBean detailBean;
	/**
	 * Topic id from the launching intent; it goes into every request here and is passed on to
	 * ReleaseActivity.
	 */
	private String experience_id;
	/**
	 * The launching intent, reused as the result intent in back() so the caller gets its own
	 * extras back plus apply_cnt.
	 */
	private Intent backIntent;
	/**
	 * Mirrors the favorite state: set from is_favorite when the detail loads and flipped after
	 * each successful like request.
	 */
	private Boolean islike = false;
	/**
	 * Both are set from detailBean.getUid(): uid is used for the private message and touid for the
	 * avatar click.
	 */
	private String uid, touid;
	/**
	 * Request code for ReleaseActivity; onActivityResult reloads the join list when it comes back
	 * with RESULT_OK.
	 */
	private static final int  CODE_JOIN = 606;//申请

	/**
	 * 1-based page counters, reset to 1 by a flag 0 request and raised by one for each flag 2
	 * request.
	 */
	private int page_join = 1,page_intrest = 1;
	private ScrollView jxScrollView;
	private int pointY = 0;
	/**
	 * Initialised from the detail response; a list response replaces them with its total count
	 * only when the list is empty and that total is not "0".
	 */
	private String fav_count, join_count;//参与和感兴趣的数量
	private boolean tabFlag = true;//展示list:true 参与     false 感兴趣
	/**
	 * Passed as the order argument of every status list request.
	 */
	private String order = "3";

	/**
	 * null means not fetched yet; the tab listener requests the list only in that case and
	 * otherwise reuses it.
	 */
	private List<SearchUserBean> favorList = null;// 感兴趣
	private List<StatusBean> statusList = null;// 态度列表
	private StatusAllListAdapter joinAdapter;
	/**
	 * Created in a field initializer, so it posts to the thread that builds the activity; the
	 * posted scroll-to-top runs after the list has been laid out.
	 */
	private Handler handler = new Handler();
	
	@Override
	public int getContentViewRes() {
		return R.layout.detail_topic;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		backIntent = getIntent();
		experience_id = backIntent.getStringExtra(Finals.Experience_Key);
		VUtils.setTitle(context, "");
		back_img.setOnClickListener(this);
		like_img.setOnClickListener(this);
		comment_layout.setVisibility(View.GONE);
		share_img.setOnClickListener(this);
		jianxing_apply_tv.setOnClickListener(this);
		jianxing_more_desc.setOnClickListener(this);
		head_image.setOnClickListener(this);
		// common_null_layout is the retry area; clicking it reloads the detail and the join list
		// in pressEvent.
		common_null_layout.setBackgroundResource(R.color.white);
		exper_count.setVisibility(View.GONE);//暂时不显示
		// The inner ScrollView; the scroll position and every scroll-to-top go through it.
		jxScrollView = refresh_view.getRefreshableView();
		common_null_layout.setOnClickListener(this);
		//记录参与和感兴趣点击切换的标记
		jianxing_detail_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.jianxing_join_rb:
					// Both tabs share jianxing_join_lv, so each branch hides the other tab's empty
					// label and sets its own adapter again.
					pointY = jxScrollView.getScrollY();
					tabFlag = true;
					tv_favor_null.setVisibility(View.GONE);
					if(statusList == null){//为空就重新提交请求
						volleyJoinList(0);
					}else{
						if(statusList.size() == 0){
							tv_join_null.setVisibility(View.VISIBLE);
						}else{
							tv_join_null.setVisibility(View.GONE);
						}
						joinAdapter.setStatusList(statusList);
						joinAdapter.notifyDataSetChanged();
						jianxing_join_lv.setAdapter(joinAdapter);
					}
					break;

				case R.id.jianxing_like_rb:
					pointY = jxScrollView.getScrollY();
					tabFlag = false;
					tv_join_null.setVisibility(View.GONE);
					if(favorList == null){//为空就重新提交请求
						volleyFavorList(0);
					}else{
						if(favorList.size() == 0){
							tv_favor_null.setVisibility(View.VISIBLE);
						}else{
							tv_favor_null.setVisibility(View.GONE);
						}
						favorAdapter.setUserList(favorList);
						favorAdapter.notifyDataSetChanged();
						jianxing_join_lv.setAdapter(favorAdapter);
					}
					break;
				default:
					break;
				}
			}
		});
		
		tabFlag = true;//默认情况下,展示参与态度列表
		//上拉加载
		refresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// tabFlag decides which list receives the next page; flag 2 tells the
						// request to advance its page counter.
						if(tabFlag){
							volleyJoinList(2);
						}else{
							volleyFavorList(2);
						}
					}
				});
		//请求数据
		loadInit();
		// mQueue is set up here, before the first requests and before the adapters that receive it
		// are built.
		initQueue(context);
		volleyExperienceDetail();
		volleyJoinList(0);
		// The join request above is issued before this adapter exists; dealJoinResponse uses
		// joinAdapter only when the response arrives through the asynchronous listener.
		joinAdapter = new StatusAllListAdapter(TopicDetailActivity.this, mQueue, ModelType.TOPIC);
		jianxing_join_lv.setAdapter(joinAdapter);
		jxScrollView.smoothScrollTo(0, 0);
		// favorList is still null here; dealFavorResponse later hands the parsed list to this
		// adapter through setUserList.
		favorAdapter = new SearchUserAdapter(TopicDetailActivity.this, favorList, mQueue);
	}
	//初始体验详情
	private void volleyExperienceDetail() {
		// The reply goes to showTopicDetailReturn on success; either way the pull-to-refresh
		// indicator is stopped first.
		volleyPostRequest(false,"v3/topic/",DataUtils.buildExperienceDetailParams(context,SpUtil.getUid(context),experience_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "免费体验详情成功-返回结果:" + response);
						refresh_view.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							showTopicDetailReturn(response);
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
							loadFail();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "免费体验详情失败-返回结果:" + error);
						refresh_view.onRefreshComplete();
						loadFail();
						if (context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}
	/**
	 * @param flag 刷新还是加载
	 */
	private void volleyJoinList(final int flag){
		// Flag 2 moves to the next page and any other value starts over at page 1; for example, a
		// load followed by two pulls requests pages 1, 2 and 3.
		if(flag == 2){
			page_join++;
		}else{
			page_join = 1;
		}
		volleyGetRequest("v3/status/",DataUtils.buildStatusListParams(context,order,SpUtil.getUid(context), 
				SpUtil.getDz_token(context), experience_id, "",page_join+""),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "参与人数列表成功-返回结果:" + response);
						refresh_view.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							dealJoinResponse(response, flag);
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "参与人数列表失败-返回结果:" + error);
						refresh_view.onRefreshComplete();
						if (context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}
	
	/**
	 * @param flag 刷新还是加载
	 */
	private void volleyFavorList(final int flag){
		// Same paging rule as volleyJoinList, applied to page_intrest, which buildFavorParams
		// reads.
		if(flag == 2){
			page_intrest++;
		}else{
			page_intrest = 1;
		}
		volleyGetRequest(false, "v3/favorite/", buildFavorParams(),new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢列表成功-返回结果:" + response);
						refresh_view.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							dealFavorResponse(response,flag);
						} else {
							// Only a first load (flag 0) switches the screen to its failure state;
							// a failed page load keeps the loaded content and only shows a tip.
							if(flag == 0){
								TsUtil.showTip(context, DataUtils.returnMsg(response));
								loadFail();
							}else if(flag == 2){
								TsUtil.showTip(context, DataUtils.returnMsg(response));
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "喜欢列表失败-返回结果:" + error);
						refresh_view.onRefreshComplete();
						if(flag == 0){
							TsUtil.showTip(context, "加载失败, 请重试");
							loadFail();						
						}else if(flag == 2){
							TsUtil.showTip(context, "加载失败, 请重试");
						}
					}
				});
	}

	private Map<String, String> buildFavorParams() {
		// Adds the action, the topic id as relate_id, the login uid and the current page_intrest
		// to the common parameters.
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "favorite_list");
		map.put("relate_id", experience_id);
		map.put("uid", SpUtil.getUid(context));//登录者id
		map.put("page", page_intrest + "");//页数
		map.put("favorite_type", "8");//专题类型为8
		return map;
	}

	private void dealFavorResponse(String response,int flag) {
		try {
			// Reads responseData.list into beans; any parse failure reaches the outer catch, which
			// detaches the adapter and shows the favorite empty label.
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<SearchUserBean> array = JSON.parseArray(list,SearchUserBean.class);
			
			switch (flag) {
			case 0:
				// A first load replaces the whole list with the parsed page.
				favorList = new ArrayList<SearchUserBean>();
				favorList = array;
				break;
			case 2:
				try {
					// Paging rule: items are appended only while curpage is at most pageCnt; with
					// pageCnt 2, curpage 3 gives the "no more data" tip, and so does a value that
					// doesn't parse.
					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (favorList == null) {
							favorList = new ArrayList<SearchUserBean>();
						}
						favorList.addAll(array);
					}
				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}
			// Shows the empty label, then carries on to set favorAdapter below; fav_count keeps
			// its previous value when the total count is "0".
			if(favorList == null || favorList.size() <= 0){
				tv_favor_null.setVisibility(View.VISIBLE);
				tv_join_null.setVisibility(View.GONE);
				jianxing_join_lv.setAdapter(null);
				fav_count = DataUtils.getTotalCount(response).equals("0") ? fav_count : DataUtils.getTotalCount(response);
			}
			favorAdapter.setUserList(favorList);
			favorAdapter.notifyDataSetChanged();
			jianxing_join_lv.setAdapter(favorAdapter);
			// Posted so that the scroll to the top happens after the new rows are laid out.
			handler.post(new Runnable() {
				@Override
				public void run() {
					jxScrollView.smoothScrollTo(0, 0);
				}
			});
			loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			jianxing_join_lv.setAdapter(null);
			tv_favor_null.setVisibility(View.VISIBLE);
			tv_join_null.setVisibility(View.GONE);
		}
	}
	
	private void showTopicDetailReturn(String response) {
		// The caller has already checked returnOK; this second check sends a failed reply to the
		// failure state with the server message.
		if (DataUtils.returnOK(response)) {
			try {
				String responseData = new JSONObject(response).getString("responseData");
				detailBean = JSON.parseObject(responseData,TopicDetailBean.class);
				// Image height is 16/25 of the screen width; a 1080-pixel screen gives 1080 * 16 /
				// 25 = 691 with integer division.
				RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context),VUtils.getScreenWidth(context) * 16 / 25);
				jianxing_detail_pic.setLayoutParams(bigParams);
				String imgUrl = detailBean.getList_img();
				MyApplication.getImageLoader(context).displayImage(imgUrl, jianxing_detail_pic,MyApplication.getOption4BigList());
				jianxing_detail_title.setText(detailBean.getExperience_title());
				List<CertifiedArrBean> certifyList = detailBean.getCertified_arr();
				VUtils.setCertifiedArrVisibility(context, certifyList);
				//标签arr
				List<TagDetailBean> tagList = detailBean.getTagArr();
				VUtils.setTagVisibility(context, tagList, "topic");
				String is_favor = detailBean.getIs_favorite();
				// An is_favorite value that isNullValue accepts shows the white icon and sets
				// islike false; any other value counts as liked.
				if (TextCheckUtils.isNullValue(is_favor)) {
					like_img.setImageResource(R.drawable.icon_like_white);
					islike = false;
				} else {
					like_img.setImageResource(R.drawable.icon_like_on);
					islike = true;
				}
				uid = detailBean.getUid();
				// Square avatar one eighth of the screen width, so 135 pixels on a 1080-pixel
				// screen.
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
				head_image.setLayoutParams(imgParams);
				String avatar = detailBean.getAvatar();
				DisplayImageOptions options = MyApplication.getOption4Head();
				MyApplication.getImageLoader(context).displayImage(avatar, head_image,options);
				user_name.setText(detailBean.getUser_name());
				// The private message click is registered only here, so it can't fire before
				// detailBean is set.
				msg_ta_tv.setOnClickListener(this);
				touid = detailBean.getUid();
				jianxing_ways.setText(detailBean.getWaycontent());
				jianxing_tiyan_intro.setText(detailBean.getContent());
				// Posted because getLineCount needs the text to be laid out first; three or more
				// lines collapse to three and show the more link.
				jianxing_tiyan_intro.post(new Runnable() {
					@Override
					public void run() {
						int count = jianxing_tiyan_intro.getLineCount();//获得全部文本的行数
						LogUtils.info("简介文本行数 = " + count);
						if(count >= 3){
							jianxing_more_desc.setVisibility(View.VISIBLE);
							jianxing_tiyan_intro.setMaxLines(3);//默认显示3行
						}else{
							jianxing_more_desc.setVisibility(View.GONE);
						}
					}
				});
				
				// back() later parses the number out of this text by dropping the three-character
				// suffix.
				jianxing_join_rb.setText(detailBean.getJoinNum() + "人参与");
				jianxing_like_rb.setText(detailBean.getFavoriteNum() + "人感兴趣");
				join_count = detailBean.getJoinNum();
				fav_count = detailBean.getFavoriteNum();
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						jxScrollView.smoothScrollTo(0, 0);
					}
				});
				loadOK();
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		} else {
			TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
			loadFail();
		}
	}
	/**处理态度列表数据*/
	public void dealJoinResponse(String response, int flag) {
		try {
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<StatusBean> array = JSON.parseArray(list,StatusBean.class);
			switch (flag) {
			case 0:
				// A first load replaces the whole list with the parsed page.
				statusList = new ArrayList<StatusBean>();
				statusList = array;
				break;
			case 2:
				try {
					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					// Items are appended only while curpage is at most pageCnt. With pageCnt 3,
					// curpage 3 appends and curpage 4 shows the "no more" tip. A curpage or
					// pageCnt that does not parse also ends in that tip.
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (statusList == null) {
							statusList = new ArrayList<StatusBean>();
						}
						statusList.addAll(array);
					}
				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}
			// Shows the join empty label and detaches the adapter, then falls through to set
			// joinAdapter again below; join_count keeps its previous value when the total count is
			// "0".
			if(statusList == null || statusList.size() <= 0){
				tv_favor_null.setVisibility(View.GONE);
				tv_join_null.setVisibility(View.VISIBLE);
				jianxing_join_lv.setAdapter(null);
				join_count = DataUtils.getTotalCount(response).equals("0") ? join_count : DataUtils.getTotalCount(response);
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						jxScrollView.smoothScrollTo(0, 0);
					}
				});
				loadOK();
			}
			joinAdapter.setStatusList(statusList);
			joinAdapter.notifyDataSetChanged();
			jianxing_join_lv.setAdapter(joinAdapter);
			// Rewritten on every response so that the button text, which back() reads, follows
			// join_count.
			jianxing_join_rb.setText(join_count + "人参与");
			jianxing_join_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The list view is shared, so clicks are ignored while the favorite tab is
					// showing; position indexes statusList.
					if(!tabFlag){
						return;
					}
					Intent intent = new Intent(context,StatusDetailActivity.class);
					String status_id = statusList.get(position).getStatus_id();
					intent.putExtra("status_id", status_id);
					startActivity(intent);
				}
			});
			
			handler.post(new Runnable() {
				@Override
				public void run() {
					jxScrollView.smoothScrollTo(0, 0);
				}
			});
			loadOK();
			
			// A first load also scrolls to the top at once, as well as through the posted
			// runnable.
			switch (flag) {
			case 0:
				jxScrollView.smoothScrollTo(0, 0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "数据返回错误");
		}
	}

	private void startShare() {
		// Reached only when detailBean is set; the result listener is registered before the share
		// board opens.
		UMengUtil.initUmengConfig(context);
		registWeixinCallBack();
		ShareDateBean shareDateBean = detailBean.getShare_date();
		UMengUtil.setShareContent(mController, context, shareDateBean);
		mController.openShare((Activity) context, false);
	}

	@SuppressWarnings("deprecation")
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
				// 200 is treated as success; any other code is shown in the failure tip.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	@Override
	public void onBackPressed() {
		// A back press closes an open share board first and leaves the screen only when no board
		// is open.
		if (mController != null && mController.isOpenShareBoard()) {
			mController.dismissShareBoard();
		} else {
			back();
		}
	}
	/** 点击事件 **/
	@Override
	public void pressEvent(int id) {
		// Used only by the apply case.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img://返回
			back();break;
		case R.id.share_img://分享
			if(detailBean != null){
				startShare();
			}
			break;
		case R.id.like_img://喜欢
			if (detailBean != null) {
				// The icon stays disabled until the request ends; the success, failure and error
				// paths each enable it again.
				like_img.setClickable(false);
				volleyFavor();
			}
			break;
		case R.id.common_null_layout://点击重新加载
			// The reload runs only while common_bar isn't visible, and it requests both the detail
			// and the first join page.
			if(common_bar.getVisibility() != View.VISIBLE){
				volleyExperienceDetail();
				volleyJoinList(0);
			}
			break;
		case R.id.jianxing_more_desc://查看更多
			jianxing_more_desc.setVisibility(View.GONE);
			// 10000 lines lifts the three-line limit that the description post set.
			jianxing_tiyan_intro.setMaxLines(10000);
			break;
		case R.id.jianxing_apply_tv://申请
			// The apply screen returns through onActivityResult with CODE_JOIN.
			if(Utils.checkLogin(context)){
				//有登录 就去发布申请 发布成功后再去刷新参与人数列表即可
				intent.setClass(context, ReleaseActivity.class);
				intent.putExtra(Finals.Experience_Key, experience_id);
				intent.putExtra(Finals.Create_Key,ModelType.TOPIC);
				startActivityForResult(intent, CODE_JOIN);
			}
			break;
		case R.id.head_image://头像
			HeadUtils.jumpToPersonalPage(context, touid);break;
		case R.id.msg_ta_tv://私信
			if(Utils.checkLogin(context)){
				VUtils.gotoSiXinActivity(context, uid,detailBean.getUser_name());
			}
			break;
		}
	}
	// 喜欢专题
	private void volleyFavor() {
		// Like and unlike send the same request; on a successful reply the icon and islike flip
		// according to the state held before the request.
		CommonVolley.RequestWannaExp("喜欢", mQueue,"v3/favorite/", 
				CommonVolley.buildLikeParams(context, experience_id, "8"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "喜欢成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							like_img.setClickable(true);
							//利用标识为判断喜欢和取消喜欢
							if(islike){
								islike = false;
								like_img.setImageResource(R.drawable.icon_like_white);
								TsUtil.showTip(context, "取消喜欢成功");
							}else{
								islike = true;
								like_img.setImageResource(R.drawable.icon_like_on);
								TsUtil.showTip(context, "喜欢成功");								
							}
						}else{
							like_img.setClickable(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						like_img.setClickable(true);
						LogUtils.i("IxtaDor", "喜欢失败-返回结果:" + error);
					}
				});
	}

	private void back(){
		// Takes the number off the join button text: "12人参与" minus its last three characters gives
		// "12".
		String countStr = jianxing_join_rb.getText().toString().trim();
		String count = countStr.substring(0, countStr.length()-3);
		// A count that isn't all digits and is longer than two characters loses its first and last
		// characters; for example, "null" becomes "ul".
		if(!TextUtils.isEmpty(count) && count.length() > 2 && !TextUtils.isDigitsOnly(count)){
			count = count.substring(1, count.length()-1);
		}
		int apply_cnt = -1;
		try {
			// A count that doesn't parse, such as "ul", is returned as -1.
			apply_cnt = Integer.parseInt(count);
		} catch (Exception e) {
			apply_cnt = -1;
			e.printStackTrace();
		}
		//传递最新的参与数
		backIntent.putExtra("apply_cnt", apply_cnt);
		setResult(RESULT_OK, backIntent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case CODE_JOIN:
					// check() fires the tab listener, which shows the cached list or requests it
					// if it is null; page 1 is then requested so the new entry appears.
					jianxing_detail_group.check(R.id.jianxing_join_rb);
					volleyJoinList(0);
					break;
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the MobclickAgent calls in onResume, using the class's simple name as the
		// page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
