/*
 * Adapts a list of LifewaySortCategoryBean categories into square image tiles from the
 * item_lifeway_sort layout, recycling row views through a tagged ViewHolder. Each tile shows the
 * category name and a count label built from the total and an extra string. When the category has
 * an image URL, the shared ImageLoader loads it. Otherwise any pending load is cancelled and a
 * bundled drawable is picked by category type.
 */
package com.ixtador.adapter.way;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.LifewaySortCategoryBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 一生树分类界面的adapter
 */
public class LifewaySortAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports 0; replacing it with setSortList still needs
	 * notifyDataSetChanged to refresh the view.
	 */
	private List<LifewaySortCategoryBean> sortList;
	private DisplayImageOptions options = MyApplication.getOption4Gridview();
	private SparseArray<String> urlMap = new SparseArray<String>();

	public LifewaySortAdapter(Context context) {
		this.context = context;
	}

	public LifewaySortAdapter(Context context,
			List<LifewaySortCategoryBean> sortList) {
		this.context = context;
		this.sortList = sortList;
	}

	/**
	 * Returns the category list despite its name.
	 */
	public List<LifewaySortCategoryBean> getLifewayList() {
		return sortList;
	}

	public void setSortList(List<LifewaySortCategoryBean> lifewayList) {
		this.sortList = lifewayList;
	}

	@Override
	public int getCount() {
		return sortList == null ? 0 : sortList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null; an out-of-range position throws from List.get.
		return sortList == null ? null : sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A view is inflated only when none is offered for reuse; later binds read the holder back
		// from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lifeway_sort, null);
			holder = new ViewHolder();
			holder.life_sort_img = (ImageView) convertView
					.findViewById(R.id.life_sort_img);
			holder.life_sort_trans = (ImageView) convertView
					.findViewById(R.id.life_sort_trans);
			holder.life_sort_title = (TextView) convertView
					.findViewById(R.id.life_sort_title);
			holder.life_sort_count = (TextView) convertView
					.findViewById(R.id.life_sort_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LifewaySortCategoryBean bean = sortList.get(position);
		holder.life_sort_title.setText(bean.getCategory_name());
		// Total is turned into a string and the other text is appended directly, so a total of 12
		// and other " items" gives "12 items".
		holder.life_sort_count.setText(String.valueOf(bean.getTotal()) + bean.getOther());
		// The image is a square half the screen wide, so a 1080 px screen gives 540x540.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(VUtils.getScreenWidth(context)) / 2,
				(VUtils.getScreenWidth(context)) / 2);
		holder.life_sort_img.setLayoutParams(params);
		String imgUrl = sortList.get(position).getImg_url();
		urlMap.put(position, imgUrl);
		// Cancelling first stops a load still pending for a recycled tile from replacing the local
		// drawable after it is set.
		if (TextCheckUtils.isNullValue(urlMap.get(position))) {
			MyApplication.getImageLoader(context).cancelDisplayTask(holder.life_sort_img);
			holder.life_sort_img.setImageDrawable(null);
			// The type must be non-null, since equals is called on it. Types "1", "3", "4" and "5"
			// each get their own drawable; any other type, such as "2", leaves the image cleared.
			if (bean.getCategory_type().equals("1")) {
				holder.life_sort_img.setImageResource(R.drawable.img_teji);
			} else if (bean.getCategory_type().equals("3")) {
				holder.life_sort_img.setImageResource(R.drawable.img_person);
			} else if (bean.getCategory_type().equals("4")) {
				holder.life_sort_img.setImageResource(R.drawable.img_word);
			} else if (bean.getCategory_type().equals("5")) {
				holder.life_sort_img
						.setImageResource(R.drawable.img_experssion);
			}
		} else {
			// With a URL present, the load uses the shared grid options and their placeholders.
			MyApplication.getImageLoader(context).displayImage(
					urlMap.get(position), holder.life_sort_img,
					options);
		}
		
		
		return convertView;
	}

	/**
	 * Caches the tile's child views so that rebinding skips findViewById.
	 */
	private class ViewHolder {
		ImageView life_sort_img;
		ImageView life_sort_trans;
		TextView life_sort_title;
		TextView life_sort_count;
	}
}
