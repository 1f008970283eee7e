/*
 * Shows the strings of the guide_pages array as swipeable full-screen text pages, with the start
 * button visible only while the last page is selected. Pressing the button stores is_guide_show as
 * true, opens MainActivity and finishes. Back is ignored, so the back key cannot leave the guide.
 */
package com.ixtador.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.SpUtil;

/**
 * 首次启动的引导页：翻到最后一页点击开始，记下is_guide_show后进入主界面
 */
public class GuideActivity extends BaseActivity
{
	private ViewPager guide_viewpager;
	private Button guide_start_btn;

	@Override
	public int getContentViewRes()
	{
		return R.layout.activity_guide;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_start_btn = (Button) findViewById(R.id.guide_start_btn);
		guide_start_btn.setOnClickListener(this);
		// The array is final so the anonymous adapter and listener can read it, and its length is
		// the page count.
		final String[] pages = getResources().getStringArray(R.array.guide_pages);
		guide_viewpager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			// Each page is a new centred TextView that is added to the container and returned as
			// its own key. isViewFromObject compares that key by identity, and destroyItem removes
			// it.
			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				TextView page = new TextView(context);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(20);
				page.setTextColor(0xFF222222);
				page.setPadding(40, 0, 40, 0);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		guide_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// With three pages the button shows at position 2 and hides again if the user
				// swipes back to 0 or 1.
				guide_start_btn.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void pressEvent(int id)
	{
		if (id == R.id.guide_start_btn)
		{
			// The flag is stored before MainActivity starts, and finish takes the guide off the
			// back stack.
			SpUtil.putBoolean(context, "is_guide_show", true);
			startActivity(new Intent(context, MainActivity.class));
			finish();
		}
	}

	/**
	 * The empty body swallows the back key, so pressing back leaves the guide open.
	 */
	@Override
	public void onBackPressed()
	{
	}
}
