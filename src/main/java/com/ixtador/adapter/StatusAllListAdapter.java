/*
 * Binds a list of status posts to recycled row views, showing the author, text, tags,
 * certifications, a photo grid, an optional video in a WebView and like and comment counts.
 * getView fills a ViewHolder cached on each row, then rebuilds per-row state in position-keyed
 * maps that the click listeners read later. A like tap posts to the server through the shared
 * Volley queue, and on success updates the bean, the maps and the row's icon and count. Every
 * WebView given a video is collected so that stopAllWebview can pause them all, for example when
 * the hosting screen goes away.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.PhotoBean;
import com.ixtador.bean.StatusBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class StatusAllListAdapter extends BaseAdapter {
	private Context context;
	private List<StatusBean> statusList;
	/**
	 * Thumbnail URL list for each list position, rebuilt on every bind and handed to that row's
	 * photo grid adapter.
	 */
	private SparseArray<ArrayList<String>> imageMap = new SparseArray<ArrayList<String>>();
	/**
	 * Every WebView that has been given a video URL is appended here on each such bind and never
	 * removed, so stopAllWebview reaches all of them.
	 */
	private List<WebView> webviewList = new ArrayList<WebView>();
	/**
	 * Liked state per position; the like listener reads it to decide whether a successful request
	 * lowers or raises the count.
	 */
	private SparseBooleanArray favorMap = new SparseBooleanArray();
	/**
	 * Video URL per position, overwritten on every bind of that position.
	 */
	private SparseArray<String> videoListMap = new SparseArray<String>();
	/**
	 * Favourite count text per position, kept in step with the bean after a successful like
	 * request.
	 */
	private SparseArray<String> fCountMap = new SparseArray<String>();

	private RequestQueue mQueue;

	/**
	 * Defaults to STATUS; DETAIL or TOPIC hide the referenced-experience row in getView.
	 */
	private ModelType flag = ModelType.STATUS;
	private String fromFlag = "";// 用于区分该列表从"我的个人中心"来的
	                             // 还是其他地方来的

	public StatusAllListAdapter(Context context, RequestQueue mQueue) {
		this.context = context;
		this.mQueue = mQueue;
	}

	public StatusAllListAdapter(Context context, RequestQueue mQueue, ModelType flag) {
		this.context = context;
		this.mQueue = mQueue;
		this.flag = flag;
	}

	/**
	 * Passing "mine" hides item_status_layout1 in every row.
	 */
	public StatusAllListAdapter(Context context, RequestQueue mQueue, String fromFlag) {
		this.context = context;
		this.mQueue = mQueue;
		this.fromFlag = fromFlag;
	}

	/**
	 * The only constructor that sets the data; with the others getCount returns 0 until
	 * setStatusList is called.
	 */
	public StatusAllListAdapter(Context context, List<StatusBean> data, ModelType flag, RequestQueue mQueue) {
		this.context = context;
		this.statusList = data;
		this.flag = flag;
		this.mQueue = mQueue;
	}

	public List<StatusBean> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<StatusBean> statusList) {
		this.statusList = statusList;
	}

	@Override
	public int getCount() {
		return statusList == null ? 0 : statusList.size();
	}

	@Override
	public Object getItem(int position) {
		return statusList == null ? null : statusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_status, null);
			viewHolder = new ViewHolder();
			viewHolder.item_status_head = (ImageView) convertView
					.findViewById(R.id.item_status_head);
			viewHolder.item_status_username = (TextView) convertView
					.findViewById(R.id.item_status_username);
			viewHolder.item_status_thing = (TextView) convertView
					.findViewById(R.id.item_status_thing);
			viewHolder.item_status_time = (TextView) convertView
					.findViewById(R.id.item_status_time);
			viewHolder.item_status_content = (TextView) convertView
					.findViewById(R.id.item_status_content);
			viewHolder.item_status_ref_experience = (TextView) convertView
					.findViewById(R.id.item_status_ref_experience);
			viewHolder.item_status_ref_exp_layout = (LinearLayout) convertView
					.findViewById(R.id.item_status_ref_exp_layout);

			viewHolder.item_jiasu = (TextView) convertView
					.findViewById(R.id.item_jiasu);
			viewHolder.item_favor = (TextView) convertView
					.findViewById(R.id.item_favor);
			viewHolder.item_scan = (TextView) convertView
					.findViewById(R.id.item_scan);
			viewHolder.item_like = (TextView) convertView
					.findViewById(R.id.item_like);
			viewHolder.item_comment = (TextView) convertView
					.findViewById(R.id.item_comment);

			viewHolder.item_jiasu_img = (ImageView) convertView
					.findViewById(R.id.item_jiasu_img);
			viewHolder.item_favor_img = (ImageView) convertView
					.findViewById(R.id.item_favor_img);
			viewHolder.item_scan_img = (ImageView) convertView
					.findViewById(R.id.item_scan_img);
			viewHolder.item_like_img = (ImageView) convertView
					.findViewById(R.id.item_like_img);
			viewHolder.item_comment_img = (ImageView) convertView
					.findViewById(R.id.item_comment_img);

			viewHolder.item_status_photo_gv = (NoScrollGridView) convertView
					.findViewById(R.id.item_status_photo_gv);

			viewHolder.item_status_webview_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_status_webview_layout);
			viewHolder.item_status_webview = (WebView) convertView
					.findViewById(R.id.item_status_webview);
			viewHolder.item_status_layout1 = (LinearLayout) convertView
					.findViewById(R.id.item_status_layout1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (fromFlag.equals("mine")) {
			viewHolder.item_status_layout1.setVisibility(View.GONE);
		} else {
			viewHolder.item_status_layout1.setVisibility(View.VISIBLE);
		}

		// 设置默认隐藏
		viewHolder.item_status_webview_layout.setVisibility(View.GONE);
		// Loading a blank page drops any video left in a recycled row's WebView before this post
		// decides whether it has one.
		viewHolder.item_status_webview.loadUrl("about:blank");
		final StatusBean bean = statusList.get(position);
		final String touid = bean.getUid();
		final String status_id = bean.getStatus_id();

		String is_favor = bean.getIs_favorite();
		// Any is_favorite value that TextCheckUtils.isNullValue does not treat as empty counts as
		// liked.
		if (!TextCheckUtils.isNullValue(is_favor)) {
			favorMap.put(position, true);
		} else {
			favorMap.put(position, false);
		}
		if (favorMap.get(position)) {
			viewHolder.item_like_img.setImageResource(R.drawable.icon_like_on);
		} else {
			viewHolder.item_like_img.setImageResource(R.drawable.icon_status_like);
		}

		viewHolder.item_status_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, touid);
			}
		});
		viewHolder.item_status_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, touid);
			}
		});

		// 认证信息列表
		List<CertifiedArrBean> certifyList = bean.getCertified_arr();
		// Shows or hides the certification badges inside this row from the bean's certification
		// list.
		VUtils.setCertifiedArrVisibility(convertView, certifyList);

		// 头像宽高为屏幕宽度的1/8
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8,
				VUtils.getScreenWidth(context) / 8);
		viewHolder.item_status_head.setLayoutParams(imgParams);
		viewHolder.item_status_username.setText(bean.getUser_data()
				.getUser_name());
		viewHolder.item_status_thing.setVisibility(View.GONE);
		viewHolder.item_status_time
				.setText(bean.getCreate_date() + "发布");
		List<TagDetailBean> tagList = bean.getStatus_tag_arr();
		VUtils.setTagVisibility(convertView, tagList, "status");

		String content = bean.getContent();
		viewHolder.item_status_content.setText(content);
		if (TextUtils.isEmpty(content)) {
			viewHolder.item_status_content.setVisibility(View.GONE);
		} else {
			viewHolder.item_status_content.setVisibility(View.VISIBLE);
		}

		// Detail and topic lists never show the referenced experience; elsewhere it appears only
		// when the bean carries an experience title.
		if (flag == ModelType.DETAIL || flag == ModelType.TOPIC) {
			viewHolder.item_status_ref_experience.setVisibility(View.GONE);
			viewHolder.item_status_ref_exp_layout.setVisibility(View.GONE);
		} else {
			if (TextCheckUtils.isNullValue(bean.getExperience_title())) {
				viewHolder.item_status_ref_experience.setVisibility(View.GONE);
				viewHolder.item_status_ref_exp_layout.setVisibility(View.GONE);
			} else {
				viewHolder.item_status_ref_experience.setVisibility(View.VISIBLE);
				viewHolder.item_status_ref_exp_layout.setVisibility(View.VISIBLE);

				viewHolder.item_status_ref_experience.setText(statusList.get(position).getExperience_title());
			}
		}

		final WebView wv = viewHolder.item_status_webview;

		String webviewUrl = bean.getStatus_video();
		videoListMap.put(position, webviewUrl);
		// With no video the layout stays hidden and the WebView keeps the blank page loaded above.
		if (TextCheckUtils.isNullValue(videoListMap.get(position))) {
			viewHolder.item_status_webview_layout.setVisibility(View.GONE);
		} else {
			viewHolder.item_status_webview_layout.setVisibility(View.VISIBLE);

			// Full screen width with a 16:25 height, e.g. 1080 px wide gives 1080 * 16 / 25 = 691
			// px high.
			LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
					VUtils.getScreenWidth(context),
					VUtils.getScreenWidth(context) * 16 / 25);
			viewHolder.item_status_webview_layout.setLayoutParams(webviewParams);

			// 使用WebView播放视频
			WebSettings setting = viewHolder.item_status_webview.getSettings();
			// 设置WebView属性，能够执行Javascript脚本
			setting.setPluginState(WebSettings.PluginState.ON);
			setting.setJavaScriptEnabled(true);
			setting.setLoadWithOverviewMode(true);

			// 使用WebView加载显示url
			viewHolder.item_status_webview.loadUrl(videoListMap.get(position));
			webviewList.add(viewHolder.item_status_webview);
			// 使用这个属性让点击网页上的链接还是在本程序内打开
			viewHolder.item_status_webview.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							wv.loadUrl(url);
							return true;
						}
			});
		}

		viewHolder.item_status_ref_experience
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra(Finals.Experience_Key,
								bean.getExperience_id());
						intent.setClass(context, TopicDetailActivity.class);
						context.startActivity(intent);
					}
				});
		fCountMap.put(position, bean.getFavorite_cnt());
		viewHolder.item_like.setText(fCountMap.get(position));
		// 点赞
		final ImageView likeIcon = viewHolder.item_like_img;
		final TextView likeNum = viewHolder.item_like;
		// The same request is sent whether or not the post is already liked; only a successful
		// reply flips the local state.
		viewHolder.item_like_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Utils.checkLogin gates the request; when it returns false nothing is sent.
				if (Utils.checkLogin(context)) {

					DataUtils.volleyPostRequest(mQueue,
						"v3/favorite/",
						CommonVolley.buildLikeParams(context, status_id, "7"),
						 new Response.Listener<String>() {
						 
						 @Override
						 public void onResponse(String response) {
						
						 if (DataUtils.returnOK(response)) {// 点赞
						 // Example: a liked post with count "5" becomes "4" with is_favorite "0";
						 // an unliked post with "5" becomes "6" with is_favorite "1". The count
						 // must be a parseable integer or parseInt throws.
						 if(favorMap.get(position)){//已经点过赞
						 	int num = Integer.parseInt(statusList.get(position).getFavorite_cnt())-1;
						 	bean.setFavorite_cnt(num+"");
						 	bean.setIs_favorite("0");
						 	statusList.set(position, bean);
						 	favorMap.put(position, false);
						 	fCountMap.put(position, num+"");
						 }else{//点赞数加一
						 	int num = Integer.parseInt(statusList.get(position).getFavorite_cnt())+1;
						 	bean.setIs_favorite("1");
						 	bean.setFavorite_cnt(num+"");
						 	statusList.set(position, bean);
						 	favorMap.put(position, true);
						 	fCountMap.put(position, num+"");
						 }
						 // likeNum and likeIcon are the views captured at bind time, so the update
						 // lands on whichever post that row now shows.
						 likeNum.setText(fCountMap.get(position));
						 if (favorMap.get(position)) {
						 likeIcon.setImageResource(R.drawable.icon_like_on);
						 } else {
						 likeIcon.setImageResource(R.drawable.icon_status_like);
							 }
							 
						 } else {
							 // A reply that DataUtils.returnOK rejects only logs the server
							 // message; the icon and count stay unchanged.
							 LogUtils.i("IxtaDor",
									 "点赞失败-返回结果:"+
							 DataUtils.returnMsg(response));
						 }
						 }
						 },
						 new Response.ErrorListener() {
								@Override
							public void onErrorResponse(VolleyError error) {
									LogUtils.i("IxtaDor",
										"点赞失败-返回结果:"+ error);
							}
						});

				}
			}
		});

		// 评论
		viewHolder.item_comment.setText(bean.getComment_cnt());

		// The speed-up, favourite and view counters and their icons are always hidden in this
		// list.
		viewHolder.item_jiasu.setVisibility(View.GONE);
		viewHolder.item_favor.setVisibility(View.GONE);
		viewHolder.item_scan.setVisibility(View.GONE);
		viewHolder.item_jiasu_img.setVisibility(View.GONE);
		viewHolder.item_favor_img.setVisibility(View.GONE);
		viewHolder.item_scan_img.setVisibility(View.GONE);
		DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = bean.getUser_data().getAvatar();
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				viewHolder.item_status_head, options);

		final List<PhotoBean> photoList = bean.getStatus_photo_arr();
		// Full-size URLs, kept in the same order as the photo beans; these are what the big-image
		// viewer receives.
		ArrayList<String> photoUrlList = new ArrayList<String>();
		for (PhotoBean photoBean : photoList) {
			photoUrlList.add(photoBean.getImg_url());
		}

		// 优先使用缩略图，没有缩略图时使用原图
		ArrayList<String> thumbPhotoUrlList = new ArrayList<String>();
		for (PhotoBean photoBean : photoList) {
			String thumbUrl = photoBean.getThumb_img_url();
			if (!TextUtils.isEmpty(thumbUrl)) {
				thumbPhotoUrlList.add(thumbUrl);
			}
		}
		if (thumbPhotoUrlList == null || thumbPhotoUrlList.isEmpty()) {
			thumbPhotoUrlList = photoUrlList;
		}

		imageMap.put(position, thumbPhotoUrlList);
		// A new grid adapter is created for every bind, so the grid always shows this post's
		// images even on a recycled row.
		final StatusImageGridAdapter adapter = new StatusImageGridAdapter(
				context);
		viewHolder.item_status_photo_gv.setAdapter(adapter);
		adapter.setImageList(imageMap.get(position));
		adapter.notifyDataSetChanged();

		// Width and height lists share indexes with the full-size URL list so the viewer can size
		// each image.
		ArrayList<String> imageWidthList = new ArrayList<String>();
		for (PhotoBean photoBean : photoList) {
			imageWidthList.add(photoBean.getImg_w());
		}
		ArrayList<String> imageHeightList = new ArrayList<String>();
		for (PhotoBean photoBean : photoList) {
			imageHeightList.add(photoBean.getImg_h());
		}

		final ArrayList<String> urlList = photoUrlList;
		final ArrayList<String> widthList = imageWidthList;
		final ArrayList<String> heightList = imageHeightList;

		// 	gridview预先设置无效触摸功能
		viewHolder.item_status_photo_gv
				.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						return false;
					}
				});
		// 	gridview设置监听事件，点击时查看大图
		viewHolder.item_status_photo_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VUtils.gotoShowBigImage(context, urlList, widthList,
								heightList, position);
					}
				});
		return convertView;
	}

	/***
	 * 适配器刷新数据
	 */
	private void refreshAdapter(List<StatusBean> statusList) {
		// Replaces the data and asks the list to rebind every visible row.
		this.setStatusList(statusList);
		notifyDataSetChanged();
	}

	/**
	 * Cached per-row view references so getView only calls findViewById when it inflates a new
	 * row.
	 */
	private class ViewHolder {
		ImageView item_status_head;
		TextView item_status_username;
		TextView item_status_thing;
		TextView item_status_time;
		TextView item_status_content;

		NoScrollGridView item_status_photo_gv;

		TextView item_status_ref_experience;
		LinearLayout item_status_ref_exp_layout;
		ImageView item_jiasu_img;
		ImageView item_favor_img;
		ImageView item_scan_img;

		TextView item_jiasu;
		TextView item_favor;
		TextView item_scan;

		ImageView item_like_img;
		ImageView item_comment_img;

		TextView item_like;
		TextView item_comment;

		RelativeLayout item_status_webview_layout;
		WebView item_status_webview;
		LinearLayout item_status_layout1;
	}

	public List<WebView> getWebviewList() {
		return webviewList;
	}

	/**
	 * Pauses every collected WebView, stops any loading and sets its cache mode to LOAD_NO_CACHE;
	 * an empty list does nothing.
	 */
	public void stopAllWebview() {
		if (webviewList != null && !webviewList.isEmpty()) {
			for (WebView webview : webviewList) {
				webview.onPause();
				webview.stopLoading();
				webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
		}
	}

}
