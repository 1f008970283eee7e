/*
 * Binds DreamBean entries into item_my_dream rows showing the username, content text, speed-up,
 * favorite and comment counts, and an avatar. The avatar is loaded through the application's
 * shared image loader with its head options. Row children are looked up once per inflated view and
 * cached in a ViewHolder tag. Tapping the avatar or the username opens the personal page for the
 * bean's uid. The list comes from the two-argument constructor or from setDreamList.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.DreamBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyDreamListAdapter extends BaseAdapter {

	private Context context;
	private List<DreamBean> dreamList;

	public void setDreamList(List<DreamBean> dreamList) {
		this.dreamList = dreamList;
	}

	public MyDreamListAdapter(Context context) {
		this.context = context;
	}

	public MyDreamListAdapter(Context context, List<DreamBean> data) {
		this.context = context;
		this.dreamList = data;
	}

	@Override
	public int getCount() {
		return dreamList == null ? 0 : dreamList.size();
	}

	@Override
	public Object getItem(int position) {
		// Requires a non-null list; the bean at position is returned directly.
		return dreamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates item_my_dream and caches its children, while a recycled row reads the
		// holder back from its tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_dream, null);
			holder = new ViewHolder();
			holder.item_my_dream_head = (ImageView) convertView
					.findViewById(R.id.item_my_dream_head);
			holder.item_my_dream_username = (TextView) convertView
					.findViewById(R.id.item_my_dream_username);
			holder.item_my_dream_content = (TextView) convertView
					.findViewById(R.id.item_my_dream_content);

			holder.item_jiasu = (TextView) convertView
					.findViewById(R.id.item_jiasu);
			holder.item_favor = (TextView) convertView
					.findViewById(R.id.item_favor);
			holder.item_scan = (TextView) convertView
					.findViewById(R.id.item_scan);
			holder.item_like = (TextView) convertView
					.findViewById(R.id.item_like);
			holder.item_comment = (TextView) convertView
					.findViewById(R.id.item_comment);
			holder.item_jiasu_img = (ImageView) convertView
					.findViewById(R.id.item_jiasu_img);
			holder.item_favor_img = (ImageView) convertView
					.findViewById(R.id.item_favor_img);
			holder.item_scan_img = (ImageView) convertView
					.findViewById(R.id.item_scan_img);
			holder.item_like_img = (ImageView) convertView
					.findViewById(R.id.item_like_img);
			holder.item_comment_img = (ImageView) convertView
					.findViewById(R.id.item_comment_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DreamBean bean = dreamList.get(position);
		
		// The scan and like counters and their icons are hidden on every bind, and their text is
		// never set.
		holder.item_scan.setVisibility(View.GONE);
		holder.item_like.setVisibility(View.GONE);
		holder.item_like_img.setVisibility(View.GONE);
		holder.item_scan_img.setVisibility(View.GONE);
		
		holder.item_jiasu.setText(bean.getSpeedup_cnt());
		holder.item_favor.setText(bean.getFavorite_cnt());
		holder.item_comment.setText(bean.getComment_cnt());
		
		// The click target uid comes from the bean itself, while the displayed name and avatar
		// come from getUser_data().
		final String touid = bean.getUid();
		holder.item_my_dream_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context,touid);
			}
		});
		
		holder.item_my_dream_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, touid);
			}
		});

		holder.item_my_dream_username.setText(bean.getUser_data()
				.getUser_name());
		holder.item_my_dream_content.setText(bean.getContent());
		// The avatar is square, with an edge of one eighth of the screen width.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8,
				VUtils.getScreenWidth(context) / 8);
		holder.item_my_dream_head.setLayoutParams(imgParams);
		DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = bean.getUser_data().getAvatar();
		// Universal Image Loader binds the request to the ImageView, so a recycled row ends up
		// showing the URL requested last.
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				holder.item_my_dream_head, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView item_my_dream_head;
		ImageView item_jiasu_img;
		ImageView item_favor_img;
		ImageView item_scan_img;
		ImageView item_like_img;
		ImageView item_comment_img;

		TextView item_my_dream_username;
		TextView item_my_dream_content;
		TextView item_jiasu;
		TextView item_favor;
		TextView item_scan;
		TextView item_like;
		TextView item_comment;
	}
}
