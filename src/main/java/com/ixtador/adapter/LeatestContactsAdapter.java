/*
 * Fills the message page's contact list from LeatestContactsBean entries, showing each contact's
 * avatar, name, latest message and an unread-count badge. Row views are inflated from
 * item_leatest_contacts once and cached in a ViewHolder tag. getView rebinds every field and click
 * listener on each call, so recycled rows carry no data from their previous contact. Both the
 * avatar and the name open the contact's personal page through HeadUtils, and a null list gives
 * zero rows and a null item.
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
import com.ixtador.bean.LeatestContactsBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 消息页的联系人列表
 */
public class LeatestContactsAdapter extends BaseAdapter {

	private Context context;
	private List<LeatestContactsBean> contactsList;

	public LeatestContactsAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<LeatestContactsBean> getContactsList() {
		return contactsList;
	}

	public void setContactsList(List<LeatestContactsBean> contactsList) {
		this.contactsList = contactsList;
	}

	public LeatestContactsAdapter(Context context,
			List<LeatestContactsBean> data) {
		super();
		this.context = context;
		this.contactsList = data;
	}

	@Override
	public int getCount() {
		return contactsList == null ? 0 : contactsList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactsList == null ? null : contactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        LeatestContactsBean bean;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_leatest_contacts, null);
			holder = new ViewHolder();
			holder.user_headimg = (ImageView) convertView
					.findViewById(R.id.user_headimg);
			holder.msg_num = (TextView) convertView.findViewById(R.id.msg_num);
			holder.user_nikename = (TextView) convertView
					.findViewById(R.id.user_nikename);
			holder.content_message = (TextView) convertView
					.findViewById(R.id.content_message);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // This line is reached only for positions below getCount, so the list is non-null;
        // user_data is read without a check for the uid, avatar and name.
        bean = contactsList.get(position);

		final String uid = bean.getUser_data().getUid();
		// The avatar is a square one eighth of the screen width; for example, a 720 px screen
		// gives 90 x 90.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils
				.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
		holder.user_headimg.setLayoutParams(imgParams);
        //头像显示
        DisplayImageOptions options = MyApplication.getOption4Head();
        String imgUrl = bean.getUser_data().getAvatar();
        MyApplication.getImageLoader(context).displayImage(imgUrl,holder.user_headimg,options);


        holder.user_nikename.setText(bean.getUser_data().getUser_name());
		holder.content_message.setText(bean.getMessage_content());
		String num = bean.getTotal_unread();
		// Only the exact string 0 hides the badge; any other value is shown as the count, and
		// total_unread must be non-null for equals.
		if (num.equals("0")) {
			holder.msg_num.setVisibility(View.GONE);
		} else {
			holder.msg_num.setVisibility(View.VISIBLE);
			holder.msg_num.setText(num);
		}
		// The uid was captured as a final local before the listeners, so each click uses the
		// contact bound in this call.
		holder.user_headimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);
			}
		});
		holder.user_nikename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView user_headimg;
		TextView msg_num;
		TextView user_nikename;
		TextView content_message;
	}
}
