/*
 * Binds a list of city beans to grid cells, each showing a city name and a banner image loaded
 * from the bean's icon URL. The list is held by reference and can be replaced through the setter,
 * which does not refresh the grid. An unset list produces zero cells. Cells are recycled through a
 * holder kept on the view tag, and the image size is recomputed on every bind.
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
import com.ixtador.bean.LifewaySortCityBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ZoneCityGridAdapter extends BaseAdapter {
	private Context context;
	private List<LifewaySortCityBean> cityList;
	private DisplayImageOptions options = MyApplication.getOption4BigList();

	public ZoneCityGridAdapter(Context context) {
		super();
		this.context = context;
	}

	public ZoneCityGridAdapter(Context context, List<LifewaySortCityBean> cityList) {
		super();
		this.context = context;
		this.cityList = cityList;
	}

	public List<LifewaySortCityBean> getcityList() {
		return cityList;
	}

	public void setcityList(List<LifewaySortCityBean> cityList) {
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid asks for no positions until a list is set.
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not check for a null list; it depends on being called only
		// for positions that getCount reported.
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_select_life_place, null);
			holder = new ViewHolder();
			holder.item_place_img = (ImageView) convertView.findViewById(R.id.item_place_img);
			holder.item_place_tv = (TextView) convertView.findViewById(R.id.item_place_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is fetched once and used for both the name and the image URL.
		LifewaySortCityBean bean = cityList.get(position);
		holder.item_place_tv.setText(bean.getCity_name());

		// Full screen width by half of it, so a 1080-pixel screen gives a 1080 by 540 image.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) / 2);
		holder.item_place_img.setLayoutParams(imgParams);

		String imgUrl = bean.getIcon_2x();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_place_img, options);

		return convertView;
	}

	private class ViewHolder {
		ImageView item_place_img;
		TextView item_place_tv;
	}
}
