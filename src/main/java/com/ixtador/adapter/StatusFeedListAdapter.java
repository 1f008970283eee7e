/*
 * Binds a list of feed entries to the rows of a ListView, filling one shared row layout
 * differently for each feed type. getView recycles rows through a ViewHolder, blanks the embedded
 * web view, fills the author header, then picks a branch by the entry's feed_type string. Each
 * branch sets the visibility of every optional view and fills the ones it shows. Per-position
 * SparseArrays keep the image URL, photo list, video URL, like state and like count from the last
 * bind, and the like callback reads and updates them after the server answers. Every WebView
 * handed a video is collected so the host can pause them all through stopAllWebview.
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
import android.webkit.URLUtil;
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
import com.ixtador.activity.list.ApplyDeclareListActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.PhotoBean;
import com.ixtador.bean.StatusDataBean;
import com.ixtador.bean.StatusFeedBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class StatusFeedListAdapter extends BaseAdapter {
    
    /**
     * Used to inflate rows, load images, measure the screen and start activities from the row's
     * click listeners.
     */
    private Context context;
    
    /**
     * Backing list. It stays null after the two-argument constructor, and getCount then reports
     * zero rows. The like callback writes changed entries back with set, so the list must support
     * set.
     */
    private List<StatusFeedBean> feedList;
    
    // Volley
    private RequestQueue mQueue;

    /**
     * Display options for the large experience or post image; the avatar uses the separate head
     * options fetched inside getView.
     */
    private DisplayImageOptions options = MyApplication.getOption4BbsList();
    
    /**
     * Image URL of the entry last bound at each position, overwritten on every bind. Only the
     * branches that can show the large image write it, and each reads it back straight after.
     */
    private SparseArray<String> imageMap = new SparseArray<String>();
    
    /**
     * Photo list of the status entry last bound at each position, written only by the status
     * branch.
     */
    private SparseArray<List<PhotoBean>> imageListMap = new SparseArray<List<PhotoBean>>();
    
    /**
     * Video URL of the status entry last bound at each position, checked right after it is stored
     * to decide whether the web view appears.
     */
    private SparseArray<String> videoListMap = new SparseArray<String>();
    
    /**
     * Every WebView that was given a video URL, appended on each such bind, so stopAllWebview can
     * reach them.
     */
    private List<WebView> webviewList = new ArrayList<WebView>();

    /**
     * Whether the current user has liked the entry at each position. It is set on bind from
     * is_favorite and flipped by the like callback, which reads it to decide between counting up
     * and counting down.
     */
    private SparseBooleanArray favorMap = new SparseBooleanArray();
    
    /**
     * Like count as a string per position, kept in step with favorMap so the count label can be
     * rewritten after a like response.
     */
    private SparseArray<String> fCountMap = new SparseArray<String>();
    
    /**
     * Leaves feedList null, so no rows appear until setStatusFeedList is followed by
     * notifyDataSetChanged.
     */
    public StatusFeedListAdapter(Context c, RequestQueue queue) {
	this.context = c;
	this.mQueue = queue;
    }
    
    public StatusFeedListAdapter(Context c, List<StatusFeedBean> list, RequestQueue queue) {
	this.context = c;
	this.feedList = list;
	this.mQueue = queue;
    }
    
    public List<StatusFeedBean> getStatusFeedList() {
	return feedList;
    }
    
    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setStatusFeedList(List<StatusFeedBean> statusList) {
	this.feedList = statusList;
    }
    
    @Override
    public int getCount() {
	return feedList == null ? 0 : feedList.size();
    }

    @Override
    public Object getItem(int position) {
	// Returns null when no list is set; otherwise position must be within the list, or get throws.
	return (feedList == null) ? null : feedList.get(position);
    }

    @Override
    public long getItemId(int position) {
	// The position doubles as the id, so an entry's id changes whenever entries are inserted or
	// removed before it.
	return position;
    }
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every rebind.
     */
    private class ViewHolder {
	ImageView item_dream_head;
	TextView item_dream_username;
	TextView item_status_thing;
	TextView item_status_time;
	TextView item_status_content;
	TextView item_status_ref_experience;
	LinearLayout item_status_ref_exp_layout;
	TextView item_experience_title;
        ImageView item_experience_image;
        TextView item_jiasu;
        TextView item_favor;
        TextView item_scan;
        TextView item_like;
        TextView item_comment;
        ImageView item_jiasu_img;
        ImageView item_favor_img;
        ImageView item_scan_img;
        ImageView item_like_img;
        ImageView item_comment_img;
        NoScrollGridView item_status_photo_gv;
        TextView item_apply_declare;
	RelativeLayout item_status_webview_layout;
        WebView item_status_webview;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	
	ViewHolder holder;
	// A row is inflated only when the ListView has none to recycle; otherwise the holder stored in
	// the view's tag is reused. Everything set below must therefore be reset for each entry, or it
	// carries over from the previous one.
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(R.layout.item_status_feed, null);
	    holder = new ViewHolder();
	    
	    holder.item_dream_head = (ImageView) convertView.findViewById(R.id.item_dream_head);
	    holder.item_dream_username = (TextView) convertView.findViewById(R.id.item_dream_username);
	    holder.item_status_thing = (TextView) convertView.findViewById(R.id.item_status_thing);
	    holder.item_status_time = (TextView) convertView.findViewById(R.id.item_status_time);
	    holder.item_status_content = (TextView) convertView.findViewById(R.id.item_status_content);
	    
	    holder.item_status_ref_experience = (TextView) convertView.findViewById(R.id.item_status_ref_experience);
	    holder.item_status_ref_exp_layout = (LinearLayout) convertView.findViewById(R.id.item_status_ref_exp_layout);
            holder.item_experience_title = (TextView) convertView.findViewById(R.id.item_experience_title);
            holder.item_experience_image = (ImageView) convertView.findViewById(R.id.item_experience_image);
            holder.item_jiasu = (TextView) convertView.findViewById(R.id.item_jiasu);
            holder.item_favor = (TextView) convertView.findViewById(R.id.item_favor);
            holder.item_scan = (TextView) convertView.findViewById(R.id.item_scan);
            holder.item_like = (TextView) convertView.findViewById(R.id.item_like);
            holder.item_comment = (TextView) convertView.findViewById(R.id.item_comment);
            holder.item_jiasu_img = (ImageView) convertView.findViewById(R.id.item_jiasu_img);
            holder.item_favor_img = (ImageView) convertView.findViewById(R.id.item_favor_img);
            holder.item_scan_img = (ImageView) convertView.findViewById(R.id.item_scan_img);
            holder.item_like_img = (ImageView) convertView.findViewById(R.id.item_like_img);
            holder.item_comment_img = (ImageView) convertView.findViewById(R.id.item_comment_img);
            holder.item_status_photo_gv = (NoScrollGridView) convertView.findViewById(R.id.item_status_photo_gv);
            holder.item_apply_declare = (TextView) convertView.findViewById(R.id.item_apply_declare);
            holder.item_status_webview_layout = (RelativeLayout) convertView.findViewById(R.id.item_status_webview_layout);
            holder.item_status_webview = (WebView) convertView.findViewById(R.id.item_status_webview);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// A recycled row may still show or play the previous entry's video, so the web view is hidden
	// and pointed at a blank page first. Only the status branch makes it visible again.
	holder.item_status_webview_layout.setVisibility(View.GONE);
	holder.item_status_webview.loadUrl("about:blank");
	/** =========================== 数据填充 ============================ */
	final StatusFeedBean bean = feedList.get(position);
	// Each entry must carry user_data, because its uid, avatar and name are read without a null
	// check.
	final String touid = bean.getUser_data().getUid();
	// 用户头像和昵称
	holder.item_dream_head.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Both the avatar and the name open the author's personal page for the uid captured in
		// this bind.
		HeadUtils.jumpToPersonalPage(context, touid);
	    }
	});
	holder.item_dream_username.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		HeadUtils.jumpToPersonalPage(context, touid);
	    }
	});
	
	// Square avatar one eighth of the screen width, for example 1080 / 8 = 135 by 135 pixels on a
	// 1080-pixel-wide screen.
	LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/8, VUtils.getScreenWidth(context)/8);
	holder.item_dream_head.setLayoutParams(imgParams);
	
	DisplayImageOptions optionsHead = MyApplication.getOption4Head();
	String iconUrl = bean.getUser_data().getAvatar();
	MyApplication.getImageLoader(context).displayImage(iconUrl, holder.item_dream_head, optionsHead);
	
	String name = bean.getUser_data().getUser_name();
	// The name must not be null, because limitLength calls toCharArray on it.
	holder.item_dream_username.setText(limitLength(name));
	
	// 状态时间
	holder.item_status_time.setText(bean.getCreate_date());

	List<CertifiedArrBean> certified_arr = bean.getCertified_arr();
	// Certification badges are toggled by VUtils on the whole row from this entry's certified
	// list.
	VUtils.setCertifiedArrVisibility(convertView, certified_arr);
	
	// feed_type must not be null, since equals is called on it. A value that matches none of the
	// five branches leaves every optional view as the previous bind left it; only the header and
	// the hidden web view are refreshed.
	String feed_type = bean.getFeed_type();
	
	// 体验(申请成功后)
	if (feed_type.equals("22")) {
	    // Application entries hide the photo grid, the referenced-experience link and all
	    // counters, and show the experience title through item_status_content.
	    holder.item_status_content.setVisibility(View.VISIBLE);
	    holder.item_experience_title.setVisibility(View.VISIBLE);
	    holder.item_status_photo_gv.setVisibility(View.GONE);
	    holder.item_status_ref_experience.setVisibility(View.GONE);
	    holder.item_status_ref_exp_layout.setVisibility(View.GONE);
	    holder.item_jiasu.setVisibility(View.GONE);
	    holder.item_jiasu_img.setVisibility(View.GONE);
	    holder.item_favor.setVisibility(View.GONE);
	    holder.item_favor_img.setVisibility(View.GONE);
	    holder.item_like.setVisibility(View.GONE);
	    holder.item_like_img.setVisibility(View.GONE);
	    holder.item_scan.setVisibility(View.GONE);
	    holder.item_scan_img.setVisibility(View.GONE);
	    holder.item_comment.setVisibility(View.GONE);
	    holder.item_comment_img.setVisibility(View.GONE);
	    
	    StatusDataBean dataBean = bean.getExperience_data();
	    String typeId = dataBean.getType_id();
	    // special_type must hold an integer string, because Integer.parseInt below throws
	    // NumberFormatException otherwise. typeId must also be non-null.
	    String special_type = dataBean.getSpecial_type();
	    final String experience_id = dataBean.getExperience_id();
	    String title = dataBean.getExperience_title();
	    dataBean.getContent();
	    String list_img = dataBean.getList_img();
	    // Stored first so the image check further down reads what this bind stored.
	    imageMap.put(position, list_img);
	    
	    if (TextCheckUtils.isNullValue(title)) {
		holder.item_status_content.setVisibility(View.GONE);
	    } else {
		holder.item_status_content.setVisibility(View.VISIBLE);
		holder.item_status_content.setText(title);
	    }
		// item_experience_title was made visible above and is hidden again here, so in this branch
		// it always ends up hidden.
		holder.item_experience_title.setVisibility(View.GONE);
	    
	    // 状态所属
	    holder.item_status_thing.setText("申请了体验");

	    // 申报按钮
	    if (typeId.equals("4") || Integer.parseInt(special_type) > 0) {
	    	// The apply button is hidden when type_id is "4" or special_type is above zero. For
	    	// example, type "2" with special_type "0" shows it and attaches the listener below.
	    	holder.item_apply_declare.setVisibility(View.GONE);
	    } else {
	    	holder.item_apply_declare.setVisibility(View.VISIBLE);
	    	holder.item_apply_declare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    // Opens the declaration list for this experience, passing the experience id
				    // under Finals.Experience_Key and the author's uid as "touid".
				    Intent intent = new Intent(context, ApplyDeclareListActivity.class);
				    intent.putExtra(Finals.Experience_Key, experience_id);
				    intent.putExtra("touid", touid);
				    context.startActivity(intent);
				}
			});
	    }
	    
	    // 规定体验显示图片
	    if (TextCheckUtils.isNullValue(imageMap.get(position))) {
	    	holder.item_experience_image.setVisibility(View.GONE);
	    } else {
	    	holder.item_experience_image.setVisibility(View.VISIBLE);
	    	// Image width is the screen width minus 30 dp, and the height is 16/25 of that with
	    	// integer division. On a 1080-pixel screen at density 3, the width is 1080 - 90 = 990
	    	// and the height is 990 * 16 / 25 = 15840 / 25 = 633.
	    	LinearLayout.LayoutParams exImageParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30), (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * 16 / 25);
	    	holder.item_experience_image.setLayoutParams(exImageParams);
	    	
	    	MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.item_experience_image, options);
	    	
	    	List<String> photoUrlList = new ArrayList<String>();
	    	photoUrlList.add(imageMap.get(position));
	    	
	    	List<String> widthList = new ArrayList<String>();
	            widthList.add("16");
	            
	    	List<String> heightList = new ArrayList<String>();
	    	heightList.add("10");
	    }
	    
	    // 体验标签
	    List<TagDetailBean> statusTagBeanList = dataBean.getStatus_tag_arr();
	    // Tags are rendered by VUtils with the kind "experience".
	    VUtils.setTagVisibility(convertView, statusTagBeanList, "experience");
	    
	}
	
	// 分享 (晒我的规定体验成果)
	else if (feed_type.equals("31")) {
	    // Post entries show the like and comment counters. item_scan is filled with the view count
	    // below but stays hidden.
	    holder.item_status_content.setVisibility(View.VISIBLE);
	    holder.item_experience_title.setVisibility(View.VISIBLE);
	    holder.item_apply_declare.setVisibility(View.GONE);
	    holder.item_status_photo_gv.setVisibility(View.GONE);
	    holder.item_jiasu.setVisibility(View.GONE);
	    holder.item_jiasu_img.setVisibility(View.GONE);
	    holder.item_favor.setVisibility(View.GONE);
	    holder.item_favor_img.setVisibility(View.GONE);
	    holder.item_like.setVisibility(View.VISIBLE);
	    holder.item_like_img.setVisibility(View.VISIBLE);
	    // The like icon is not clickable here. Clearing the listener also removes one a recycled
	    // status row may have attached, which would otherwise post a like for that other status.
	    holder.item_like_img.setOnClickListener(null);
	    holder.item_scan.setVisibility(View.GONE);
	    holder.item_scan_img.setVisibility(View.GONE);
	    holder.item_comment.setVisibility(View.VISIBLE);
	    holder.item_comment_img.setVisibility(View.VISIBLE);
	    
	    // share_data must be non-null for post entries.
	    StatusDataBean dataBean = bean.getShare_data();
	    dataBean.getShare_id();
	    String title = dataBean.getTitle();
	    String view_cnt = dataBean.getView_cnt();
	    String img_url = dataBean.getImg_url();
	    imageMap.put(position, img_url);
	    
	    // 状态所属
	    holder.item_status_thing.setText("发布了一个帖子");

	    if (TextCheckUtils.isNullValue(title)) {
		holder.item_status_content.setVisibility(View.GONE);
	    } else {
		holder.item_status_content.setVisibility(View.VISIBLE);
		holder.item_status_content.setText(title);
	    }
		// As in the application branch, the title goes to item_status_content and
		// item_experience_title stays hidden.
		holder.item_experience_title.setVisibility(View.GONE);
	    
	    // 浏览量和评论量
	    holder.item_scan.setText(view_cnt);
	    holder.item_comment.setText(dataBean.getComment_cnt());
	    
	    // 规定体验显示图片
	    if (TextCheckUtils.isNullValue(imageMap.get(position))) {
	    	holder.item_experience_image.setVisibility(View.GONE);
	    } else {
	    	holder.item_experience_image.setVisibility(View.VISIBLE);
	    	// Same 16:25 sizing as in the application branch.
	    	LinearLayout.LayoutParams exImageParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30), (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * 16 / 25);
	    	holder.item_experience_image.setLayoutParams(exImageParams);
	    	
	    	MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.item_experience_image, options);
	    }
	    
	    // 晒图的标签
	    List<TagDetailBean> shareTagBeanList = dataBean.getStatus_tag_arr();
	    // Tags are rendered with the kind "share".
	    VUtils.setTagVisibility(convertView, shareTagBeanList, "share");
	    
	    final String experience_id = dataBean.getExperience_id();
	    String experience_title = dataBean.getExperience_title();
	    // The referenced experience link appears only when both its title and its id are present;
	    // tapping it opens TopicDetailActivity for that id.
	    if (TextCheckUtils.isNullValue(experience_title) || TextCheckUtils.isNullValue(experience_id)) {
	    	holder.item_status_ref_experience.setVisibility(View.GONE);
	    	holder.item_status_ref_exp_layout.setVisibility(View.GONE);
	    } else {
	    	holder.item_status_ref_experience.setVisibility(View.VISIBLE);
	    	holder.item_status_ref_exp_layout.setVisibility(View.VISIBLE);
	    	holder.item_status_ref_experience.setText(experience_title);
	    	holder.item_status_ref_experience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent();
			    intent.putExtra(Finals.Experience_Key, experience_id);
			    intent.setClass(context, TopicDetailActivity.class);
			    context.startActivity(intent);
			}
		});
	    }
	    
	    List<String> photoUrlList = new ArrayList<String>();
	    photoUrlList.add(imageMap.get(position));
	    
	    List<String> widthList = new ArrayList<String>();
	    widthList.add("16");
	    
	    List<String> heightList = new ArrayList<String>();
	    heightList.add("10");
	    
	    // 点赞
	    fCountMap.put(position, dataBean.getFavorite_cnt());
	    // The count is cached per position as well as shown, matching what the status branch does.
	    holder.item_like.setText(fCountMap.get(position));
	    String isFavor = dataBean.getIs_favorite();
	    // Any is_favorite value that TextCheckUtils does not treat as null marks the entry as
	    // liked, which picks the filled like icon.
	    if (!TextCheckUtils.isNullValue(isFavor)) {
		favorMap.put(position, true);
	    } else {
		favorMap.put(position, false);
	    }
	    if (favorMap.get(position)) {
		holder.item_like_img.setImageResource(R.drawable.icon_like_on);
	    } else {
		holder.item_like_img.setImageResource(R.drawable.icon_status_like);
	    }
	}
	
	// 状态流
	else if (feed_type.equals("80")) {
	    // Status entries are the only ones that can show the photo grid and the video, and the
	    // only ones with a clickable like icon.
	    holder.item_status_content.setVisibility(View.VISIBLE);
	    holder.item_experience_title.setVisibility(View.VISIBLE);
	    holder.item_experience_image.setVisibility(View.GONE);
	    holder.item_apply_declare.setVisibility(View.GONE);
	    holder.item_status_photo_gv.setVisibility(View.VISIBLE);
	    holder.item_jiasu.setVisibility(View.GONE);
	    holder.item_jiasu_img.setVisibility(View.GONE);
	    holder.item_scan.setVisibility(View.GONE);
	    holder.item_scan_img.setVisibility(View.GONE);
	    holder.item_favor.setVisibility(View.GONE);
	    holder.item_favor_img.setVisibility(View.GONE);
	    holder.item_like.setVisibility(View.VISIBLE);
	    holder.item_like_img.setVisibility(View.VISIBLE);
	    holder.item_comment.setVisibility(View.VISIBLE);
	    holder.item_comment_img.setVisibility(View.VISIBLE);
	    
	    
	    // Kept final because the like callback changes its count and flag after the response
	    // arrives.
	    final StatusDataBean dataBean = bean.getStatus_data();
	    final String status_id = dataBean.getStatus_id();
	    String title = dataBean.getContent();
	    final String comment_cnt = dataBean.getComment_cnt();
	    final String isFavor = dataBean.getIs_favorite();
	    
	    // 点赞
	    fCountMap.put(position, dataBean.getFavorite_cnt());
	    holder.item_like.setText(fCountMap.get(position));
	    if (!TextCheckUtils.isNullValue(isFavor)) {
		favorMap.put(position, true);
	    } else {
		favorMap.put(position, false);
	    }
	    if (favorMap.get(position)) {
		holder.item_like_img.setImageResource(R.drawable.icon_like_on);
	    } else {
		holder.item_like_img.setImageResource(R.drawable.icon_status_like);
	    }
	    // Captured so the asynchronous callback can update this row's icon and count label.
	    final ImageView likeIcon = holder.item_like_img;
	    final TextView likeNum = holder.item_like;
	    
	    // 状态所属
	    holder.item_status_content.setVisibility(View.GONE);
	    // For status entries the text goes to item_experience_title, while item_status_content
	    // stays hidden.
	    if (TextCheckUtils.isNullValue(title)) {
		holder.item_experience_title.setVisibility(View.GONE);
	    } else {
		holder.item_experience_title.setVisibility(View.VISIBLE);
		holder.item_experience_title.setText(title);
	    }
	    holder.item_status_thing.setText("发布了一个状态");
	    
	    holder.item_like_img.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    // The request is sent only when Utils.checkLogin passes. The same endpoint is used for
		    // both like and unlike, with the status id and a fixed "7" passed to buildLikeParams.
		    if (Utils.checkLogin(context)) {
			String appendURL = "v3/favorite/";
			DataUtils.volleyPostRequest(mQueue, appendURL, CommonVolley.buildLikeParams(context, status_id, "7"), new Response.Listener<String>() {
			    @Override
			    public void onResponse(String s) {
				// On success the local state is toggled rather than read from the reply. The
				// cached flag picks the direction: favorite_cnt "5" while not liked becomes "6"
				// with is_favorite "1", and "6" while liked goes back to "5" with "0".
				// favorite_cnt must be an integer string, or parseInt throws.
				if (DataUtils.returnOK(s)) {
				    if (favorMap.get(position)) {
					likeIcon.setImageResource(R.drawable.icon_status_like);
					int count = Integer.parseInt(dataBean.getFavorite_cnt()) - 1;
					dataBean.setFavorite_cnt(count + "");
					dataBean.setIs_favorite("0");
					// Writes the already-changed bean back into the list at the same position.
					feedList.set(position, bean);
					favorMap.put(position, false);
					fCountMap.put(position, count + "");
				    } else {
					likeIcon.setImageResource(R.drawable.icon_like_on);
					int count = Integer.parseInt(dataBean.getFavorite_cnt()) + 1;
					dataBean.setIs_favorite("1");
					dataBean.setFavorite_cnt(count + "");
					feedList.set(position, bean);
					favorMap.put(position, true);
					fCountMap.put(position, count + "");
				    }
				    // The label and icon are redrawn from the caches after the toggle, so they
				    // match the flag that was just stored.
				    likeNum.setText(fCountMap.get(position));
				    if (favorMap.get(position)) {
					likeIcon.setImageResource(R.drawable.icon_like_on);
				    } else {
					likeIcon.setImageResource(R.drawable.icon_status_like);
				    }
				} else {
				    // A reply that DataUtils does not accept is only logged with its message; the
				    // like state and count stay unchanged.
				    LogUtils.i("IxtaDor", "点赞失败-返回结果:" + DataUtils.returnMsg(s));
				}
			    }
			}, new Response.ErrorListener() {
			    @Override
			    public void onErrorResponse(VolleyError volleyError) {
				// Network errors are only logged, so the icon keeps its previous state.
				LogUtils.i("IxtaDor", "点赞失败-返回结果:" + volleyError);
			    }
			});
		    }
		}
	    });
	    
	    // 评论量
	    holder.item_comment.setText(comment_cnt);
	    
	    String webviewUrl = dataBean.getStatus_video();
	    videoListMap.put(position, webviewUrl);
	    // A video is shown only for a non-empty network URL, as judged by URLUtil.isNetworkUrl.
	    // Anything else leaves the web view hidden, as reset at the top.
	    if (TextCheckUtils.isNullValue(videoListMap.get(position)) || !URLUtil.isNetworkUrl(videoListMap.get(position))) {
	    	holder.item_status_webview_layout.setVisibility(View.GONE);
	    } else {
	    	// Full screen width with a 16:25 height, for example 1080 by 17280 / 25 = 691 pixels.
	    	LinearLayout.LayoutParams yParam = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
	    	holder.item_status_webview_layout.setVisibility(View.VISIBLE);
	    	holder.item_status_webview_layout.setLayoutParams(yParam);
	    	WebSettings setting = holder.item_status_webview.getSettings();
	    	// Turns on plugins and JavaScript for the embedded player and turns off file access.
	    	setting.setPluginState(WebSettings.PluginState.ON);
	    	setting.setJavaScriptEnabled(true);
	    	setting.setAllowFileAccess(false);
	    	setting.setLoadWithOverviewMode(true);
	    	final WebView wv = holder.item_status_webview;
	    	holder.item_status_webview.loadUrl(videoListMap.get(position));
	    	// Registered so stopAllWebview can pause this view later.
	    	webviewList.add(holder.item_status_webview);
	    	holder.item_status_webview.setWebViewClient(new WebViewClient() {

	    	    @Override
	    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		if (URLUtil.isNetworkUrl(url)) {
	    		    wv.loadUrl(url);
	    		}
	    		return true;
	    	    }
	    	});
	    }
	    
	    List<PhotoBean> photoList = dataBean.getStatus_photo_arr();
	    imageListMap.put(position, photoList);
	    
	    // With no photos, the grid still gets a fresh adapter with a null list, so photos from the
	    // recycled row are cleared.
	    if (imageListMap.get(position) == null || imageListMap.get(position).isEmpty() ) {
		StatusImageGridAdapter adapter = new StatusImageGridAdapter(context);
		holder.item_status_photo_gv.setAdapter(adapter);
		adapter.setImageList(null);
		adapter.notifyDataSetChanged();
	    } else {
		// Full-size URLs, handed to the big-image viewer when a photo is tapped.
		final ArrayList<String> urlList = new ArrayList<String>();
		for (PhotoBean p : imageListMap.get(position)) {
		    urlList.add(p.getImg_url());
		}
		
		// Thumbnail URLs for the grid, skipping photos whose thumbnail URL is empty.
		ArrayList<String> thumbList = new ArrayList<String>();
		for (PhotoBean p : photoList) {
			String photoBeanUrl = p.getThumb_img_url();
			if (!TextUtils.isEmpty(photoBeanUrl)) {
			    thumbList.add(photoBeanUrl);
			}
		}
		// 没有缩略图时使用原图
		if (thumbList == null || thumbList.isEmpty()) {
		    thumbList = urlList;
		}
		StatusImageGridAdapter adapter = new StatusImageGridAdapter(context, thumbList);
		holder.item_status_photo_gv.setAdapter(adapter);
		
		// Width and height strings for each photo, in the same order as urlList, passed to the
		// viewer together with the tapped index.
		final ArrayList<String> widthList = new ArrayList<String>();
		for (PhotoBean p : imageListMap.get(position)) {
		    widthList.add(p.getImg_w());
		}
		
		final ArrayList<String> heightList = new ArrayList<String>();
		for (PhotoBean p : imageListMap.get(position)) {
		    heightList.add(p.getImg_h());
		}
		
		holder.item_status_photo_gv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
	            @Override
	            public boolean onTouchInvalidPosition(int motionEvent) {
		        return false;
	            }
	        });
		holder.item_status_photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int p,
	        		long id) {
	        	// p is the tapped grid index, used by the viewer to pick the starting photo from
	        	// urlList.
	        	VUtils.gotoShowBigImage(context, urlList, widthList, heightList, p);
	            }
	        });
	    }
	    
	    // 状态标签
	    List<TagDetailBean> statusTagList = dataBean.getStatus_tag_arr();
	    // Tags are rendered with the kind "status".
	    VUtils.setTagVisibility(convertView, statusTagList, "status");
	    
	    final String experience_id = dataBean.getExperience_id();
	    String experience_title = dataBean.getExperience_title();
	    if (TextCheckUtils.isNullValue(experience_title) || TextCheckUtils.isNullValue(experience_id)) {
	    	holder.item_status_ref_experience.setVisibility(View.GONE);
	    	holder.item_status_ref_exp_layout.setVisibility(View.GONE);
	    } else {
	    	holder.item_status_ref_experience.setVisibility(View.VISIBLE);
	    	holder.item_status_ref_exp_layout.setVisibility(View.VISIBLE);
	    	holder.item_status_ref_experience.setText(experience_title);
	    	holder.item_status_ref_experience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent();
			    intent.putExtra(Finals.Experience_Key, experience_id);
			    intent.setClass(context, TopicDetailActivity.class);
			    context.startActivity(intent);
			}
		});
	    }
	}
	// 25 发布了某个话题或体验
	else if (feed_type.equals("25")) {
	    // Publish entries show only the title and the large image. The label and tag kind depend
	    // on type_id, with "4" shown as a topic and anything else as an experience.
	    holder.item_status_content.setVisibility(View.VISIBLE);
	    holder.item_experience_title.setVisibility(View.VISIBLE);
	    holder.item_apply_declare.setVisibility(View.GONE);
	    holder.item_status_ref_experience.setVisibility(View.GONE);
	    holder.item_status_ref_exp_layout.setVisibility(View.GONE);
	    holder.item_status_photo_gv.setVisibility(View.GONE);
	    holder.item_jiasu.setVisibility(View.GONE);
	    holder.item_jiasu_img.setVisibility(View.GONE);
	    holder.item_favor.setVisibility(View.GONE);
	    holder.item_favor_img.setVisibility(View.GONE);
	    holder.item_like.setVisibility(View.GONE);
	    holder.item_like_img.setVisibility(View.GONE);
	    holder.item_scan.setVisibility(View.GONE);
	    holder.item_scan_img.setVisibility(View.GONE);
	    holder.item_comment.setVisibility(View.GONE);
	    holder.item_comment_img.setVisibility(View.GONE);
	    holder.item_experience_title.setVisibility(View.GONE);
	    
	    // experience_data and its type_id must be non-null, because equals is called on type_id
	    // below.
	    StatusDataBean dataBean = bean.getExperience_data();
	    String list_img = dataBean.getList_img();
	    String experience_title = dataBean.getExperience_title();
	    String type_id = dataBean.getType_id();
	    imageMap.put(position, list_img);
	    List<TagDetailBean> statusTagBeanLists = dataBean.getStatus_tag_arr();
	    
	    // 状态所属
	    if (type_id.equals("4")) {
		holder.item_status_thing.setText("发布了一个话题");
		VUtils.setTagVisibility(convertView, statusTagBeanLists, "topic");
	    } else {
		holder.item_status_thing.setText("发布了一个体验");
		VUtils.setTagVisibility(convertView, statusTagBeanLists, "experience");
	    }

	    if (TextCheckUtils.isNullValue(experience_title)) {
		holder.item_status_content.setVisibility(View.GONE);
	    } else {
		holder.item_status_content.setVisibility(View.VISIBLE);
		holder.item_status_content.setText(experience_title);
	    }
	    
	    // 规定体验显示图片
	    if (TextCheckUtils.isNullValue(imageMap.get(position))) {
	    	holder.item_experience_image.setVisibility(View.GONE);
	    } else {
	    	holder.item_experience_image.setVisibility(View.VISIBLE);
	    	LinearLayout.LayoutParams exImageParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30), (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * 16 / 25);
	    	holder.item_experience_image.setLayoutParams(exImageParams);
	    	
	    	MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.item_experience_image, options);
	    }
	} 
	// 26 参与了某个话题
	else if (feed_type.equals("26")) {
	    // Participation entries use the same layout as publish entries, but always carry the topic
	    // label and topic tags.
	    holder.item_status_content.setVisibility(View.VISIBLE);
	    holder.item_experience_title.setVisibility(View.VISIBLE);
	    holder.item_apply_declare.setVisibility(View.GONE);
	    holder.item_status_ref_experience.setVisibility(View.GONE);
	    holder.item_status_ref_exp_layout.setVisibility(View.GONE);
	    holder.item_status_photo_gv.setVisibility(View.GONE);
	    holder.item_jiasu.setVisibility(View.GONE);
	    holder.item_jiasu_img.setVisibility(View.GONE);
	    holder.item_favor.setVisibility(View.GONE);
	    holder.item_favor_img.setVisibility(View.GONE);
	    holder.item_like.setVisibility(View.GONE);
	    holder.item_like_img.setVisibility(View.GONE);
	    holder.item_scan.setVisibility(View.GONE);
	    holder.item_scan_img.setVisibility(View.GONE);
	    holder.item_comment.setVisibility(View.GONE);
	    holder.item_comment_img.setVisibility(View.GONE);
	    holder.item_experience_title.setVisibility(View.GONE);

	    // 状态所属
	    holder.item_status_thing.setText("参与了话题");
	    
	    // experience_data must be non-null here as well.
	    StatusDataBean dataBean = bean.getExperience_data();
	    String list_img = dataBean.getList_img();
	    dataBean.getExperience_id();
	    String experience_title = dataBean.getExperience_title();
	    imageMap.put(position, list_img);
	    
	    if (TextCheckUtils.isNullValue(experience_title)) {
		holder.item_status_content.setVisibility(View.GONE);
	    } else {
		holder.item_status_content.setVisibility(View.VISIBLE);
		holder.item_status_content.setText(experience_title);
	    }
	    
	    // 规定体验显示图片
	    if (TextCheckUtils.isNullValue(imageMap.get(position))) {
	    	holder.item_experience_image.setVisibility(View.GONE);
	    } else {
	    	holder.item_experience_image.setVisibility(View.VISIBLE);
	    	LinearLayout.LayoutParams exImageParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30), (VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * 16 / 25);
	    	holder.item_experience_image.setLayoutParams(exImageParams);
	    	
	    	MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.item_experience_image, options);
	    }
	    
	    // 话题标签
	    List<TagDetailBean> statusTagBeanList = dataBean.getStatus_tag_arr();
	    VUtils.setTagVisibility(convertView, statusTagBeanList, "topic");
	}
	return convertView;
    }

    

    /**
     * Replaces the list and redraws in one step.
     */
    private void refreshAdapter(List<StatusFeedBean> statusList) {
	setStatusFeedList(statusList);
	notifyDataSetChanged();
    }
    
    /**
     * Pauses and stops every WebView given a video so far, and switches each to LOAD_NO_CACHE.
     */
    public void stopAllWebview() {
	if (webviewList.size() == 0 || webviewList == null) {
	    return;
	}
	for (WebView webview : webviewList) {
	    webview.onPause();
	    webview.stopLoading();
	    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
    }
    
    /**
     * 截断昵称：中文按两个字符计，超过20个字符时以"..."结尾
     * 
     * @param text
     * @return
     */
    private String limitLength(String text) {
	// text must not be null. Each Chinese character counts 2 units and any other character counts
	// 1. The character that pushes the total above 20 is replaced by "..." and the loop stops. Ten
	// Chinese characters reach exactly 20 and are kept whole, while an eleventh makes 22 and
	// yields the ten followed by "...". Nineteen Latin letters followed by a Chinese character
	// reach 21, giving the letters plus "...".
	char[] ch = text.toCharArray();
	int len = ch.length;
	int i = 0;
	StringBuffer sb = new StringBuffer();
	for (char c : ch) {
	    if (TextCheckUtils.isChinese(c)) {
		i += 2;
	    } else {
		i++;
	    }
	    // The total is checked after counting the current character, so that character is dropped
	    // whenever it would push the total past 20.
	    if (i > 20) {
		sb.append("...");
		break;
	    } else {
		sb.append(c);
	    }
	}
	// trim removes leading and trailing whitespace from the kept part before it is shown.
	return sb.toString().trim();
    }
}
