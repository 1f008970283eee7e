/*
 * Adapter over a UserInfoBean list that reports counts and items, but its getView returns null, so
 * it supplies no row views.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtador.bean.UserInfoBean;

import java.io.Serializable;
import java.util.List;

public class PersonalAdapter extends BaseAdapter {

	private Context context;
	private List<UserInfoBean> userinfoList;

	public PersonalAdapter(Context context) {
		this.context = context;
	}

	public List<UserInfoBean> getUserList() {
		return userinfoList;
	}

	public void setUserList(List<UserInfoBean> userinfoList) {
		this.userinfoList = userinfoList;
	}

	public PersonalAdapter(Context context, List<UserInfoBean> data) {
		this.context = context;
		this.userinfoList = data;
	}

	@Override
	public int getCount() {
		return userinfoList == null ? 0
				: userinfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when the list is null; otherwise the bean is cast to
		// Serializable.
		return userinfoList == null ?
				0 :
				(Serializable) userinfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	private class ViewHolder {
		TextView item_comment_username;
		TextView item_comment_date;
	}

}
