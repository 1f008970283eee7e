/*
 * Builds list rows from ManlvDetailDataBannerListBean items, each row an optional image above
 * optional text. getView recycles item_banner rows through a ViewHolder. For each bean it shows
 * the image only when the img URL is non-empty and the text only when it is non-empty. Images span
 * the screen width minus 30dp, have a height five eighths of their width, get a bottom margin of
 * margin_tv_10dp and load with the big-list display options.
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
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.ManlvDetailDataBannerListBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MoneyTouXianBannerAdapter extends BaseAdapter {
	/**
	 * Fetched once per adapter and shared by every image load in getView.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	private List<ManlvDetailDataBannerListBean> bannerList;
	private Context context;
	
	public List<ManlvDetailDataBannerListBean> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<ManlvDetailDataBannerListBean> bannerList) {
		this.bannerList = bannerList;
	}

	public MoneyTouXianBannerAdapter(Context context) {
		super();
		this.context = context;
	}

	public MoneyTouXianBannerAdapter(Context context,List<ManlvDetailDataBannerListBean> bannerList) {
		super();
		this.context = context;
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		return bannerList == null ? 0 : bannerList.size();
	}

	@Override
	public Object getItem(int position) {
		return bannerList == null ? 0 :  bannerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context).inflate(
					R.layout.item_banner, null));
			vHolder = new ViewHolder();
			vHolder.item_content_image = (ImageView) convertView.findViewById(R.id.item_content_image);
			vHolder.item_content_title = (TextView) convertView.findViewById(R.id.item_content_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		String imgUrl = bannerList.get(position).getImg();
		// Visibility is set in both branches so a recycled row hides the previous image when this
		// bean has none.
		if(TextUtils.isEmpty(imgUrl)){
			vHolder.item_content_image.setVisibility(View.GONE);
		}else{
			vHolder.item_content_image.setVisibility(View.VISIBLE);
			// Example: on a 1080-pixel screen where dp2px(30) gives 90, the image is 990 wide and
			// 990*5/8 = 618 high after integer division.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					VUtils.getScreenWidth(context) - VUtils.dp2px(context,30),
					(VUtils.getScreenWidth(context) - VUtils.dp2px(context,30))*5/8);
			layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_tv_10dp));
			vHolder.item_content_image.setLayoutParams(layoutParams);
			MyApplication.getImageLoader(context).displayImage(imgUrl, vHolder.item_content_image,options);
		}
		
		String text = bannerList.get(position).getText();
		// An empty text hides the title entirely, so no blank line takes up space under the image.
		if(TextUtils.isEmpty(text)){
			vHolder.item_content_title.setVisibility(View.GONE);
		}else{
			vHolder.item_content_title.setVisibility(View.VISIBLE);
			vHolder.item_content_title.setText(text);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView item_content_image;
		TextView item_content_title;
	}

}
