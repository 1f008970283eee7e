/*
 * Shows a horizontally paged feed of lifeway entries, fetched page by page from "v3/lifeway/",
 * plus a floating image driven by a separate "common/ad/" request. initView wires the clicks and
 * starts both requests. volleyLifeList picks the page number and flag, and showWayView parses the
 * reply and then installs a new MyPagerAdapter, replaces the list or appends to it. The pager has
 * one extra page before the entries and one after, and landing on either through onPageSelected
 * starts a refresh or a load-more, with the volleying_flag, page and hasMoreData fields shared by
 * these callbacks.
 */
package com.ixtador.fragment.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.lifeway.LifewaySortActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.LifeListBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LifeFragment extends BaseFragment {
	/**
	 * Server page number sent by buildWayListParams; reset to 1 on the first load or a refresh and
	 * incremented on load-more.
	 */
	private int page = 1;
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	@ViewInject(R.id.way_viewpager)
	private ViewPager way_viewpager;
	/**
	 * Backing list for MyPagerAdapter, where pager position p shows wayList.get(p - 1); the parsed
	 * list is assigned directly on the first load and on refresh, and appended to on load-more.
	 */
	private List<LifeListBean> wayList = new ArrayList<LifeListBean>();
	@ViewInject(R.id.xuanfu_image)
	private ImageView xuanfu_image;

	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.sort_img)
	private ImageView sort_img;

	private MyPagerAdapter adapter;
	/**
	 * Set from the reply's current page and page count; when false, reaching the trailing page
	 * only shows a tip.
	 */
	private boolean hasMoreData = true;
	/**
	 * True while a list request is in flight; set in volleyLifeList and cleared in both of its
	 * callbacks, so page swipes and the retry tap don't start overlapping requests.
	 */
	private boolean volleying_flag = false;

	/**
	 * Filled from the ad reply and passed to WebviewActivity when the floating image is tapped;
	 * null until that reply has been parsed.
	 */
	private String twoyear_webview_url;
	private String twoyear_webview_url_data;

	protected String two_year_lifeway_id;

	@Override
	public int getRootView() {
		return R.layout.fragment_way;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view,
			LayoutInflater layoutInflater) {
		title_tv.setText("生活方式");
		sort_img.setOnClickListener(this);
		xuanfu_image.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		// The request queue is set up before the two requests that follow are sent.
		initQueue(mContext);
		// Flag 0 is the first load: it resets page to 1 and, on success, creates the adapter.
		volleyLifeList(0);
		volleyTwoYearAdv();
		loadInit();
		// Keeps up to three pages on each side of the current one alive, so nearby pages are not
		// rebuilt on every swipe.
		way_viewpager.setOffscreenPageLimit(3);
		// Position 1 is the first real entry, because position 0 is the refresh page; showWayView
		// sets position 1 again once the adapter is installed.
		way_viewpager.setCurrentItem(1);
		way_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping onto the leading extra page refreshes the list and snaps back to the
				// first entry, so the refresh page is never left showing.
				if (position == 0) {
					if (!volleying_flag) {
						volleyLifeList(1);
					}
					way_viewpager.setCurrentItem(1);
				} else if (position == wayList.size() + 1) {
					if (hasMoreData) {
						if (!volleying_flag) {
							volleyLifeList(2);
						}
					} else {
						TsUtil.showTip(mContext, "没有更多了");
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Adapter over wayList with one extra page at each end; each page's view object is also its
	 * key.
	 */
	class MyPagerAdapter extends PagerAdapter {

		// one extra page at each end: refresh at the start, load more at the end
		@Override
		public int getCount() {
			return (wayList == null) ? 0 : (wayList.size() + 2);
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild the pages it
			// holds, which refresh needs because wayList is swapped for a new list.
			return POSITION_NONE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View wayPage;
			// Both ends use the same placeholder layout; only the position tells refresh from
			// load-more in onPageSelected.
			if (position == 0) {
				wayPage = getLayoutInflater(null).inflate(
						R.layout.include_more_new_life, container, false);
				container.addView(wayPage);
			}
			else if (position == wayList.size() + 1) {
				wayPage = getLayoutInflater(null).inflate(
						R.layout.include_more_new_life, container, false);
				container.addView(wayPage);
			}
			else {
				wayPage = null;
				// Shifted by one because position 0 is the leading extra page.
				final LifeListBean mBean = wayList.get(position - 1);
				final String lifeway_id = mBean.getLifeway_id();
				String temp_type = mBean.getLifeway_type();
				final String type_id;
				// A missing type becomes the empty string, so the equals checks below and
				// setTypeIcon never receive null.
				if (temp_type == null) {
					type_id = "";
				}
				else {
					type_id = temp_type;
				}
				/**名句*/
				if (type_id.equals("4")) {
					View wayPage4 = getLayoutInflater(null).inflate(
							R.layout.item_way_view_motto, container, false);
					TextView item_way_title = (TextView) wayPage4
							.findViewById(R.id.item_way_title);
					TextView item_way_author = (TextView) wayPage4
							.findViewById(R.id.item_way_author);
					RelativeLayout item_way_title_layout = (RelativeLayout) wayPage4
							.findViewById(R.id.item_way_title_layout);
					// The card is the screen width minus 30 px wide, with a 25:21 height; for
					// example, a width of 1080 gives a 1050 by 882 box.
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(mContext) - 30,
							(VUtils.getScreenWidth(mContext) - 30) * 21 / 25);
					try {
						// Screens less than 1.7 times as tall as they are wide use a 20:15 box
						// instead; for example, 800 by 1280 gives a ratio of 1.6 and a 770 by 577
						// box through integer division.
						if (((float) (VUtils.getScreenHeight(mContext))
								/ VUtils.getScreenWidth(mContext)) < 1.7) {
							imgParams = new LinearLayout.LayoutParams(
									VUtils.getScreenWidth(mContext) - 30,
									(VUtils.getScreenWidth(mContext) - 30) * 15 / 20);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					item_way_title_layout.setLayoutParams(imgParams);
					TextView life_date_day = (TextView) wayPage4
							.findViewById(R.id.life_date_day);
					TextView life_date_month = (TextView) wayPage4
							.findViewById(R.id.life_date_month);
					TextView life_date_year = (TextView) wayPage4
							.findViewById(R.id.life_date_year);
					ImageView item_way_tag = (ImageView) wayPage4
							.findViewById(R.id.item_way_tag);
					item_way_title.setText(VUtils.getStringByListNoDot(mContext,
							mBean.getContent_arr()));
					item_way_author.setText(mBean.getAuthor());
					life_date_day.setText(mBean.getDay());
					life_date_month.setText(mBean.getMonth());
					life_date_year.setText(mBean.getYear());
					setTypeIcon(item_way_tag, type_id);
					wayPage = wayPage4;
				}
				/**图片*/
				else if (type_id.equals("5") || type_id.equals("6")) {
					View wayPage5 = getLayoutInflater(null).inflate(
							R.layout.item_way_view_picture, container, false);
					ImageView item_way_img = (ImageView) wayPage5
							.findViewById(R.id.item_way_img);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(mContext) - 30,
							(VUtils.getScreenWidth(mContext) - 30) * 21 / 25);
					try {
						if (((float) (VUtils.getScreenHeight(mContext))
								/ VUtils.getScreenWidth(mContext)) < 1.7) {
							imgParams = new LinearLayout.LayoutParams(
									VUtils.getScreenWidth(mContext) - 30,
									(VUtils.getScreenWidth(mContext) - 30) * 15 / 20);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					item_way_img.setLayoutParams(imgParams);
					MyApplication
							.getImageLoader(mContext)
							.displayImage(mBean.getImg_url(), item_way_img,
									options);
					TextView life_date_day = (TextView) wayPage5
							.findViewById(R.id.life_date_day);
					TextView life_date_month = (TextView) wayPage5
							.findViewById(R.id.life_date_month);
					TextView life_date_year = (TextView) wayPage5
							.findViewById(R.id.life_date_year);
					ImageView item_way_tag = (ImageView) wayPage5
							.findViewById(R.id.item_way_tag);
					life_date_day.setText(mBean.getDay());
					life_date_month.setText(mBean.getMonth());
					life_date_year.setText(mBean.getYear());
					setTypeIcon(item_way_tag, type_id);
					wayPage = wayPage5;
				}
				/**人物*/
				else if (type_id.equals("1") || type_id.equals("2")
						|| type_id.equals("3") || type_id.equals("7")) {
					View wayPage2 = getLayoutInflater(null).inflate(
							R.layout.item_way_view_person, container, false);
					TextView item_way_title = (TextView) wayPage2
							.findViewById(R.id.item_way_title);
					item_way_title.setText(VUtils.getStringByListNoDot(mContext,
							mBean.getContent_arr()));
					ImageView item_way_img = (ImageView) wayPage2
							.findViewById(R.id.item_way_img);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(mContext) - 30,
							(VUtils.getScreenWidth(mContext) - 30) * 21 / 25);
					try {
						if (((float) (VUtils.getScreenHeight(mContext))
								/ VUtils.getScreenWidth(mContext)) < 1.7) {
							imgParams = new LinearLayout.LayoutParams(
									VUtils.getScreenWidth(mContext) - 30,
									(VUtils.getScreenWidth(mContext) - 30) * 15 / 20);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					item_way_img.setLayoutParams(imgParams);
					MyApplication
							.getImageLoader(mContext)
							.displayImage(mBean.getImg_url(), item_way_img,
									options);
					TextView life_date_day = (TextView) wayPage2
							.findViewById(R.id.life_date_day);
					TextView life_date_month = (TextView) wayPage2
							.findViewById(R.id.life_date_month);
					TextView life_date_year = (TextView) wayPage2
							.findViewById(R.id.life_date_year);
					ImageView item_way_tag = (ImageView) wayPage2
							.findViewById(R.id.item_way_tag);
					life_date_day.setText(mBean.getDay());
					life_date_month.setText(mBean.getMonth());
					life_date_year.setText(mBean.getYear());
					setTypeIcon(item_way_tag, type_id);
					wayPage = wayPage2;
				}
				else {
					// Any other type falls back to the placeholder layout, which still gets the
					// click handler below.
					wayPage = getLayoutInflater(null).inflate(
							R.layout.include_more_new_life, container, false);
				}
				final String typeForClick = type_id;
				// Tapping an entry records an analytics event keyed by its lifeway_id, then hands
				// the id, type, web URLs and target list to VUtils.onLifewayItemClick.
				wayPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("lifeway_id", lifeway_id);
						UMengUtil.countAnalyticsWithField(mContext,
								"click-lifestyle", map);
						VUtils.onLifewayItemClick(mContext, lifeway_id,
								typeForClick, mBean.getWebview_url(),
								mBean.getWebview_data_url(),
								mBean.getTarget_arr(), true);
					}
				});
				container.addView(wayPage);
			}
			return wayPage;
		}

	}

	/**
	 * Maps a type to its badge: empty hides the badge, types 1 and 2 share one icon and types 3
	 * and 7 share another, and any other value leaves the view as inflated.
	 */
	private void setTypeIcon(ImageView view, String type) {
		if (type.equals("")) {
			view.setVisibility(View.GONE);
		} else if (type.equals("1")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_album);
		} else if (type.equals("2")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_album);
		} else if (type.equals("3")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_person);
		} else if (type.equals("4")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_word);
		} else if (type.equals("5")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_picture);
		} else if (type.equals("6")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_new);
		} else if (type.equals("7")) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.icon_life_person);
		}
	}

	/**
	 * Flag 0 is the first load, 1 a refresh and 2 a load-more. page is updated before
	 * buildWayListParams reads it, and a failed load-more decrements it so the same page is
	 * requested next time.
	 */
	private void volleyLifeList(final int flag) {
		if (flag == 2) {
			page++;
		} else {
			page = 1;
		}
		volleying_flag = true;
		volleyGetRequest(false, "v3/lifeway/",
				buildWayListParams(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						volleying_flag = false;
						LogUtils.i("IxtaDor", "成功-返回结果:" + response);
						// Branches on the server's own status as well as HTTP success: a failed
						// status shows the returned message, and on the first load it also runs
						// loadFail.
						if (DataUtils.returnOK(response)) {
							way_viewpager.setVisibility(View.VISIBLE);
							showWayView(response, flag);
						} else {
							TsUtil.showTip(mContext,
									DataUtils.returnMsg(response));
							if (flag == 0) {
								loadFail();
							} else if (flag == 2) {
								page--;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Cleared first so that after any failure the next swipe or retry can send
						// a new request.
						volleying_flag = false;
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						// Only a failed first load hides the pager; a failed refresh or load-more
						// keeps the current entries visible.
						if (flag == 0) {
							way_viewpager.setVisibility(View.GONE);
							TsUtil.showTip(mContext, "加载失败，请重试");
							loadFail();
						} else if (flag == 1) {
							way_viewpager.setVisibility(View.VISIBLE);
							TsUtil.showTip(mContext, "刷新失败，请重试");
						} else if (flag == 2) {
							way_viewpager.setVisibility(View.VISIBLE);
							TsUtil.showTip(mContext, "加载更多失败，请重试");
							page--;
						}
					}
				});
	}

	/**
	 * Reads responseData.list from the reply and applies it according to flag; the list is parsed
	 * before the switch, so a malformed reply leaves wayList untouched and shows a load-failed
	 * tip.
	 */
	private void showWayView(String response, int flag) {
		try {
			JSONObject jo = new JSONObject(response);
			String responseData = jo.getString("responseData");
			JSONObject jo1 = new JSONObject(responseData);
			String list = jo1.getString("list");
			List<LifeListBean> array = JSON.parseArray(list, LifeListBean.class);
			switch (flag) {
			case 0:
				// First load: the parsed list becomes wayList and a fresh adapter is installed,
				// starting at the first entry.
				wayList = array;
				adapter = new MyPagerAdapter();
				way_viewpager.setAdapter(adapter);
				way_viewpager.setCurrentItem(1);
				loadFail();
				break;

			case 1:
				// Refresh empties the old list and then swaps in the parsed one; if no adapter
				// exists yet, nothing is notified.
				if (wayList != null)
					wayList.clear();
				wayList = array;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					way_viewpager.setCurrentItem(1);
				}
				break;

			case 2:
				if (wayList == null) {
					wayList = new ArrayList<LifeListBean>();
				}
				// Load-more appends, so pages already shown keep their positions and the trailing
				// page moves to the new end.
				wayList.addAll(array);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			// Paging stops once the reply's current page reaches the page count; for example, page
			// 3 of 3 sets hasMoreData to false, and unparsable numbers leave the previous value in
			// place.
			if (wayList != null && wayList.size() > 0) {
				loadOK();
				try {
					int curpage = Integer.parseInt(DataUtils
							.getReturnCurpage(response));
					int pageCnt = Integer.parseInt(DataUtils
							.getReturnPagecnt(response));
					if (curpage >= pageCnt) {
						hasMoreData = false;
					} else {
						hasMoreData = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An empty result shows a tip, and only the first load also runs loadFail.
				TsUtil.showTip(mContext, "没有相关内容");
				if (flag == 0) {
					loadFail();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(mContext, "加载失败，请重试");
		}
	}

	/**
	 * Fetches the floating-image settings and stores the URLs and id that its click passes on.
	 */
	private void volleyTwoYearAdv() {
		volleyPostRequest(false, "common/ad/",
				buildPupopParams(mContext), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.info("两周年悬浮返回成功:" + response);
						System.out.println("lanuch" + response);
						if (DataUtils.returnOK(response)) {
							try {
								JSONObject jo = new JSONObject(response);
								String responseData = jo
										.getString("responseData");
								// Every key is read before visibility is applied, so if any key is
								// missing the exception skips the visibility change and leaves the
								// later fields as they were.
								String is_open = new JSONObject(responseData)
										.getString("is_open");
								twoyear_webview_url = new JSONObject(
										responseData).getString("webview_url");
								twoyear_webview_url_data = new JSONObject(
										responseData)
										.getString("webview_url_data");
								two_year_lifeway_id = new JSONObject(
										responseData).getString("lifeway_id");
								if (two_year_lifeway_id == null) {
									two_year_lifeway_id = "";
								}
								// Values other than "1" and "0" leave the image's visibility
								// unchanged.
								if (is_open.equals("1")) {
									xuanfu_image.setVisibility(View.VISIBLE);
								} else if (is_open.equals("0")) {
									xuanfu_image.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							LogUtils.info(DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("IxtaDor", "两周年悬浮返回失败" + error);
					}
				});
	}

	private Map<String, String> buildPupopParams(Context mContext) {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		// Adds the floating-ad action to the common parameter set.
		map.put("ac", "twoyears_float_ad");
		return map;
	}

	/**
	 * Reads the page field, so it must run after volleyLifeList has adjusted page; current_date is
	 * the send time in milliseconds.
	 */
	private Map<String, String> buildWayListParams() {
		Map<String, String> map = NetUtil.getCommonParams(mContext);
		map.put("ac", "list");
		map.put("page", "" + page);
		map.put("current_date", "" + System.currentTimeMillis());
		map.put("ac_version", "3_1");
		return map;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		// A retry tap reloads from scratch only when common_bar isn't visible and no list request
		// is running.
		case R.id.common_null_layout:
			if (common_bar.getVisibility() != View.VISIBLE) {
				if (!volleying_flag) {
					volleyLifeList(0);
				}
			}
			break;
		case R.id.sort_img:
			// Opens the sort screen; the cast requires mContext to be an Activity for the slide
			// transition.
			Intent intent = new Intent(mContext, LifewaySortActivity.class);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
			break;
		case R.id.xuanfu_image:
			// Passes the stored ad fields, which are still null if the ad reply hasn't been
			// parsed.
			Intent intent1 = new Intent(mContext, WebviewActivity.class);
			intent1.putExtra("lifeway_id", two_year_lifeway_id);
			intent1.putExtra("web_url", twoyear_webview_url);
			intent1.putExtra("web_data_url", twoyear_webview_url_data);
			startActivity(intent1);
		default:
			break;
		}
	}

	private Thread thread = new Thread() {

		@Override
		public void run() {
			// Moves the pager one page forward from its current item.
			way_viewpager.setCurrentItem(way_viewpager.getCurrentItem() + 1);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// reset the support library's child fragment manager so it is recreated on re-attach
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			// A reflection failure is rethrown unchecked, so it surfaces during detach instead of
			// being ignored.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so analytics measures
		// the time this fragment spends resumed.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

}
