/*
 * Shows one dream's detail screen. It reads dream_id from the launching intent, fetches the detail
 * from v3/dream/, renders the author, content, image, updates and Q&A, and uses a radio group to
 * switch among three paged lists: comments, want-to-experience users and speed-up users. Each list
 * has its own page counter. A request with flag 2 advances that counter for pull-up loading and
 * any other flag resets it to 1. The matching deal method then replaces or appends the list, shows
 * that list view and hides the other two. The speed-up and want-to-experience actions and results
 * from the comment screens trigger a quiet reload of the detail (initFlag false) plus the affected
 * list.
 */
package com.ixtador.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixtador.adapter.DreamCommentAdapter;
import com.ixtador.adapter.DreamQAAdapter;
import com.ixtador.adapter.DreamSpeedListAdapter;
import com.ixtador.adapter.MoreInterestedPersonAdapter;
import com.ixtador.adapter.SpeedUpListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.DreamCommentListBean;
import com.ixtador.bean.DreamDetailBean;
import com.ixtador.bean.DreamDetailQABean;
import com.ixtador.bean.DreamDetailUpdateBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.bean.ShareDateBean;
import com.ixtador.bean.SpeedUpListBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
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

/**
 * 愿望详情
 * @Package com.ixtador.activity.detail
 */
