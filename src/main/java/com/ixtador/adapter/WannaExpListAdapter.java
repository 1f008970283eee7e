/*
 * Shows a list of WannaExpListBean users in the same row layout as the user search list, and lets
 * the viewer follow a user from the row. Each bind creates a click handler for that position which
 * sends the login page to users with an empty stored uid, and otherwise posts a follow request
 * through the shared Volley queue. A successful response shows a dialog and hides that row's
 * follow button; a failure shows a network error dialog. The list and queue are both supplied by
 * the caller and held by reference.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.WannaExpListBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.List;

public class WannaExpListAdapter extends BaseAdapter{
	private List<WannaExpListBean> userList;
	private Context context;
	/**
	 * Supplied by the caller and used only for the follow POST; requests join whatever queue the
	 * owner manages.
	 */
	private RequestQueue mQueue = null;

	public WannaExpListAdapter(Context context,List<WannaExpListBean> data,RequestQueue mQueue){
		this.context = context;
		this.userList = data;
		this.mQueue = mQueue;
	}
	

	public List<WannaExpListBean> getExperList() {
		return userList;
	}

	/**
	 * Swaps the reference only; the owner must call notifyDataSetChanged to redraw.
	 */
	public void setExperList(List<WannaExpListBean> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList == null ? 0 : (Serializable)userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		notifyDataSetChanged();
		ViewHolder holder = null;
		if (convertView == null) {
			// Reuses the user search row layout, so the same view ids are looked up as in
			// UserListAdapter.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user, null);
			holder = new ViewHolder();
			holder.search_user_headview = (ImageView) convertView.findViewById(R.id.search_user_headview);
			holder.search_user_nikename = (TextView) convertView.findViewById(R.id.search_user_nikename);
			holder.add_follow = (ImageView) convertView.findViewById(R.id.add_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because recycled rows keep the previous item's state;
		// only "1" hides the button, and unlike UserListAdapter there is no comparison with the
		// stored uid.
		if (userList.get(position).getIsfollowta().equals("1")) {//已关注
			holder.add_follow.setVisibility(View.GONE);
		} else {
			holder.add_follow.setVisibility(View.VISIBLE);
		}
		// Made final so the anonymous response listener below can hide this exact ImageView after
		// the request succeeds.
		final ImageView followImg = holder.add_follow;
		// A new listener is created on each bind so it captures this row's position.
		holder.add_follow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty stored uid sends the user to LoginActivity and returns before any
				// request is built.
				if (SpUtil.getUid(context).equals("") || SpUtil.getUid(context)==null) {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
					return;
				}
				//关注
				String touid = userList.get(position).getUid();
			
				// Posts to the "common/friendships/" endpoint with parameters built from the
				// current uid and the target uid; both callbacks run on the main thread, as Volley
				// delivers responses there.
				DataUtils.volleyPostRequest(mQueue, "common/friendships/",
						DataUtils.buildFollowParams(context, SpUtil.getUid(context), touid), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);
						DialogUtil.showOkDialog(context, "关注成功");
						// Hiding the button stops a second follow from being sent from this row
						// while it stays bound.
						followImg.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
						// The dialog is only shown while a context is held, since the response can
						// arrive after the screen is gone.
						if(context!=null){
							DialogUtil.showOkDialog(context, "网络错误，请重试");
						}
					}
				});
			}
		});
		
		// Square avatar at one eighth of the screen width, e.g. 720 px gives 90 px.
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
