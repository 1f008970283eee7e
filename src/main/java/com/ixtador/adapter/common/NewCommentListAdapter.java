/*
 * Binds comment beans to list rows through the shared CommonAdapter and its ViewHolder helper.
 * Each row shows an avatar, a user name, a date and the comment text. Rows alternate between two
 * background colors, and certification badges are shown or hidden by a VUtils helper. The avatar
 * is sized from the screen width and loaded with the application's head-image options.
 */
package com.ixtador.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NewCommentListAdapter extends CommonAdapter<CommentBean> {

	public NewCommentListAdapter(Context context) {
		super(context);
		// Leaves the inherited data list unset until one is supplied through the other constructor
		// or the base class.
		this.mDatas = null;
	}

	public NewCommentListAdapter(Context context, List<CommentBean> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_comment, position);
		CommentBean bean = mDatas.get(position);
		RelativeLayout item_comment_root = holder.getView(R.id.item_comment_root);
		ImageView item_comment_img = holder.getView(R.id.item_comment_img);
		TextView item_comment_username = holder.getView(R.id.item_comment_username);
		TextView item_comment_date = holder.getView(R.id.item_comment_date);
		TextView item_comment_content = holder.getView(R.id.item_comment_content);
		// Even positions are white and odd ones light gray, so the first row (position 0) is
		// white.
		if (position % 2 == 0) {
			item_comment_root.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			item_comment_root.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
		}

		// A square avatar at one eighth of the screen width, e.g. 135 by 135 pixels on a
		// 1080-pixel screen.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
		item_comment_img.setLayoutParams(imgParams);

		item_comment_username.setText(bean.getUser_name());

		String dateStr = bean.getCreate_date();
		// A date that TextCheckUtils treats as missing is shown as '刚刚' (just now).
		if (TextCheckUtils.isNullValue(dateStr)) {
			dateStr = "刚刚";
		}
		item_comment_date.setText(dateStr);
		item_comment_content.setText(bean.getContent());

		List<CertifiedArrBean> certifyList = bean.getCertified_arr();
		// Takes the row from the holder, because the parameter is null on the first bind. The
		// badge helper then receives a real view.
		convertView = holder.getConvertView();
		VUtils.setCertifiedArrVisibility(convertView, certifyList);

		DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = bean.getAvatar();
		MyApplication.getImageLoader(context).displayImage(imgUrl, item_comment_img, options);

		return convertView;
	}

}
