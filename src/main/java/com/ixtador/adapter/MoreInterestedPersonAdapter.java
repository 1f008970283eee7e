/*
 * Shows a list of suggested users, one row each with avatar, name, an optional description,
 * certification badges and a follow button whose icon reflects the follow state. getView binds a
 * row from interestedList and wires its click handlers. The avatar and name open the user's
 * personal page, and the follow button posts a follow request through the caller's Volley queue.
 * When the server answers, the handler swaps the button icon and writes the new state back into
 * the list bean through updateListByIsFollowTa, so later rebinds of that row show the same state.
 * The list comes from the three-argument constructor or from setUserList.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.json.JSONObject;

public class MoreInterestedPersonAdapter extends BaseAdapter {

	private Context context;
	private List<SearchUserBean> interestedList;
	/**
	 * Reassigned on every getView call to the row being bound. The click listeners don't read it;
	 * they capture tempId and position instead.
	 */
	private SearchUserBean bean;
	/**
	 * Volley queue supplied by the caller and used for each follow request posted from this
	 * adapter.
	 */
	private RequestQueue mQueue;

	public List<SearchUserBean> getUserList() {
		return interestedList;
	}

	public void setUserList(List<SearchUserBean> interestedList) {
		this.interestedList = interestedList;
	}

	public MoreInterestedPersonAdapter(Context context,
			List<SearchUserBean> interestedList, RequestQueue mQueue) {
		this.context = context;
		this.interestedList = interestedList;
		this.mQueue = mQueue;
	}

	public MoreInterestedPersonAdapter(Context context, RequestQueue mQueue) {
		this.context = context;
		this.mQueue = mQueue;
	}

	@Override
	public int getCount() {
		return interestedList == null ? 0 : interestedList.size();
	}

	@Override
	public Object getItem(int position) {
		return interestedList == null ? null : interestedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_interest_person, null);
			holder = new ViewHolder();
			holder.interest_user_headview = (ImageView) convertView
					.findViewById(R.id.interest_user_headview);
			holder.interest_user_nikename = (TextView) convertView
					.findViewById(R.id.interest_user_nikename);
			holder.interest_add_follow = (ImageView) convertView
					.findViewById(R.id.interest_add_follow);
			holder.interest_user_desc = (TextView) convertView
					.findViewById(R.id.interest_user_desc);

			holder.certifiedArr_layout = (LinearLayout) convertView
					.findViewById(R.id.certifiedArr_layout);
			holder.more_interest_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.more_interest_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a background, so a recycled row never keeps the colour of its old
		// position: even positions get gray_light and odd ones white, e.g. position 3 is white.
		if (position % 2 == 0) {
			holder.more_interest_item_layout
					.setBackgroundResource(R.color.gray_light);
		} else {
			holder.more_interest_item_layout
					.setBackgroundResource(R.color.white);
		}

		bean = interestedList.get(position);
		String touid = bean.getUser_data().getUid();
		// A final copy lets the anonymous listeners below capture the uid of the row as it was
		// bound.
		final String tempId = touid;
		holder.interest_user_headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, tempId);
			}
		});
		holder.interest_user_nikename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, tempId);
			}
		});
		LinearLayout certified_layout = holder.certifiedArr_layout;
		List<CertifiedArrBean> certifyList = bean.getCertified_arr();
		// Badges show only for a non-empty certified list. Otherwise they are set to GONE, so a
		// recycled row doesn't keep another user's badges.
		if (certifyList != null && !certifyList.isEmpty()) {
			certified_layout.setVisibility(View.VISIBLE);
			VUtils.setCertifiedArrVisibility(certified_layout, certifyList);
		} else {
			certified_layout.setVisibility(View.GONE);
		}

		String follow_type = bean.getFollow_type();
		// recycled rows may have been hidden for the user's own entry
		holder.interest_add_follow.setVisibility(View.VISIBLE);
		// Codes "0", "1" and "2" pick the follow, followed and mutual icons, and "3" hides the
		// button. Any other value leaves the icon as the recycled view last showed it.
		if (follow_type.equals("0")) {
			holder.interest_add_follow.setImageResource(R.drawable.icon_guanzh_new); // 关注
		} else if (follow_type.equals("1")) {
			holder.interest_add_follow
					.setImageResource(R.drawable.icon_yiguanzhu_new); // 已关注
		} else if (follow_type.equals("2")) {
			holder.interest_add_follow
					.setImageResource(R.drawable.icon_huxiangguanzhu_new); // 互相关注
		} else if (follow_type.equals("3")) { // 自己不显示
			holder.interest_add_follow.setVisibility(View.GONE);
		}
		// 关注
		holder.interest_add_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A request is sent only when Utils.checkLogin returns true. Its params pair the
				// current user's uid from SpUtil with the row's uid.
				if (Utils.checkLogin(context)) {
					DataUtils.volleyPostRequest(mQueue, "common/friendships/",
							DataUtils.buildFollowParams(context,
									SpUtil.getUid(context), tempId),
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);

									if (DataUtils.returnOK(response)) {
										try {
											// responseData is itself a JSON string, so it is
											// parsed a second time to read follow_type.
											JSONObject object = new JSONObject(
													response);
											String dataStr = object
													.getString("responseData");
											JSONObject jsonObject2 = new JSONObject(
													dataStr);
											String follow_type = jsonObject2
													.getString("follow_type"); // 关注类型(
																				// 0-未关注，1-已关注，2-互相关注，3、4-取消关注)

											if (follow_type.equals("0")) {
												holder.interest_add_follow
														.setImageResource(R.drawable.icon_guanzh_new); // 关注
											} else if (follow_type
													.equals("1")) {
												holder.interest_add_follow
														.setImageResource(R.drawable.icon_yiguanzhu_new); // 已关注
											} else if (follow_type
													.equals("2")) {
												holder.interest_add_follow
														.setImageResource(R.drawable.icon_huxiangguanzhu_new); // 互相关注
											} else if (follow_type.equals("3")
													|| follow_type.equals("4")) { // 取消关注
												holder.interest_add_follow
														.setImageResource(R.drawable.icon_guanzh_new);
											}
											// Stores the new state under the position captured at
											// bind time, so the next getView of that position
											// shows it.
											updateListByIsFollowTa(position,
													follow_type);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										TsUtil.showTip(context, "关注失败");
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
									if (context != null) {
										TsUtil.showTip(context, "关注失败");
									}
								}
							});
				}
			}
		});
		// The avatar is a square one sixth of the screen width, e.g. 180 x 180 on a 1080 px
		// screen, centred vertically in its RelativeLayout parent.
		RelativeLayout.LayoutParams imgPicParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 6,
				VUtils.getScreenWidth(context) / 6);
		imgPicParams.addRule(RelativeLayout.CENTER_VERTICAL);
		holder.interest_user_headview.setLayoutParams(imgPicParams);

		String other_msg = bean.getOther_msg();
		// An empty or null description hides the text view. The VISIBLE branch brings it back on a
		// view recycled from a row that had none.
		if (TextUtils.isEmpty(other_msg)) {
			holder.interest_user_desc.setVisibility(View.GONE);
		} else {
			holder.interest_user_desc.setVisibility(View.VISIBLE);
			holder.interest_user_desc.setText(other_msg);
		}
		holder.interest_user_nikename.setText(bean.getUser_data()
				.getUser_name());
		DisplayImageOptions options = MyApplication.getOption4Head();
		String imgUrl = bean.getUser_data().getAvatar();
		MyApplication.getImageLoader(context).displayImage(
				imgUrl, holder.interest_user_headview, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView interest_user_headview;
		TextView interest_user_nikename;
		ImageView interest_add_follow;
		TextView interest_user_desc;
		LinearLayout certifiedArr_layout;
		RelativeLayout more_interest_item_layout;
	}

	/**
	 * The values 0, 1 and 2 are stored unchanged, 3 and 4 are stored as "0", and any other value
	 * leaves the bean untouched. The index must still be valid for interestedList.
	 */
	protected void updateListByIsFollowTa(int index, String follow_type) {
		// The bean is changed in place, and the set call writes the same object back at the same
		// index.
		SearchUserBean bean = interestedList.get(index);
		if (follow_type.equals("0") || follow_type.equals("1")) {
			bean.setFollow_type(follow_type);
		} else if (follow_type.equals("2")) {
			bean.setFollow_type(follow_type);
		} else if (follow_type.equals("3")) {
			bean.setFollow_type("0");
		} else if (follow_type.equals("4")) {
			bean.setFollow_type("0");
		}
		interestedList.set(index, bean);
	}

}
