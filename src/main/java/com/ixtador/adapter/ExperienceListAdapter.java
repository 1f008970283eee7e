/*
 * Binds experience items to list rows; when the adapter is built from a list or reset through
 * setExperList, a blank ExperienceBean is placed at index 0 ahead of the supplied data. getView
 * splits each row into an ad branch and a normal branch. The ad branch hides the text and sizes
 * the image by the ad's own aspect ratio. The normal branch shows the title, place and date and
 * uses a fixed 25:16 image. Because rows are recycled, each branch sets visibilities explicitly,
 * and images load through the application's shared loader with big-list options fetched once in
 * the constructor.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.ExperAdInfoData;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验梦Adapter
 */
public class ExperienceListAdapter extends BaseAdapter {

	private DisplayImageOptions options;

	private Context context;
	private List<ExperienceBean> experList;
	private String title;
	
	public interface onRightItemClickListener {  
        void onRightItemClick(View v,int position);  
    }

	/**
	 * This constructor leaves experList null, so the adapter reports no rows until setExperList is
	 * called.
	 */
	public ExperienceListAdapter(Context context,
			String title) {
		super();
		options = MyApplication.getOption4BigList();
		this.context = context;
		this.title = title;
	}

	public ExperienceListAdapter(Context context,
			List<ExperienceBean> data) {
		super();
		options = MyApplication.getOption4BigList();
		this.context = context;
		experList = data;
		// The passed list is not kept; a new list holds the blank first entry followed by data's
		// elements.
		experList = new ArrayList<ExperienceBean>();
		addFirstBean();
		experList.addAll(data);
	}

	public List<ExperienceBean> getExperList() {
		return experList;
	}

	public void setExperList(List<ExperienceBean> experList) {
		// Nulling the field makes addFirstBean start a fresh list, so the result is the blank
		// entry followed by the given elements; the argument must be non-null for addAll.
		this.experList = null;
		addFirstBean();
		this.experList.addAll(experList);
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
	
	/**
	 * Inserts an empty bean at the front and shifts existing entries by one; each call adds
	 * another blank, so the constructor and setExperList call it once per rebuild.
	 */
	public void addFirstBean( ) {
		if (experList == null) {
			experList = new ArrayList<ExperienceBean>();
		}
		ExperienceBean eb = new ExperienceBean();
		experList.add(0, eb);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_erperience_view, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_experience_img);
			holder.item_exper_free_iv = (ImageView) convertView
					.findViewById(R.id.item_exper_free_iv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.item_experience_title);
			holder.addr_tv = (TextView) convertView
					.findViewById(R.id.item_experience_addr);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.item_experience_time);
			holder.item_place_img = (ImageView) convertView.findViewById(R.id.item_place_img);
			holder.item_time_img = (ImageView) convertView.findViewById(R.id.item_time_img);
			holder.item_experience_layout = (LinearLayout) convertView
					.findViewById(R.id.item_experience_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may come from either branch, so the image, the free icon and the layout
		// are made visible before binding.
		holder.imageView.setVisibility(View.VISIBLE);
		holder.item_exper_free_iv.setVisibility(View.VISIBLE);
		holder.item_experience_layout.setVisibility(View.VISIBLE);
		
		ExperienceBean bean = experList.get(position);

		String is_ad = bean.getIs_ad();
			// Only the exact string 1 marks an ad; null or any other value takes the normal
			// branch.
			if (is_ad != null && is_ad.equals("1")) {// 是广告
				holder.title_tv.setVisibility(View.GONE);
				holder.item_place_img.setVisibility(View.GONE);
				holder.item_time_img.setVisibility(View.GONE);
				holder.addr_tv.setVisibility(View.GONE);
				holder.time_tv.setVisibility(View.GONE);
    	        ExperAdInfoData infoData = bean.getInfo_data();
    	        // At full screen width the ad image keeps its given ratio; for example, a 1080 px
    	        // screen and a 750 x 300 ad give 1080 * 300 / 750 = 432 px tall.
    	        int width = Integer.parseInt(infoData.getAd_img_width());
    	        int height = Integer.parseInt(infoData.getAd_img_height());
    			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils
    					.getScreenWidth(context), VUtils
    					.getScreenWidth(context) * height / width);
    			imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			holder.imageView.setLayoutParams(imgParams);
    			String imgUrl = infoData.getAd_img();
    			MyApplication.getImageLoader(context).displayImage(imgUrl, holder.imageView, options);
    	    } else {// 不是广告

    			holder.title_tv.setVisibility(View.VISIBLE);
    			holder.item_place_img.setVisibility(View.VISIBLE);
				holder.item_time_img.setVisibility(View.VISIBLE);
				holder.addr_tv.setVisibility(View.VISIBLE);
				holder.time_tv.setVisibility(View.VISIBLE);
    			
				holder.title_tv.setText(bean.getExperience_title());
				holder.addr_tv.setText(bean.getZone_name());
				holder.time_tv.setText(bean.getExperience_date());
				// Type "4" (never the blank row 0) hides place and time.
				// Every other type shows them again so reused rows are restored.
				if ("4".equals(bean.getType_id())) {
					holder.item_place_img.setVisibility(View.GONE);
					holder.item_time_img.setVisibility(View.GONE);
					holder.addr_tv.setVisibility(View.GONE);
					holder.time_tv.setVisibility(View.GONE);
				} else {// 其他类型
					holder.item_place_img.setVisibility(View.VISIBLE);
					holder.item_time_img.setVisibility(View.VISIBLE);
					holder.addr_tv.setVisibility(View.VISIBLE);
					holder.time_tv.setVisibility(View.VISIBLE);
					holder.time_tv.setText(bean.getExperience_date());
					holder.addr_tv.setText(bean.getZone_name());
				}
		        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils
			        .getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
		        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        holder.imageView.setLayoutParams(imgParams);
		        String imgUrl = bean.getRelate_img();
		        MyApplication.getImageLoader(context).displayImage(imgUrl, holder.imageView, options);
				//显示免费icon，购买日期
				String type_id = bean.getType_id();
				String product_type = bean.getProduct_type();
				// A null or empty product type becomes an empty string before VUtils chooses the
				// tag icon, and VUtils also receives the time icon and time text.
				if(TextCheckUtils.isNullValue(product_type)){
					product_type = "";
				}
				VUtils.showTagIcon15(type_id, product_type, holder.item_exper_free_iv, holder.item_time_img, holder.time_tv);
    	    }
        return convertView;
	}

	private class ViewHolder {
		TextView title_tv;
		ImageView imageView;
		TextView addr_tv;
		TextView time_tv;
		ImageView item_exper_free_iv;
		LinearLayout item_experience_layout;
		ImageView item_place_img;
        ImageView item_time_img;
	}
}
