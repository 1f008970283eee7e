/*
 * Shows a list of strings, one TextView row per entry. The TextView itself is stored as the row's
 * tag, so recycled rows skip the lookup. A null list counts as zero rows.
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
 * One line of text per entry: the booking clauses of an order, also the search history.
 */
public class HotelOrderItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> clauseList;

	/**
	 * Leaves the list null, so the adapter shows no rows until setClauseList supplies one.
	 */
	public HotelOrderItemAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up after the
	 * adapter is notified.
	 */
	public HotelOrderItemAdapter(Context context, List<String> data) {
		this.context = context;
		this.clauseList = data;
	}

	/**
	 * Replaces the list reference only; the caller calls notifyDataSetChanged().
	 */
	public void setClauseList(List<String> clauseList) {
		this.clauseList = clauseList;
	}

	@Override
	public int getCount() {
		return clauseList == null ? 0 : clauseList.size();
	}

	@Override
	public Object getItem(int position) {
		return clauseList == null ? null : clauseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item_text;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_item_text, null);
			item_text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(item_text);
		} else {
			item_text = (TextView) convertView.getTag();
		}
		// The text is set on every call, so a recycled row never keeps its previous entry.
		item_text.setText(clauseList.get(position));
		return convertView;
	}
}
