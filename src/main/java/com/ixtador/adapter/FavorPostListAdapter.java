/*
 * Backs a list of favorited posts using the item_mine_bbs row layout. Each row shows the post
 * title, content, author name, view, favorite and comment counts, plus certification badges
 * handled by VUtils.setCertifiedArrVisibility. The list comes from the constructor or setPostList
 * and is read directly by getView.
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
import com.ixtador.bean.FavorPostBean;
import com.ixtador.utils.VUtils;

import java.io.Serializable;
import java.util.List;

public class FavorPostListAdapter extends BaseAdapter {
	private List<FavorPostBean> postList;

	public List<FavorPostBean> getPostList() {
		return postList;
	}

	public void setPostList(List<FavorPostBean> mineBbsList) {
		this.postList = mineBbsList;
	}

	private Context context;

	public FavorPostListAdapter(Context context) {
		this.context = context;
	}

	public FavorPostListAdapter(Context context, List<FavorPostBean> mineExpList) {
		this.context = context;
		this.postList = mineExpList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return postList == null ? 0 : postList.size();
	}

	@Override
	public Object getItem(int position) {
		// The cast compiles only because FavorPostBean is accepted as Serializable. If a bean is
		// not, the cast throws ClassCastException at run time.
		return postList == null ? 0 : (Serializable)postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, which skips the six lookups on later
		// binds.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_bbs, null);
			holder = new ViewHolder();
			holder.item_bbs_title = (TextView) convertView.findViewById(R.id.item_bbs_title);
			holder.item_bbs_content = (TextView) convertView.findViewById(R.id.item_bbs_content);
			holder.item_bbs_username = (TextView) convertView.findViewById(R.id.item_bbs_username);
			holder.item_scan = (TextView) convertView.findViewById(R.id.item_scan);
			holder.item_like = (TextView) convertView.findViewById(R.id.item_like);
			holder.item_comment = (TextView) convertView.findViewById(R.id.item_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.item_bbs_title.setText(postList.get(position).getTitle());
		holder.item_bbs_content.setText(postList.get(position).getContent());
		// getUser_data must be non-null for every post, or binding the row throws.
		holder.item_bbs_username.setText(postList.get(position).getUser_data().getUser_name());
		holder.item_scan.setText(postList.get(position).getView_cnt());
		holder.item_like.setText(postList.get(position).getFavorite_cnt());
		holder.item_comment.setText(postList.get(position).getComment_cnt());
		
		// Receives the whole row view and this post's certification list on every bind, so the
		// badge state follows the item the row currently shows.
		List<CertifiedArrBean> certifyList = postList.get(position).getCertified_arr();
 		VUtils.setCertifiedArrVisibility(convertView, certifyList);
		return convertView;
	}
	
	private class ViewHolder {
		TextView item_bbs_title;
		TextView item_bbs_content;
		TextView item_bbs_username;
		TextView item_scan;
		TextView item_like;
		TextView item_comment;
	}

}
