/*
 * Adapter for a list of ExperienceBean rows, each drawn full screen width from one shared row
 * layout. getView reuses recycled rows through a ViewHolder and splits each item into an ad row,
 * which shows only an image sized from the ad's own dimensions, or a normal row with title, place
 * and date over an image at a fixed 16:25 ratio. The list comes from a constructor or from
 * setExperList, and a null list shows as empty.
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
import com.ixtador.bean.ExperAdInfoData;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BestListAdapter extends BaseAdapter {

	private Context context;
	// 见证内容
	private List<ExperienceBean> experList;
	/**
	 * Display options for large list images, fetched once when the adapter is built and reused for
	 * every row.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();

	/**
	 * Leaves experList null until setExperList is called, so getCount reports 0.
	 */
	public BestListAdapter(Context context) {
		this.context = context;
	}

	public BestListAdapter(Context context, List<ExperienceBean> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_erperience_view, null);
			holder = new ViewHolder();

			holder.item_experience_img = (ImageView) convertView
					.findViewById(R.id.item_experience_img);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.item_experience_title);
			holder.addr_tv = (TextView) convertView
					.findViewById(R.id.item_experience_addr);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.item_experience_time);
			holder.item_place_img = (ImageView) convertView
					.findViewById(R.id.item_place_img);
			holder.item_time_img = (ImageView) convertView
					.findViewById(R.id.item_time_img);
			holder.item_experience_tag_icon = (ImageView) convertView
					.findViewById(R.id.item_exper_free_iv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExperienceBean bean = experList.get(position);

		// 设置是否是广告
		String is_ad = bean.getIs_ad();
		// Rows are recycled, so each branch has to set every visibility it relies on; the normal
		// branch below turns back on what an earlier ad row hid.
		if (is_ad != null && is_ad.equals("1")) {
			holder.title_tv.setVisibility(View.GONE);
			holder.item_place_img.setVisibility(View.GONE);
			holder.item_time_img.setVisibility(View.GONE);
			holder.addr_tv.setVisibility(View.GONE);
			holder.time_tv.setVisibility(View.GONE);
			ExperAdInfoData infoData = bean.getInfo_data();
			// Both ad sizes must parse as integers and the width must be nonzero, otherwise
			// getView throws.
			int width = Integer.parseInt(infoData.getAd_img_width());
			int height = Integer.parseInt(infoData.getAd_img_height());
			// Height keeps the ad's aspect ratio, multiplied before the integer division; a
			// 1080-pixel screen and a 750x300 ad give 1080*300/750 = 432.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context), VUtils
							.getScreenWidth(context) * height / width);
			holder.item_experience_img.setLayoutParams(imgParams);
			String imgUrl = infoData.getAd_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					holder.item_experience_img, options);
		} else {

			holder.title_tv.setVisibility(View.VISIBLE);
			holder.item_place_img.setVisibility(View.VISIBLE);
			holder.item_time_img.setVisibility(View.VISIBLE);
			holder.addr_tv.setVisibility(View.VISIBLE);
			holder.time_tv.setVisibility(View.VISIBLE);

			holder.title_tv.setText(bean.getExperience_title());
			holder.addr_tv.setText(bean.getZone_name());
			holder.time_tv.setText(bean.getExperience_date());

			// 转卡类型改变不同的show的样式
			if (bean.getType_id().equals("4")) {
				holder.item_place_img.setVisibility(View.GONE);
				holder.item_time_img.setVisibility(View.GONE);
				holder.addr_tv.setVisibility(View.GONE);
				holder.time_tv.setVisibility(View.GONE);
			} else {

				holder.item_place_img.setVisibility(View.VISIBLE);
				holder.item_time_img.setVisibility(View.VISIBLE);
				holder.addr_tv.setVisibility(View.VISIBLE);
				holder.time_tv.setVisibility(View.VISIBLE);

				holder.time_tv.setText(bean.getExperience_date());
				holder.addr_tv.setText(bean.getZone_name());

			}

			// Normal rows use a fixed 16:25 ratio, for example 1080*16/25 = 691 pixels high on a
			// 1080-pixel screen.
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context), VUtils
							.getScreenWidth(context) * 16 / 25);
			holder.item_experience_img.setLayoutParams(imgParams);
			String imgUrl = bean.getRelate_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					holder.item_experience_img, options);

			String type_id = bean.getType_id();
			String product_type = bean.getProduct_type();
			// Runs after the visibility settings above, so any change it makes to the time icon or
			// text is not overwritten for this row.
			VUtils.showTagIcon(type_id, product_type,
					holder.item_experience_tag_icon, holder.item_time_img,
					holder.time_tv);
		}

		return convertView;
	}

	/**
	 * Holds the row's views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {

		// 见证图片
		ImageView item_experience_img;
		// 地点图片
		ImageView item_place_img;
		// 见证标题
		TextView title_tv;
		// 见证地点
		TextView addr_tv;
		// 时间图片
		ImageView item_time_img;
		// 见证时间
		TextView time_tv;

		/**
		 * Tag icon, set only in the normal branch through VUtils.showTagIcon.
		 */
		ImageView item_experience_tag_icon;

	}

}
