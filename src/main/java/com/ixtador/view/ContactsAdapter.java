package com.ixtador.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.LeatestContactsBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ContactsAdapter extends BaseAdapter {
	private List<LeatestContactsBean> contactsList;
	private Context context;
	private LayoutInflater mInflater;
	private RequestQueue mQueue;
	
	public ContactsAdapter(Context context, LayoutInflater mInflater,RequestQueue mQueue) {
		this.context=context;
		this.mInflater=mInflater;
		this.mQueue=mQueue;
	}

	public List<LeatestContactsBean> getContactsList() {
		return contactsList;
	}

	public void setContactsList(List<LeatestContactsBean> contactsList) {
		this.contactsList = contactsList;
	}

	public ContactsAdapter(Context context, List<LeatestContactsBean> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast assumes a recycled view is always a SliderView that this method returned
		// earlier.
		SliderView slideView = (SliderView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.item_leatest_contacts, null);
			slideView = new SliderView(context);
			slideView.setContentView(itemView);  
			holder = new ViewHolder(slideView);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// A recycled row may still be slid open from its previous item, so it is closed before it
		// is bound to the new data.
		slideView.shrink();
		LeatestContactsBean data = contactsList.get(position);
		final String uid=data.getUser_data().getUid();
		
		 // The avatar is a square one eighth of the screen width, e.g. a 1080 px wide screen gives
		 // 135 x 135.
		 RelativeLayout.LayoutParams headimg_params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/8, 
				  VUtils.getScreenWidth(context)/8);
		 holder.user_headimg.setLayoutParams(headimg_params);
		 
		 DisplayImageOptions options = MyApplication.getOption4Head();
		 String head_img_url = data.getUser_data().getAvatar();
		 MyApplication.getImageLoader(context).displayImage(head_img_url, holder.user_headimg,options);
		 
		 holder.user_nikename.setText(data.getUser_data().getUser_name());
		 holder.content_message.setText(data.getMessage_content());
		 String num = data.getTotal_unread();
		 // Only the exact string "0" hides the badge. Any other value is shown as it is.
		 if(num.equals("0")){
			 holder.msg_num.setVisibility(View.GONE); 
		 }else{
			 holder.msg_num.setVisibility(View.VISIBLE); 
			 holder.msg_num.setText(num);
		 }
		 // Listeners are set again on every bind so that the captured uid and position belong to
		 // the item shown now, not to the item the recycled row held before.
		 holder.user_headimg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);				
			}
			 
		 });
		holder.user_nikename.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, uid);
			}		 
		});
		holder.deleteHolder.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				VolleyDeleteContacts(uid,position);
			}
			 
		 });
		return slideView;
	}
	
	/**
	 * 请求删除联系人操作
	 */
	private void VolleyDeleteContacts(String touid,final int pos) {
		// Nothing is sent unless the user is logged in.
		if(Utils.checkLogin(context)){
		Map<String, String> mapParams = DataUtils.buildDelContactsParams(
				context, SpUtil.getUid(context), touid);
		DataUtils.volleyPostRequest(mQueue,"v3/message/", mapParams,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor",
						"删除联系人成功-返回结果:" + response);
				// The row is removed locally only after the server confirms. pos is the position
				// captured when the row was bound.
				if (DataUtils.returnOK(response)) {
					Toast.makeText(context, "删除联系人成功", Toast.LENGTH_SHORT).show();
					contactsList.remove(pos);
				    notifyDataSetChanged();		
				} else {
					TsUtil.showTip(context, "删除失败");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor",
						"删除联系人失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "删除失败");
				}
			}
		});
		}
	}
	
	private static class ViewHolder {
		ImageView user_headimg;
		TextView content_message;
		TextView user_nikename;
		TextView msg_num;
		public ViewGroup deleteHolder;
		ViewHolder(View view) {
			user_headimg = (ImageView) view.findViewById(R.id.user_headimg);
			msg_num = (TextView) view.findViewById(R.id.msg_num);
			user_nikename = (TextView) view.findViewById(R.id.user_nikename);
			content_message = (TextView) view.findViewById(R.id.content_message);
			deleteHolder=(ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
