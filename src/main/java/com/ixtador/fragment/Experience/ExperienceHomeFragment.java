/*
 * Hosts a five-tab pager of child fragments, keeps a title that reflects the filter chosen for the
 * visible tab, and passes filter choices back to the matching page. The selection buttons open a
 * picker screen seeded with that tab's stored filter. onActivityResult reads the returned values,
 * and only when they differ from the stored ones does it store them, set
 * MyApplication.Is_Experience_Selected and call the page's volleyAfterSelect. The adapter keeps
 * one instance per page in fields, which the listeners, setTitle and getCurrentFragment all read;
 * each field stays null until the adapter creates or restores that page.
 */
package com.ixtador.fragment.Experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.common.SelectExpActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;

public class ExperienceHomeFragment extends BaseFragment {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.right_img)
	private ImageView right_img;
	@ViewInject(R.id.exper_viewpager)
	private ViewPager exper_viewpager;
	@ViewInject(R.id.expre_indicator)
	private TabPageIndicator expre_indicator;

	@ViewInject(R.id.best_selection)
	private Button best_selection;
	@ViewInject(R.id.touxian_selection)
	private Button touxian_selection;
	@ViewInject(R.id.manlv_selection)
	private Button manlv_selection;

	@ViewInject(R.id.jianxing_selector_box)
	private CheckBox jianxing_selector_box;

	@ViewInject(R.id.dream_selector_box)
	private CheckBox dream_selector_box;

	@ViewInject(R.id.pager_layout)
	private RelativeLayout pager_layout;

	/**
	 * Tab titles. The length of five is the page count, and indexes 0 to 4 match every switch in
	 * this class.
	 */
	private static final String[] CONTENTS = { "精选", "慢旅", "偷闲", "践行", "愿望" };

	/**
	 * Per-tab filter state: pcd_best belongs to tab 0, pcd_manlv with zone_type to tab 1, and
	 * pcd_touxian with zone to tab 2. Codes start at "0", the same value onActivityResult
	 * substitutes for an empty returned code, so clearing a filter compares equal to the initial
	 * state.
	 */
	private String pcd_best = "0";
	private String pcd_best_name = "";
	private String pcd_manlv = "0";
	private String pcd_manlv_name = "";
	private String zone_type = "0";
	private String zone_type_name = "";
	private String pcd_touxian = "0";
	private String pcd_touxian_name = "";
	private String zone = "0";
	private String zone_name = "";

	/**
	 * Page instances, filled by MineTabAdapter.getItem or instantiateItem and null before that.
	 */
	BestFragment bestFragment = null;
	ManlvFragment manlvFragment = null;
	TouxianFragment touxianFragment = null;
	JianxingFragment jianxingFragment = null;
	DreamFragment dreamFragment = null;

	/**
	 * This initializer runs while bestFragment is still null, so currentFragment holds null until
	 * initView assigns it.
	 */
	BaseFragment currentFragment = bestFragment;
	private int currentPos = 0;
	/**
	 * Set by getItem to a tag for pages 3 and 4.
	 */
	private String rotateFlag;

	/**
	 * Request code whose result carries updated counts for the dream page.
	 */
	protected static final int CODE_DREAM_ITEM = 1203;

	@Override
	public int getRootView() {
		return R.layout.fragment_experience_home;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view,
			LayoutInflater layoutInflater) {
		// Default title, also used by setTitle whenever no filter name is stored.
		title_tv.setText("体验");
		VUtils.setBackGone(view);

		// adapter
		FragmentManager fManager = getChildFragmentManager();
		// Built on the child fragment manager so the pages are nested in this fragment; onDetach
		// later clears that manager.
		FragmentPagerAdapter adapter = new MineTabAdapter(fManager);
		exper_viewpager.setAdapter(adapter);
		exper_viewpager.setOffscreenPageLimit(0);
		// 事件监听
		right_img.setImageResource(R.drawable.icon_search);
		// This fragment is the listener for the search icon and the three selection buttons, and
		// pressEvent switches on these same ids.
		right_img.setOnClickListener(this);

		best_selection.setOnClickListener(this);
		manlv_selection.setOnClickListener(this);
		touxian_selection.setOnClickListener(this);

		expre_indicator.setViewPager(exper_viewpager);
		// After setViewPager the indicator forwards page changes to this listener.
		expre_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Records the position, points currentFragment at that page's instance, and
				// redraws the title from that tab's stored names.
				setSelectionState(arg0);

				switch (arg0) {
				case 0:
					currentFragment = bestFragment;
					setTitle(0);
					break;
				case 1:
					currentFragment = manlvFragment;
					setTitle(1);
					break;
				case 2:
					currentFragment = touxianFragment;
					setTitle(2);
					break;
				case 3:
					currentFragment = jianxingFragment;
					setTitle(3);
					break;
				case 4:
					currentFragment = dreamFragment;
					setTitle(4);
					break;

				default:
					break;
				}
			}
		});

		// 默认加载精选
		bestFragment = new BestFragment();
		// The adapter's getItem reuses this instance because bestFragment is no longer null when
		// it runs.
		currentFragment = bestFragment;

		// 践行的选择
		jianxing_selector_box
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The flag is set before the reload call. A checked box sends "1" and an
						// unchecked box sends "0"; jianxingFragment must already be created by the
						// adapter.
						MyApplication.Is_Experience_Selected = true;
						if (isChecked) {
							jianxingFragment.volleyAfterSelect("1");
						} else {
							jianxingFragment.volleyAfterSelect("0");
						}
					}
				});

		// 愿望的选择
		dream_selector_box
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same pattern as the box above, applied to the dream page.
						MyApplication.Is_Experience_Selected = true;
						if (isChecked) {
							dreamFragment.volleyAfterSelect("1");
						} else {
							dreamFragment.volleyAfterSelect("0");
						}
					}
				});
	}

	private void setSelectionState(int pos) {
		currentPos = pos;
	}

	@Override
	public void pressEvent(int id) {
		// Each selection opens SelectExpActivity with the tab index as a string extra plus that
		// tab's current filter, so the picker can show it. The request code equals the tab index,
		// which onActivityResult switches on. Tab 1 also sends zone_type and tab 2 also sends
		// zone.
		Intent intent = null;
		switch (id) {
		case R.id.right_img:
			intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.best_selection:
			intent = new Intent(mContext, SelectExpActivity.class);
			intent.putExtra("currentPos", "0");
			intent.putExtra("pcd", pcd_best);
			intent.putExtra("pcd_name", pcd_best_name);
			startActivityForResult(intent, 0);
			break;
		case R.id.manlv_selection:
			intent = new Intent(mContext, SelectExpActivity.class);
			intent.putExtra("currentPos", "1");
			intent.putExtra("pcd", pcd_manlv);
			intent.putExtra("pcd_name", pcd_manlv_name);
			intent.putExtra("zone_type", zone_type);
			intent.putExtra("zone_type_name", zone_type_name);
			startActivityForResult(intent, 1);
			break;
		case R.id.touxian_selection:
			intent = new Intent(mContext, SelectExpActivity.class);
			intent.putExtra("currentPos", "2");
			intent.putExtra("pcd", pcd_touxian);
			intent.putExtra("pcd_name", pcd_touxian_name);
			intent.putExtra("zone", zone);
			intent.putExtra("zone_name", zone_name);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1000 is handled; any other result leaves the stored filters and the
		// title untouched.
		if (resultCode == 1000) {
			switch (requestCode) {
			case 0:
				Bundle bestBundle = data.getExtras();
				String temppcd = null;
				// A missing or empty code becomes "0". Example: stored "0" and returned "" gives
				// no reload, although the name below is still overwritten.
				if (TextUtils.isEmpty(bestBundle.getString("pcd")))
					temppcd = "0";
				else
					temppcd = bestBundle.getString("pcd");
				pcd_best_name = TextUtils
						.isEmpty(bestBundle.getString("pcd_name")) ? ""
						: bestBundle.getString("pcd_name");
				// The reload and the title redraw happen only when the code changed.
				if (!temppcd.equals(pcd_best)) {
					pcd_best = temppcd;
					// 数据重载
					MyApplication.Is_Experience_Selected = true;
					bestFragment.volleyAfterSelect(pcd_best);
					setTitle(0);
				}
				break;
			case 1:
				Bundle manlvBundle = data.getExtras();
				String tempPcd = null;
				if (TextUtils.isEmpty(manlvBundle.getString("pcd")))
					tempPcd = "0";
				else
					tempPcd = manlvBundle.getString("pcd");
				pcd_manlv_name = TextUtils.isEmpty(manlvBundle
						.getString("pcd_name")) ? "" : manlvBundle
						.getString("pcd_name");
				zone_type_name = TextUtils.isEmpty(manlvBundle
						.getString("zone_type_name")) ? "" : manlvBundle
						.getString("zone_type_name");
				String tempZoneType = null;
				if (TextUtils.isEmpty(manlvBundle.getString("zone_type")))
					tempZoneType = "0";
				else
					tempZoneType = manlvBundle.getString("zone_type");
				// A change in either value reloads with both. Example: pcd stays "0" while
				// zone_type goes from "0" to "3", so the page reloads with ("0", "3").
				if (!tempPcd.equals(pcd_manlv) || !tempZoneType.equals(zone_type)) {
					pcd_manlv = tempPcd;
					zone_type = tempZoneType;
					// 数据重载
					MyApplication.Is_Experience_Selected = true;
					manlvFragment.volleyAfterSelect(pcd_manlv, zone_type);
					setTitle(1);
				}
				break;
			case 2:
				Bundle touxianBundle = data.getExtras();
				String temppcd_ = null;
				if (TextUtils.isEmpty(touxianBundle.getString("pcd")))
					temppcd_ = "0";
				else
					temppcd_ = touxianBundle.getString("pcd");
				pcd_touxian_name = TextUtils.isEmpty(touxianBundle
						.getString("pcd_name")) ? "" : touxianBundle
						.getString("pcd_name");
				zone_name = TextUtils.isEmpty(touxianBundle
						.getString("zone_name")) ? "" : touxianBundle
						.getString("zone_name");
				String zone_ = null;
				if (TextUtils.isEmpty(touxianBundle.getString("zone")))
					zone_ = "0";
				else
					zone_ = touxianBundle.getString("zone");
				// Same rule for tab 2: a change in pcd or zone reloads with both values.
				if (!temppcd_.equals(pcd_touxian) || !zone_.equals(zone)) {
					pcd_touxian = temppcd_;
					zone = zone_;
					// 数据重载
					MyApplication.Is_Experience_Selected = true;
					touxianFragment.volleyAfterSelect(pcd_touxian, zone);
					setTitle(2);
				}
				break;
			case CODE_DREAM_ITEM:
				// With null data nothing happens. Missing extras default both counts to 0 before
				// they are passed to the dream page.
				if (data != null) {
					int wanna_int = data.getIntExtra("wanna_int", 0);
					int jiasu_int = data.getIntExtra("jiasu_int", 0);
					// 更新数据
					dreamFragment.updateDreamList(jiasu_int, wanna_int);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the title from stored names. Tab 0 uses its name or the default. Tabs 1 and 2 join
	 * the pcd name and zone name with "&" when both exist, and otherwise use whichever exists or
	 * the default. Example: "A" and "B" give "A&B", while "" and "B" give "B". Tabs 3 and 4 always
	 * show the default.
	 */
	private void setTitle(int index) {
		String pcdStr;
		switch (index) {
		case 0:
			if (TextUtils.isEmpty(pcd_best_name)) {
				title_tv.setText("体验");
			} else {
				title_tv.setText(pcd_best_name);
			}
			break;
		case 1:
			if (TextUtils.isEmpty(pcd_manlv_name)) {
				pcdStr = "体验";
				if (TextUtils.isEmpty(zone_type_name)) {
					title_tv.setText(pcdStr);
				} else {
					title_tv.setText(zone_type_name);
				}

			} else {
				pcdStr = pcd_manlv_name;
				if (TextUtils.isEmpty(zone_type_name)) {
					title_tv.setText(pcdStr);
				} else {
					title_tv.setText(pcdStr + "&" + zone_type_name);
				}
			}
			break;
		case 2:
			String pcd_touxianStr;
			if (TextUtils.isEmpty(pcd_touxian_name)) {
				pcd_touxianStr = "体验";
				if (TextUtils.isEmpty(zone_name)) {
					title_tv.setText(pcd_touxianStr);
				} else {
					title_tv.setText(zone_name);
				}
			} else {
				pcd_touxianStr = pcd_touxian_name;
				if (TextUtils.isEmpty(zone_name)) {
					title_tv.setText(pcd_touxianStr);
				} else {
					title_tv.setText(pcd_touxianStr + "&" + zone_name);
				}
			}
			break;
		case 3:
			title_tv.setText("体验");
			break;
		case 4:
			title_tv.setText("体验");
			break;
		default:
			break;
		}
	}

	/**
	 * 当前页对应的碎片
	 * */
	public BaseFragment getCurrentFragment() {
		// 获取viewPager的当前索引
		int currentItem = exper_viewpager.getCurrentItem();
		// Picks the page by the pager's current item rather than by currentFragment; only an index
		// outside 0 to 4 falls back to currentFragment.
		BaseFragment fragment;
		switch (currentItem) {
		case 0:
			fragment = bestFragment;
			break;
		case 1:
			fragment = manlvFragment;
			break;
		case 2:
			fragment = touxianFragment;
			break;
		case 3:
			fragment = jianxingFragment;
			break;
		case 4:
			fragment = dreamFragment;
			break;
		default:
			fragment = currentFragment;
			break;
		}
		return fragment;
	}

	/**
	 * 通过反射清空mChildFragmentManager
	 * */
	@Override
	public void onDetach() {
		// Uses reflection to null the support Fragment's private child manager, so a later
		// getChildFragmentManager call builds a new one instead of reusing a detached one. If the
		// field is absent or inaccessible, the exception is rethrown as a RuntimeException.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps no instances of its own; it reads and writes the outer class's page fields.
	 */
	class MineTabAdapter extends FragmentPagerAdapter {

		public MineTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates each page at most once and calls setTitle for the page it returns.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (bestFragment == null) {
					bestFragment = new BestFragment();
					Bundle args = new Bundle();
					// Only the first page receives an argument bundle, holding its tab title.
					args.putString("arg", CONTENTS[position]);
					bestFragment.setArguments(args);
				}
				fragment = bestFragment;
				setTitle(0);
				break;
			case 1:
				if (manlvFragment == null) {
					manlvFragment = new ManlvFragment();
				}
				fragment = manlvFragment;
				setTitle(1);
				break;
			case 2:
				if (touxianFragment == null) {
					touxianFragment = new TouxianFragment();
				}
				fragment = touxianFragment;
				setTitle(2);
				break;
			case 3:
				if (jianxingFragment == null) {
					jianxingFragment = new JianxingFragment();
				}
				fragment = jianxingFragment;
				rotateFlag = "jianxing";
				setTitle(3);
				break;
			case 4:
				if (dreamFragment == null) {
					dreamFragment = new DreamFragment();
				}
				fragment = dreamFragment;
				rotateFlag = "dream";
				setTitle(4);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the array.
			return CONTENTS[position % CONTENTS.length];
		}

		@Override
		public int getCount() {
			return CONTENTS.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = bestFragment = (BestFragment) super.instantiateItem(container,
						position);
				break;
			case 1:
				fragment = manlvFragment = (ManlvFragment) super.instantiateItem(container,
						position);
				break;
			case 2:
				fragment = touxianFragment = (TouxianFragment) super.instantiateItem(container,
						position);
				break;
			case 3:
				fragment = jianxingFragment = (JianxingFragment) super.instantiateItem(container,
						position);
				break;
			case 4:
				fragment = dreamFragment = (DreamFragment) super.instantiateItem(container,
						position);
				break;
			default:
				break;
			}
			return fragment;
		}

		/**
		 * Left empty, so pages scrolled away are never detached and stay in the child manager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不销毁页面
		}
	}

	// ==================================== show state
	// =============================================
	public void showBestSelector() {
		best_selection.setVisibility(View.GONE);
		manlv_selection.setVisibility(View.GONE);
		touxian_selection.setVisibility(View.GONE);
		jianxing_selector_box.setVisibility(View.GONE);
		dream_selector_box.setVisibility(View.GONE);
	}

	public void showManlvSelector() {
		best_selection.setVisibility(View.GONE);
		manlv_selection.setVisibility(View.VISIBLE);
		touxian_selection.setVisibility(View.GONE);
		jianxing_selector_box.setVisibility(View.GONE);
		dream_selector_box.setVisibility(View.GONE);
	}

	public void showTouxianSelector() {
		best_selection.setVisibility(View.GONE);
		manlv_selection.setVisibility(View.GONE);
		touxian_selection.setVisibility(View.VISIBLE);
		jianxing_selector_box.setVisibility(View.GONE);
		dream_selector_box.setVisibility(View.GONE);
	}

	public void showJianxingSelector() {
		best_selection.setVisibility(View.GONE);
		manlv_selection.setVisibility(View.GONE);
		touxian_selection.setVisibility(View.GONE);
		jianxing_selector_box.setVisibility(View.VISIBLE);
		dream_selector_box.setVisibility(View.GONE);
	}

	public void showDreamSelector() {
		best_selection.setVisibility(View.GONE);
		manlv_selection.setVisibility(View.GONE);
		touxian_selection.setVisibility(View.GONE);
		jianxing_selector_box.setVisibility(View.GONE);
		dream_selector_box.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is keyed by the host context's class simple name and paired with onPageEnd
		// in onPause.
		MobclickAgent.onPageStart(mContext.getClass().getSimpleName());
		// When Main_Index is 15, selects the last tab. Setting the indicator's item also moves the
		// pager, which fires onPageSelected.
		switch (MyApplication.Main_Index) {
		case 15:
			setSelectionState(4);
			expre_indicator.setCurrentItem(4);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mContext.getClass().getSimpleName());
	}

}
