/*
 * Shows each reason string in its own row, reusing rows and keeping each row's TextView in its
 * tag. The list is fixed at construction, and a null list gives no rows.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtador.R;

import java.util.List;

/**
 * 举报原因列表: one centred row per report reason in the bottom dialog.
 */
public class JubaoListAdapter extends BaseAdapter {

	private Context context;
	private List<String> nameList;

	public JubaoListAdapter(Context context, List<String> data) {
		this.context = context;
		this.nameList = data;
	}

	@Override
	public int getCount() {
		return nameList == null ? 0 : nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList == null ? null : nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item_jubao_tv;
		if (convertView == null) {
			// Inflated without a parent, so the XML root's own width and height are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jubao_list, null);
			item_jubao_tv = (TextView) convertView.findViewById(R.id.item_jubao_tv);
			convertView.setTag(item_jubao_tv);
		} else {
			item_jubao_tv = (TextView) convertView.getTag();
		}
		// The text is set on every call, so a recycled row never keeps the previous reason.
		item_jubao_tv.setText(nameList.get(position));
		return convertView;
	}
}
