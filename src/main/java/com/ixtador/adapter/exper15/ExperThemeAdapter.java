/*
 * Shows SelectListBean items in the item_order cell layout, each with its name in a fixed text
 * colour, an icon loaded by URL and a highlight background. getView recycles cells through
 * ViewHolder tags and sizes every cell from the screen width and the list length. It loads
 * getIcon_3x through the application image loader, using options read once per adapter.
 * setThemeList and setInitLoad only store values, so the caller must call notifyDataSetChanged to
 * redraw.
 */
package com.ixtador.adapter.exper15;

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
import com.ixtador.bean.SelectListBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ExperThemeAdapter extends BaseAdapter {

	private Context context;
	private List<SelectListBean> themeList;

	private boolean isInitLoad;
	/**
	 * Read once when the adapter is created and reused for every row's image load.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BbsList();

	public void setInitLoad(boolean isInitLoad) {
		this.isInitLoad = isInitLoad;
	}

	public void setThemeList(List<SelectListBean> themeList) {
		this.themeList = themeList;
	}

	public ExperThemeAdapter(Context context) {
		this.context = context;
	}

	public ExperThemeAdapter(Context context, List<SelectListBean> data) {
		this.context = context;
		this.themeList = data;
	}

	@Override
	public int getCount() {
		return themeList == null ? 0 : themeList.size();
	}

	@Override
	public Object getItem(int position) {
		return themeList == null ? null : themeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder = new ViewHolder();
			holder.item_order_layout = (RelativeLayout) convertView.findViewById(R.id.item_order_layout);
			holder.item_order_img = (ImageView) convertView.findViewById(R.id.item_order_img);
			holder.item_order_name = (TextView) convertView.findViewById(R.id.item_order_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SelectListBean bean = themeList.get(position);

		holder.item_order_name.setText(bean.getMultitype_name());
		holder.item_order_name.setTextColor(context.getResources().getColor(R.color.ixtador_status_desc));
		
		// Lists of four or fewer items get half-width cells and longer lists get third-width
		// cells. Height is two thirds of that width. On a 1080-pixel screen, 4 items give 540 by
		// 360 and 6 items give 360 by 240.
		int rate = 3;
		if(themeList!=null && themeList.size()<=4){
			rate = 2;
		}
		RelativeLayout.LayoutParams orderParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / rate, VUtils.getScreenWidth(context) / rate * 2 / 3);
		holder.item_order_layout.setLayoutParams(orderParams);

		// With isInitLoad set, row 0 is highlighted no matter what the data says; otherwise
		// getSelected_temp decides. Both paths set a background, so a recycled cell drops any
		// earlier highlight.
		if (isInitLoad) {
			if (position == 0) {
				holder.item_order_layout.setBackgroundResource(R.color.ixtador_bg);
			} else {
				holder.item_order_layout.setBackgroundResource(R.drawable.bg_white_solid_no_corner);
			}
		} else {
			if (bean.getSelected_temp()) {
				holder.item_order_layout.setBackgroundResource(R.color.ixtador_bg);
			} else {
				holder.item_order_layout.setBackgroundResource(R.drawable.bg_white_solid_no_corner);
			}
		}

		String imgUrl = bean.getIcon_3x();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_order_img, options);

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout item_order_layout;
		ImageView item_order_img;
		TextView item_order_name;
	}
}
