/*
 * Backs a list of evaluation options drawn as radio-style rows, each showing an item's name beside
 * an on or off radio icon. The list comes from the constructor or setscoreList, and the list view
 * pulls rows through getCount and getView.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.EvaluateItemBean;

import java.util.List;

public class EvaluateScore2Adapter extends BaseAdapter{
	private Context context;
	private List<EvaluateItemBean> scoreList;
	
	public EvaluateScore2Adapter(Context context, List<EvaluateItemBean> data) {
		this.context = context;
		this.scoreList = data;
	}
	
	public EvaluateScore2Adapter(Context context) {
		this.context = context;
	}
	
	public List<EvaluateItemBean> getscoreList() {
		return scoreList;
	}

	/**
	 * Only replaces the reference, so rows change only when the list view next asks for them.
	 */
	public void setscoreList(List<EvaluateItemBean> scoreList) {
		this.scoreList = scoreList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return scoreList == null ? 0 : scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, which skips the findViewById lookups on
		// later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_score2, null);
			holder = new ViewHolder();
			holder.item_evaluate2_image = (ImageView) convertView.findViewById(R.id.item_evaluate2_image);
			holder.item_evaluate2_name = (TextView) convertView.findViewById(R.id.item_evaluate2_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluateItemBean bean = scoreList.get(position);
		//为内容填充数据...
		holder.item_evaluate2_name.setText(bean.getName());
		// A row shows as selected when the bean's value equals its own name, for example when both
		// hold the same option label. getValue must not return null here, or equals throws.
		if (bean.getValue().equals(bean.getName())) {
			holder.item_evaluate2_image.setImageResource(R.drawable.icon_radio_on);
		} else {
			holder.item_evaluate2_image.setImageResource(R.drawable.icon_radio_off);
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView item_evaluate2_image;
		TextView item_evaluate2_name;
	}
}
