/*
 * Binds experience beans to small card rows, showing a cover image, a title, a type label and a
 * coloured type marker. getView inflates or reuses a row through its ViewHolder, sizes the cover
 * and its bottom overlay from the screen width, and loads the image with the shared image loader.
 * showTagColorByType turns the type id into a background colour for the marker. The data list
 * comes either from the constructor or from setExperList, and getCount returns 0 while it is null.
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
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SupplyExperListAdapter extends BaseAdapter {
	private Context context;
	private List<ExperienceBean> experList;
	/**
	 * Display options come from the application once, when the adapter is created, and are shared
	 * by every row.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();

	public SupplyExperListAdapter(Context context) {
		this.context = context;
	}

	public SupplyExperListAdapter(Context context, List<ExperienceBean> data) {
		this.context = context;
		this.experList = data;
	}

	public List<ExperienceBean> getExperList() {
		return experList;
	}

	public void setExperList(List<ExperienceBean> experList) {
		this.experList = experList;
	}

	@Override
	public int getCount() {
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		return experList.get(position);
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
					R.layout.item_best_erper_small, null);
			viewHolder = new ViewHolder();
			viewHolder.item_exper_recommand_img = (ImageView) convertView
					.findViewById(R.id.item_exper_recommand_img);
			viewHolder.item_bbs_trans_bg = (ImageView) convertView
					.findViewById(R.id.item_bbs_trans_bg);
			viewHolder.item_exper_recommand_free_iv = (ImageView) convertView
					.findViewById(R.id.item_exper_recommand_free_iv);
			viewHolder.item_exper_recommand_title = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_title);
			viewHolder.item_exper_recommand_addr = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_addr);
			viewHolder.item_exper_recommand_time = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_time);
			viewHolder.item_exper_recommand_type = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_type);
			viewHolder.item_exper_recommand_type_icon = (View) convertView
					.findViewById(R.id.item_exper_recommand_type_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ExperienceBean bean = experList.get(position);
		viewHolder.item_exper_recommand_title.setText(bean
				.getExperience_title());
		// Cover is three fifths of the screen width at a 16:25 height, e.g. 1080 px gives 648 by
		// 414 (648 * 16 / 25 with integer division).
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) * 3 / 5,
				VUtils.getScreenWidth(context) * 3 / 5 * 16 / 25);
		viewHolder.item_exper_recommand_img.setLayoutParams(imgParams);
		String imgUrl = bean.getRelate_img();
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				viewHolder.item_exper_recommand_img, options);
		// Overlay strip spans the cover's width at a quarter of its height and sits at the bottom,
		// e.g. 648 by 103 on a 1080 px screen.
		RelativeLayout.LayoutParams transParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) * 3 / 5,
				VUtils.getScreenWidth(context) * 3 / 5 * 16 / 25 / 4);
		transParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		viewHolder.item_bbs_trans_bg.setLayoutParams(transParams);
		viewHolder.item_exper_recommand_addr.setVisibility(View.GONE);
		viewHolder.item_exper_recommand_time.setVisibility(View.GONE);

		String type_id = bean.getType_id();
		String product_type = bean.getProduct_type();
		// Shows the free or product marker chosen by VUtils from the type id and product type.
		VUtils.showTagIcon4Mine(type_id, product_type,
				viewHolder.item_exper_recommand_free_iv);

		// Only ids "1" to "4" set the label text; any other id leaves the text as it was.
		if (type_id.equals("1")) {
			viewHolder.item_exper_recommand_type.setText("慢旅");
		} else if (type_id.equals("2")) {
			viewHolder.item_exper_recommand_type.setText("偷闲");
		} else if (type_id.equals("3")) {
			viewHolder.item_exper_recommand_type.setText("好物");
		} else if (type_id.equals("4")) {
			viewHolder.item_exper_recommand_type.setText("话题");
		} 

		showTagColorByType(viewHolder.item_exper_recommand_type_icon, type_id);

		return convertView;
	}

	/*** 根据类型id设置Tag标签图标颜色 ***/
	private void showTagColorByType(View tag_icon, String type_id) {
		// A non-numeric or null type id leaves num at 0, so it falls through to the default
		// colour.
		int num = 0;
		try {
			num = Integer.parseInt(type_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 图标颜色显示
		// 1 - 慢旅
		// 2 - 偷闲
		// 3 - 好物
		switch (num) {
		case 1:
			tag_icon.setBackgroundResource(R.color.color_best_manlv);
			break;
		case 2:
			tag_icon.setBackgroundResource(R.color.color_best_touxian);
			break;
		case 3:
			tag_icon.setBackgroundResource(R.color.color_best_shiwu);
			break;
		default:
			tag_icon.setBackgroundResource(R.color.color_best_manlv);
			break;
		}
	}

	/**
	 * Holds the row's child views so that reused rows skip findViewById.
	 */
	private class ViewHolder {// 缓存类
		private ImageView item_exper_recommand_img;
		private ImageView item_bbs_trans_bg;
		private ImageView item_exper_recommand_free_iv;
		private TextView item_exper_recommand_title;
		private TextView item_exper_recommand_addr;
		private TextView item_exper_recommand_time;
		private TextView item_exper_recommand_type;
		private View item_exper_recommand_type_icon;
	}
}
