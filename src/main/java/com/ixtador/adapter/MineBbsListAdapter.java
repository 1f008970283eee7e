/*
 * Shows MineBbsBean entries as list rows with the share's title, content and view, like and
 * comment counts, plus the author's user name. getView inflates item_mine_bbs only when no
 * recycled view is passed in, keeps the six TextViews in a ViewHolder stored as the row's tag, and
 * rebinds every field from the bean at the position on each call. Certification badges are handled
 * by VUtils.setCertifiedArrVisibility on the whole row view. setContactsList only swaps the list
 * reference, and nothing here tells the list widget that the data changed.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.MineBbsBean;
import com.ixtador.utils.VUtils;

import java.util.List;

public class MineBbsListAdapter extends BaseAdapter {
	private List<MineBbsBean> mineBbsList;
	private Context context;
	
	public List<MineBbsBean> getContactsList() {
		return mineBbsList;
	}

	public void setContactsList(List<MineBbsBean> mineBbsList) {
		this.mineBbsList = mineBbsList;
	}
	
    public MineBbsListAdapter(Context context) {
		super();
		this.context = context;
	}

	public MineBbsListAdapter(Context context,
			List<MineBbsBean> mineExpList) {
		super();
		this.context = context;
		this.mineBbsList = mineExpList;
	}

	@Override
	public int getCount() {
		return mineBbsList == null ? 0 : mineBbsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mineBbsList == null ? 0 : mineBbsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// Inflating with a null parent means the layout root's own layout_ attributes are not
		// applied, so the row takes default params from the list.
		if (convertView == null) {
			convertView = (LayoutInflater.from(context).inflate(
					R.layout.item_mine_bbs, null));
			vHolder = new ViewHolder();
			vHolder.item_bbs_title = (TextView) convertView.findViewById(R.id.item_bbs_title);
			vHolder.item_bbs_content = (TextView) convertView.findViewById(R.id.item_bbs_content);
			vHolder.item_bbs_username = (TextView) convertView.findViewById(R.id.item_bbs_username);
			vHolder.item_scan = (TextView) convertView.findViewById(R.id.item_scan);
			vHolder.item_like = (TextView) convertView.findViewById(R.id.item_like);
			vHolder.item_comment = (TextView) convertView.findViewById(R.id.item_comment);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Each bean must have non-null share and user data, because their getters are chained here
		// without checks.
		vHolder.item_bbs_title.setText(mineBbsList.get(position).getShare().getTitle());
		vHolder.item_bbs_content.setText(mineBbsList.get(position).getShare().getContent());
		vHolder.item_bbs_username.setText(mineBbsList.get(position).getUser_data().getUser_name());
		vHolder.item_scan.setText(mineBbsList.get(position).getShare().getView_cnt());
		vHolder.item_like.setText(mineBbsList.get(position).getShare().getFavorite_cnt());
		vHolder.item_comment.setText(mineBbsList.get(position).getShare().getComment_cnt());
		
		// The badge helper runs on every bind, not only on inflation, so a recycled row's badges
		// are reset to this item's certification list.
		List<CertifiedArrBean> certifyList = mineBbsList.get(position).getCertified_arr();
		VUtils.setCertifiedArrVisibility(convertView, certifyList);
		
		return convertView;
	}
	/**
	 * Caches the row's TextViews so findViewById runs once per inflated row instead of once per
	 * bind.
	 */
	private class ViewHolder {
		TextView item_bbs_title;
		TextView item_bbs_content;
		TextView item_bbs_username;
		TextView item_scan;
		TextView item_like;
		TextView item_comment;
		
	}

}
