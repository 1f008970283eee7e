/*
 * Renders a post's body as a list of blocks, each row inflating one shared layout that holds an
 * image, a text view and a WebView. Only the view matching the block's ident is shown. Text blocks
 * show field T, image blocks load U at a height scaled from W and H, and embed blocks load T as a
 * URL in the WebView. Every WebView bound for an embed is appended to webviewList, so
 * stopAllWebview can later pause and stop them as one group.
 */
package com.ixtador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ExperienceDetailContentListAdapter extends BaseAdapter {
	private Context context;
	private List<PostDetailContentBean> bbsList;
	/**
	 * The same options object is used for every image load in this adapter.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();//为图片加载器配置一个options对象...
	/**
	 * Appended on each bind of an embed row, so a recycled WebView can appear in it more than
	 * once. Entries are never removed.
	 */
	private List<WebView> webviewList = new ArrayList<WebView>();
	
	public ExperienceDetailContentListAdapter(Context context) {
		this.context = context;
	}
	
	public ExperienceDetailContentListAdapter(Context context, List<PostDetailContentBean> data) {
		this.context = context;
		this.bbsList = data;
	}

	public List<PostDetailContentBean> getBbsList() {
		return bbsList;
	}

	public void setBbsList(List<PostDetailContentBean> bbsList) {
		this.bbsList = bbsList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return bbsList == null ? 0 : bbsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bbsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position < 0 ? 0 : position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_post_content, null);
			holder = new ViewHolder();
			holder.item_content_image = (ImageView) convertView.findViewById(R.id.item_content_image);
			holder.item_content_title = (TextView) convertView.findViewById(R.id.item_content_title);
			holder.item_content_webview = (WebView) convertView.findViewById(R.id.item_content_webview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostDetailContentBean contentBean = bbsList.get(position);
		
		String ident = contentBean.getIdent();
		// ident is upper-cased before comparing, so "lntext" also matches. A null ident throws,
		// and an ident matching none of the three branches leaves the row's views as they were.
		if (ident.toUpperCase().equals("LNTEXT")) {
			holder.item_content_image.setVisibility(View.GONE);
			holder.item_content_title.setVisibility(View.VISIBLE);
			holder.item_content_webview.setVisibility(View.GONE);
			String title = contentBean.getT();
			holder.item_content_title.setText(title);
		} else if (ident.toUpperCase().equals("LNIMAGE")) {
			holder.item_content_title.setVisibility(View.GONE);
			holder.item_content_webview.setVisibility(View.GONE);
			String imgUrl = contentBean.getU();
			if (!TextCheckUtils.isNullValue(imgUrl)) {
				String width = contentBean.getW();
				String height = contentBean.getH();
				if (!TextCheckUtils.isNullValue(width) && !TextCheckUtils.isNullValue(height)) {
					// Both strings must be integers, or parseInt throws NumberFormatException. A
					// width of 0 makes the height division throw ArithmeticException.
					int w = Integer.parseInt(width);
					int h = Integer.parseInt(height);
					// The image fills the screen width minus 30dp and keeps the source aspect
					// ratio. For example, a 1080px screen at density 3 gives 1080-90=990px wide,
					// and a 600x400 source gives 990*400/600=660px high. The multiplication runs
					// before the integer division to keep precision.
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30), 
							(VUtils.getScreenWidth(context) - VUtils.dp2px(context, 30)) * h / w);
					imgParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_tv_10dp));
					holder.item_content_image.setVisibility(View.VISIBLE);
					holder.item_content_image.setLayoutParams(imgParams);
					MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_content_image, options);
				}
			}
		} else if (ident.toUpperCase().equals("LNEMBED")) {
			holder.item_content_image.setVisibility(View.GONE);
			holder.item_content_title.setVisibility(View.GONE);
			holder.item_content_webview.setVisibility(View.VISIBLE);
			WebView tempWebview = holder.item_content_webview;
			// Recorded so stopAllWebview can reach this view later.
			webviewList.add(tempWebview);
			
			// The embed is full screen width with a 4:3 box, for example 1080px wide by 810px
			// high.
			holder.item_content_webview.setLayoutParams(new LinearLayout.LayoutParams(
					VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 3 / 4));
			// 使网页能够自适应屏幕大小
			holder.item_content_webview.getSettings().setJavaScriptEnabled(true); 
			holder.item_content_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
			// Overview mode together with the wide viewport from setUseWideViewPort zooms the page
			// out to fit the view's width.
			holder.item_content_webview.getSettings().setLoadWithOverviewMode(true);
			holder.item_content_webview.setWebChromeClient(new WebChromeClient());
			holder.item_content_webview.getSettings().setUseWideViewPort(true);
			 // setLayerType exists only from API 11, hence the version guard and the NewApi
			 // suppression on this method.
			 if(Build.VERSION.SDK_INT>=11){
				 holder.item_content_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			 }
			holder.item_content_webview.loadUrl(contentBean.getT());
		}
		return convertView;
	}
	
	/**
	 * Calls onPause and then stopLoading on every recorded WebView. The list is not cleared, so a
	 * later call reaches the same views again.
	 */
	public void stopAllWebview() {
		if (webviewList.size() == 0 || webviewList == null) {
			return;
		} else {
			for (WebView webview : webviewList) {
				webview.onPause();
				webview.stopLoading();
			}
		}
    }
	
	private class ViewHolder {
		ImageView item_content_image;
		TextView item_content_title;
		WebView item_content_webview;
	}
	
}
