/*
 * Binds a list of SearchUserBean entries to item_interest_person rows. Each row shows a nickname,
 * a signature, certification badges, a follow-state icon and an avatar downloaded on a background
 * thread. getView reuses row views through ViewHolder, alternates row backgrounds and wires the
 * clicks: avatar and nickname open the personal page, and the follow icon posts to
 * common/friendships/ through the shared RequestQueue. A successful follow response redraws the
 * icon and writes the new follow_type back into the list through updateListByIsFollowTa, which
 * then refreshes the adapter. With the two-argument constructor the list stays null until
 * setUserList, so getCount reports no rows.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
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
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class MoreInterestedPersonAdapterBackUp extends BaseAdapter {
	private Context context;
	/**
	 * Holds the bean of the row bound most recently and is overwritten on every getView call, so
	 * click listeners read the uid from the captured local tempId rather than from this field.
	 */
	private SearchUserBean bean = null;
	private List<SearchUserBean> interestedList;
	private RequestQueue mQueue;
	private Bitmap getLocalOrNetBitmap;

	public MoreInterestedPersonAdapterBackUp(Context context, RequestQueue mQueue) {
		this.context = context;
		this.mQueue = mQueue;
	}

	public MoreInterestedPersonAdapterBackUp(Context context, List<SearchUserBean> interestedList, RequestQueue mQueue) {
		this.context = context;
		this.interestedList = interestedList;
		this.mQueue = mQueue;
	}

	public List<SearchUserBean> getUserList() {
		return interestedList;
	}

	public void setUserList(List<SearchUserBean> interestedList) {
		this.interestedList = interestedList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position while
		// interestedList is null.
		return interestedList == null? 0 : interestedList.size();
	}

	@Override
	public Object getItem(int position) {
		return interestedList == null 
				? null 
						: interestedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a freshly inflated row runs the findViewById lookups; a recycled row takes the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_interest_person, null);
			holder = new ViewHolder();
			holder.interest_user_headview = (CircleImageView) convertView
					.findViewById(R.id.interest_user_headview);
			holder.interest_user_nikename = (TextView) convertView
					.findViewById(R.id.interest_user_nikename);
			holder.interest_add_follow = (ImageView) convertView.findViewById(R.id.interest_add_follow);
			holder.interest_user_desc = (TextView) convertView
					.findViewById(R.id.interest_user_desc);
			holder.certifiedArr_layout = (LinearLayout) convertView.findViewById(R.id.certifiedArr_layout);
			holder.more_interest_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.more_interest_item_layout);
			holder.name_touxian_layout = (LinearLayout) convertView.findViewById(R.id.name_touxian_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is set on every bind because a recycled view keeps the previous row's
		// colour; for example, position 0 gets gray_light and position 1 gets white.
		if(position % 2 == 0){
			holder.more_interest_item_layout.setBackgroundResource(R.color.gray_light);
		} else {
			holder.more_interest_item_layout.setBackgroundResource(R.color.white);
		}
		
		//更新ImageView的图片的handler
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				// The tag check drops late bitmaps. When this row view is rebound, setTag stores
				// the new handler, so a download started for the old position fails the comparison
				// and cannot overwrite the new avatar.
				if(msg.what == 1 && holder.interest_user_headview.getTag() == this){
					holder.interest_user_headview.setImageBitmap((Bitmap) msg.obj);
				}
				
			}
		};
		//设置参数	
		
		bean = interestedList.get(position);
		// Requires getUser_data() to be non-null; the nickname and avatar below read it as well.
		final	String touid = bean.getUser_data().getUid();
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
		// When the badge list is null or empty, the badge layout is hidden.
		if (certifyList!= null && !certifyList.isEmpty()) {
			certified_layout.setVisibility(View.VISIBLE);
			VUtils.setCertifiedArrVisibility(certified_layout, certifyList);
		} else {
			certified_layout.setVisibility(View.GONE);
		}
		
		String follow_type = bean.getFollow_type();
		// Visibility is reset first because a recycled row may still be GONE from a "3" row. A
		// value other than 0 to 3 keeps whatever icon the recycled view already had, and
		// follow_type must not be null.
		holder.interest_add_follow.setVisibility(View.VISIBLE);
		//判断关注的icon(0 关注 1 已关注  2 互相关注 3 "自己"),变更关注ui
		if (follow_type.equals("0")) {
			holder.interest_add_follow.setImageResource(R.drawable.icon_guanzh_new);
		} else if(follow_type.equals("1")){
			holder.interest_add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
		} else if(follow_type.equals("2")){
			holder.interest_add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
		} else if(follow_type.equals("3")) {//自己
			holder.interest_add_follow.setVisibility(View.GONE);
		}

		// 关注他人
		holder.interest_add_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (Utils.checkLogin(context)) {
					// The current user's uid from SpUtil is the follower and tempId is the target;
					// nothing is sent unless Utils.checkLogin returns true.
					DataUtils.volleyPostRequest(mQueue, "common/friendships/", 
							DataUtils.buildFollowParams(context, SpUtil.getUid(context), tempId), 
							
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);
									if (DataUtils.returnOK(response)) {
										// 获取responseData对应的JSONObject对象

										try {
											JSONObject jsonObj = new JSONObject(response);
											String responseData = jsonObj.getString("responseData");
					
											// The responseData text is parsed a second time to
											// reach follow_type.
											JSONObject jsonObjResponse = new JSONObject(responseData);
											String follow_type = jsonObjResponse.getString("follow_type");
											if (follow_type.equals("0")) {
												holder.interest_add_follow.setImageResource(R.drawable.icon_guanzh_new);
											} else if(follow_type.equals("1")){
												holder.interest_add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
											} else if(follow_type.equals("2")){
												holder.interest_add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
											} else if(follow_type.equals("3")) {//取消关注
												holder.interest_add_follow.setImageResource(R.drawable.icon_guanzh_new);
											}
											//刚关注完，需要变更list中的数据,更新ui
											updateListByIsFollowTa(position, follow_type);
											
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
										TsUtil.showTip(context,
												"关注失败");
									}
								}
							});
				}
			}
		});
		
		//个性签名
		String other_msg = bean.getOther_msg();
		// TextUtils.isEmpty treats both null and "" as no signature.
		if (TextUtils.isEmpty(other_msg)) {
			holder.interest_user_desc.setVisibility(View.GONE);
		} else {
			holder.interest_user_desc.setVisibility(View.VISIBLE);
			holder.interest_user_desc.setText(other_msg);
		}
		holder.interest_user_nikename.setText(bean.getUser_data()
				.getUser_name());

		// The avatar edge is one eighth of the screen width; for example, a 1080 px wide screen
		// gives a 135 x 135 px image.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
			VUtils.getScreenWidth(context) / 8,
			VUtils.getScreenWidth(context) / 8);
		holder.interest_user_headview.setLayoutParams(imgParams);
		
		//异步方式获取图片
		final String imgUrl = bean.getUser_data().getAvatar();
		// The tag is set before the thread starts, so the handler already owns the view when its
		// message arrives.
		holder.interest_user_headview.setTag(handler);
		// Each bind starts its own thread and download. A failed download still posts a null
		// bitmap, which clears the image when it is set.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Bitmap bitmap = GetLocalOrNetBitmap(imgUrl);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}).start();
		
		return convertView;
	}

	/**
	 * 更新关注状态
	 * @param index
	 * @param follow_type
	 */
	protected void updateListByIsFollowTa(int index, String follow_type) {
		// Maps the server's follow_type to the stored value: 1 stays 1, 2 stays 2, and 3 or 4
		// become 0; any other value leaves the bean unchanged. notifyDataSetChanged then reruns
		// getView, which redraws the icons from the list.
		SearchUserBean bean = interestedList.get(index);
		if (follow_type.equals("1")) {
			bean.setFollow_type("1");
		} else if (follow_type.equals("2")) {
			bean.setFollow_type("2");
		} else if (follow_type.equals("3")) {
			bean.setFollow_type("0");
		} else if (follow_type.equals("4")) {
			bean.setFollow_type("0");
		}
		interestedList.set(index, bean);
		this.notifyDataSetChanged();

	}

	private class ViewHolder {
		RelativeLayout more_interest_item_layout;

		CircleImageView interest_user_headview;
		TextView interest_user_nikename;
		TextView interest_user_desc;
		ImageView interest_add_follow;
		LinearLayout name_touxian_layout;
		LinearLayout certifiedArr_layout;
	}
	
	/**
	 * 从网络加载图片
	 */
	public static Bitmap GetLocalOrNetBitmap(String url){
		    Bitmap bitmap = null;
		    InputStream in = null;
		    try {
		        in = new BufferedInputStream(new URL(url).openStream(), 1024);
		        final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		        final BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024);
		        copy(in, out);
		        // The flush is required because BufferedOutputStream may still hold up to 1024
		        // bytes; without it the tail of the image would be missing from dataStream.
		        out.flush();
		        final byte[] data = dataStream.toByteArray();
		        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		    } catch (Exception e) {
		        e.printStackTrace();
		    } finally {
		        if (in != null) {
		            try {
		                in.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		     return bitmap;
	}
	
	/**
	 * Reads up to 1024 bytes at a time until read returns -1 and writes only the count actually
	 * read; for example, a 2500-byte stream is copied as 1024, 1024 and 452 bytes.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		 byte[] b = new byte[1024];
		 int read;
		 while ((read = in.read(b)) != -1) {
		       out.write(b, 0, read);
		 }
	}
}
