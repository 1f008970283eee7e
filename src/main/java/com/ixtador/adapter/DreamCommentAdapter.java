/*
 * Adapter that renders the comment list of a dream detail screen, one recycled row per
 * DreamCommentListBean. getView binds the avatar, name, content, time and like and reply counts,
 * and marks comments flagged as clues. Rows alternate their background color by position, and
 * tapping the avatar or name opens the commenter's personal page. The list comes from a
 * constructor or setCommentList, and a null list counts as zero rows.
 */
package com.ixtador.adapter;

import android.content.Context;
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
import com.ixtador.bean.DreamCommentListBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 心愿详情评论的适配器
 */
public class DreamCommentAdapter extends BaseAdapter {

	private List<DreamCommentListBean> commentList;
	private Context context;

	/**
	 * Leaves commentList null until setCommentList is called, so getCount reports 0.
	 */
	public DreamCommentAdapter(Context context) {
		this.context = context;
	}

	public List<DreamCommentListBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<DreamCommentListBean> commentList) {
		this.commentList = commentList;
	}

	public DreamCommentAdapter(Context context,
			List<DreamCommentListBean> data) {
		this.context = context;
		this.commentList = data;
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the boxed integer 0 rather than a bean.
		return commentList == null ? 0 : commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Child views are found once per inflated row and kept in the holder tag for reuse.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dream_comment, null);
			holder = new ViewHolder();

			holder.item_comment_root = (LinearLayout) convertView
					.findViewById(R.id.item_comment_root);
			holder.dream_comment_item_headimg = (ImageView) convertView
					.findViewById(R.id.dream_comment_item_headimg);
			holder.dream_comment_item_username = (TextView) convertView
					.findViewById(R.id.dream_comment_item_username);
			holder.dream_comment_item_content = (TextView) convertView
					.findViewById(R.id.dream_comment_item_content);
			holder.dream_comment_item_time = (TextView) convertView
					.findViewById(R.id.dream_comment_item_time);
			holder.item_like = (TextView) convertView
					.findViewById(R.id.item_like);
			holder.item_comment = (TextView) convertView
					.findViewById(R.id.item_comment);
			holder.item_clue = (TextView) convertView
					.findViewById(R.id.item_clue);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 跳转到点击人的个人页面
		final String touid = commentList.get(position).getUid();
		holder.dream_comment_item_headimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, touid);
			}
		});
		holder.dream_comment_item_username
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HeadUtils.jumpToPersonalPage(context, touid);
					}
				});

		// 设置ItemBackGroundColor
		if (position % 2 == 0) {
			holder.item_comment_root.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		} else {
			holder.item_comment_root.setBackgroundColor(context.getResources()
					.getColor(R.color.gray_light));
		}

		// 是否显示线索标
		if (commentList.get(position).getIscomclue().equals("0")) {
			holder.item_clue.setVisibility(View.GONE);
		} else {
			holder.item_clue.setVisibility(View.VISIBLE);
		}

		// Square avatar one eighth of the screen width, for example 1080/8 = 135 pixels on a
		// 1080-pixel screen.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8, VUtils
						.getScreenWidth(context) / 8);
		holder.dream_comment_item_headimg.setLayoutParams(imgParams);
	
		final DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = commentList.get(position).getUser_data().getAvatar();
		
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				holder.dream_comment_item_headimg, options);

		List<CertifiedArrBean> certifyList = commentList.get(position)
				.getCertified_arr();
		// Certification badges are applied to the whole row view, not to a view held in the
		// holder.
		VUtils.setCertifiedArrVisibility(convertView, certifyList);

		holder.dream_comment_item_username.setText(commentList.get(position)
				.getUser_data().getUser_name());
		holder.dream_comment_item_content.setText(commentList.get(position)
				.getContent());
		holder.dream_comment_item_time.setText(commentList.get(position)
				.getCreate_date());
		// The like and reply counts are written to the text views as given by the bean.
		holder.item_like.setText(commentList.get(position).getUp_cnt());
		holder.item_comment.setText(commentList.get(position).getReply_cnt());

		return convertView;
	}

	private class ViewHolder {

		LinearLayout item_comment_root;
		ImageView dream_comment_item_headimg;
		TextView dream_comment_item_username;
		TextView dream_comment_item_content;
		TextView dream_comment_item_time;
		TextView item_like;
		TextView item_comment;
		TextView item_clue;

	}
}