public class DreamDetailActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.back_img)
	private ImageView back_img;
	@ViewInject(R.id.like_img)
	private ImageView like_img;
	@ViewInject(R.id.share_img)
	private ImageView share_img;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.dream_head_img)
	private ImageView dream_head_img;
	@ViewInject(R.id.dream_detail_username)
	private TextView dream_detail_username;
	@ViewInject(R.id.dream_detail_date)
	private TextView dream_detail_date;
	@ViewInject(R.id.dream_content_img)
	private ImageView dream_content_img;
	@ViewInject(R.id.dream_detail_content)
	private TextView dream_detail_content;
	@ViewInject(R.id.dream_wanna_exp)
	private RadioButton dream_wanna_exp;
	@ViewInject(R.id.dream_comments)
	private RadioButton dream_comments;
	@ViewInject(R.id.dream_speed_up)
	private RadioButton dream_speed_up;
	@ViewInject(R.id.detail_comment_lv)
	private NoScrollListView detail_comment_lv;
	@ViewInject(R.id.detail_favor_lv)
	private NoScrollListView detail_favor_lv;
	@ViewInject(R.id.btn_wanna_exp)
	private LinearLayout btn_wanna_exp;
	@ViewInject(R.id.btn_speed)
	private LinearLayout btn_speed;
	@ViewInject(R.id.comment_img)
	private ImageView comment_img;
	@ViewInject(R.id.dream_detail_rg)
	private RadioGroup dream_detail_rg;
	@ViewInject(R.id.dream_detail_scrollview)
	private PullToRefreshScrollView dream_detail_scrollview;
	@ViewInject(R.id.comment_count_tv)
	private TextView comment_count_tv;
	@ViewInject(R.id.dream_interview)
	private RelativeLayout dream_interview;//采访布局
	@ViewInject(R.id.tv_interview)
	private TextView tv_interview;//尚未采访提示
	@ViewInject(R.id.dream_speed_word)
	private TextView dream_speed_word;//加速愿望
	@ViewInject(R.id.lv_speed_word)
	private NoScrollListView lv_speed_word;//简速愿望列表
	@ViewInject(R.id.lv_Q_A)
	private NoScrollListView lv_Q_A;//问答列表
	@ViewInject(R.id.detail_speedup_lv)
	private NoScrollListView detail_speedup_lv;
	@ViewInject(R.id.speed_word)
	private LinearLayout speed_word;
	@ViewInject(R.id.dream_touxian)
	private LinearLayout dream_touxian;//标签父视图

	/**
	 * Page counters are 1-based and are sent as the "page" parameter by the matching build method.
	 * They are changed before each request is built, so a request always carries the updated
	 * value.
	 */
	private int page_comment = 1;
	private int page_favor = 1;
	private int page_speed = 1;

	private UMSocialService mController = UMengUtil.getShareController();
	/**
	 * CODE_JOIN and CODE_COMMENT are request codes matched in onActivityResult. CODE_RETURN_OK is
	 * the result code this screen sets when it closes.
	 */
	private static final int CODE_JOIN = 708, CODE_RETURN_OK = 1000, CODE_COMMENT = 808;
	/**
	 * Both flags start at 0 and are set to 1 only by a successful speed-up or want-to-experience
	 * response. They go back to the caller as extras on both exit paths.
	 */
	private int jiasu_int = 0;
	private int wanna_int = 0;
	
	private String dream_id;
	/**
	 * Set only by the first successful detail parse (initFlag true). Until then the avatar and
	 * username clicks pass null to HeadUtils.jumpToPersonalPage.
	 */
	private String uid;
	/**
	 * Stays null until a detail response parses. The share and comment clicks check it, so they do
	 * nothing before the detail has loaded.
	 */
	private DreamDetailBean detailBean;
	private Intent backIntent;
	
	private List<DreamCommentListBean> commentlist;
	private List<SearchUserBean> wannaExplist;
	private List<SpeedUpListBean> speedUplist;
	private DreamCommentAdapter commentAdapter;
	private MoreInterestedPersonAdapter wannaAdapter;
	private SpeedUpListAdapter speedAdapter;
	@Override
	public int getContentViewRes() {
		return R.layout.detail_dream;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// dream_id must be read here, before any request below, because every build method puts it
		// into the parameters.
		backIntent = getIntent();
		// The comments tab is checked before the checked-change listener is registered further
		// down, so this does not fire onCheckedChanged. The first comment page is requested
		// explicitly instead.
		dream_comments.setChecked(true);
		dream_id = backIntent.getStringExtra("dream_id");
		like_img.setVisibility(View.GONE);
		back_img.setOnClickListener(this);
		share_img.setOnClickListener(this);
		dream_head_img.setOnClickListener(this);
		dream_detail_username.setOnClickListener(this);
		btn_wanna_exp.setOnClickListener(this);
		btn_speed.setOnClickListener(this);
		comment_img.setOnClickListener(this);
		dream_detail_rg.setOnCheckedChangeListener(this);
		common_null_layout.setOnClickListener(this);

		// Only pulling from the end is enabled. A pull-up fetches the next page (flag 2) of
		// whichever tab is currently checked, and the empty pull-down callback is never reached in
		// this mode.
		dream_detail_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		dream_detail_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						switch (dream_detail_rg.getCheckedRadioButtonId()) {
						case R.id.dream_comments:
							volleyCommentList(2);
							break;
						case R.id.dream_wanna_exp:
							volleyWannaExpList(2);
							break;
						case R.id.dream_speed_up:
							volleySpeedUpList(2);
							break;
						}
					}

				});
		// initQueue runs before the adapters below that take mQueue are constructed.
		loadInit();
		initQueue(context);
		volleyDreamDetail(true);
		
		// The comment request is sent before commentAdapter exists. Volley delivers the response
		// in a later main-thread callback, after initView returns, so dealCommentListResult finds
		// the adapter already set.
		volleyCommentList(0);
		commentAdapter = new DreamCommentAdapter(context);
		detail_comment_lv.setAdapter(commentAdapter);
		
		wannaAdapter = new MoreInterestedPersonAdapter(context, mQueue);
		detail_favor_lv.setAdapter(wannaAdapter);
		
		speedAdapter = new SpeedUpListAdapter(context, speedUplist, mQueue);
		detail_speedup_lv.setAdapter(wannaAdapter);
		dream_detail_scrollview.scrollTo(0, 0);
	}
	
	/**
	 * 请求详情
	 * @param initFlag
	 * 
	 */
	private void volleyDreamDetail(final boolean initFlag) {
		// With initFlag true, which is the first load or a retry, a server error or network
		// failure shows a tip and switches to the failure layout. With false, which is a refresh
		// after a user action, failures are silent and only the counts are re-rendered on success.
		volleyPostRequest(false, "v3/dream/",
				buildWishDetailParams(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "愿望详情成功-返回结果:" + response);
						if(DataUtils.returnOK(response)) {
							showDetailReturnOk(response,initFlag);
						} else {
							if(initFlag) {
								TsUtil.showTip(context, "加载失败:" + DataUtils.returnMsg(response));
								loadFail();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "愿望详情失败-返回结果:" + error);
						if(initFlag) {
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						}
					}
				});
	}
	
	/**
	 * 请求评论列表
	 * @param flag
	 * 
	 */
	private void volleyCommentList(final int flag) {
		// Flag 2 means "next page". Flags 0 and 1 restart at page 1. For example, two pull-ups
		// after the initial load send page 3. The counter is not moved back when a request fails
		// or returns no more data.
		if (flag == 2) {
			page_comment++;
		} else {
			page_comment = 1;
		}
		// Comments are fetched with GET, while the detail and the other two lists use POST to the
		// same path.
		volleyGetRequest(false, "v3/dream/",
				buildCommentListParams(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "评论列表成功-返回结果:" + response);
						// onRefreshComplete is called on both the success and error paths, so the
						// pull-up indicator stops whichever way the request ends.
						dream_detail_scrollview.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							dealCommentListResult(response, flag);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dream_detail_scrollview.onRefreshComplete();
						LogUtils.i("IxtaDor", "评论列表失败-返回结果:" + error);
					}
				});
	}
	
	/**
	 * 请求我也要体验列表
	 * @param flag
	 * 
	 */
	private void volleyWannaExpList(final int flag) {
		//设置当前页数
		if(flag == 2) {
			// Same paging rule as the comments: flag 2 advances page_favor, any other flag resets
			// it to 1 before buildWannaExpListParams reads it.
			page_favor ++;
		} else {
			page_favor = 1;
		}

		volleyPostRequest(false, "v3/dream/", buildWannaExpListParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dream_detail_scrollview.onRefreshComplete();
						LogUtils.i("IxtaDor", "体验人列表成功-返回结果:" + response);
						if(DataUtils.returnOK(response)) {
							dealWannaExpList(response, flag);
						} else {
							// Unlike the comment list, a server-side failure here shows the
							// server's message to the user.
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dream_detail_scrollview.onRefreshComplete();
						LogUtils.i("IxtaDor", "体验人列表失败-返回结果:" + error);
						dream_detail_scrollview.onRefreshComplete();
						if(context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}
	
	/**
	 * 请求加速人列表
	 * @param flag
	 * 
	 */
	private void volleySpeedUpList(final int flag) {
		//设置当前页数
		if(flag == 2) {
			// Same paging rule: flag 2 advances page_speed, any other flag resets it to 1 before
			// buildSpeedUpListParams reads it.
			page_speed ++;
		} else {
			page_speed = 1;
		}

		volleyPostRequest(false, "v3/dream/", buildSpeedUpListParams(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "加速人列表成功-返回结果:" + response);
						dream_detail_scrollview.onRefreshComplete();
						if(DataUtils.returnOK(response)) {
							dealSpeedUpList(response, flag);
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "加速人列表失败-返回结果:" + error);
						dream_detail_scrollview.onRefreshComplete();
						if(context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}
	
	/**
	 * 评论列表数据处理
	 * @param response
	 * @param flag
	 * 
	 */
	private void dealCommentListResult(String response, int flag) {
		// Parses responseData.list into beans. Any JSON or parse exception is caught at the end,
		// which leaves the current list and its visibility unchanged.
		try {
			String responseData = new JSONObject(response)
					.getString("responseData");
			dream_detail_scrollview.onRefreshComplete();
			String list = new JSONObject(responseData).getString("list");
			List<DreamCommentListBean> array = JSON.parseArray(list,
					DreamCommentListBean.class);
			// Flags 0 and 1 replace the list with the returned page. Flag 2 appends only when
			// curpage ≤ pageCnt. For example, curpage 2 and pageCnt 2 appends the items, while
			// curpage 3 and pageCnt 2 shows the tip and keeps the list.
			switch (flag) {
			case 0:
				commentlist = new ArrayList<DreamCommentListBean>();
				commentlist = array;
				break;
			case 1:
				if (commentlist == null) {
					commentlist = new ArrayList<DreamCommentListBean>();
				} else {
					commentlist.clear();
				}
				commentlist = array;
				break;
			case 2:
				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					// When the server reports the current page is past the page count, the
					// returned items are not appended. If either number cannot be parsed, the same
					// tip is shown and nothing is appended.
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (commentlist == null) {
							commentlist = new ArrayList<DreamCommentListBean>();
						}
						commentlist.addAll(array);
					}
				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}
			// The same adapter instance is updated and set again, then the scroll view returns to
			// the top, including after a page is appended.
			commentAdapter.setCommentList(commentlist);
			commentAdapter.notifyDataSetChanged();
			detail_comment_lv.setAdapter(commentAdapter);
			dream_detail_scrollview.scrollTo(0, 0);
			// The click handler reads commentlist at click time, so appended pages are reachable.
			// It opens the comment detail with CODE_COMMENT so a returned "comment" type can
			// reload this list.
			detail_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, DreamCommentDetailActivity.class);
					String comment_id = commentlist.get(position).getComment_id();
					intent.putExtra("dream_id",dream_id);
					intent.putExtra("comment_id", comment_id);
					startActivityForResult(intent,CODE_COMMENT);
				}
			});
			// Showing comments hides the other two list views, which all share the same area under
			// the radio group.
			detail_comment_lv.setVisibility(View.VISIBLE);
			detail_favor_lv.setVisibility(View.GONE);
			detail_speedup_lv.setVisibility(View.GONE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 想体验人列表返回数据处理
	 * @param response
	 * @param flag
	 * 
	 */
	private void dealWannaExpList(String response, int flag) {
		// The response is checked with returnOK again here. When it is not OK, nothing is rendered
		// and the pull indicator is left to the caller.
		boolean returnOK = DataUtils.returnOK(response);
		try {
			if (returnOK) {
				dream_detail_scrollview.onRefreshComplete();
				String responseData = new JSONObject(response).getString("responseData");
				String list = new JSONObject(responseData).getString("list");
				List<SearchUserBean> array = JSON.parseArray(list, SearchUserBean.class);
				// Same replace-or-append rule as the comment list: flags 0 and 1 replace the list,
				// and flag 2 appends only while curpage ≤ pageCnt.
				switch (flag) {
				case 0:
					wannaExplist = new ArrayList<SearchUserBean>();
					wannaExplist = array;
					break;
				case 1:
					if (wannaExplist == null) {
						wannaExplist = new ArrayList<SearchUserBean>();
					} else {
						wannaExplist.clear();
					}
					wannaExplist = array;
					break;
				case 2:
					try {
						int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
						int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
						if (curpage > pageCnt) {
							TsUtil.showTip(context, "没有更多数据");
						} else {
							if (wannaExplist == null) {
								wannaExplist = new ArrayList<SearchUserBean>();
							}
							wannaExplist.addAll(array);
						}
					} catch (Exception e) {
						e.printStackTrace();
						TsUtil.showTip(context, "没有更多数据");
					}
					break;
				}
				// A new adapter is built around the current list on every response, rather than
				// updating the existing one.
				wannaAdapter = new MoreInterestedPersonAdapter(context,wannaExplist, mQueue);
				detail_favor_lv.setAdapter(wannaAdapter);
				detail_comment_lv.setVisibility(View.GONE);
				detail_favor_lv.setVisibility(View.VISIBLE);
				detail_speedup_lv.setVisibility(View.GONE);
				dream_detail_scrollview.scrollTo(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加速人列表返回数据处理
	 * @param response
	 * @param flag
	 * 
	 */
	private void dealSpeedUpList(String response, int flag) {
		// Same parse path and replace-or-append rule as the other two lists, keyed on flag. Any
		// exception is caught and leaves the views as they were.
		try {
			dream_detail_scrollview.onRefreshComplete();
			String responseData = new JSONObject(response).getString("responseData");
			String list = new JSONObject(responseData).getString("list");
			List<SpeedUpListBean> array = JSON.parseArray(list, SpeedUpListBean.class);
			switch (flag) {
			case 0:
				speedUplist = new ArrayList<>();
				speedUplist = array;
				break;
			case 1:
				if (speedUplist == null) {
					speedUplist = new ArrayList<SpeedUpListBean>();
				} else {
					speedUplist.clear();
				}
				speedUplist = array;
				break;
			case 2:
				try {
					int curpage = Integer.parseInt(DataUtils.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils.getReturnPagecnt(response));
					if (curpage > pageCnt) {
						TsUtil.showTip(context, "没有更多数据");
					} else {
						if (speedUplist == null) {
							speedUplist = new ArrayList<SpeedUpListBean>();
						}
						speedUplist.addAll(array);
					}
				} catch (Exception e) {
					e.printStackTrace();
					TsUtil.showTip(context, "没有更多数据");
				}
				break;
			}
			// A new SpeedUpListAdapter is created on each response, and the speed-up list becomes
			// the only visible list.
			speedAdapter = new SpeedUpListAdapter(context, speedUplist, mQueue);
			detail_speedup_lv.setAdapter(speedAdapter);
			detail_comment_lv.setVisibility(View.GONE);
			detail_favor_lv.setVisibility(View.GONE);
			detail_speedup_lv.setVisibility(View.VISIBLE);
			dream_detail_scrollview.scrollTo(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pressEvent(int id) {
		// This intent is only filled and used by the comment case.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back_img:
			// Back closes an open share board before finishing. The result code is CODE_RETURN_OK, with
			// jiasu_int and wanna_int as extras. onKeyDown repeats these steps, so both places
			// must change together.
			if (mController != null && mController.isOpenShareBoard()) {
				mController.dismissShareBoard();
			}
			backIntent.putExtra("jiasu_int", jiasu_int);
			backIntent.putExtra("wanna_int", wanna_int);
			setResult(CODE_RETURN_OK, backIntent);
			finish();
			break;
		case R.id.share_img://分享
			if(detailBean != null) {
				startShare();
			}
			break;
		case R.id.comment_img://评论
			// Sending a comment requires both a loaded detail and a logged-in user. The result
			// comes back under CODE_JOIN, which refreshes the comments and counts.
			if(detailBean != null && Utils.checkLogin(context)) {
				intent.setClass(context, DreamSendCommentActivity.class);
				intent.putExtra("dream_id", detailBean.getDream().getDream_id());
				intent.putExtra("type", "dream");
				startActivityForResult(intent, CODE_JOIN);
				overridePendingTransition(R.anim.abc_slide_in_bottom,
						R.anim.abc_slide_out_top);
			}
			break;
		case R.id.common_null_layout:
			// The retry on the empty or failure layout runs only while common_bar is not visible.
			// It repeats the initial pair of requests: the full detail and the first comment page.
			if (common_bar.getVisibility() != View.VISIBLE) {
					volleyDreamDetail(true);
					volleyCommentList(0);
			}
			break;
		case R.id.dream_head_img:
			HeadUtils.jumpToPersonalPage(context, uid);
			break;
		case R.id.dream_detail_username:
			HeadUtils.jumpToPersonalPage(context, uid);
			break;
		case R.id.btn_wanna_exp://点击也想体验
			// Checking the tab fires onCheckedChanged, which loads page 1 of that list, but only
			// if the tab was not already checked. The action request then runs behind the progress
			// dialog.
			dream_wanna_exp.setChecked(true);
			showLoadProgressDialog();
			volleyWannaRequest();
			break;
		case R.id.btn_speed://点击加速
			// Same pattern as the want-to-experience case: switch to the speed-up tab, then send
			// the action.
			dream_speed_up.setChecked(true);
			showLoadProgressDialog();
			volleySpeedUpRequest();
			break;
		}
	}

	private void volleySpeedUpRequest() {
		// Speed-up posts to v3/dream/, while "want to experience" (volleyWannaRequest) posts to v3/favorite/.
		CommonVolley.RequestWannaExp("加速", mQueue, "v3/dream/", CommonVolley
				.buildSpeedUpParams(context, dream_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "加速成功-返回结果:" + response);
						hideLoadProgressDialog();
						// On success, wanna_int is set to 1 and page 1 of the speed-up list is
						// reloaded. The detail is then refetched with initFlag false, so only the
						// tab counts and comment count are re-rendered.
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "加速成功");
							wanna_int = 1;
							volleySpeedUpList(0);
							volleyDreamDetail(false);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "加速失败-返回结果:" + error);
						if(context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}

	private void volleyWannaRequest() {
		CommonVolley.RequestWannaExp("想体验", mQueue, "v3/favorite/", CommonVolley
				.buildWannaExpParams(context, dream_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "想体验成功-返回结果:" + response);
						hideLoadProgressDialog();
						// On success, page 1 of the want-to-experience list is reloaded, jiasu_int
						// is set to 1, and the counts are refreshed through a quiet detail
						// request.
						if (DataUtils.returnOK(response)) {
							volleyWannaExpList(0);
							jiasu_int = 1;
							volleyDreamDetail(false);
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "也想体验失败-返回结果:" + error);
						if(context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}

	/**
	 * Each build method starts from NetUtil.getCommonParams and adds "ac", which selects the
	 * server operation on the shared path. It also adds the logged-in uid from SpUtil and the
	 * dream_id.
	 */
	private Map<String, String> buildWishDetailParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "detail");
		map.put("uid", SpUtil.getUid(context));
		map.put("dream_id", dream_id);
		return map;
	}
	
	private Map<String, String> buildCommentListParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "dreamCommentList");
		map.put("uid", SpUtil.getUid(context));
		map.put("dream_id", dream_id);
		// The page is sent as a decimal string, for example page_comment 2 becomes "2".
		map.put("page", page_comment + "");
		return map;
	}
	
	private Map<String, String> buildWannaExpListParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "favoritelist"); 
		map.put("uid", SpUtil.getUid(context));
		map.put("dream_id", dream_id);
		map.put("page", page_favor + "");
		return map;
	}
	
	private Map<String, String> buildSpeedUpListParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "speeduplist"); 
		map.put("uid", SpUtil.getUid(context));
		map.put("dream_id", dream_id);
		map.put("page", page_speed + "");
		return map;
	}
	
	/**
	 * 愿望详情数据处理
	 * @param response
	 * @param initFlag
	 * 
	 */
	private void showDetailReturnOk(String response, boolean initFlag) {
		// Parsing always replaces detailBean. The static parts (author, tags, content, image,
		// updates, Q&A) are filled only when initFlag is true. The counts further down are updated
		// on every call.
		try {
			String responseData = new JSONObject(response).getString("responseData");
			detailBean = JSON.parseObject(responseData, DreamDetailBean.class);
			if(initFlag) {
				//显示微名片
				List<CertifiedArrBean> certifyList = detailBean.getDream().getCertified_arr();
				VUtils.setCertifiedArrVisibility(dream_touxian, certifyList);
				
				uid = detailBean.getDream().getUid();
				//设置头像
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
				dream_head_img.setLayoutParams(imgParams);
				DisplayImageOptions options = MyApplication.getOption4Head();
				String imgUrl = detailBean.getDream().getUser_data().getAvatar();
				MyApplication.getImageLoader(context).displayImage(imgUrl, dream_head_img,options);
				//设置用户名和时间
				dream_detail_username.setText(detailBean.getDream().getUser_data().getUser_name());
				dream_detail_date.setText(detailBean.getDream().getCreate_date());
				
				//设置标签
				List<TagDetailBean> tagList = detailBean.getData_tag();
				VUtils.setTagVisibility(context, tagList, "dream");
				
				//设置愿望内容
				dream_detail_content.setText(detailBean.getDream().getContent());
				
				//设置愿望图片
				String photoUrl = detailBean.getDream().getPhoto();
				if(!TextCheckUtils.isNullValue(photoUrl)) {
					// A missing img_w or img_h falls back to a 16:9 ratio. The height is
					// (screenWidth − 20dp) × h / w with integer math. For example, 1020 px
					// available × 9 / 16 gives 573.
					int width = Integer.parseInt(TextCheckUtils.isNullValue(detailBean.getDream().getImg_w())?"16":detailBean.getDream().getImg_w());
					int height = Integer.parseInt(TextCheckUtils.isNullValue(detailBean.getDream().getImg_h())?"9":detailBean.getDream().getImg_h());
					RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)-VUtils.dp2px(context, 20), (VUtils.getScreenWidth(context)-VUtils.dp2px(context, 20))*height/width);
					dream_content_img.setLayoutParams(Params);
					MyApplication.getImageLoader(context).displayImage(photoUrl, dream_content_img,MyApplication.getOption4BigList());
				} else {
					// Without a photo URL the image view is hidden. Its layout size is then never
					// set.
					dream_content_img.setVisibility(View.GONE);;
				}
				
				//设置简速愿望
				List<DreamDetailUpdateBean> speed_word_List = detailBean.getArr_dream_update();
				// An empty update list hides its list view. A null list would throw into the catch
				// below, which shows the load-failure tip on the first load.
				switch (speed_word_List.size()) {
				case 0:
					lv_speed_word.setVisibility(View.GONE);
					break;
				default:
					lv_speed_word.setVisibility(View.VISIBLE);
					lv_speed_word.setAdapter(new DreamSpeedListAdapter(context,speed_word_List));
					dream_detail_scrollview.scrollTo(0, 0);
				}
				
				//设置问答采访
				List<DreamDetailQABean> Q_A_List = detailBean.getQa();
				// tv_interview is hidden in both branches. The Q&A list view is shown only when
				// the list has entries.
				switch (Q_A_List.size()) {
				case 0:
					lv_Q_A.setVisibility(View.GONE);
					tv_interview.setVisibility(View.GONE);
					break;
				default:
					tv_interview.setVisibility(View.GONE);
					lv_Q_A.setVisibility(View.VISIBLE);
					lv_Q_A.setAdapter(new DreamQAAdapter(context,Q_A_List));
					dream_detail_scrollview.scrollTo(0, 0);
				}
			}
			//评论数
			comment_count_tv.setText(detailBean.getDream().getComment_cnt());
			
			//评论数、体验人数、加速人数
			dream_comments.setText(detailBean.getDream().getComment_cnt() + "条评论");
			// The tab labels embed the server counts, so they change after any detail refresh,
			// including the quiet ones.
			dream_wanna_exp.setText(detailBean.getDream().getFavorite_cnt() + "人想体验");
			dream_speed_up.setText(detailBean.getDream().getSpeedup_cnt() + "人加速过");
			
			// loadOK is reached only when every step above succeeds. Any exception skips it and,
			// on the first load, switches to the failure layout instead.
			loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			if(initFlag) {
				TsUtil.showTip(context, "加载失败，请重试");
				loadFail();
			}
		}
	}
	
	/**
	 * 分享
	 * 
	 */
	private void startShare() {
		// 初始化分享配置
		UMengUtil.initUmengConfig(context);
		// 注册回调
		registWeixinCallBack();
		// 设置分享内容
		ShareDateBean shareDateBean = detailBean.getShare_date();
		// The share content comes from the detail response, which is why the share click requires
		// detailBean.
		UMengUtil.setShareContent(mController, context, shareDateBean);
		// 打开分享面板
		mController.openShare((Activity) context, false);
	}
	
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// Status code 200 is treated as a successful share. Any other code is shown to the
				// user in the failure tip.
				if (stCode == 200) {
					TsUtil.showTip(context, "分享成功");
				} else {
					TsUtil.showTip(context, "分享失败 : error code : " + stCode);
				}
			}
		};
		// A new post listener is registered on the shared controller every time sharing starts.
		mController.registerListener(mSnsPostListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These steps mirror the back_img case in pressEvent: close an open share board, attach
		// both flags, set CODE_RETURN_OK and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mController != null && mController.isOpenShareBoard()) {
				mController.dismissShareBoard();
			}
			backIntent.putExtra("jiasu_int", jiasu_int);
			backIntent.putExtra("wanna_int", wanna_int);
			setResult(CODE_RETURN_OK, backIntent);
			finish();
			return true;
		}
		// Other keys return false without calling super, so the activity's default handling is not
		// invoked for them.
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every tab switch restarts its list at page 1, discarding any pages appended by earlier
		// pull-ups on that tab.
		switch (checkedId) {
		case R.id.dream_comments:
			volleyCommentList(0);
			break;
		case R.id.dream_wanna_exp:
			volleyWannaExpList(0);
			break;
		case R.id.dream_speed_up:
			volleySpeedUpList(0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. CODE_JOIN follows a sent comment, so it reloads the
		// comments and refreshes the counts.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case CODE_JOIN :
					volleyCommentList(0);
					volleyDreamDetail(false);
					break;
				case CODE_COMMENT:
					if (data != null) {
						String type = data.getStringExtra("type");
						// The comment detail screen triggers a reload only when it returns type
						// "comment". A missing intent or any other type leaves the list as it is.
						if (!TextUtils.isEmpty(type) && type.equals("comment")) {
							//评论点赞、评论
							volleyCommentList(0);
						} 
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session and page tracking are paired with onResume, using the simple class
		// name as the page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// This starts the session and page that onPause ends, under the same simple class name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

}
