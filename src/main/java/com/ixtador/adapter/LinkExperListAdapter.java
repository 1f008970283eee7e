/*
 * Feeds a list of LinkExperienceBean items to a list widget, one RadioButton row per item. The
 * list can be given to the constructor or set later through setExperList, and getCount reports
 * zero while it is null. getView inflates item_activity_link_exp only when no recycled view is
 * passed in, keeps the RadioButton in a ViewHolder stored as the row's tag, and on every call
 * rewrites the button's text and checked state from the bean at that position.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.ixtador.R;
import com.ixtador.bean.LinkExperienceBean;

import java.util.List;

public class LinkExperListAdapter extends BaseAdapter {
	
	private List<LinkExperienceBean> experList;
	private Context context;
	
	public List<LinkExperienceBean> getExperList() {
		return experList;
	}

	public void setExperList(List<LinkExperienceBean> experList) {
		this.experList = experList;
	}
	
	public LinkExperListAdapter(Context context) {
		super();
		this.context = context;
	}

	public LinkExperListAdapter(Context context,
			List<LinkExperienceBean> experList) {
		super();
		this.context = context;
		this.experList = experList;
	}

	@Override
	public int getCount() {
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		return experList == null ? null : experList.get(position);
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
					R.layout.item_activity_link_exp, null));
			vHolder = new ViewHolder();
			vHolder.rb_link_btn = (RadioButton) convertView.findViewById(R.id.rb_link_btn);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		LinkExperienceBean linkExperienceBean = experList.get(position);
		vHolder.rb_link_btn.setText(linkExperienceBean.getExperience_title());
		// Both branches set the checked state because a recycled row still carries the state of
		// the bean it showed before.
		if(linkExperienceBean.getSelected()){
			vHolder.rb_link_btn.setChecked(true);
		}else{
			vHolder.rb_link_btn.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's RadioButton so findViewById runs once per inflated row, not once per bind.
	 */
	private class ViewHolder {
		RadioButton rb_link_btn;
	}

}
