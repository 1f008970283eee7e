/*
 * Lists the update texts of DreamDetailUpdateBean entries, numbering each row with a 1-based label
 * above its content in the item_speed_word layout. Row views are inflated once and reused through
 * a ViewHolder tag; setBbsList replaces the list, and getCount returns 0 while it is null.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.DreamDetailUpdateBean;

import java.util.List;

/**
 * 梦想加速列表Adapter
 */
public class DreamSpeedListAdapter extends BaseAdapter {
	
	private Context context;
	private List<DreamDetailUpdateBean> speedList;

	public DreamSpeedListAdapter(Context context, List<DreamDetailUpdateBean> data) {
		super();
		this.context = context;
		this.speedList = data;
	}
	
	public DreamSpeedListAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<DreamDetailUpdateBean> getBbsList() {
		return speedList;
	}

	public void setBbsList(List<DreamDetailUpdateBean> speedList) {
		this.speedList = speedList;
	}
	
	@Override
	public int getCount() {
		return speedList == null ? 0 : speedList.size();
	}

	@Override
	public Object getItem(int position) {
		return speedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the position, with negative values clamped to 0.
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_speed_word, null);
			holder = new ViewHolder();
			holder.dream_speed_word = (TextView) convertView.findViewById(R.id.dream_speed_word);
			holder.speed_word_num = (TextView) convertView.findViewById(R.id.speed_word_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The label comes from the position rather than the bean, so position 0 shows 加速宣言1 and
		// position 4 shows 加速宣言5.
		holder.speed_word_num.setText("加速宣言" + (position+1));
		holder.dream_speed_word.setText(speedList.get(position).getUpdate_content());
		return convertView;
	}
	
	private class ViewHolder{
		TextView speed_word_num;
		TextView dream_speed_word;
	}
}
