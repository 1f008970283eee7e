/*
 * Adapts a list of LifeListBean items into rows built from the item_lifeway layout, recycling row
 * views through a ViewHolder kept in each view's tag. For each row, the lifeway type decides
 * between two modes. Type "4" shows the content text in a separate word view on a white image
 * area. Every other type loads the item's image URL through the shared ImageLoader, and shows or
 * hides the title depending on whether the type is "5" or "6".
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
import com.ixtador.bean.LifeListBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 一生树详情界面的adapter
 */
public class LifewayListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports 0 rows. The list is held by reference, so after
	 * replacing it with setLifewayList the owner still has to call notifyDataSetChanged for the
	 * list view to redraw.
	 */
	private List<LifeListBean> lifewayList;
	/**
	 * Shared grid display options from MyApplication, built once and reused by every adapter that
	 * asks for them.
	 */
	private DisplayImageOptions options = MyApplication.getOption4Gridview();
	/**
	 * Maps row position to image URL; each bind writes the current URL and reads it straight back.
	 */
	private SparseArray<String> urlMap = new SparseArray<String>();
	
	public LifewayListAdapter(Context context) {
		this.context = context;
	}

	public LifewayListAdapter(Context context,List<LifeListBean> lifewayList) {
		this.context = context;
		this.lifewayList = lifewayList;
	}

	public List<LifeListBean> getLifewayList() {
		return lifewayList;
	}

	public void setLifewayList(List<LifeListBean> lifewayList) {
		this.lifewayList = lifewayList;
	}

	@Override
	public int getCount() {
		return lifewayList ==null ? 0:lifewayList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null; a position outside the list throws from List.get.
		return lifewayList ==null ? null:lifewayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A view is inflated only when there is none to recycle; the holder stored as its tag
		// saves repeating findViewById on later binds.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lifeway, null);
			holder = new ViewHolder();
			holder.item_life_img = (ImageView) convertView
					.findViewById(R.id.item_life_img);
			holder.item_life_title = (TextView) convertView
					.findViewById(R.id.item_life_title);
			holder.item_life_title_word = (TextView) convertView.findViewById(R.id.item_life_title_word);
			holder.item_life_date = (TextView) convertView
					.findViewById(R.id.item_life_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs only for positions below getCount, so the list is non-null here.
		LifeListBean bean = lifewayList.get(position);
		holder.item_life_date.setText(bean.getCreate_date());
		// The image is half the screen wide, with height in a 35:37 ratio, evaluated left to right
		// in integer math; for a 1080 px screen, 1080/2 = 540 and 540*35/37 = 510, giving 540x510.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(VUtils.getScreenWidth(context)) / 2, (VUtils
						.getScreenWidth(context)) / 2 * 35 / 37);
		holder.item_life_img.setLayoutParams(params);
		// The type must be non-null, since equals is called on it. In word mode, cancelling the
		// display task keeps an image request started for a recycled row from landing here after
		// the drawable is cleared.
		if (bean.getLifeway_type().equals("4")) {
			holder.item_life_title.setVisibility(View.GONE);
			holder.item_life_title_word.setVisibility(View.VISIBLE);
			holder.item_life_title_word.setText(VUtils.getStringByListWithSpace(context, bean.getContent_arr()));
			MyApplication.getImageLoader(context).cancelDisplayTask(holder.item_life_img);
			holder.item_life_img.setImageDrawable(null);
			holder.item_life_img.setBackgroundResource(R.color.white);
		} else {
			
			String imgUrl = lifewayList.get(position).getImg_url();
			// A put at an existing position overwrites the URL stored there before.
			urlMap.put(position, imgUrl);
			MyApplication.getImageLoader(context).displayImage(
					urlMap.get(position), holder.item_life_img,
					options);
			
			// Types "5" and "6" keep the title hidden; every other non-word type shows it.
			if (!bean.getLifeway_type().equals("5")
					&& !bean.getLifeway_type().equals("6")) {
				holder.item_life_title.setVisibility(View.VISIBLE);
			} else {
				holder.item_life_title.setVisibility(View.GONE);
			}
			
			// The word view has to be hidden explicitly, because a recycled row may last have been
			// bound as a type "4" row.
			holder.item_life_title_word.setVisibility(View.GONE);
			holder.item_life_title.setText(VUtils
					.getStringByListNoDot(context, bean.getContent_arr()));
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so one findViewById pass serves every later bind of that view.
	 */
	private class ViewHolder {
		ImageView item_life_img;
		TextView item_life_title;
		TextView item_life_date;
		TextView item_life_title_word;
	}
}
