/*
 * Lays out a goods detail intro as a list of blocks, each with an optional image and a text line.
 * It reuses the item_post_content row layout shared with post bodies. An image is shown only when
 * the block has a URL, width and height. Its size is scaled to the screen width minus 40dp while
 * keeping the source aspect ratio.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.GoodsDetailPhotoBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailIntroAdapter extends BaseAdapter {
	
	/**
	 * Holds the intro blocks and is exposed through getContactsList and setContactsList.
	 */
	private List<GoodsDetailPhotoBean> mineBbsList;
	/**
	 * The same big-image options object is used for every load in this adapter.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();

	public List<GoodsDetailPhotoBean> getContactsList() {
		return mineBbsList;
	}

	public void setContactsList(List<GoodsDetailPhotoBean> mineBbsList) {
		this.mineBbsList = mineBbsList;
	}

	private Context context;

	public GoodsDetailIntroAdapter(Context context) {
		this.context = context;
	}

	public GoodsDetailIntroAdapter(Context context, List<GoodsDetailPhotoBean> mineExpList) {
		this.context = context;
		this.mineBbsList = mineExpList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return mineBbsList == null ? 0 : mineBbsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mineBbsList == null ? 0 : (Serializable) mineBbsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, which skips the lookups on later binds.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_post_content, null);
			holder = new ViewHolder();
			holder.item_content_image = (ImageView) convertView.findViewById(R.id.item_content_image);
			holder.item_content_title = (TextView) convertView.findViewById(R.id.item_content_title);
			holder.item_content_webview = (WebView) convertView.findViewById(R.id.item_content_webview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden first on every bind, so a recycled row whose new block has no image, width or
		// height does not keep showing the previous block's picture.
		holder.item_content_image.setVisibility(View.GONE);
		String imgUrl = mineBbsList.get(position).getImg();
		if (!TextCheckUtils.isNullValue(imgUrl)) {
			String width = mineBbsList.get(position).getImg_w();
			String height = mineBbsList.get(position).getImg_h();
			if (!TextCheckUtils.isNullValue(width) && !TextCheckUtils.isNullValue(height)) {
				// Both strings must be integers, or parseInt throws NumberFormatException. A width
				// of 0 makes the division throw ArithmeticException.
				int w = Integer.parseInt(width);
				int h = Integer.parseInt(height);
				// For example, a 1080px screen at density 3 gives 1080-120=960px wide, and an
				// 800x600 source gives 960*600/800=720px high. The multiplication runs before the
				// division to keep integer precision.
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
						VUtils.getScreenWidth(context) - VUtils.dp2px(context, 40), 
						(VUtils.getScreenWidth(context) - VUtils.dp2px(context, 40)) * h / w);
				// The bottom margin comes from a dimension resource, so it scales with density
				// like the rest of the layout.
				imgParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_tv_10dp));
				holder.item_content_image.setLayoutParams(imgParams);
				holder.item_content_image.setVisibility(View.VISIBLE);
				MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_content_image, options);
			}
		}
		
		// Text is set on every bind whether or not the block has an image, so recycled rows always
		// show their current block's text.
		holder.item_content_title.setText(mineBbsList.get(position).getText());
		return convertView;
	}
	
	private class ViewHolder {
		ImageView item_content_image;
		TextView item_content_title;
		WebView item_content_webview;
	}

}
