package com.ixtador.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.activity.login.FindPwdActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.activity.login.RegistActivity;
import com.ixtador.activity.mine.FansListActivity;
import com.ixtador.activity.mine.FollowListActivity;
import com.ixtador.activity.mine.MineFavorAllActivity;
import com.ixtador.activity.mine.MineNoticeAllActivity;
import com.ixtador.activity.mine.MyBbsActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.activity.setting.SettingActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.LeatestContactsBean;
import com.ixtador.bean.MineUserInfoBean;
import com.ixtador.bean.MyUreadCountBean;
import com.ixtador.bean.UserBean;
import com.ixtador.bean.UserThirdBean;
import com.ixtador.task.VolleyUtil;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.MD5Util;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.ContactsAdapter;
import com.ixtador.view.RoundImageView;
import com.ixtador.view.SilderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineFragmentBig extends BaseFragment {

	private int page = 1;
	private String tempUid = "";

	/**
	 * 联系人列表
	 */
	private List<LeatestContactsBean> contactsList;
	private ContactsAdapter adapter;
	private LayoutInflater Inflater;

	protected static final int CODE_SIXIN = 7843;
	private static final int CODE_SETTING = 105;

	/** 登录注册UI变量 */
	@ViewInject(R.id.weixin_login)
	private RoundImageView weixin_login;
	@ViewInject(R.id.qq_login)
	private RoundImageView qq_login;
	@ViewInject(R.id.weibo_login)
	private RoundImageView weibo_login;
	@ViewInject(R.id.douban_login)
	private RoundImageView douban_login;
	@ViewInject(R.id.tv_regiest)
	private TextView tv_regiest;
	@ViewInject(R.id.tv_forgrt_pwd)
	private TextView tv_forgrt_pwd;
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.et_username)
	private EditText et_userName;
	private MineUserInfoBean mineUserInfiBean;

	/** 登陆信息 */
	private String userName;
	private String passWord;

	/** 我的界面ui */
	@ViewInject(R.id.mine_head_image)
	private ImageView mine_head_image;
	@ViewInject(R.id.mine_nickname)
	private TextView mine_nickname;
	@ViewInject(R.id.mine_follow_num)
	private TextView mine_follow_num;
	@ViewInject(R.id.mine_fans_num)
	private TextView mine_fans_num;
	@ViewInject(R.id.mine_exp_num)
	private TextView mine_exp_num;
	@ViewInject(R.id.mine_bbs_num)
	private TextView mine_bbs_num;
	@ViewInject(R.id.mine_like_num)
	private TextView mine_like_num;
	@ViewInject(R.id.mine_contacts_lv)
	private SilderListView mine_contacts_lv;
	@ViewInject(R.id.mine_tuijian_friend)
	private ImageView mine_tuijian_friend;
	@ViewInject(R.id.mine_login_view)
	private ScrollView mine_login_view;
	@ViewInject(R.id.mine_setting)
	private ImageView mine_setting;// 设置
	@ViewInject(R.id.mine_info_view)
	private RelativeLayout mine_info_view;
	@ViewInject(R.id.mine_bbs)
	private RelativeLayout mine_bbs;
	@ViewInject(R.id.mine_like)
	private RelativeLayout mine_like;
	@ViewInject(R.id.mine_scrollView)
	private PullToRefreshScrollView mine_scrollView;
	@ViewInject(R.id.mine_items_layout)
	private LinearLayout mine_items_layout;

	@ViewInject(R.id.mine_exp)
	private RelativeLayout mine_exp;
	@ViewInject(R.id.follow_rl)
	private LinearLayout follow_rl;

	@ViewInject(R.id.fans_rl)
	private LinearLayout fans_rl;
	@ViewInject(R.id.title_tv)
	private TextView title_tv; // 标题
	@ViewInject(R.id.left_img)
	private ImageView left_img; // 返回	
	@ViewInject(R.id.right_img)
	private ImageView right_img; // 设置
	@ViewInject(R.id.self_scan_tongzhi)
	
	private RelativeLayout self_scan_tongzhi;
	
	@ViewInject(R.id.mine_tongzhi_count_tv)
	private TextView mine_tongzhi_count_tv;
	
	@ViewInject(R.id.mine_feed_back)
	private ImageView mine_feed_back;
	
	@ViewInject(R.id.mine_back_iv)
	private ImageView mine_back_iv;

	/** 社会化分享相关 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private boolean hasNoMore = false;

	@Override
	public int getRootView() {
		return R.layout.fragment_mine_big;
	}

	@Override
	public void initView(Bundle savedInstanceState, View contentView,
			LayoutInflater inflater) {
		Inflater = inflater;
		initQueue(mContext);
		if (TextUtils.isEmpty(SpUtil.getUid(mContext))) {
			showLoginView();
			loadLoginView();
		} else {
			showMineInfoView();
			loadMineView();
		}
	}

	/**
	 * 显示我的用户的信息
	 */
	public void showMineInfoView() {
		mine_login_view.setVisibility(View.GONE);
		mine_info_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示登录UI
	 */
	private void showLoginView() {
		mine_login_view.setVisibility(View.VISIBLE);
		mine_info_view.setVisibility(View.GONE);
	}

	/**
	 * 加载我的View的数据
	 */
	public void loadMineView() {
		/** 设置点击事件监听器 */
		mine_setting.setOnClickListener(this);// 设置
		mine_head_image.setOnClickListener(this);
		mine_nickname.setOnClickListener(this);
		mine_follow_num.setOnClickListener(this);
		mine_fans_num.setOnClickListener(this);
		follow_rl.setOnClickListener(this);
		fans_rl.setOnClickListener(this);
		mine_feed_back.setOnClickListener(this);// 反馈

		/** 设置点击事件监听器 */
		mine_tuijian_friend.setOnClickListener(this);
		mine_tuijian_friend.setOnClickListener(this);
		self_scan_tongzhi.setOnClickListener(this);
		mine_exp.setOnClickListener(this);
		mine_bbs.setOnClickListener(this);
		mine_like.setOnClickListener(this);

		common_null_layout.setOnClickListener(this);

		mine_back_iv.setVisibility(View.GONE);

		
		/** 设置适配器 */
		adapter = new ContactsAdapter(mContext, Inflater, mQueue);
		mine_contacts_lv.setAdapter(adapter);

		/** 设置refreshView支持的mode */
		mine_scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mine_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				volleyContactsList(1);
				volleyUserInfo();
				volleyMyUreadCount();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (hasNoMore) {
					mine_scrollView.postDelayed(
							ListViewStopThread
									.getInstance(mine_scrollView), 500);
					TsUtil.showTip(mContext, "没有更多了");
				} else {
					volleyContactsList(2);
				}
			}
		});

		/** 加载中... 重试处理 */
		loadInit();
		/** 请求用户个人信息 */
		volleyUserInfo();
		/** 请求联系人列表 */
		volleyContactsList(0);
	}

	/**
	 * 加载登录View的数据
	 */
	private void loadLoginView() {
		//初始化友盟第三方登录，主要是配置信息
		UMengUtil.initUmengAllPlatform(mController, mContext);

		bt_login.setOnClickListener(this);
		tv_forgrt_pwd.setOnClickListener(this);
		tv_regiest.setOnClickListener(this);
		douban_login.setOnClickListener(this);
		weibo_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		left_img.setVisibility(View.GONE);
		title_tv.setText("登录");
		right_img.setImageResource(R.drawable.icon_setting_on);
		right_img.setOnClickListener(this);
	}

	/**
	 * 最新联系人列表
	 */
	private void volleyContactsList(final int flag) {
		if (!TextUtils.isEmpty(SpUtil.getUid(mContext))) {
			if (flag == 2) {
				page = page + 1;
			} else {
				page = 1;
			}
			volleyGetRequest(
					"v3/message/",
					DataUtils.buildContactsListParams(mContext, page + "",
							SpUtil.getUid(mContext), SpUtil.getDz_token(mContext)),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							LogUtils.i("IxtaDor", "最近联系人列表请求成功-返回结果:"
									+ response);
							mine_scrollView.onRefreshComplete();
							if (DataUtils.returnOK(response)) {
								showContactsList(response, flag);
							} else {
								TsUtil.showTip(mContext,
										DataUtils.returnMsg(response));
								if (flag == 2) {
									page--;
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtils.i("IxtaDor", "粉丝列表失败-返回结果:" + error);
							mine_scrollView.onRefreshComplete();
							if (flag == 0) {
								TsUtil.showTip(mContext, "加载失败，请重试");
							} else if (flag == 1) {
								TsUtil.showTip(mContext, "刷新失败，请重试");
							} else if (flag == 2) {
								TsUtil.showTip(mContext, "加载更多失败，请重试");
								page--;
							}
						}
					});
		}
	}

	/**
	 * 解析并显示联系人列表
	 * 
	 * @param response
	 * @param flag
	 */
	private void showContactsList(String response, int flag) {
		try {
			mine_scrollView.onRefreshComplete();

			JSONObject resObj = new JSONObject(response);
			JSONObject dataObj = new JSONObject(
					resObj.getString("responseData"));
			String list = dataObj.getString("list");
			List<LeatestContactsBean> array = JSON.parseArray(list,
					LeatestContactsBean.class);
			switch (flag) {
			case 0:
				contactsList = array;
				break;
			case 1:
				contactsList = array;
				break;
			case 2:
				if (contactsList == null) {
					contactsList = new ArrayList<LeatestContactsBean>();
				}
				contactsList.addAll(array);
			default:
				break;
			}
			adapter.setContactsList(contactsList);
			adapter.notifyDataSetChanged();
			loadOK();

			hasNoMore = checkHasNoMoreData(response);
			mine_scrollView.getRefreshableView().smoothScrollTo(0, 0);

			mine_contacts_lv
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (Utils.checkLogin(mContext)) {
								VUtils.gotoSiXinActivity(
										mContext,
										contactsList.get(position)
												.getUser_data().getUid(),
										contactsList.get(position)
												.getUser_data().getUser_name(),
										CODE_SIXIN);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求用户信息
	 */
	private void volleyUserInfo() {
		if (TextUtils.isEmpty(SpUtil.getUid(mContext))) {
			showLoginView();
			loadLoginView();
		} else {
			VolleyUtil
					.baseVolley(
							"用户信息",
							mQueue,
							"v3/mine/",
							DataUtils.buildUserInfoParams(mContext,
									SpUtil.getUid(mContext, true),
									SpUtil.getUid(mContext)),
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									LogUtils.i("IxtaDor", "个人信息请求成功-返回结果:"
											+ response);
									if (DataUtils.returnOK(response)) {
										showUserInfo(response);
									} else {
										if (!getActivity().isFinishing()) {
											TsUtil.showTip(mContext, "加载失败:"
													+ DataUtils
															.returnMsg(response));
											loadFail();
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									LogUtils.i("IxtaDor", "个人信息获取失败-返回结果:"
											+ error);
									if (!getActivity().isFinishing()) {
										TsUtil.showTip(mContext, "加载失败，请重试");
										loadFail();
									}
								}
							});
		}
	}

	/**
	 * 显示用户的信息
	 * 
	 * @param response
	 */
	private void showUserInfo(String response) {
		try {
			JSONObject resObj = new JSONObject(response);
			JSONObject dataObj = new JSONObject(
					resObj.getString("responseData"));
			mineUserInfiBean = new MineUserInfoBean();
			mineUserInfiBean = JSON.parseObject(dataObj.toString(),
					MineUserInfoBean.class);
			String imgUrl = mineUserInfiBean.getUser_data().getAvatar();
			HeadUtils.setHeadImage4R(mContext, mine_head_image, 4f, imgUrl);

			mine_nickname.setText(mineUserInfiBean.getUser_data()
					.getUser_name());
			List<CertifiedArrBean> certifyList = mineUserInfiBean
					.getCertified_arr();
			VUtils.setCertifiedArrVisibility(mContext, certifyList);

			mine_follow_num.setText(mineUserInfiBean.getFollow_cnt());
			mine_fans_num.setText(mineUserInfiBean.getFollowed_cnt());
			mine_exp_num.setText(mineUserInfiBean.getExperience_cnt());
			mine_bbs_num.setText(mineUserInfiBean.getShare_topic_cnt());
			mine_like_num.setText(mineUserInfiBean.getFavorite_cnt());
			loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			loadFail();
			TsUtil.showTip(mContext, "加载失败，请重试");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());

		// 先判登录，在决定UI的显示
		if (Utils.isLogin(mContext)) {
			if (TextUtils.isEmpty(tempUid)) {
				showMineInfoView();
				loadMineView();
			} else {
				// 重新登陆了新账号
				if (!tempUid.equals(SpUtil.getUid(mContext))) {
					showMineInfoView();
					loadMineView();
				} else {
					if (tempUid.equals(SpUtil.getUid(mContext))
							&& MyApplication.has_Modified) {// 执行刷新操作
						volleyUserInfo();
						MyApplication.has_Modified = false;
					}
					volleyContactsList(0);
				}
			}
		} else {
			showLoginView();
			loadLoginView();
		}
		tempUid = SpUtil.getUid(mContext);
		volleyMyUreadCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 处理点击事件
	 * 
	 * @param id
	 */
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.bt_login:
			/** 账号密码登陆 */
			userName = et_userName.getText().toString().trim();
			passWord = et_pwd.getText().toString().trim();
			if ((!Utils.isEmpty(userName)) && (!Utils.isEmpty(passWord))) {
				if (userName.length() > 50 || passWord.length() > 30) {
					TsUtil.showTip(mContext, "用户名或密码超出长度哦~");
				} else {
					volleyIxtadorLogin();
				}
			} else {
				TsUtil.showTip(mContext, "用户名或密码不能为空哦~");
			}
			break;
		case R.id.tv_forgrt_pwd:
			Intent pwdIntent = new Intent(mContext, FindPwdActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.tv_regiest:
			Intent regiestIntent = new Intent(mContext, RegistActivity.class);
			startActivity(regiestIntent);
			break;


		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				volleyUserInfo();
			}
			break;
		case R.id.douban_login:
			Intent voucherIntent = new Intent(mContext, LoginActivity.class);
			voucherIntent.putExtra("login_flag", "douban_login");
			startActivity(voucherIntent);
			break;
		case R.id.weibo_login:
			Intent voucherIntent1 = new Intent(mContext, LoginActivity.class);
			voucherIntent1.putExtra("login_flag", "weibo_login");
			startActivity(voucherIntent1);
			break;
		case R.id.qq_login:
			Intent voucherIntent2 = new Intent(mContext, LoginActivity.class);
			voucherIntent2.putExtra("login_flag", "qq_login");
			startActivity(voucherIntent2);
			break;
		case R.id.weixin_login:
			Intent voucherIntent3 = new Intent(mContext, LoginActivity.class);
			voucherIntent3.putExtra("login_flag", "weixin_login");
			startActivity(voucherIntent3);
			break;
		case R.id.right_img: // 设置
			Intent goToWebView = new Intent(mContext, SettingActivity.class);
			startActivity(goToWebView);
			break;
		case R.id.mine_exp:
			UMengUtil.countAnalytics(mContext, "click-my-experience");
			Intent myExpIntent = new Intent(mContext, MyExperListActivity.class);
			myExpIntent.putExtra("touid", SpUtil.getUid(mContext));
			startActivity(myExpIntent);
			break;
		case R.id.mine_bbs:
			UMengUtil.countAnalytics(mContext, "click-my-post");
			Intent bbsIntent = new Intent(mContext, MyBbsActivity.class);
			bbsIntent.putExtra("touid", SpUtil.getUid(mContext));
			startActivity(bbsIntent);
			break;
		case R.id.mine_like:
			UMengUtil.countAnalytics(mContext, "click-my-like");
			Intent myLikeIntent = new Intent(mContext,
					MineFavorAllActivity.class);
			myLikeIntent.putExtra("user_id", SpUtil.getUid(mContext));
			startActivity(myLikeIntent);
			break;
		case R.id.self_scan_tongzhi:
			Intent myUreadIntent = new Intent(mContext, MineNoticeAllActivity.class);
			startActivity(myUreadIntent);
			break;
		case R.id.mine_setting:
			UMengUtil.countAnalytics(mContext, "click-setup");
			Intent settingIntent = new Intent(mContext, SettingActivity.class);
			startActivityForResult(settingIntent, CODE_SETTING);
			break;
		case R.id.mine_head_image:
			UMengUtil.countAnalytics(mContext, "click-edit-information");
			Intent settingOneIntent = new Intent(mContext,
					EditUserInfoActivity.class);
			startActivity(settingOneIntent);
			break;
		case R.id.mine_feed_back:// 反馈意见
			VUtils.gotoSiXinActivity(mContext, "3", "待着客服");
			break;
		case R.id.mine_tuijian_friend:
			recommend();
			break;
		case R.id.follow_rl:
			Intent followIntent = new Intent(mContext, FollowListActivity.class);
			followIntent.putExtra("touid", SpUtil.getUid(mContext));
			startActivity(followIntent);
			break;
		case R.id.fans_rl:
			Intent fansIntent = new Intent(mContext, FansListActivity.class);
			fansIntent.putExtra("touid", SpUtil.getUid(mContext));
			startActivity(fansIntent);
			break;
		default:
			break;
		}
	}

	private void volleyMyUreadCount() {
		volleyPostRequest(false, "v3/mine/",
				DataUtils.buildMineHomeParams(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							try {
								JSONObject resObj = new JSONObject(response);
								JSONObject dataObj = new JSONObject(resObj.getString("responseData"));
								MyUreadCountBean readCountBean = JSON.parseObject(dataObj.toString(), MyUreadCountBean.class);
								String newsCounts = readCountBean.getTotal_uread_news();
								if (TextCheckUtils.isNullValue(newsCounts) || "0".equals(newsCounts)) {
									mine_tongzhi_count_tv.setVisibility(View.GONE);
								} else {
									mine_tongzhi_count_tv.setVisibility(View.VISIBLE);
									mine_tongzhi_count_tv.setText(newsCounts);
								}
								// 设置消息 数据
								MainActivity currentActivity = (MainActivity) getActivity();
								if (currentActivity != null) {
									currentActivity.setMessageTotalCount(readCountBean);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mine_tongzhi_count_tv.setVisibility(View.GONE);
							}
						} else {
							mine_tongzhi_count_tv.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						mine_tongzhi_count_tv.setVisibility(View.GONE);
					}
				});
	}
	/**
	 * 绑定设备
	 */
	private void volleyBindDevice() {
		volleyPostRequest("service/device/",
				DataUtils.buildBindParams(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "绑定成功-返回结果:" + response);
						DataUtils.returnOK(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "绑定失败-返回结果:" + error);
					}
				});
	}
	/**
	 * 请求待着登陆，处理返回结果并保存
	 */
	private void volleyIxtadorLogin() {
		volleyPostRequest(false, "passport/login/",
				buildLoginParams4Ixtador(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 返回结果含登录凭证，不写入日志
						LogUtils.i("IxtaDor", "成功");
						showViewAfterLoginOk(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(mContext, "登录失败，请重试");
					}
				});
	}

	/**
	 * 登录成功后的视图处理
	 * 
	 * @param response
	 */
	private void showViewAfterLoginOk(String response) {
		if (DataUtils.returnOK(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject dataObj = new JSONObject(
						obj.getString("responseData"));
				UserBean bean = JSON.parseObject(dataObj.toString(),
						UserBean.class);
				/** 将登录信息更新到pref中 */
				Map<String, String> spMap = new HashMap<String, String>();
				spMap.put("uid", bean.getUid());
				spMap.put("nickname", bean.getNickname());
				spMap.put("gender", bean.getGender());
				spMap.put("avatar", bean.getAvatar());
				spMap.put("dz_token", bean.getDz_token());
				SpUtil.save(mContext, spMap);

				et_userName.setText("");
				et_pwd.setText("");
				/** 显示自己的视图并加载 */
				showMineInfoView();
				loadMineView();
				hideInputMethod();
				tempUid = SpUtil.getUid(mContext);
				if (Utils.isLogin(mContext)) {
					volleyBindDevice();
				}
				//首页-聊天-个人中心
				if (!((MainActivity)getActivity()).volleying_read_count_flag) {
					((MainActivity)getActivity()).volleyMyUreadCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
				TsUtil.showTip(mContext, "登录失败，请重试");
			}
		} else {
			TsUtil.showTip(mContext, DataUtils.returnMsg(response));
		}
	}

	/**
	 * 构建请求待着登陆的参数
	 * 
	 * @return map
	 */
	private Map<String, String> buildLoginParams4Ixtador() {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("login_name", userName);
		map.put("password", passWord);
		map.put("ac", "login");
		map.put("key", MD5Util.md5("YOUR_LOGIN_KEY_SALT_" + userName + "_" + passWord));
		return map;
	}

	/**
	 * 构建请求第三方登陆的参数
	 * 
	 * @return map
	 */
	private Map<String, String> buildLoginParams4Third() {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("open_id", thirdBean.getOpen_id());
		map.put("access_token", thirdBean.getAccess_token());
		map.put("expires_in", thirdBean.getExpires_in());
		map.put("nickname", thirdBean.getNickname());
		map.put("gender", thirdBean.getGender());
		String unionId = TextUtils.isEmpty(thirdBean.getUnion_id()) ? "" : thirdBean.getUnion_id();
		map.put("union_id", unionId);
		map.put("avatar", thirdBean.getAvatar());
		map.put("key", thirdBean.getKey());
		return map;
	}
	
	public void setThirdBean(UserThirdBean thirdBean) {
		this.thirdBean = thirdBean;
	}

	private UserThirdBean thirdBean;

	/**
	 * 请求第三方登陆
	 */
	public void volleyThirdLogin(String url) {
		volleyPostRequest(false, url, buildLoginParams4Third(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 返回结果含登录凭证，不写入日志
						LogUtils.i("IxtaDor", "成功");
						showViewAfterLoginOk(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						if (mContext != null) {
							TsUtil.showTip(mContext, "登录失败，请重试");
						}
					}
				});
	}

	/**
	 * 推荐待着给朋友
	 */
	private void recommend() {
		UMengUtil.initUmengConfig(mContext);
		registWeixinCallBack();
		UMengUtil.setRecommendContent(mController, mContext);
		mController.openShare((Activity) mContext, false);
	}

	/**
	 * 注册微信和朋友圈的分享回调
	 */
	private void registWeixinCallBack() {
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				if (stCode == 200) {
					TsUtil.showTip(mContext, "分享成功");
				} else {
					TsUtil.showTip(mContext, "分享失败 : error code : " + stCode);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
	}

	/**
	 * 提供与QQ和sina的授权方法的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CODE_SIXIN:
				volleyContactsList(1);
				break;
			default:
				break;
			}
		}
	}

}
