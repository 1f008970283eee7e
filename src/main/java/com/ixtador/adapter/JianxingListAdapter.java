/*
 * Feeds a list view with rows whose index 0 is an empty JianxingBean drawn only as an intro title
 * image, while later rows show a full-width picture, a title and a participant count.
 * setJianxingList and the data constructor both rebuild the list through addFirstBean, so the real
 * items sit one position after their index in the given data. getView recycles rows through
 * ViewHolder and switches visibility between the header and item layouts on every bind.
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
import com.ixtador.bean.JianxingBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class JianxingListAdapter extends BaseAdapter {

	private Context context;
	private List<JianxingBean> jianxingList;
	public List<JianxingBean> getJianxingList() {
		return jianxingList;
	}
	/**
	 * Discards the old list and rebuilds it as the placeholder plus the given items, so
	 * getJianxingList afterwards includes the placeholder.
	 */
	public void setJianxingList(List<JianxingBean> jianxingList) {
		this.jianxingList = null;
		addFirstBean();
		this.jianxingList.addAll(jianxingList);
		
	}

	private DisplayImageOptions options ; 
	/**
	 * Leaves the list null, so getCount reports 0 until setJianxingList is called.
	 */
	public JianxingListAdapter(Context context) {
		options = MyApplication.getOption4BigList() ;
		this.context = context;
	}

	public JianxingListAdapter(Context context, List<JianxingBean> data) {
		options = MyApplication.getOption4BigList() ;
		this.context = context;
		this.jianxingList = data; 
		// Replaces the reference just assigned with a new list, so the adapter keeps its own copy
		// behind the placeholder.
		jianxingList = new ArrayList<JianxingBean>();
		addFirstBean();
		jianxingList.addAll(data);
		
	}

	@Override
	public int getCount() {
		return jianxingList == null ? 0 : jianxingList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed 0 instead of a bean when no list has been set.
		return jianxingList == null ? 0: jianxingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each call prepends another empty bean at index 0, creating the list first if it is null.
	 */
	public void addFirstBean() {
		if (jianxingList == null) {
			jianxingList = new ArrayList<JianxingBean>();
		}
		JianxingBean innerBean = new JianxingBean() ;
		jianxingList.add(0, innerBean);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jianxing, null);
			holder = new ViewHolder();
			holder.item_practice_img = (ImageView) convertView
					.findViewById(R.id.item_practice_img);
			holder.item_practice_trans_bg = (ImageView) convertView
					.findViewById(R.id.item_practice_trans_bg);
			holder.item_practice_title = (TextView) convertView
					.findViewById(R.id.item_practice_title);
			holder.item_practice_count = (TextView) convertView
					.findViewById(R.id.item_practice_count);
			holder.common_intro_title = (ImageView) convertView
					.findViewById(R.id.common_intro_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every view's visibility is set in both branches, because a recycled row may previously
		// have shown the other layout.
		if (position == 0) {
			//First position is a special view position
			holder.item_practice_img.setVisibility(View.GONE);
			holder.item_practice_trans_bg.setVisibility(View.GONE);
			holder.item_practice_title.setVisibility(View.GONE);
			holder.item_practice_count.setVisibility(View.GONE);
			holder.common_intro_title.setVisibility(View.VISIBLE);
			
		}else {
			
			holder.item_practice_img.setVisibility(View.VISIBLE);
			holder.item_practice_trans_bg.setVisibility(View.VISIBLE);
			holder.item_practice_title.setVisibility(View.VISIBLE);
			holder.item_practice_count.setVisibility(View.VISIBLE);
			holder.common_intro_title.setVisibility(View.GONE);
			//set layout params for it , let it match the screen width
			
			RelativeLayout.LayoutParams imgParams  = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context)*16/25);
			holder.item_practice_img.setLayoutParams(imgParams);
			
			// Real items start at index 1 because index 0 is the placeholder.
			String imgUrl = jianxingList.get(position).getRelate_img() ;
			
			MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_practice_img, options);
					
			holder.item_practice_trans_bg.setLayoutParams(imgParams);
			holder.item_practice_title.setText(jianxingList.get(position).getExperience_title());
			// The count is followed by a fixed suffix, so a null apply count would show as the
			// text "null" followed by that suffix.
			holder.item_practice_count.setText(jianxingList.get(position).getApply_cnt() + "人参与");
			
		} 
		
		
		return convertView;
	}

	private class ViewHolder {
		ImageView item_practice_img, item_practice_trans_bg, common_intro_title;
		TextView item_practice_title, item_practice_count;
	}
}
