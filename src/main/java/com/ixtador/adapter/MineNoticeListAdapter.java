/*
 * Binds general notifications to list rows: getView reuses or inflates a row with a tagged
 * ViewHolder, then branches on the notification type string to set the description, the content
 * text and an optional experience image. The image URL of each bound position is stored in
 * imageMap and read back to decide whether the picture is shown. Every row also gets the sender
 * avatar, sized to an eighth of the screen width, plus the name and creation date. Clicking the
 * avatar or name opens the sender's personal page.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineNoticeListAdapter extends BaseAdapter {
	private Context context;
	private List<MineNoticeFavorBean> mineFavorList;
	/**
	 * Holds, by position, the experience image URL last bound there; each branch writes it and
	 * then reads it back to choose between hiding and loading the picture.
	 */
	private Map<Integer, String> imageMap = new HashMap<Integer, String>();
	
	public MineNoticeListAdapter(Context context) {
		this.context = context;
	}
	
	public MineNoticeListAdapter(Context context, List<MineNoticeFavorBean> mineFavorList) {
		this.context = context;
		this.mineFavorList = mineFavorList;
	}

	public List<MineNoticeFavorBean> getFavorList() {
		return mineFavorList;
	}

	/**
	 * Replaces the list reference only; the view refreshes after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setFavorList(List<MineNoticeFavorBean> mineFavorList) {
		this.mineFavorList = mineFavorList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, which keeps getView from indexing the null list.
		return mineFavorList == null ? 0 : mineFavorList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, not an element, when no list has been set.
		return mineFavorList == null ? null : mineFavorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fills type-specific parts first, then the avatar, name, time and click listeners that every
	 * row shares.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view has its children looked up once and stored as its tag; recycled views fetch
		// that holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_notice, null);
			holder = new ViewHolder();
			holder.item_dream_head = (ImageView) convertView.findViewById(R.id.item_dream_head);
			holder.item_dream_username = (TextView) convertView.findViewById(R.id.item_dream_username);
			holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
			holder.item_status_time = (TextView) convertView.findViewById(R.id.item_status_time);
			holder.item_experience_title = (TextView) convertView.findViewById(R.id.item_experience_title);
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			holder.link_exp = (TextView) convertView.findViewById(R.id.link_exp);
			holder.content_pic = (ImageView) convertView.findViewById(R.id.content_pic);
			holder.follow_content = (RelativeLayout) convertView.findViewById(R.id.follow_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Kept final because the avatar and name listeners capture it.
		final String sender_id = mineFavorList.get(position).getSender_data().getUid();	
		String notification_type = mineFavorList.get(position).getNotification_type();
		
		// Types are compared as strings. Every branch hides item_experience_title and link_exp;
		// only "41" hides follow_content; "41" and "61" never show content_pic.
		if(notification_type.equals("21")){
			//发起体验
			holder.follow_content.setVisibility(View.VISIBLE);
			holder.item_experience_title.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			holder.item_desc.setText("发布了一个体验");
			String relate_img = mineFavorList.get(position).getExperience_data().getRelate_img();
			// An empty or null URL hides the picture; otherwise the picture is given a square size
			// before loading.
			imageMap.put(position, relate_img);
			
			if (TextUtils.isEmpty(imageMap.get(position))) {
				holder.content_pic.setVisibility(View.GONE);
			} else {
				holder.content_pic.setVisibility(View.VISIBLE);
				// The picture is a fifth of the screen width on each side, so a 1080-pixel-wide
				// screen gives 216 by 216.
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) / 5,
						VUtils.getScreenWidth(context) / 5);
				holder.content_pic.setLayoutParams(imgParams);
				MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.content_pic, MyApplication.getOption4BigList());
			}
			
			holder.content_text.setVisibility(View.VISIBLE);
			final String experience_id = mineFavorList.get(position).getExperience_data().getExperience_id();
			String experience_title = mineFavorList.get(position).getExperience_data().getExperience_title();
			// An experience id of "0" shows the deleted text instead of the issue line.
			if (experience_id.equals("0")) {
				holder.content_text.setText("此体验已被删除");
			} else {
				// Builds the issue label from the id and title: id "12" with title "Tea" gives
				// "第12期    Tea".
				holder.content_text.setText("第"+ experience_id + "期" + "    " + experience_title);
			}
		} else if(notification_type.equals("22")) {
			//申请体验成功
			holder.follow_content.setVisibility(View.VISIBLE);
			holder.item_experience_title.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			
			String relate_img = mineFavorList.get(position).getExperience_data().getRelate_img();
			imageMap.put(position, relate_img);
			if (TextUtils.isEmpty(imageMap.get(position))) {
				holder.content_pic.setVisibility(View.GONE);
			} else {
				holder.content_pic.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) / 5,
						VUtils.getScreenWidth(context) / 5);
				holder.content_pic.setLayoutParams(imgParams);
				MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.content_pic, MyApplication.getOption4BigList());
			}
			
			holder.item_desc.setText("您已成功申请了体验");
			holder.content_text.setVisibility(View.VISIBLE);
			final String experience_id = mineFavorList.get(position).getExperience_data().getExperience_id();
			String experience_title = mineFavorList.get(position).getExperience_data().getExperience_title();
			if (experience_id.equals("0")) {
				holder.content_text.setText("此体验已被删除");
			} else {
				holder.content_text.setText("第"+ experience_id + "期" + "    " + experience_title);
			}
		}  else if(notification_type.equals("25")) {
			//参与了我的话题
			holder.follow_content.setVisibility(View.VISIBLE);
			
			// Same image handling as types "21" and "22", but no check for a deleted id, so an id
			// of "0" is shown in the label as is.
			String relate_img = mineFavorList.get(position).getExperience_data().getRelate_img();
			imageMap.put(position, relate_img);
			if (TextUtils.isEmpty(imageMap.get(position))) {
				holder.content_pic.setVisibility(View.GONE);
			} else {
				holder.content_pic.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) / 5,
						VUtils.getScreenWidth(context) / 5);
				holder.content_pic.setLayoutParams(imgParams);
				MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.content_pic, MyApplication.getOption4BigList());
			}
			
			holder.item_desc.setText("参与了我的话题");
			holder.content_text.setVisibility(View.VISIBLE);
			holder.content_text.setText("第"+ mineFavorList.get(position).getExperience_data().getExperience_id() + "期" + "    " + mineFavorList.get(position).getExperience_data().getExperience_title());
			holder.item_experience_title.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);	
		}else if(notification_type.equals("41")) {
			holder.follow_content.setVisibility(View.GONE);
			holder.item_desc.setText(mineFavorList.get(position).getContent());
			holder.item_experience_title.setVisibility(View.GONE);
			holder.content_pic.setVisibility(View.GONE);
			holder.content_text.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
		} else if(notification_type.equals("61")) {
			// Type "61" takes its text from the dream data and shows no picture.
			holder.follow_content.setVisibility(View.VISIBLE);
			holder.item_desc.setText("加速了我的体验愿望");
			holder.content_pic.setVisibility(View.GONE);
			holder.item_experience_title.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			holder.content_text.setVisibility(View.VISIBLE);
			holder.content_text.setText(mineFavorList.get(position).getDream_data()
							.getContent());
		}else{

			// Any type not matched above falls here and is read as an experience item, with the
			// same label format and image handling but no check for a deleted id.
			holder.follow_content.setVisibility(View.VISIBLE);
			
			String relate_img = mineFavorList.get(position).getExperience_data().getRelate_img();
			imageMap.put(position, relate_img);

			holder.item_desc.setText("赞了我的申请宣言");
			holder.content_text.setVisibility(View.VISIBLE);
			holder.content_text.setText("第"+ mineFavorList.get(position).getExperience_data().getExperience_id() + "期" + "    " + mineFavorList.get(position).getExperience_data().getExperience_title());
			holder.item_experience_title.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			
			if (TextUtils.isEmpty(imageMap.get(position))) {
				holder.content_pic.setVisibility(View.GONE);
			} else {
				holder.content_pic.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) / 5,
						VUtils.getScreenWidth(context) / 5);
				holder.content_pic.setLayoutParams(imgParams);
				MyApplication.getImageLoader(context).displayImage(imageMap.get(position), holder.content_pic, MyApplication.getOption4BigList());
			}
		}
			
		
		// The avatar is a square an eighth of the screen width, for example 135 pixels on a
		// 1080-pixel screen.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 8,
				VUtils.getScreenWidth(context) / 8);
		holder.item_dream_head.setLayoutParams(imgParams);
		
		/*--------------------图片加载设置 --------------------------*/ 
		DisplayImageOptions options = MyApplication.getOption4Head();
		// The avatar and the experience pictures are loaded through the application's shared image
		// loader, each with its own display options.
		String imgUrl = mineFavorList.get(position).getSender_data().getAvatar();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_dream_head, options);
		holder.item_dream_username.setText(mineFavorList.get(position).getSender_data().getUser_name());
		holder.item_status_time.setText(mineFavorList.get(position).getCreate_date());
		
		// Listeners are set on every bind, so a recycled row always opens the page of its current
		// sender.
		holder.item_dream_head.setOnClickListener(new OnClickListener() {             
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, sender_id);
			}
		});
		holder.item_dream_username.setOnClickListener(new OnClickListener() {         
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, sender_id);
			}
		});

		return convertView;
	}

	/**
	 * Keeps the row's child views, including the image and its RelativeLayout container, so
	 * recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView item_dream_head ;
		TextView item_dream_username ;
		TextView item_desc ;
		TextView item_status_time ;
		TextView item_experience_title ;
		TextView content_text ;
		TextView link_exp ;
		ImageView content_pic ;
		RelativeLayout follow_content ;
	}
}
