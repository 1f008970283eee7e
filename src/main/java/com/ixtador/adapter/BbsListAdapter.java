/*
 * Builds the rows of a forum post list from a list of BbsItemBean, reusing row views through a
 * ViewHolder kept in each view's tag. getView picks one of three looks per row. A quality "1" post
 * with an image becomes a full-width picture with a bottom overlay and white text. A quality "1"
 * post without an image shows dark text and its content. Any other post shows dark text only. Rows
 * are recycled, so each branch must reset the visibility, colours and icons the other branches
 * change; showDarkText undoes the picture look. Fields common to every row are filled after the
 * branch.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.BbsItemBean;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BbsListAdapter extends BaseAdapter
{
	private Context context;
	private DisplayImageOptions options=MyApplication.getOption4BbsList();
	/**
	 * May be null when the one-argument constructor is used; getCount then reports 0. setBbsList
	 * only swaps the reference, so the caller must call notifyDataSetChanged.
	 */
	private List<BbsItemBean> bbsList;

	public BbsListAdapter(Context context)
	{
		super();
		this.context=context;
	}
	
	public BbsListAdapter(Context context, List<BbsItemBean> data)
	{
		super();
		this.context=context;
		this.bbsList=data;
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it show up in the next getView pass.
	 */
	public List<BbsItemBean> getBbsList()
	{
		return bbsList;
	}

	public void setBbsList(List<BbsItemBean> bbsList)
	{
		this.bbsList = bbsList;
	}

	@Override
	public int getCount()
	{
		return bbsList==null?0:bbsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return bbsList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Uses the position as the id, with negative positions mapped to 0.
		return position<0?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		// Inflates and looks up the child views only when no view is offered for reuse. The holder
		// is stored in the tag so later rows skip the findViewById calls.
		if (convertView==null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs, null);
			holder = new ViewHolder();
			holder.item_bbs_head=(ImageView) convertView.findViewById(R.id.item_bbs_head_img);
			holder.item_bbs_username=(TextView) convertView.findViewById(R.id.item_bbs_username);
			holder.item_bbs_content=(TextView) convertView.findViewById(R.id.item_bbs_content);
			holder.item_bbs_date=(TextView) convertView.findViewById(R.id.item_bbs_date);
			holder.item_bbs_zhiding=(ImageView) convertView.findViewById(R.id.item_bbs_zhiding);
			holder.item_bbs_jinghua=(ImageView) convertView.findViewById(R.id.item_bbs_jinghua);
			holder.item_scan=(TextView) convertView.findViewById(R.id.item_scan);
			holder.item_like=(TextView) convertView.findViewById(R.id.item_like);
			holder.item_comment=(TextView) convertView.findViewById(R.id.item_comment);
			holder.item_bbs_container=(ImageView) convertView.findViewById(R.id.item_bbs_container);
			holder.item_bbs_trans_bg=(ImageView) convertView.findViewById(R.id.item_bbs_trans_bg);
			holder.item_bbs_title=(TextView) convertView.findViewById(R.id.item_bbs_title);
			holder.item_scan_img=(ImageView)convertView.findViewById(R.id.item_scan_img);
			holder.item_like_img=(ImageView)convertView.findViewById(R.id.item_like_img);
			holder.item_comment_img=(ImageView)convertView.findViewById(R.id.item_comment_img);
			
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}		

		final BbsItemBean bean=bbsList.get(position);
	
		List<CertifiedArrBean> certifyList=bean.getCertified_arr();
		VUtils.setCertifiedArrVisibility(convertView, certifyList);

    	String quality=bean.getQuality().toString();
    	String img_url=bean.getImg_url().toString();
    	
		// Quality "1" marks a post that gets the picture layout when it has an image URL.
		if(quality.equals("1"))
		{				
			if(!TextUtils.isEmpty(img_url))
			{
				// The server sends the image size as strings. The row keeps that ratio at full
				// screen width. For example, 600 x 400 on a 1080 px screen gives 1080 * 400 / 600
				// = 720 px.
				int imgWidth=Integer.parseInt(bean.getImg_w());
				int imgHeight=Integer.parseInt(bean.getImg_h());
				if(imgWidth>0&&imgHeight>0)
				{
					holder.item_bbs_container.setLayoutParams(new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * imgHeight / imgWidth));  
				}
				else
				{
					// A zero or negative size falls back to 8:5, giving 675 px tall on a 1080 px
					// screen.
					holder.item_bbs_container.setLayoutParams(new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 5 / 8));  
				}	
				
				MyApplication.getImageLoader(context).displayImage(img_url, holder.item_bbs_container,options);
				
				// The overlay band is a quarter of the screen width tall, for example 270 px on a
				// 1080 px screen, pinned to the bottom of the picture. The white text and icons
				// sit on top of it.
				RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context), VUtils.getScreenWidth(context)/4);			
		        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

		        holder.item_bbs_trans_bg.setLayoutParams(param);	        	
		        
		        holder.item_bbs_title.setTextColor(context.getResources().getColor(R.color.white));
		        holder.item_bbs_content.setTextColor(context.getResources().getColor(R.color.white));
		        holder.item_bbs_date.setTextColor(context.getResources().getColor(R.color.white));
		        // Picture rows hide content and date. showDarkText shows the date again when the
		        // view is reused for another kind of row.
		        holder.item_bbs_content.setVisibility(View.GONE);
		        holder.item_bbs_date.setVisibility(View.GONE);
		        holder.item_bbs_username.setTextColor(context.getResources().getColor(R.color.white));
		        holder.item_scan.setTextColor(context.getResources().getColor(R.color.white));
				holder.item_like.setTextColor(context.getResources().getColor(R.color.white));
				holder.item_comment.setTextColor(context.getResources().getColor(R.color.white));		      
				
				holder.item_scan_img.setImageResource(R.drawable.icon_bbs_scan_white);
				holder.item_like_img.setImageResource(R.drawable.icon_bbs_like_white);
				holder.item_comment_img.setImageResource(R.drawable.icon_bbs_comment_white);
				
				holder.item_bbs_container.setVisibility(View.VISIBLE);
				holder.item_bbs_trans_bg.setVisibility(View.VISIBLE);
			}
			else
			{
				
				holder.item_bbs_content.setVisibility(View.VISIBLE);
				showDarkText(holder);
		        
				holder.item_bbs_trans_bg.setVisibility(View.GONE);
				
				holder.item_bbs_container.setVisibility(View.GONE);
				
				String content=bean.getContent();
				// Empty content hides the text view so an image-less post shows no blank block.
				if(TextCheckUtils.isNullValue(content))
				{
					holder.item_bbs_content.setVisibility(View.GONE);
				}
				else
				{
					holder.item_bbs_content.setVisibility(View.VISIBLE);
					holder.item_bbs_content.setText(content);
				}
			}
			
		}
		else
		{
			// Rows without quality "1" show no picture, overlay or content, only title, author,
			// date and counts.
			holder.item_bbs_container.setVisibility(View.GONE);
			holder.item_bbs_trans_bg.setVisibility(View.GONE);
			holder.item_bbs_content.setVisibility(View.GONE);
			showDarkText(holder);
		}
		
		
		holder.item_bbs_username.setText(bean.getUser_data().getUser_name().toString());
		// Tapping the name shows a tip with the user name. bean is final so the listener can read
		// it.
		holder.item_bbs_username.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				
				TsUtil.showTip(context, "用户名："+bean.getUser_data().getUser_name().toString());
			}			
		});
				
		holder.item_bbs_date.setText(bean.getCreate_date());
		
		holder.item_bbs_title.setText(bean.getTitle());
		
		// The isEmpty check comes first so a missing flag hides the icon instead of reaching
		// equals on null. Only "1" shows it.
		if(!TextUtils.isEmpty(bean.getRecommend())&&bean.getRecommend().equals("1"))
		{
			holder.item_bbs_zhiding.setVisibility(View.VISIBLE);	
		}
		else
		{
			holder.item_bbs_zhiding.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(bean.getPremium())&&bean.getPremium().equals("1"))
		{
			holder.item_bbs_jinghua.setVisibility(View.VISIBLE);	
		}
		else
		{
			holder.item_bbs_jinghua.setVisibility(View.GONE);
		}	
		
		holder.item_scan.setText(bean.getView_cnt());
		holder.item_like.setText(bean.getFavorite_cnt());
		holder.item_comment.setText(bean.getComment_cnt());	 	
		
		return convertView;
	}

	/** Restores on a recycled row what the picture mode changes: the date shown, dark text and dark icons. */
	private void showDarkText(ViewHolder holder)
	{
		holder.item_bbs_date.setVisibility(View.VISIBLE);
		holder.item_bbs_title.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_bbs_content.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_bbs_username.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_bbs_date.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_scan.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_like.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_comment.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.item_scan_img.setImageResource(R.drawable.icon_bbs_scan);
		holder.item_like_img.setImageResource(R.drawable.icon_bbs_like);
		holder.item_comment_img.setImageResource(R.drawable.icon_bbs_comment);
	}
		
	/**
	 * Holds the row's child views, found once per inflated view and reused on every bind.
	 */
	private class ViewHolder
	{
		ImageView item_bbs_head;
		TextView item_bbs_username;
		TextView item_bbs_content;
		TextView item_bbs_date;
		ImageView item_bbs_zhiding;
		ImageView item_bbs_jinghua;
		TextView item_scan;
		TextView item_like;
		TextView item_comment;
		ImageView item_bbs_container;
		ImageView item_bbs_trans_bg;
		TextView item_bbs_title;
		ImageView item_scan_img;
		ImageView item_like_img;
		ImageView item_comment_img;
	}
}
