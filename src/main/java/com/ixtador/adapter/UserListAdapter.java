/*
 * Backs a list view of searched users, binding each SearchUserBean to a row with an avatar, a name
 * and a follow button. Rows are inflated once and their child views cached in a ViewHolder kept in
 * the view tag, so later calls to getView only rebind data. The caller owns both the list, held by
 * reference, and one click listener that is attached to every row's follow button. Replacing the
 * list through setUserList does not by itself refresh the rows.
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
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.List;

public class UserListAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied; may be null, in which case the adapter reports no rows.
	 */
	private List<SearchUserBean> userList;
	private Context context;
	private View.OnClickListener listener;
	/**
	 * The same listener instance is attached to the follow button of every row, so the view passed
	 * to it is what identifies the click.
	 */
	public UserListAdapter(Context context,List<SearchUserBean> data,View.OnClickListener listener){
		this.context = context;
		this.userList = data;
		this.listener = listener;
	}
	

	public List<SearchUserBean> getUserList() {
		return userList;
	}

	public void setUserList(List<SearchUserBean> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null list yields 0 so the list view shows nothing instead of failing.
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList == null ? 0 : (Serializable)userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		notifyDataSetChanged();
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag, so inflation and lookups
		// happen only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user, null);
			holder = new ViewHolder();
			holder.search_user_headview = (ImageView) convertView.findViewById(R.id.search_user_headview);
			holder.search_user_nikename = (TextView) convertView.findViewById(R.id.search_user_nikename);
			holder.add_follow = (ImageView) convertView.findViewById(R.id.add_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageView followImg = holder.add_follow;
		//如果查询到的是自己，不让关注
		if(SpUtil.getUid(context).equals(userList.get(position).getUid())){
			followImg.setVisibility(View.GONE);
		} else if (userList.get(position).getIsfollowta().equals("1")) {//已关注
			followImg.setVisibility(View.GONE);
		} else {
			followImg.setVisibility(View.VISIBLE);
		}
		holder.add_follow.setOnClickListener(listener);
		
		// The avatar is forced square at one eighth of the screen width, e.g. 1080 px wide gives
		// 135 x 135 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/8,VUtils.getScreenWidth(context)/8);
		holder.search_user_headview.setLayoutParams(lp);
		holder.search_user_nikename.setText(userList.get(position).getUser_name());
		DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = userList.get(position).getAvatar();
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				holder.search_user_headview, options);
		return convertView;
	}

	private class ViewHolder {
		private ImageView search_user_headview;
		private TextView search_user_nikename;
		private ImageView add_follow;
	}
}
