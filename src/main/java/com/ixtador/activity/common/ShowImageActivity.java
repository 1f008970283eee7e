/*
 * Shows a swipeable gallery of images whose URLs, and optional pixel widths and heights, arrive as
 * string-list intent extras. initView reads the extras, and initViewPager binds a page adapter
 * over a fixed set of reusable page views from VUtils. The pager starts at a large offset so that
 * swiping wraps through the list in either direction. The inner page-change listener keeps
 * currentIndex and the page counter in step with the selected page, and the save button hands the
 * URL at currentIndex to FileUtils.saveImage.
 */
package com.ixtador.activity.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.FileUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 * 
 */
public class ShowImageActivity extends BaseActivity {
	@ViewInject(R.id.image_viewpager)
	private ViewPager image_viewpager;
	@ViewInject(R.id.image_pageno)
	private TextView image_pageno;
	@ViewInject(R.id.image_back)
	private ImageView image_back;
	@ViewInject(R.id.image_save)
	private Button image_save;

	private DisplayImageOptions options;
	/**
	 * Index into urlImgList of the image on screen. It starts from the currentIndex extra (default
	 * 0) and is then set by the page listener as position modulo the list size.
	 */
	private int currentIndex;
	private String intentKey;
	private ArrayList<String> urlImgList;
	/**
	 * Widths and heights are decimal strings that the adapter parses with Integer.parseInt. Each
	 * list is indexed by position modulo its own size.
	 */
	private ArrayList<String> widthList;
	private ArrayList<String> heightList;
	protected boolean isUp;

	/**
	 * The display options are fetched once per instance and shared by every page the adapter
	 * loads.
	 */
	public ShowImageActivity() {
		options = MyApplication.getOption4Adver();
	}

	@Override
	public int getContentViewRes() {
		return R.layout.activity_show_image;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		intentKey = this.getIntent().getStringExtra("INTENT_KEY");
		currentIndex = this.getIntent().getIntExtra("currentIndex", 0);
		widthList = this.getIntent().getStringArrayListExtra("widthList");
		heightList = this.getIntent().getStringArrayListExtra("heightList");
		urlImgList = this.getIntent().getStringArrayListExtra("urlList");
		// Missing or empty extras become empty lists, so later code always sees non-null lists.
		// With no URLs the pager gets no adapter and only a tip is shown.
		if (widthList == null || widthList.isEmpty()) {
			widthList = new ArrayList<String>();
		}
		if (heightList == null || heightList.isEmpty()) {
			heightList = new ArrayList<String>();
		}
		if (urlImgList == null || urlImgList.isEmpty()) {
			urlImgList = new ArrayList<String>();
		}
		image_back.setOnClickListener(this);
		if (urlImgList != null && !urlImgList.isEmpty()) {
			image_save.setOnClickListener(this);
			initViewPager();
		} else {
			TsUtil.showTip(context, "没有图片");
		}
	}

	private void initViewPager() {
		MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter();
		List<View> views = VUtils.getViewPagerViewList(context);
		viewPagerAdapter.setViews(views);
		image_viewpager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.setUrlList(urlImgList);
		viewPagerAdapter.setWidthList(widthList);
		viewPagerAdapter.setHeightList(heightList);
		// Starting at size*100 leaves room to swipe backwards from the first page shown. For
		// example, 3 images and currentIndex 1 give item 301, and 301 % 3 = 1 selects the
		// requested image.
		image_viewpager.setCurrentItem(urlImgList.size() * 100 + currentIndex);
		image_viewpager.setOnPageChangeListener(new MyPageChangeListener());
		viewPagerAdapter.notifyDataSetChanged();
		String pageNo = "0/0";
		// The counter is 1-based; item 301 with 3 images reads "2/3".
		if (urlImgList != null && !urlImgList.isEmpty()) {
			pageNo = (image_viewpager.getCurrentItem() % urlImgList.size() + 1)
					+ "/" + urlImgList.size();
		}
		image_pageno.setText(pageNo);
	}

	/**
	 * Reports Integer.MAX_VALUE positions and maps each position onto the lists by modulo. Page
	 * views are reused by position modulo the views list size, so each view can back only one live
	 * page at a time.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		private List<View> views;
		private List<String> urlList;
		private List<String> wList;
		private List<String> hList;

		public void setViews(List<View> views) {
			this.views = views;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every live page, so URLs and sizes
			// set after setAdapter take effect.
			return POSITION_NONE;
		}

		public void setUrlList(List<String> urlList) {
			this.urlList = urlList;
		}

		public void setWidthList(List<String> wList) {
			this.wList = wList;
		}

		public void setHeightList(List<String> hList) {
			this.hList = hList;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position
					% views.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position % views.size());
			((ViewPager) container).addView(view);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.view_pager_item_imageview);
			int imgWidth = 0;
			int imgHeight = 0;
			if (wList != null && !wList.isEmpty()) {
				imgWidth = Integer.parseInt(wList.get(position % wList.size()));
			}
			if (hList != null && !hList.isEmpty()) {
				imgHeight = Integer.parseInt(hList.get(position % hList.size()));
			}
			LayoutParams params;
			// Without a usable size the image gets a 16:25 height; a 1080-pixel screen gives
			// 1080*16/25 = 691. Otherwise the height keeps the image's aspect: an 800x600 image on
			// that screen gets 1080*600/800 = 810.
			if (imgWidth == 0 || imgHeight == 0) {
				params = new LayoutParams(
						VUtils.getScreenWidth(context),
						VUtils.getScreenWidth(context) * 16 / 25);
			} else {
				params = new LayoutParams(
						VUtils.getScreenWidth(context),
						VUtils.getScreenWidth(context) * imgHeight / imgWidth);
			}
			imageView.setLayoutParams(params);
			if (urlList != null && urlList.size() > 0) {
				String url = urlList.get(position % urlList.size());
				ImageLoader imageLoader = MyApplication.getImageLoader(context);
				imageLoader.displayImage(url, imageView, options);
			}
			return view;
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.image_back:
			this.finish();
			break;
		case R.id.image_save:
			// This saves the image the counter currently shows, as tracked by the page listener.
			FileUtils.saveImage(context, urlImgList.get(currentIndex));
			break;
		default:
			break;
		}
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position % urlImgList.size();
			String pageNo = (position % urlImgList.size() + 1) + "/"
					+ urlImgList.size();
			image_pageno.setText(pageNo);
		}
	}

	@Override
	public void onPause() {
		// Umeng analytics pause and page end are reported here, paired with the start calls in
		// onResume.
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

}
