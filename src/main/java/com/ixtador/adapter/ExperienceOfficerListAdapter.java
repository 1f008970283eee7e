/*
 * Backs a list of officer avatars with names, each avatar sized to an eighth of the screen width.
 * Tapping an avatar opens that user's personal page through HeadUtils.jumpToPersonalPage with the
 * row's uid.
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
import com.ixtador.bean.ExperienceOfficerBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ExperienceOfficerListAdapter extends BaseAdapter  {

	private List<ExperienceOfficerBean> officerList;
	
	public List<ExperienceOfficerBean> getOfficerList() {
		return officerList;
	}

	public void setOfficerList(List<ExperienceOfficerBean> officerList) {
		this.officerList = officerList;
	}

	private Context context;

	public ExperienceOfficerListAdapter(Context context) {
		this.context = context;
	}
	
	public ExperienceOfficerListAdapter(Context context, List<ExperienceOfficerBean> officerList) {
		this.context = context;
		this.officerList = officerList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return officerList == null ? 0 : officerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing while no list is set.
		return officerList == null ? null : officerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, which skips the lookups on later binds.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_experience_officer, null);
			holder = new ViewHolder();
			holder.head_view = (ImageView) convertView.findViewById(R.id.head_view);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String officer_face = officerList.get(position).getOfficer_face();
		String officer_name = officerList.get(position).getOfficer_name();
		final String uid = officerList.get(position).getUid();
		
		// The avatar is a square an eighth of the screen wide, for example 1080/8=135px on each
		// side.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8,
				VUtils.getScreenWidth(context) / 8);
		
		holder.head_view.setLayoutParams(imgParams);
		DisplayImageOptions options = MyApplication.getOption4Head();
		MyApplication.getImageLoader(context).displayImage(officer_face, holder.head_view, options);
		holder.name.setText(officer_name);
		
		// A fresh listener is set on every bind and replaces the previous one. uid is final so the
		// click opens the user of the item this row currently shows.
		holder.head_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		ImageView head_view;
		TextView name;
	}

}
