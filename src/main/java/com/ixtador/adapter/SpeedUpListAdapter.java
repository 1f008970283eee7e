/*
 * Binds SpeedUpListBean entries into item_search_user rows with an avatar, a name, a "加速N次" label
 * built from speedup_cnt, and a follow button. The button is shown only when the row's uid differs
 * from the logged-in uid and TextCheckUtils.isNullValue accepts isfollowta. Tapping it sends a
 * user without a stored uid to LoginActivity; otherwise volleyFollowTa posts to
 * common/friendships/. On success volleyFollowTa hides the button and marks the bean with
 * isfollowta "1", so a later bind hides it again only if isNullValue treats "1" as set. The
 * avatar, nickname and follow callbacks all capture the row's position and uid.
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
import com.ixtador.bean.SpeedUpListBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.List;

public class SpeedUpListAdapter extends BaseAdapter {

	private Context context;
	private List<SpeedUpListBean> speedUpList;
	private RequestQueue mQueue;

	public SpeedUpListAdapter(Context context, List<SpeedUpListBean> data, RequestQueue mQueue) {
		this.context = context;
		this.speedUpList = data;
		this.mQueue = mQueue;
	}

	public List<SpeedUpListBean> getExperList() {
		return speedUpList;
	}

	public void setExperList(List<SpeedUpListBean> speedUpList) {
		this.speedUpList = speedUpList;
	}

	@Override
	public int getCount() {
		return speedUpList == null ? 0
				: speedUpList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when the list is null; otherwise the bean is cast to
		// Serializable.
		return speedUpList == null ?
				0 :
				(Serializable) speedUpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.notifyDataSetChanged();
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_user, null);
			holder = new ViewHolder();

			holder.search_user_headview = (ImageView) convertView
					.findViewById(R.id.search_user_headview);
			holder.search_user_nikename = (TextView) convertView
					.findViewById(R.id.search_user_nikename);
			holder.add_follow = (ImageView) convertView
					.findViewById(R.id.add_follow);
			holder.speed_word = (TextView) convertView
					.findViewById(R.id.speed_word);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the avatar and nickname listeners open this row's user rather than
		// whatever the view shows later.
		final	String touid = speedUpList.get(position).getUid();
		holder.search_user_headview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HeadUtils.jumpToPersonalPage(context, touid);
					}
				});
		holder.search_user_nikename.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HeadUtils.jumpToPersonalPage(context, touid);
					}
				});
		holder.speed_word.setVisibility(View.VISIBLE);
		// For example, a speedup_cnt of 3 produces the label "加速3次".
		holder.speed_word.setText("加速"
				+ speedUpList.get(position).getSpeedup_cnt() + "次");
		String isfollowta = speedUpList.get(position).getIsfollowta();
		// The logged-in user's own row never gets a follow button; for other users, isfollowta
		// decides the visibility.
		if (SpUtil.getUid(context).equals(touid)) {
			holder.add_follow.setVisibility(View.GONE);
		} else if (TextCheckUtils.isNullValue(isfollowta)) {
			holder.add_follow.setVisibility(View.VISIBLE);
		} else {
			holder.add_follow.setVisibility(View.GONE);
		}
		// A final reference to this row's button lets the response callback hide it.
		final ImageView followImg = holder.add_follow;
		holder.add_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SpUtil.getUid(context).equals("") || SpUtil.getUid(context) == null) {
					Intent intent=new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					volleyFollowTa(position, touid, followImg);
				}
			}
		});

		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8,
				VUtils.getScreenWidth(context) / 8);
		holder.search_user_headview.setLayoutParams(imgParams);
		DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = speedUpList.get(position).getAvatar();
		MyApplication.getImageLoader(context).displayImage(imgUrl,
				holder.search_user_headview, options);
		holder.search_user_nikename.setText(speedUpList
				.get(position).getUser_name());
		return convertView;
	}

	/**
	 * volley关注某人
	 */
	protected void volleyFollowTa(final int index, String touid, final ImageView followPic) {
		// A success response hides followPic directly because updateListByIsFollowTa only changes
		// the data and does not notify the adapter. A failure response shows "关注失败", and a network
		// error shows a retry tip if context is still set.
		DataUtils.volleyPostRequest(mQueue, "common/friendships/", 
				DataUtils.buildFollowParams(context, SpUtil.getUid(context), touid), 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (DataUtils.returnOK(response)) {
							followPic.setVisibility(View.GONE);
							//刚关注完，需要变更list中的数据
							updateListByIsFollowTa(index);
						} else {
							TsUtil.showTip(context, "关注失败");
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
						if (context != null) {
							TsUtil.showTip(context, "加载失败，请重试");
						}
					}
				});
	}

	/**
	 * 将该用户标记为已关注
	 */
	protected void updateListByIsFollowTa(int index) {
		// Sets isfollowta to "1" and stores the bean back at the same index; the row view is not
		// refreshed here.
		SpeedUpListBean bean = speedUpList.get(index);
		bean.setIsfollowta("1");
		speedUpList.set(index, bean);
		
	}

	private class ViewHolder {
		ImageView search_user_headview;
		TextView search_user_nikename;
		TextView speed_word;
		ImageView add_follow;
	}

}
