/*
 * Lists PostItemBean entries in item_post rows showing a title, an optional image, a content
 * preview, counters and certification badges. The flag given to the two-argument constructor
 * decides whether the author row appears: with "shequ" it is hidden, otherwise it shows the
 * author's name. The rl_head header is hidden on every bind. A post with an image gets a sized
 * image and three content lines, and a post without one hides the image and caps the content at
 * two lines.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.PostItemBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MineSheQuPostListAdapter extends BaseAdapter {
	private DisplayImageOptions options = MyApplication.getOption4BbsList();
	private List<PostItemBean> postList;
	private Context context;
	/**
	 * Set only by the flag constructor. The list constructor leaves it null, and a null flag takes
	 * the branch that shows the author row.
	 */
	private String flag;
	
	public List<PostItemBean> getPostList() {
		return postList;
	}

	public void setPostList(List<PostItemBean> postList) {
		this.postList = postList;
	}


	public MineSheQuPostListAdapter(Context context, String flag) {
		super();
		this.context = context;
		this.flag = flag;
	}

	public MineSheQuPostListAdapter(Context context,
			List<PostItemBean> postList) {
		super();
		this.context = context;
		this.postList = postList;
	}

	@Override
	public int getCount() {
		return postList == null ? 0 : postList.size();
	}

	@Override
	public Object getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Negative positions map to id 0; any other position is used as the id itself.
		return ( position < 0 ) ? 0 :  position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context).inflate(
					R.layout.item_post, null));
			vHolder = new ViewHolder();
			vHolder.item_post_content = (TextView) convertView
					.findViewById(R.id.item_post_content);
			vHolder.item_scan = (TextView) convertView
					.findViewById(R.id.item_scan);
			vHolder.item_like = (TextView) convertView
					.findViewById(R.id.item_like);
			vHolder.item_comment = (TextView) convertView
					.findViewById(R.id.item_comment);
			vHolder.item_post_image = (ImageView) convertView
					.findViewById(R.id.item_post_image);
			vHolder.item_post_title = (TextView) convertView
					.findViewById(R.id.item_post_title);
			vHolder.item_post_bottom_user = (LinearLayout) convertView
					.findViewById(R.id.item_post_bottom_user);
			vHolder.rl_head = (RelativeLayout) convertView
					.findViewById(R.id.rl_head);
			vHolder.item_post_username = (TextView) convertView
					.findViewById(R.id.item_post_username);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		PostItemBean postItemBean = postList.get(position);
		// Calling equals on the literal keeps this false instead of throwing when flag is null.
		if ("shequ".equals(flag)) {
			vHolder.item_post_bottom_user.setVisibility(View.GONE);
		} else {
			vHolder.item_post_bottom_user.setVisibility(View.VISIBLE);
			// Reached whenever flag is not "shequ", so the bean's user data must be non-null in
			// that mode.
			vHolder.item_post_username.setText(postItemBean.getUser_data().getUser_name());
		}
		vHolder.rl_head.setVisibility(View.GONE);
		vHolder.item_post_title.setText(postItemBean.getTitle());
		List<CertifiedArrBean> certifyList = postItemBean.getCertified_arr();
		VUtils.setCertifiedArrVisibility(convertView, certifyList);

		String img_url = postItemBean.getImg_url();
		// Visibility and maxLines are set in both branches because a recycled row keeps the
		// previous post's image state.
		if (TextUtils.isEmpty(img_url)) {
			vHolder.item_post_image.setVisibility(View.GONE);
			vHolder.item_post_content.setMaxLines(2);
		} else {
			vHolder.item_post_image.setVisibility(View.VISIBLE);
			// Example: with a 1080-pixel screen the image is 1080*9/25 = 388 wide and 388*16/25 =
			// 248 high, plus a right margin of 15dp converted to pixels by VUtils.dp2px.
			RelativeLayout.LayoutParams item_post_image = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) * 9 / 25,
					VUtils.getScreenWidth(context) * 9 / 25 * 16 / 25);
			item_post_image.setMargins(0, 0,
					VUtils.dp2px(context, 15), 0);
			vHolder.item_post_image.setLayoutParams(item_post_image);
			MyApplication.getImageLoader(context).displayImage(img_url,
					vHolder.item_post_image,options);
			vHolder.item_post_content.setMaxLines(3);
		}
		String content = postItemBean.getContent();
		// Null or empty content becomes an empty string, so a reused row never keeps the previous
		// post's text.
		vHolder.item_post_content.setText(TextUtils.isEmpty(content) ? "" : content);
		vHolder.item_scan.setText(postItemBean.getView_cnt());
		vHolder.item_like.setText(postItemBean.getFavorite_cnt());
		vHolder.item_comment.setText(postItemBean.getComment_cnt());
		return convertView;
	}

	private class ViewHolder {
		ImageView item_post_image;
		RelativeLayout rl_head;
		LinearLayout item_post_bottom_user;
		TextView item_post_title;
		TextView item_post_content;
		TextView item_post_username;
		TextView item_scan;
		TextView item_like;
		TextView item_comment;
	}

}
