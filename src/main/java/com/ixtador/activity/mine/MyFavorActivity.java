/*
 * Shows the signed-in user's liked items in three pull-to-refresh lists: experience posts, posts
 * and statuses. A radio group switches which list is visible. Each list has a request method and a
 * parse method. The request method sends a GET to "v3/favorite/" with a page number and a type
 * code. The parse method merges the returned "list" array into that list's field according to a
 * flag: 0 for a first load, 1 for a pull-down refresh, 2 for load more. Only the experience list
 * is requested at start. The other two are requested the first time their tab is checked. Tapping
 * a post or status opens a detail screen, and the stored row index lets onActivityResult remove or
 * update that row.
 */
package com.ixtador.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.adapter.MineBbsListAdapter;
import com.ixtador.adapter.MineExpListAdapter;
import com.ixtador.adapter.MineStatusListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.ExpBean;
import com.ixtador.bean.MineBbsBean;
import com.ixtador.bean.MineExperienceBean;
import com.ixtador.bean.MineFavorStatusBean;
import com.ixtador.bean.MineStatusBean;
import com.ixtador.bean.PostBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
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

import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so tab changes from mine_my_favor arrive in onCheckedChanged.
 * Views registered with setOnClickListener(this) are handled by id in pressEvent.
 */
public class MyFavorActivity extends BaseActivity implements
		OnCheckedChangeListener {
	
	/**
	 * Back button; pressEvent finishes the activity for this id.
	 */
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	// 标题
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	/**
	 * Hidden in initView; this screen has no right-side action.
	 */
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	// 导航按钮
	@ViewInject(R.id.mine_my_favor)
	private RadioGroup mine_my_favor;
	// 列表
	@ViewInject(R.id.my_exper_list)
	private PullToRefreshListView my_exper_list;
	/**
	 * The post and status lists start hidden in initView and are shown by onCheckedChanged.
	 */
	@ViewInject(R.id.my_bbs_list)
	private PullToRefreshListView my_bbs_list;
	@ViewInject(R.id.my_status_list)
	private PullToRefreshListView my_status_list;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they only
	 * need to differ from each other.
	 */
	private static final int CODE_TO_BBS_DETAIL = 111;
	private static final int CODE_TO_STATUS_DETAIL = 134;
	// 当前点击的帖子和状态在列表中的位置
	protected int currentBbsPos;
	/**
	 * Index into the list field of the row last tapped, computed as the ListView position minus 1.
	 * onActivityResult removes or updates the row at this index, so it must still match the list
	 * when the detail screen returns.
	 */
	protected int currentStatusPos;
	// 列表数据
	List<MineExperienceBean> mineExpList = null;
	/**
	 * Null until that tab's first successful parse, and onCheckedChanged treats null as "never
	 * loaded". After a flag 0 or 1 parse the field holds the parsed list object itself.
	 */
	List<MineBbsBean> mineBbsList = null;
	List<MineStatusBean> mineStatusList = null;
	// 适配器
	private MineExpListAdapter experAdapter = null;
	private MineBbsListAdapter bbsAdapter = null;
	private MineStatusListAdapter statusAdapter = null;
	
	/**
	 * Page numbers sent to the server, starting at 1. A request with flag 2 increments its counter
	 * before sending, and any other flag resets it to 1.
	 */
	private int expPage = 1;
	private int bbsPage = 1;
	private int statusPage = 1;
	
	private String touid;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_mine_favor_list;
	}

	/**
	 * All three lists get the same wiring. They start in PULL_FROM_START mode, pull down calls the
	 * request with flag 1, and pull up calls it with flag 2. Only the experience list starts
	 * visible, and it is the only one requested here.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// 获取被查看的userID
		touid = getIntent().getStringExtra("user_id");
		title_tv.setText("我的喜欢");
		right_img.setVisibility(View.GONE);
		// 事件
		left_img.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		mine_my_favor.setOnCheckedChangeListener(this);
		// 体验贴列表
		my_exper_list.setMode(Mode.PULL_FROM_START);
		// Pull up has no effect until a parse switches the mode to BOTH, which happens only when
		// more pages remain.
		my_exper_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull down reloads page 1 and replaces the list.
				VolleyExpList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull up asks for the next page and appends it to the rows already shown.
				VolleyExpList(2);
			}
		});
		// 帖子列表
		my_bbs_list.setMode(Mode.PULL_FROM_START);
		my_bbs_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				VolleyBbsList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				VolleyBbsList(2);
			}
		});
		// 状态列表
		my_status_list.setMode(Mode.PULL_FROM_START);
		my_status_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				volleyStatusList(2);
			}
		});
		// 实例适配器
		experAdapter = new MineExpListAdapter(context);
		my_exper_list.setAdapter(experAdapter);
		// 帖子列表
		bbsAdapter = new MineBbsListAdapter(context);
		my_bbs_list.setAdapter(bbsAdapter);
		// Left unloaded until its tab is checked; see onCheckedChanged.
		my_bbs_list.setVisibility(View.GONE);
		// 状态列表
		statusAdapter = new MineStatusListAdapter(context);
		my_status_list.setAdapter(statusAdapter);
		my_status_list.setVisibility(View.GONE);
		// 请求体验贴列表
		loadInit();
		initQueue(context);
		// Flag 0 marks the first load, so any failure calls loadFail and leaves only pull-down
		// available.
		VolleyExpList(0);
	}

	/**
	 * Description 获取我的喜欢的体验贴列表
	 */
	private void VolleyExpList(final int flag) {
		// Example: with expPage at 2, flag 2 sends page 3, while flag 0 or 1 sends page 1. The
		// counter changes before the response arrives, so both failure listeners step it back on
		// flag 2.
		if (flag == 2) {
			expPage++;
		} else {
			expPage = 1;
		}
		// The last argument picks the kind of liked item: "8" here, "3" for posts and "7" for
		// statuses. The other arguments are the page and SpUtil.getUid twice.
		volleyGetRequest("v3/favorite/", // 请求链接
				// 请求参数
				DataUtils.buildMineExpListParams(context,
						expPage + "",
						SpUtil.getUid(context),
						SpUtil.getUid(context), "8"),
				// 正确返回处理
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "我的喜欢..体验列表请求成功-返回结果:"
								+ response);
						// The pull indicator is stopped first, on success and on failure alike.
						my_exper_list.onRefreshComplete();
						// DealExpList checks returnOK again and handles JSON errors itself.
						if (DataUtils.returnOK(response)) {
							DealExpList(response, flag);
						} else {
							if (flag == 0) {
								// A failed first load allows only pull-down. A failed refresh or
								// load more sets BOTH, so the user can pull either way to retry.
								my_exper_list.setMode(Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								my_exper_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								// Undoes the increment made before sending, so the next pull up
								// asks for the same page again.
								expPage--;
								my_exper_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				},
				// 错误返回
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "我的喜欢..体验列表获取失败-返回结果:"
								+ error);
						my_exper_list.onRefreshComplete();
						if (context != null) {
							if (flag == 0) {
								my_exper_list.setMode(Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试");
								loadFail();
							} else if (flag == 1) {
								my_exper_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试");
							} else if (flag == 2) {
								expPage--;
								my_exper_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试");
							}
						}
					}
				});
	}

	/**
	 * Description 处理返回的体验贴列表信息
	 * 
	 * @param response
	 * @param flag
	 */
	private void DealExpList(String response, int flag) {
		if (DataUtils.returnOK(response)) {
			try {
				my_exper_list.onRefreshComplete();
				// Expects the shape {"responseData":{"list":[...]}}. A missing key or malformed
				// JSON throws and lands in the catch block below.
				String responseData = new JSONObject(response)
						.getString("responseData");
				String list = new JSONObject(responseData).getString("list");
				List<MineExperienceBean> array = JSON.parseArray(list,
						MineExperienceBean.class);
				// Flags 0 and 1 replace the field with the parsed list. Flag 2 appends the parsed
				// rows to the existing list, so earlier rows keep their indices.
				switch (flag) {
				case 0:
					mineExpList = new ArrayList<MineExperienceBean>();
					mineExpList = array;
					break;
				case 1:
					if (mineExpList == null) {
						mineExpList = new ArrayList<MineExperienceBean>();
					} else {
						mineExpList.clear();
					}
					mineExpList = array;
					break;
				case 2:
					if (mineExpList == null) {
						mineExpList = new ArrayList<MineExperienceBean>();
					}
					mineExpList.addAll(array);
					break;
				}
				// An empty result shows "no content". It shows the failure layout only on a first
				// load; a refresh empties the list, and a load more keeps the rows already shown.
				if (mineExpList != null && mineExpList.size() > 0) {
					experAdapter.setExperList(mineExpList);
					experAdapter.notifyDataSetChanged();
					// pullto刷新完成
					my_exper_list.setMode(Mode.BOTH);
					// 加载成功
					loadOK();
					// 是否还有下一页
					try {
						// Example: curpage 3 and pageCnt 3 give PULL_FROM_START, so no further
						// load more. Curpage 2 of 3 keeps BOTH. If either value fails to parse as
						// an int, the BOTH set above stays.
						int curpage = Integer.parseInt(DataUtils
								.getReturnCurpage(response));
						int pageCnt = Integer.parseInt(DataUtils
								.getReturnPagecnt(response));
						if (curpage >= pageCnt) {
							my_exper_list.setMode(Mode.PULL_FROM_START);
						} else {
							my_exper_list.setMode(Mode.BOTH);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The listener is set again after every non-empty parse. It reads mineExpList
					// when clicked, so it sees whatever list the field holds then.
					my_exper_list
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// ListView position 1 maps to index 0 of mineExpList.
							ExpBean experience = mineExpList
									.get(position - 1).getExperience();
							String experience_id = experience
									.getExperience_id();
							String type_id = experience.getType_id();
							String product_type = experience
									.getProduct_type();
							// A null-valued product type is sent as "0" to VUtils.experItemClick.
							if (TextCheckUtils.isNullValue(product_type)) {
								product_type = "0";
							}
							VUtils.experItemClick(context,
									"mine_favor_exper_item",
									experience_id, type_id,
									product_type);
						}
					});
				} else {
					TsUtil.showTip(this.context, "没有相关内容");
					if (flag == 0) {
						loadFail();
					} else if (flag == 1) {
						mineExpList = new ArrayList<MineExperienceBean>();
						experAdapter.setExperList(mineExpList);
						experAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				my_exper_list.onRefreshComplete();
				if (flag == 0) {
					my_exper_list.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					my_exper_list.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					my_exper_list.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		} else {
			// Reached only when returnOK is false here. The request listener checks returnOK
			// before calling this method.
			my_exper_list.onRefreshComplete();
			if (flag == 0) {
				my_exper_list.setMode(Mode.PULL_FROM_START);
				TsUtil
						.showTip(context, "加载失败，请重试"
								+ DataUtils.returnMsg(response));
				loadFail();
			} else if (flag == 1) {
				my_exper_list.setMode(Mode.BOTH);
				TsUtil
						.showTip(context, "刷新失败，请重试"
								+ DataUtils.returnMsg(response));
			} else if (flag == 2) {
				my_exper_list.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试"
						+ DataUtils.returnMsg(response));
			}
		}
	}

	/**
	 * Description 加载喜欢的状态列表
	 * 
	 * @param flag
	 *            :0-新加载，1-下拉刷新，2-加载更多
	 */
	private void volleyStatusList(final int flag) {
		if (flag == 2) {
			bbsPage++;
		} else {
			bbsPage = 1;
		}
		// Type code "7" selects liked statuses. Success and failure handling follows the
		// experience list's request.
		volleyGetRequest("v3/favorite/", // 请求链接
				// 请求参数
				DataUtils.buildMineExpListParams(context,
						bbsPage + "",
						SpUtil.getUid(context),
						SpUtil.getUid(context), "7"),
				// 正确返回处理
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "我的喜欢..状态列表请求成功-返回结果:"
								+ response);
						my_status_list.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							DealStatusList(response, flag);
						} else {
							if (flag == 0) {
								my_status_list.setMode(Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								my_status_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								my_status_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				},
				// 错误返回
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "我的喜欢..状态列表获取失败-返回结果:"
								+ error);
						my_status_list.onRefreshComplete();
						if (flag == 0) {
							my_status_list.setMode(Mode.PULL_FROM_START);
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							my_status_list.setMode(Mode.BOTH);
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							my_status_list.setMode(Mode.BOTH);
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});
	}

	/**
	 * Description 解析状态列表
	 * 
	 * @param response
	 * @param flag
	 */
	protected void DealStatusList(String response, int flag) {
		if (DataUtils.returnOK(response)) {
			try {
				my_status_list.onRefreshComplete();
				String responseData = new JSONObject(response)
						.getString("responseData");
				String list = new JSONObject(responseData).getString("list");
				List<MineStatusBean> array = JSON.parseArray(list,
						MineStatusBean.class);
				switch (flag) {
				case 0:
					mineStatusList = new ArrayList<MineStatusBean>();
					mineStatusList = array;
					break;
				case 1:
					if (mineStatusList == null) {
						mineStatusList = new ArrayList<MineStatusBean>();
					} else {
						mineStatusList.clear();
					}
					mineStatusList = array;
					break;
				case 2:
					if (mineStatusList == null) {
						mineStatusList = new ArrayList<MineStatusBean>();
					}
					mineStatusList.addAll(array);
					break;
				}
				// An empty flag 1 or 2 result leaves the adapter's earlier rows on screen. Only an
				// empty first load calls loadFail.
				if (mineStatusList != null && mineStatusList.size() > 0) {
					statusAdapter.setContactsList(mineStatusList);
					statusAdapter.notifyDataSetChanged();
					my_status_list.setMode(Mode.BOTH);
					loadOK();
					// 是否还有下一页
					try {
						int curpage = Integer.parseInt(DataUtils
								.getReturnCurpage(response));
						int pageCnt = Integer.parseInt(DataUtils
								.getReturnPagecnt(response));
						if (curpage >= pageCnt) {
							my_status_list.setMode(Mode.PULL_FROM_START);
						} else {
							my_status_list.setMode(Mode.BOTH);
						}
						// 点击事件
						my_status_list
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Saved before opening the detail screen so
										// onActivityResult can find this row.
										currentStatusPos = position - 1;
										Intent intent = new Intent();
										// The bean's relate id is sent to StatusDetailActivity as
										// "status_id".
										intent.putExtra("status_id", mineStatusList
												.get(position - 1).getRelate_id());
										intent.setClass(context,
												StatusDetailActivity.class);
										startActivityForResult(intent,
												CODE_TO_STATUS_DETAIL);
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					TsUtil.showTip(this.context, "没有相关内容");
					if (flag == 0) {
						loadFail();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				my_status_list.onRefreshComplete();
				if (flag == 0) {
					my_status_list.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试");
					loadFail();
				} else if (flag == 1) {
					my_status_list.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试");
				} else if (flag == 2) {
					my_status_list.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试");
				}
			}
		} else {
			my_status_list.onRefreshComplete();
			if (flag == 0) {
				my_status_list.setMode(Mode.PULL_FROM_START);
				TsUtil
						.showTip(context, "加载失败，请重试"
								+ DataUtils.returnMsg(response));
				loadFail();
			} else if (flag == 1) {
				my_status_list.setMode(Mode.BOTH);
				TsUtil
						.showTip(context, "刷新失败，请重试"
								+ DataUtils.returnMsg(response));
			} else if (flag == 2) {
				my_status_list.setMode(Mode.BOTH);
				TsUtil.showTip(context, "加载更多失败，请重试"
						+ DataUtils.returnMsg(response));
			}
		}
	}

	/**
	 * Description 加载喜欢的帖子列表
	 * 
	 * @param flag
	 *            0-初次加载；1-下拉刷新；2-加载更多
	 */
	private void VolleyBbsList(final int flag) {
		if (flag == 2) {
			statusPage++;
		} else {
			statusPage = 1;
		}
		// Type code "3" selects liked posts. Success and failure handling follows the other
		// request methods.
		volleyGetRequest("v3/favorite/", // 请求链接
				// 请求参数
				DataUtils.buildMineExpListParams(context,
						statusPage + "",
						SpUtil.getUid(context),
						SpUtil.getUid(context), "3"),
				// 正确返回处理
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "我的喜欢..帖子列表请求成功-返回结果:"
								+ response);
						my_bbs_list.onRefreshComplete();
						if (DataUtils.returnOK(response)) {
							DealBbsList(response, flag);
						} else {
							if (flag == 0) {
								my_bbs_list.setMode(Mode.PULL_FROM_START);
								TsUtil.showTip(context, "加载失败，请重试"
										+ DataUtils.returnMsg(response));
								loadFail();
							} else if (flag == 1) {
								my_bbs_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "刷新失败，请重试"
										+ DataUtils.returnMsg(response));
							} else if (flag == 2) {
								my_bbs_list.setMode(Mode.BOTH);
								TsUtil.showTip(context, "加载更多失败，请重试"
										+ DataUtils.returnMsg(response));
							}
						}
					}
				},
				// 错误返回
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "我的喜欢..帖子列表获取失败-返回结果:"
								+ error);
						my_bbs_list.onRefreshComplete();
						if (flag == 0) {
							my_bbs_list.setMode(Mode.PULL_FROM_START);
							TsUtil.showTip(context, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							my_bbs_list.setMode(Mode.BOTH);
							TsUtil.showTip(context, "刷新失败，请重试");
						} else if (flag == 2) {
							my_bbs_list.setMode(Mode.BOTH);
							TsUtil.showTip(context, "加载更多失败，请重试");
						}
					}
				});
	}

	/**
	 * Description 解析返回的数据
	 * 
	 * @param response
	 * @param flag
	 */
	private void DealBbsList(String response, int flag) {
		// The outer try only logs. Parse failures are caught by the inner try, which shows the
		// same retry messages as the other parsers.
		try {
			if (DataUtils.returnOK(response)) {
				my_bbs_list.onRefreshComplete();
				try {
					String responseData = new JSONObject(response)
							.getString("responseData");
					String list = new JSONObject(responseData)
							.getString("list");
					List<MineBbsBean> array = JSON.parseArray(list,
							MineBbsBean.class);
					switch (flag) {
					case 0:
						mineBbsList = new ArrayList<MineBbsBean>();
						mineBbsList = array;
						break;
					case 1:
						if (mineBbsList == null) {
							mineBbsList = new ArrayList<MineBbsBean>();
						} else {
							mineBbsList.clear();
						}
						mineBbsList = array;
						break;
					case 2:
						if (mineBbsList == null) {
							mineBbsList = new ArrayList<MineBbsBean>();
						}
						mineBbsList.addAll(array);
						break;
					}
					if (mineBbsList != null && mineBbsList.size() > 0) {
						bbsAdapter.setContactsList(mineBbsList);
						bbsAdapter.notifyDataSetChanged();
						my_bbs_list.setMode(Mode.BOTH);
						loadOK();
						// Here the page check has its own try, so the click listener below is set
						// after every non-empty parse.
						try {
							int curpage = Integer.parseInt(DataUtils
									.getReturnCurpage(response));
							int pageCnt = Integer.parseInt(DataUtils
									.getReturnPagecnt(response));
							if (curpage >= pageCnt) {
								my_bbs_list.setMode(Mode.PULL_FROM_START);
							} else {
								my_bbs_list.setMode(Mode.BOTH);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 点击事件
						my_bbs_list
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Saved so onActivityResult can remove or update this row.
										currentBbsPos = position-1;
										// 跳转
										Intent intent =  new Intent(context, PostDetailActivity.class);
										// The post id comes from the row's nested share bean and
										// is sent as "share_id".
										intent.putExtra("share_id", mineBbsList.get(position-1).getShare().getShare_id());
										startActivityForResult(intent, CODE_TO_BBS_DETAIL);
									}
								});
					} else {
						TsUtil.showTip(this.context, "没有相关内容");
						if (flag == 0) {
							loadFail();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					my_bbs_list.onRefreshComplete();
					if (flag == 0) {
						my_bbs_list.setMode(Mode.PULL_FROM_START);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					} else if (flag == 1) {
						my_bbs_list.setMode(Mode.BOTH);
						TsUtil.showTip(context, "刷新失败，请重试");
					} else if (flag == 2) {
						my_bbs_list.setMode(Mode.BOTH);
						TsUtil.showTip(context, "加载更多失败，请重试");
					}
				}
			} else {
				my_bbs_list.onRefreshComplete();
				if (flag == 0) {
					my_bbs_list.setMode(Mode.PULL_FROM_START);
					TsUtil.showTip(context, "加载失败，请重试" + DataUtils.returnMsg(response));
					loadFail();
				} else if (flag == 1) {
					my_bbs_list.setMode(Mode.BOTH);
					TsUtil.showTip(context, "刷新失败，请重试" + DataUtils.returnMsg(response));
				} else if (flag == 2) {
					my_bbs_list.setMode(Mode.BOTH);
					TsUtil.showTip(context, "加载更多失败，请重试" + DataUtils.returnMsg(response));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only the list for the checked button. Any id other than the post or status button
	 * shows the experience list. A tab whose list field is still null (never loaded, or its loads
	 * all failed) requests page 1 with flag 0. A tab that already has data is only made visible.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.mine_my_favor_bbs:
			my_exper_list.setVisibility(View.GONE);
			my_bbs_list.setVisibility(View.VISIBLE);
			my_status_list.setVisibility(View.GONE);
			if (mineBbsList == null) {
				loadInit();
				VolleyBbsList(0);
			}
			break;
		case R.id.mine_my_favor_status:
			my_exper_list.setVisibility(View.GONE);
			my_bbs_list.setVisibility(View.GONE);
			my_status_list.setVisibility(View.VISIBLE);
			if (mineStatusList == null) {
				loadInit();
				volleyStatusList(0);
			}
			break;
		default:
			my_exper_list.setVisibility(View.VISIBLE);
			my_bbs_list.setVisibility(View.GONE);
			my_status_list.setVisibility(View.GONE);
			if (mineExpList == null) {
				loadInit();
				VolleyExpList(0);
			}
			break;
		}
	}

	@Override
	public void pressEvent(int id) {
		// Receives the ids of views that registered this activity as their click listener in
		// initView.
		switch (id) {
		case R.id.left_img:
			finish();
			break;
		case R.id.common_null_layout:
			// Tapping the empty or failure layout reloads the checked tab's list from page 1, but
			// only while common_bar is not visible.
			if (common_bar.getVisibility() != View.VISIBLE) {
				switch (mine_my_favor.getCheckedRadioButtonId()) {
				case R.id.mine_my_favor_bbs:
					VolleyBbsList(0);
					break;
				case R.id.mine_my_favor_status:
					volleyStatusList(0);
					break;
				default:
					VolleyExpList(0);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Only a RESULT_OK result with non-null data changes a list. The detail screen may send
	 * delete_flag, favor_int (-1 when the like was removed) and comment_int. When absent these
	 * read as false, 0 and 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			case CODE_TO_BBS_DETAIL:
				if (data != null) {
					// 是否删除
					boolean delete_flag = data.getBooleanExtra("delete_flag", false);
					// 刷新赞/删除/评论
					if (delete_flag) {
						// Removes the row tapped before the detail screen opened and then hands
						// the list back to the adapter.
						mineBbsList.remove(currentBbsPos);
						bbsAdapter.setContactsList(mineBbsList);
						bbsAdapter.notifyDataSetChanged();
					} else {
						// When the like was removed, the item no longer belongs in the liked list,
						// so its row is dropped.
						int favor_int = data.getIntExtra("favor_int", 0);
						if (favor_int == -1) { // 取消赞了
							mineBbsList.remove(currentBbsPos);
							bbsAdapter.setContactsList(mineBbsList);
							bbsAdapter.notifyDataSetChanged();
						}
						int comment_int = data.getIntExtra("comment_int", 0);
						// Example: comment_int 5, favor_int 0, currentBbsPos 2, list size 4. Row
						// 2's share bean gets comment count "5". With favor_int -1 the row was
						// already removed, so the update is skipped.
						if (comment_int >= 0 && favor_int != -1
								&& mineBbsList != null
								&& mineBbsList.size() > currentBbsPos) {
							MineBbsBean bean = mineBbsList.get(currentBbsPos);
							PostBean status = bean.getShare();
							// The bean keeps the comment count as a string.
							status.setComment_cnt(comment_int + "");
							bean.setShare(status);
							mineBbsList.set(currentBbsPos, bean);
							bbsAdapter.setContactsList(mineBbsList);
							bbsAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case CODE_TO_STATUS_DETAIL:
				if (data != null) {
					// 是否删除
					boolean delete_flag = data.getBooleanExtra(
							"delete_flag", false);
					// Mirrors the post branch: a deleted or un-liked status is removed, and otherwise
					// the comment count is written into the row at currentStatusPos.
					if (delete_flag) {
						mineStatusList.remove(currentStatusPos);
						statusAdapter.setContactsList(mineStatusList);
						statusAdapter.notifyDataSetChanged();
					} else { // 没有删除的情况
						// 刷新赞/评论
						int favor_int = data
								.getIntExtra("favor_int", 0);
						if (favor_int == -1) { // 取消赞了
							mineStatusList.remove(currentStatusPos);
							statusAdapter.setContactsList(mineStatusList);
							statusAdapter.notifyDataSetChanged();
						}
						int comment_int = data
								.getIntExtra("comment_int", 0);
						if (comment_int >= 0 && favor_int != -1
								&& mineStatusList.size() > currentStatusPos) {
							MineStatusBean bean = mineStatusList
									.get(currentStatusPos);
							// The comment count goes into the nested status bean, as the post
							// branch does with the share bean.
							MineFavorStatusBean status = bean.getStatus();
							status.setComment_cnt(comment_int + "");
							bean.setStatus(status);
							mineStatusList.set(currentStatusPos, bean);
							statusAdapter.setContactsList(mineStatusList);
							statusAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Umeng session and page tracking. onPageStart here pairs with onPageEnd in onPause under the
	 * same class simple name.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(context);
	    MobclickAgent.onPageStart(context.getClass().getSimpleName()); // 保持和你的 activities 的唯一名称一致
	}
	/**
	 * Ends the Umeng session and the page timing started in onResume.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(context);
	    MobclickAgent.onPageEnd(context.getClass().getSimpleName()); // 保持和你的 activities 的唯一名称一致
	}
}
