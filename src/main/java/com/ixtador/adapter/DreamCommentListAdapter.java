/*
 * Feeds a ListView with comment rows from a list of DreamCommentListBean, inflating item_comment
 * once per recycled row and caching its views in a ViewHolder stored as the view's tag. getView
 * fills each row from the bean at that position: poster name and avatar, a date that falls back to
 * 刚刚, and content that is prefixed with the replied-to user's name when the comment is a reply.
 * The list may be passed to a constructor or swapped through setCommentList, and getCount and
 * getItem treat a null list as empty.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.DreamCommentListBean;
import com.ixtador.bean.UserDataBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 梦想评论列表Adapter
 */
public class DreamCommentListAdapter extends BaseAdapter {

	private Context context;
	private List<DreamCommentListBean> commentList;

	public DreamCommentListAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<DreamCommentListBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<DreamCommentListBean> commentList) {
		this.commentList = commentList;
	}

	public DreamCommentListAdapter(Context context,
			List<DreamCommentListBean> data) {
		super();
		this.context = context;
		this.commentList = data;
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList == null ? null : commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        final DreamCommentListBean bean;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.item_comment_root = (RelativeLayout) convertView
					.findViewById(R.id.item_comment_root);
			holder.item_comment_img = (ImageView) convertView
					.findViewById(R.id.item_comment_img);
			holder.item_comment_username = (TextView) convertView
					.findViewById(R.id.item_comment_username);
			holder.item_comment_date = (TextView) convertView
					.findViewById(R.id.item_comment_date);
			holder.item_comment_content = (TextView) convertView
					.findViewById(R.id.item_comment_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // getView is only called for positions below getCount, so commentList is non-null here;
        // user_data must be present because its uid, name and avatar are read without a check.
        bean = commentList.get(position);
		final String uid = bean.getUser_data().getUid();
		// Listeners are replaced on every bind so that a recycled row opens the profile of its
		// current poster, not the one it showed before; the avatar and the name lead to the same
		// page.
		holder.item_comment_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);
			}
		});
		holder.item_comment_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);
			}
		});
		// Rows alternate background by position, so 0, 2 and 4 are white and 1, 3 and 5 are
		// gray_light; the colour is set on every bind because a recycled view keeps its old
		// colour.
		if (position % 2 == 0) {
			holder.item_comment_root.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		} else {
			holder.item_comment_root.setBackgroundColor(context.getResources()
					.getColor(R.color.gray_light));
		}
		// The avatar is a square one eighth of the screen width; for example, a 1080 px screen
		// gives 135 x 135 after integer division.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8, VUtils
						.getScreenWidth(context) / 8);
		holder.item_comment_img.setLayoutParams(imgParams);
		holder.item_comment_username.setText(bean.getUser_data().getUser_name());
		String dateStr = bean.getCreate_date();
		if (TextCheckUtils.isNullValue(dateStr)) {
			dateStr = "刚刚";
		}
		holder.item_comment_date.setText(dateStr);

		UserDataBean fUserData = bean.getF_user_data();
		// A comment counts as a reply only when f_user_data exists and TextCheckUtils finds its
		// uid non-empty; otherwise only the raw content is shown.
		if (fUserData == null
				|| TextCheckUtils.isNullValue(fUserData.getUid())) {//不是回复
			holder.item_comment_content.setText(bean.getContent());
		} else {//是回复
			String fUser_name = fUserData.getUser_name();
			holder.item_comment_content.setText("回复了 " + fUser_name + ": "
					+ bean.getContent());
		}
		final List<CertifiedArrBean> certifyList = bean.getCertified_arr();
		// Certification badges are set by VUtils, which receives the whole row view together with
		// the bean's certified list.
		VUtils.setCertifiedArrVisibility(convertView, certifyList);

        //头像显示
        DisplayImageOptions options = MyApplication.getOption4Head();
        String imgUrl = bean.getUser_data().getAvatar();
        // The avatar loads through the shared loader with head-image options on every bind, so a
        // recycled row's old picture is replaced.
        MyApplication.getImageLoader(context).displayImage(imgUrl,holder.item_comment_img,options);
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout item_comment_root;
		ImageView item_comment_img;
		TextView item_comment_username;
		TextView item_comment_date;
		TextView item_comment_content;
	}
}
