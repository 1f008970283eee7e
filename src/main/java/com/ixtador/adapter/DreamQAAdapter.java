/*
 * Shows question-and-answer pairs from a list of DreamDetailQABean in the item_speed_word layout,
 * with the question in the speed_word_num text view and the answer in dream_speed_word. Views are
 * created once per recycled row and held in a ViewHolder tag; the list comes from a constructor or
 * setBbsList, and a null list yields no rows.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.DreamDetailQABean;

import java.util.List;

/**
 * 梦想问答列表Adapter
 */
public class DreamQAAdapter extends BaseAdapter {
	
	private Context context;
	private List<DreamDetailQABean> QAList;

	public DreamQAAdapter(Context context, List<DreamDetailQABean> data) {
		super();
		this.context = context;
		this.QAList = data;
	}
	
	public DreamQAAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<DreamDetailQABean> getBbsList() {
		return QAList;
	}

	public void setBbsList(List<DreamDetailQABean> QAList) {
		this.QAList = QAList;
	}
	
	@Override
	public int getCount() {
		return QAList == null ? 0 : QAList.size();
	}

	@Override
	public Object getItem(int position) {
		return QAList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Negative positions map to id 0, and all other positions are used as the id directly.
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_speed_word, null);
			holder = new ViewHolder();
			holder.speed_word_num = (TextView) convertView.findViewById(R.id.speed_word_num);
			holder.dream_speed_word = (TextView) convertView.findViewById(R.id.dream_speed_word);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The layout is shared with the speed list, so the question goes into the view that the
		// speed list uses for its numbered label.
		holder.speed_word_num.setText(QAList.get(position).getQuestion());
		holder.dream_speed_word.setText(QAList.get(position).getAnswer());
		return convertView;
	}
	
	private class ViewHolder{
		TextView speed_word_num;
		TextView dream_speed_word;
	}
}
