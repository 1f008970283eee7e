/*
 * Shows MineStatusBean entries in item_mine_status rows with avatar, author name, creation date,
 * content, like and comment counts and a like icon. getView inflates only when no recycled view is
 * passed in, keeps the views in a ViewHolder stored as the row's tag, and rebinds all fields from
 * the bean at the position on each call. The avatar is sized to a square one eighth of the screen
 * width and loaded with the head display options from MyApplication. Certification badges are
 * applied to the whole row through VUtils.setCertifiedArrVisibility.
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
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.MineStatusBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MineStatusListAdapter extends BaseAdapter {
	private List<MineStatusBean> mineStatusList;
	private Context context;
	
	public List<MineStatusBean> getContactsList() {
		return mineStatusList;
	}

	public void setContactsList(List<MineStatusBean> mineStatusList) {
		this.mineStatusList = mineStatusList;
	}
	
    public MineStatusListAdapter(Context context) {
		super();
		this.context = context;
	}

	public MineStatusListAdapter(Context context,
			List<MineStatusBean> mineExpList) {
		super();
		this.context = context;
		this.mineStatusList = mineExpList;
	}

	@Override
	public int getCount() {
		return mineStatusList == null ? 0 : mineStatusList.size();
	}

	@Override
	public Object getItem(int position) {
		return mineStatusList == null ? 0 : mineStatusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context).inflate(
					R.layout.item_mine_status, null));
			vHolder = new ViewHolder();
			vHolder.item_status_head = (ImageView) convertView.findViewById(R.id.item_status_head);
			vHolder.item_like_img = (ImageView) convertView.findViewById(R.id.item_like_img);
			vHolder.item_status_username = (TextView) convertView.findViewById(R.id.item_status_username);
			vHolder.item_status_time = (TextView) convertView.findViewById(R.id.item_status_time);
			vHolder.item_status_time = (TextView) convertView.findViewById(R.id.item_status_time);
			vHolder.item_status_content = (TextView) convertView.findViewById(R.id.item_status_content);
			vHolder.item_like = (TextView) convertView.findViewById(R.id.item_like);
			vHolder.item_comment = (TextView) convertView.findViewById(R.id.item_comment);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Example: on a 1080-pixel-wide screen the avatar is 1080/8 = 135 pixels square. These are
		// LinearLayout params, so the avatar's parent in item_mine_status has to be a
		// LinearLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/8,
				VUtils.getScreenWidth(context)/8);
		vHolder.item_status_head.setLayoutParams(layoutParams);
		// Head options are fetched on every bind rather than held in a field as the other adapters
		// do.
		DisplayImageOptions options = MyApplication.getOption4Head();
		// Each bean must carry non-null user data and status, because their getters are chained
		// here and below without checks.
		String imgUrl = mineStatusList.get(position).getUser_data().getAvatar();
		MyApplication.getImageLoader(context).displayImage(imgUrl, vHolder.item_status_head,options);
		vHolder.item_status_content.setText(mineStatusList.get(position).getStatus().getContent());
		vHolder.item_status_username.setText(mineStatusList.get(position).getUser_data().getUser_name());
		vHolder.item_status_time.setText(mineStatusList.get(position).getStatus().getCreate_date());
		vHolder.item_like.setText(mineStatusList.get(position).getStatus().getFavorite_cnt());
		vHolder.item_comment.setText(mineStatusList.get(position).getStatus().getComment_cnt());
		// Only the exact string "1" counts as liked and any other value gets the plain icon.
		// is_favorite must not be null, since equals is called on it.
		if(mineStatusList.get(position).getStatus().getIs_favorite().equals("1")){
			vHolder.item_like_img.setImageResource(R.drawable.like_red);
		}else{
			vHolder.item_like_img.setImageResource(R.drawable.icon_status_like);
		}
		List<CertifiedArrBean> certifyList = mineStatusList.get(position).getCertified_arr();
		// Runs on every bind, so a recycled row's badges always match the current item.
		VUtils.setCertifiedArrVisibility(convertView, certifyList);
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row, not once per bind.
	 */
	private class ViewHolder {
		ImageView item_status_head;
		ImageView item_like_img;
		TextView item_status_username;
		TextView item_status_time;
		TextView item_status_content;
		TextView item_like;
		TextView item_comment;
		
	}

}
