/*
 * Binds like notifications to list rows: getCount and getView read the bean list given to the
 * constructor or to setFavorList, and getView inflates or reuses a row whose views sit in a tagged
 * ViewHolder. It then branches on the notification type string to decide which of title,
 * content_text and link_exp are shown, what text they carry and what a click on them opens. Each
 * row also shows the sender's name, time and avatar, and both the avatar and the name open the
 * sender's personal page. typeArray records each bound position's type as getView runs.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;

import java.io.Serializable;
import java.util.List;

public class MineNoticeFavorListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MineNoticeFavorBean> mineFavorList;
	
	/**
	 * Maps a row position to the notification type last bound there; getView writes it and reads
	 * it straight back to pick the branch.
	 */
	private SparseArray<String> typeArray = new SparseArray<String>();
	
	public MineNoticeFavorListAdapter(Context context) {
		this.mContext = context;
	}
	
	public MineNoticeFavorListAdapter(Context context,
			List<MineNoticeFavorBean> mineFavorList) {
		this.mContext = context;
		this.mineFavorList = mineFavorList;
	}

	public List<MineNoticeFavorBean> getFavorList() {
		return mineFavorList;
	}

	/**
	 * Only swaps the reference; the list view redraws after the caller invokes
	 * notifyDataSetChanged, which BaseAdapter does not do on its own here.
	 */
	public void setFavorList(List<MineNoticeFavorBean> mineFavorList) {
		this.mineFavorList = mineFavorList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row and never touches the
		// null list.
		return mineFavorList == null ? 0 : mineFavorList.size();
	}

	@Override
	public Object getItem(int position) {
		return mineFavorList == null ? 0 : (Serializable) mineFavorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds one row from a recycled or new view, fills type-specific fields, then the shared
	 * sender fields, and returns the same view the list will reuse.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The first time a row view exists its children are looked up once and kept in the tag;
		// recycled views skip the lookups and reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_notice_favor, null);
			holder = new ViewHolder();
			holder.item_dream_head = (ImageView) convertView.findViewById(R.id.item_dream_head);// 头像
			holder.item_dream_username = (TextView) convertView.findViewById(R.id.item_dream_username);// 名字
			holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);//内容说明
			holder.item_status_time = (TextView) convertView.findViewById(R.id.item_status_time);// 时间
			holder.title = (TextView) convertView.findViewById(R.id.title);//标题
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);//描述
			holder.link_exp = (TextView) convertView.findViewById(R.id.link_exp);//跳转连接
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// sender_id is final because the avatar and name click listeners below capture it.
		final MineNoticeFavorBean mBean = mineFavorList.get(position);
		final String sender_id = mBean.getSender_data().getUid();	
		String notification_type = mBean.getNotification_type();
		
		//标识这次的item的内容属性
		typeArray.put(position, notification_type);
		
		// Type "26" shows content_text and link_exp and hides title; types "30", "31" and "83"
		// show only title; "76" shows title and content_text. For any other type no branch runs,
		// so only the shared sender fields below are set.
		if (typeArray.get(position).equals("26")) {
			final String content = mBean.getStatus_data().getContent();
			final String experience_id = mBean.getExperience_data().getExperience_id();
		
			holder.title.setVisibility(View.GONE);
			holder.content_text.setVisibility(View.VISIBLE);
			holder.link_exp.setVisibility(View.VISIBLE);
			
			holder.item_desc.setText("喜欢了我的话题");
			holder.content_text.setText(content);
			
			
			holder.link_exp.setText(mBean.getExperience_data().getExperience_title());
			// An experience id of "0" replaces the content with the deleted text and clears the
			// link's listener, so a recycled row cannot keep a click handler from an earlier item.
			if (experience_id.equals("0")) {
				holder.content_text.setText("话题已经被删除");
				holder.link_exp.setOnClickListener(null);
			} else {
				holder.link_exp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						String type_id = mBean.getExperience_data().getType_id();
						String product_type = mBean.getExperience_data().getProduct_type();
						
						// A missing product_type is passed on as an empty string rather than null.
						product_type = (product_type == null) ? "" : product_type;
						VUtils.experItemClick(mContext, "notice_favor", experience_id, type_id, product_type);
					}
				});
			}
			
			// With no experience title the link is made INVISIBLE, which keeps its space in the
			// layout, unlike GONE.
			if(TextCheckUtils.isNullValue(mBean.getExperience_data().getExperience_title())){
				holder.link_exp.setVisibility(View.INVISIBLE);
			}
		} else if(typeArray.get(position).equals("30")) {
			final String experience_id = mBean.getExperience_data().getExperience_id();
			
			holder.title.setVisibility(View.VISIBLE);
			holder.content_text.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			
			holder.item_desc.setText("喜欢了你的体验");
			holder.title.setText(mBean.getExperience_data().getExperience_title());

			if (experience_id.equals("0")) {
				holder.title.setText("体验已经被删除");
				holder.title.setOnClickListener(null);
			} else {
				holder.title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String type_id = mBean.getExperience_data().getType_id();
						String product_type = mBean.getExperience_data().getProduct_type();
						
						product_type = (product_type == null) ? "" : product_type;
						VUtils.experItemClick(mContext, "notice_favor", experience_id, type_id, product_type);
					}
				});
			}
		} else if(typeArray.get(position).equals("31")) {
			// Post likes open PostDetailActivity with share_id; a share id of "0" shows the
			// deleted text and removes the listener.
			final String share_id = mBean.getShare_data().getShare_id();
			
			holder.title.setVisibility(View.VISIBLE);
			holder.content_text.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			
			holder.item_desc.setText("喜欢了你的帖子");
			holder.title.setText(mBean.getShare_data().getContent());
			
			if (share_id.equals("0")) {
				holder.title.setText("帖子已经被删除");
				holder.title.setOnClickListener(null);
			} else {
				holder.title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent =  new Intent(mContext,PostDetailActivity.class);
						intent.putExtra("share_id", share_id);
						mContext.startActivity(intent);
					}
				});
			}
		} else if(typeArray.get(position).equals("76")) {
			// Here the comment text goes in content_text and the post text in title, and a share
			// id of "0" overwrites content_text, not title, with the deleted text.
			final String share_id = mBean.getShare_data().getShare_id();
			
			holder.title.setVisibility(View.VISIBLE);
			holder.content_text.setVisibility(View.VISIBLE);
			holder.link_exp.setVisibility(View.GONE);
			
			holder.item_desc.setText("喜欢了你的评论");
			holder.content_text.setText(mBean.getComment_data().getContent());
			holder.title.setText(mBean.getShare_data().getContent());		
			
			if (share_id.equals("0")) {
				holder.content_text.setText("帖子已经被删除");
				holder.title.setOnClickListener(null);
			} else {
				holder.title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent =  new Intent(mContext,PostDetailActivity.class);
						intent.putExtra("share_id", share_id);
						mContext.startActivity(intent);
					}
				});
			}
		} else if(typeArray.get(position).equals("83")) {
			// Status likes open StatusDetailActivity with status_id; "0" marks a deleted status
			// the same way as the other branches.
			final String status_id = mBean.getStatus_data().getStatus_id();
			
			holder.title.setVisibility(View.VISIBLE);
			holder.content_text.setVisibility(View.GONE);
			holder.link_exp.setVisibility(View.GONE);
			
			holder.item_desc.setText("喜欢了你的状态");
			holder.title.setText(mBean.getStatus_data().getContent());
			
			if (status_id.equals("0")) {
				holder.title.setText("状态已经被删除");
				holder.title.setOnClickListener(null);
			} else {
				holder.title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent =  new Intent(mContext,StatusDetailActivity.class);
						intent.putExtra("status_id", status_id);
						mContext.startActivity(intent);
					}
				});
			}
		}
		
		// These fields and the listeners below are set for every row, whatever the type.
		holder.item_dream_username.setText(mBean.getSender_data().getUser_name());
		holder.item_status_time.setText(mBean.getCreate_date());
		
		/*--------------------图片加载设置 --------------------------*/ 
		HeadUtils.setHeadImage4L(mContext, holder.item_dream_head, 8, mBean.getSender_data().getAvatar());
		
		
		holder.item_dream_head.setOnClickListener(new OnClickListener() {             
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(mContext, sender_id);
			}
		});
		holder.item_dream_username.setOnClickListener(new OnClickListener() {         
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(mContext, sender_id);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so getView does not repeat findViewById on recycled rows.
	 */
	private class ViewHolder {
		ImageView item_dream_head ;
		TextView item_dream_username ;
		TextView item_desc ;
		TextView item_status_time ;

		TextView title ;
		TextView content_text ;
		TextView link_exp ;
	}
}
