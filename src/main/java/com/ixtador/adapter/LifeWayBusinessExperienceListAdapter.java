/*
 * Lists experiences related to a reception detail page, each row holding a full-width image, the
 * experience title and a buy button. The list comes from the two-argument constructor or
 * setExperList, and the count is 0 while it is null. The button handler captures the row's
 * experience id, type id and product type and passes them to VUtils.experItemClick with an empty
 * first argument.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.ExpBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 *首页-接待详情页-相关体验项目列表 (接待体验) listview 的adapter
 *
 */
public class LifeWayBusinessExperienceListAdapter extends BaseAdapter {
	private List<ExpBean> experList;
	private Context context;
	/**
	 * Display options are fetched once when the adapter is built and reused for every image load.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	
	/**
	 * Leaves the list null, so the count is 0 until setExperList is called.
	 */
	public LifeWayBusinessExperienceListAdapter(Context context) {
		super();
		this.context = context;
	}

	public LifeWayBusinessExperienceListAdapter(Context context,
			List<ExpBean> data) {
		super();
		this.context = context;
		this.experList = data;
	}

	public List<ExpBean> getExperList() {
		return experList;
	}
	public void setExperList(List<ExpBean> experList) {
		this.experList = experList;
	}

	@Override
	public int getCount() {
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		return experList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_life_way_business_experience, null);
			holder = new ViewHolder();
			holder.item_experience_img = (ImageView) convertView.findViewById(R.id.item_experience_img);
			holder.go_to_buy = (Button) convertView.findViewById(R.id.go_to_buy);
			holder.item_lifeway_experience_title = (TextView) convertView.findViewById(R.id.item_lifeway_experience_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpBean expBean = experList.get(position);
		
		//根据屏幕像素 设定图片长宽值 25:16
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context), 
				VUtils.getScreenWidth(
						context) * 16 / 25);
		// On a 1080 px wide screen the image is 1080 wide and 1080 * 16 / 25 = 691 high after
		// integer division.
		holder.item_experience_img.setLayoutParams(imgParams);
		//往图片ImageView中加载图片
		String imgUrl = expBean.getRelate_img();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_experience_img, options);
		
		//体验中文名
		String experience_title = expBean.getExperience_title();
		holder.item_lifeway_experience_title.setText(experience_title);
		// Copied into final locals so the click handler, replaced on each bind, carries the ids of
		// the row it was built for.
		final String experience_id = expBean.getExperience_id();
		final String type_id = expBean.getType_id();
		final String product_type = expBean.getProduct_type();
		holder.go_to_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VUtils.experItemClick(context,"",experience_id,type_id,product_type);
			}
		});
		
		return convertView;
	}

	/**
	 * Child views cached per inflated row and kept in the row's tag.
	 */
	private class ViewHolder {
		ImageView item_experience_img;
		Button go_to_buy;
		TextView item_lifeway_experience_title;
	}
	
}
