/*
 * Hosts a five-page ViewPager of child fragments, with a title bar, tab labels and filter controls
 * for each page. Tab clicks and swipes both go through the pager, and its page-change listener
 * moves the custom indicator, records the current child and rewrites the title. The filter buttons
 * for pages 0 to 2 open SelectExpActivity with the current filter values. onActivityResult stores
 * what comes back in this fragment's fields and asks the matching child to reload only when an id
 * has changed. The adapter creates each child lazily and writes the instance it actually attaches
 * back into the shared fields, which the listeners, the result handler and getCurrentFragment all
 * read.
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
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.Indicator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class ExperienceFragment extends BaseFragment{

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.pager_layout)
    private RelativeLayout pager_layout;
    @ViewInject(R.id.tab_one)
    private TextView tab_one;
    @ViewInject(R.id.tab_two)
    private TextView tab_two;
    @ViewInject(R.id.tab_three)
    private TextView tab_three;
    @ViewInject(R.id.tab_four)
    private TextView tab_four;
    @ViewInject(R.id.tab_five)
    private TextView tab_five;
    @ViewInject(R.id.custom_indicator)
    private Indicator custom_indicator;
    @ViewInject(R.id.exper_viewpager)
    private ViewPager exper_viewpager;
    @ViewInject(R.id.best_selection)
    private Button best_selection;
    @ViewInject(R.id.manlv_selection)
    private Button manlv_selection;
    @ViewInject(R.id.touxian_selection)
    private Button touxian_selection;
    @ViewInject(R.id.right_img)
    private ImageView right_img;
    @ViewInject(R.id.jianxing_selector_box)
    private CheckBox jianxing_selector_box;
    @ViewInject(R.id.dream_selector_box)
    private CheckBox dream_selector_box;

    /**
     * Set to a page label in getItem when page 3 or page 4 is built. It is not changed on page
     * selection.
     */
    private String rotateFlag;
    /**
     * Holds one label per page. Its length is the page count the adapter reports, so adding a
     * label adds a page and needs a matching case in getItem, instantiateItem, onPageSelected,
     * setTitle and getCurrentFragment.
     */
    private static final String[] CONTENTS = {"精选", "慢旅","偷闲","践行","愿望"};
    /**
     * Holds the filter state for page 0. "0" and the empty string are the same defaults
     * onActivityResult substitutes for missing values, so a result carrying no id compares equal
     * to the initial state and triggers no reload.
     */
    private String pcd_best = "0";
    private String pcd_best_name = "";

    /**
     * Holds the filter state for page 1. The id pair pcd_manlv and zone_type is compared as a
     * unit, and a change in either one reloads the page.
     */
    private String pcd_manlv = "0";
    private String pcd_manlv_name = "";
    private String zone_type = "0";
    private String zone_type_name = "";

    /**
     * Holds the filter state for page 2. The pair pcd_touxian and zone is compared the same way as
     * page 1's pair.
     */
    private String pcd_touxian = "0";
    private String pcd_touxian_name = "";
    private String zone = "0";
    private String zone_name = "";

    /**
     * Each child field stays null until the adapter creates or restores that page. instantiateItem
     * overwrites it with the instance the FragmentManager actually attached.
     */
    BestFragment bestFragment  = null;
    ManlvFragment manlvFragment = null;
    TouxianFragment touxianFragment = null;
    JianxingFragment jianxingFragment = null;
    DreamFragment dreamFragment = null;
    /**
     * Tracks the child of the last selected page. getCurrentFragment uses it only as a fallback.
     */
    BaseFragment currentFragment = null;

    /**
     * Holds the index of the last page reported by setSelectionState.
     */
    private int currentPos = 0;

    @Override
    public int getRootView() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, LayoutInflater layoutInflater) {
        title_tv.setText("体验");
        VUtils.setBackGone(view);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        FragmentManager fManager = getChildFragmentManager();
        FragmentPagerAdapter adapter = new MineTabAdapter(fManager);
        exper_viewpager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so one neighbour page on each side is still
        // built and kept.
        exper_viewpager.setOffscreenPageLimit(0);
        right_img.setImageResource(R.drawable.icon_search);

        // All of these views route their clicks through this fragment, and pressEvent dispatches
        // on the view id.
        right_img.setOnClickListener(this);
        tab_one.setOnClickListener(this);
        tab_two.setOnClickListener(this);
        tab_three.setOnClickListener(this);
        tab_four.setOnClickListener(this);
        tab_five.setOnClickListener(this);
        best_selection.setOnClickListener(this);
        manlv_selection.setOnClickListener(this);
        touxian_selection.setOnClickListener(this);

        exper_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards the page index and the drag fraction, so the indicator follows a swipe
                // continuously instead of jumping when it settles.
                custom_indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Selection records the index, points currentFragment at that page's child and
                // refreshes the title from that page's stored filter names. Indices outside 0 to 4
                // change only the index.
                setSelectionState(position);
                switch (position){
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Created eagerly so that currentFragment is not null before any page change. getItem then
        // reuses this instance because the field is already set, though instantiateItem may
        // replace it with a restored one.
        bestFragment = new BestFragment();
        currentFragment = bestFragment;
        // The checkbox state maps to "1" when checked and "0" when unchecked. The global flag is
        // set before the reload request in both cases.
        jianxing_selector_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyApplication.Is_Experience_Selected = true;
                if(b){
                    jianxingFragment.volleyAfterSelect("1");
                }else{
                    jianxingFragment.volleyAfterSelect("0");
                }
            }
        });

        // Mirrors the page 3 checkbox, but it drives the child on page 4.
        dream_selector_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyApplication.Is_Experience_Selected = true;
                if(b){
                    dreamFragment.volleyAfterSelect("1");
                }else{
                    dreamFragment.volleyAfterSelect("0");
                }
            }
        });
    }

    /**
     * Only records the index. Callers move the pager themselves.
     */
    private void setSelectionState(int position){
        currentPos = position;
    }

    @Override
    public void pressEvent(int id) {
        // Handles clicks on the search icon, the five tabs and the three filter buttons. The tabs
        // only move the pager and leave title and fragment bookkeeping to onPageSelected. The
        // filter buttons start SelectExpActivity with request codes 0, 1 and 2, which match the
        // cases in onActivityResult.
        switch (id){
            case R.id.right_img:
                // Logs an analytics event before opening search. Tabs four and five log no event.
                UMengUtil.countAnalytics(mContext,"click-search");
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tab_one:
                UMengUtil.countAnalytics(mContext,"click-tab-recommend");
                exper_viewpager.setCurrentItem(0);
                break;
            case R.id.tab_two:
                UMengUtil.countAnalytics(mContext,"click-tab-travel");
                exper_viewpager.setCurrentItem(1);
                break;
            case R.id.tab_three:
                UMengUtil.countAnalytics(mContext,"click-tab-leisure");
                exper_viewpager.setCurrentItem(2);
                break;
            case R.id.tab_four:
                exper_viewpager.setCurrentItem(3);
                break;
            case R.id.tab_five:
                exper_viewpager.setCurrentItem(4);
                break;
            case R.id.best_selection:
                // Passes the page index as a string, plus the current filter values, so the picker
                // can start from the present selection.
                Intent intent_best = new Intent(mContext,SelectExpActivity.class);
                intent_best.putExtra("currentPos","0");
                intent_best.putExtra("pcd",pcd_best);
                intent_best.putExtra("pcd_name",pcd_best_name);
                startActivityForResult(intent_best,0);
                break;
            case R.id.manlv_selection:
                UMengUtil.countAnalytics(mContext,"click-filter-travel");
                // For page 1 the picker also receives zone_type and its name, along with a fixed
                // type_id of "1". Page 2 sends zone instead and a type_id of "2".
                Intent intent_manlv = new Intent(mContext,SelectExpActivity.class);
                intent_manlv.putExtra("currentPos","1");
                intent_manlv.putExtra("pcd",pcd_manlv);
                intent_manlv.putExtra("pcd_name",pcd_manlv_name);
                intent_manlv.putExtra("zone_type",zone_type);
                intent_manlv.putExtra("zone_type_name",zone_type_name);
                intent_manlv.putExtra("type_id","1");
                startActivityForResult(intent_manlv,1);
                break;
            case R.id.touxian_selection:
                UMengUtil.countAnalytics(mContext,"click-filter-leisure");
                Intent intent_touxian = new Intent(mContext,SelectExpActivity.class);
                intent_touxian.putExtra("currentPos","2");
                intent_touxian.putExtra("pcd",pcd_touxian);
                intent_touxian.putExtra("pcd_name",pcd_touxian_name);
                intent_touxian.putExtra("zone",zone);
                intent_touxian.putExtra("zone_name",zone_name);
                intent_touxian.putExtra("type_id","2");
                startActivityForResult(intent_touxian,2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1000 leaves every filter field untouched.
        if (resultCode == 1000) {
            // These locals start at the same defaults as the fields, so a missing or empty extra
            // resolves to "0" for an id and to the empty string for a name.
            String temppcd = "0";
            String temppcd_name = "";
            String tempzone = "0";
            String tempzone_name = "";
            String tempzone_type = "0";
            String tempzone_type_name = "";
            Bundle bundle;
            switch (requestCode) {
                case 0:
                    bundle = data.getExtras();
                    // TextUtils.isEmpty is true for both null and "", so an absent key and an
                    // empty value are handled alike.
                    if (TextUtils.isEmpty(bundle.getString("pcd"))) {
                        temppcd = "0";
                    } else {
                        temppcd = bundle.getString("pcd");
                    }
                    if (TextUtils.isEmpty(bundle.getString("pcd_name"))) {
                        temppcd_name = "";
                    } else {
                        temppcd_name = bundle.getString("pcd_name");
                    }
                    // The display name is stored even when the id is unchanged. The title is
                    // redrawn only on an id change, though, so a new name with the same id shows
                    // on the next page selection.
                    pcd_best_name = temppcd_name;
                    // Suppose pcd_best is "0" and the picker returns "12": the ids differ, so the
                    // field becomes "12" and the child reloads with "12". If "12" comes back
                    // again, nothing reloads.
                    if (!temppcd.equals(pcd_best)) {
                        pcd_best = temppcd;
                        MyApplication.Is_Experience_Selected = true;
                        bestFragment.volleyAfterSelect(pcd_best);
                        setTitle(0);
                    }
                    break;
                case 1:
                    bundle = data.getExtras();
                    if(TextUtils.isEmpty(bundle.getString("pcd"))){
                        temppcd = "0";
                    }else{
                        temppcd = bundle.getString("pcd");
                    }

                    if(TextUtils.isEmpty(bundle.getString("pcd_name"))){
                        temppcd_name = "";
                    }else{
                        temppcd_name = bundle.getString("pcd_name");
                    }
                    // Both display names are stored before the comparison, for the same reason as
                    // on page 0.
                    pcd_manlv_name = temppcd_name;

                    if(TextUtils.isEmpty(bundle.getString("zone_type_name"))){
                        tempzone_type_name = "";
                    }else{
                        tempzone_type_name = bundle.getString("zone_type_name");
                    }
                    zone_type_name = tempzone_type_name;

                    if(TextUtils.isEmpty(bundle.getString("zone_type"))){
                        tempzone_type = "0";
                    }else{
                        tempzone_type = bundle.getString("zone_type");
                    }

                    // A reload happens when either id differs. For example, with pcd_manlv "3" and
                    // zone_type "0", a result of "3" and "5" still reloads, with the pair ("3",
                    // "5").
                    if(!(temppcd.equals(pcd_manlv) && tempzone_type.equals(zone_type))){
                        pcd_manlv = temppcd;
                        zone_type = tempzone_type;
                        MyApplication.Is_Experience_Selected = true;
                        manlvFragment.volleyAfterSelect(pcd_manlv, zone_type);
                        setTitle(1);
                    }
                    break;
                case 2:
                    bundle = data.getExtras();
                    if(TextUtils.isEmpty(bundle.getString("pcd"))){
                        temppcd = "0";
                    }else{
                        temppcd = bundle.getString("pcd");
                    }

                    if(TextUtils.isEmpty(bundle.getString("pcd_name"))){
                        temppcd_name = "";
                    }else{
                        temppcd_name = bundle.getString("pcd_name");
                    }
                    pcd_touxian_name = temppcd_name;

                    if(TextUtils.isEmpty(bundle.getString("zone_name"))){
                        tempzone_name = "";
                    }else{
                        tempzone_name = bundle.getString("zone_name");
                    }
                    zone_name = tempzone_name;
                    if(TextUtils.isEmpty(bundle.getString("zone"))){
                        tempzone = "0";
                    }else{
                        tempzone = bundle.getString("zone");
                    }

                    // Uses the same either-id-changed rule as page 1, applied to pcd_touxian and
                    // zone.
                    if(!(temppcd.equals(pcd_touxian) && tempzone.equals(zone))){
                        pcd_touxian = temppcd;
                        zone = tempzone;
                        MyApplication.Is_Experience_Selected = true;
                        touxianFragment.volleyAfterSelect(pcd_touxian, zone);
                        setTitle(2);
                    }
                    break;
                // This branch is reached only if that activity also returns 1000. Counts missing
                // from the intent default to 0.
                case CODE_DREAM_ITEM:
                    if(data != null){
                        int wanna_int = data.getIntExtra("wanna_int",0);
                        int jiasu_int = data.getIntExtra("jiasu_int", 0);
                        dreamFragment.updateDreamList(jiasu_int,wanna_int);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the title for a page index from its stored names. Page 0 uses its name or the default
     * string. Pages 1 and 2 combine two names. Pages 3 and 4 always get the default, and other
     * indices leave the title unchanged.
     */
    private void setTitle(int index){
        switch (index){
            case 0:
                if(TextUtils.isEmpty(pcd_best_name)){
                    title_tv.setText("体验");
                }else{
                    title_tv.setText(pcd_best_name);
                }
                break;
            case 1:
                String pcdStr1 = "体验";
                String zoneStr1 = "";
                if(TextUtils.isEmpty(pcd_manlv_name)){
                    pcdStr1 = "体验";
                }else{
                    pcdStr1 = pcd_manlv_name;
                }
                if(TextUtils.isEmpty(zone_type_name)){
                    zoneStr1 = "";
                }else{
                    zoneStr1 = zone_type_name;
                }

                // With name "A" and zone name "B" the title is "A&B". With only "B" it is "B".
                // With only "A" it is "A". With neither, it is the default string.
                if(TextUtils.isEmpty(zoneStr1)){
                    title_tv.setText(pcdStr1);
                }else if(TextUtils.isEmpty(pcd_manlv_name)){
                    title_tv.setText(zoneStr1);
                }else{
                    title_tv.setText(pcdStr1+"&"+zoneStr1);
                }
                break;
            case 2:
                String pcdStr2 = "体验";
                String zoneStr2 = "";
                if(TextUtils.isEmpty(pcd_touxian_name)){
                    pcdStr2 = "体验";
                }else{
                    pcdStr2 = pcd_touxian_name;
                }
                if(TextUtils.isEmpty(zone_name)){
                    zoneStr2 = "";
                }else{
                    zoneStr2 = zone_name;
                }

                if(TextUtils.isEmpty(zoneStr2)){
                    title_tv.setText(pcdStr2);
                }else if(TextUtils.isEmpty(pcd_touxian_name)){
                    title_tv.setText(zoneStr2);
                }else{
                    title_tv.setText(pcdStr2+"&"+zoneStr2);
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

    public BaseFragment getCurrentFragment(){
        // Resolves the child from the pager's actual position rather than from the last selection
        // event, so it is correct even if no page-change callback has fired yet.
        int currentItem = exper_viewpager.getCurrentItem();
        // The value stays as currentFragment only if the current item falls outside 0 to 4.
        BaseFragment fragment = currentFragment;
        switch (currentItem){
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
        }
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the support library's child fragment manager so a re-attach starts with a fresh one
        try {
            // Reads the support Fragment class's private field by name, so it depends on that
            // library keeping the field under this name. If the field is missing or inaccessible,
            // onDetach fails with an unchecked exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each show method leaves at most one filter control visible and hides the rest. This one
     * hides all five, so page 0 has no visible filter control after it runs.
     */
    public void showBestSelector(){
        best_selection.setVisibility(View.GONE);
        manlv_selection.setVisibility(View.GONE);
        touxian_selection.setVisibility(View.GONE);
        jianxing_selector_box.setVisibility(View.GONE);
        dream_selector_box.setVisibility(View.GONE);
    }

    public void showManlvSelector(){
        best_selection.setVisibility(View.GONE);
        manlv_selection.setVisibility(View.VISIBLE);
        touxian_selection.setVisibility(View.GONE);
        jianxing_selector_box.setVisibility(View.GONE);
        dream_selector_box.setVisibility(View.GONE);
    }

    public void showTouxianSelector(){
        best_selection.setVisibility(View.GONE);
        manlv_selection.setVisibility(View.GONE);
        touxian_selection.setVisibility(View.VISIBLE);
        jianxing_selector_box.setVisibility(View.GONE);
        dream_selector_box.setVisibility(View.GONE);
    }

    public void showJianxingSelector(){
        best_selection.setVisibility(View.GONE);
        manlv_selection.setVisibility(View.GONE);
        touxian_selection.setVisibility(View.GONE);
        jianxing_selector_box.setVisibility(View.VISIBLE);
        dream_selector_box.setVisibility(View.GONE);
    }

    public void showDreamSelector(){
        best_selection.setVisibility(View.GONE);
        manlv_selection.setVisibility(View.GONE);
        touxian_selection.setVisibility(View.GONE);
        jianxing_selector_box.setVisibility(View.GONE);
        dream_selector_box.setVisibility(View.VISIBLE);
    }

    /**
     * Serves the five children to the pager in the order of CONTENTS.
     */
    class MineTabAdapter extends FragmentPagerAdapter {

        public MineTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls this only when it has no attached fragment for the position. A
            // child that already exists in a field is reused rather than rebuilt.
            Fragment fragment  = null;
            switch (position){
                case 0:
                        // Only page 0 receives an arguments bundle, and it carries that page's
                        // label under "arg".
                        if(bestFragment == null){
                            bestFragment = new BestFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("arg", CONTENTS[position]);
                            bestFragment.setArguments(bundle);
                        }
                        fragment = bestFragment;
                        // The title and rotateFlag are set here whenever the adapter builds a
                        // page, which can be a neighbour of the visible page rather than the
                        // selected one.
                        setTitle(0);
                    break;
                case 1:
                        if(manlvFragment == null){
                            manlvFragment = new ManlvFragment();
                        }
                        fragment = manlvFragment;
                        setTitle(1);
                    break;
                case 2:
                        if(touxianFragment == null){
                            touxianFragment = new TouxianFragment();
                        }
                        fragment = touxianFragment;
                        setTitle(2);
                    break;
                case 3:
                        if(jianxingFragment == null){
                            jianxingFragment = new JianxingFragment();
                        }
                        fragment = jianxingFragment;
                        rotateFlag = "jianxing";
                        setTitle(3);
                    break;
                case 4:
                        if(dreamFragment == null){
                            dreamFragment = new DreamFragment();
                        }
                        fragment = dreamFragment;
                        rotateFlag = "dream";
                        setTitle(4);
                    break;
            }
            return fragment;
        }

        // Pages are kept alive; nothing is destroyed when they leave the screen
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The cast must match the class getItem returns for this position, or a
                    // ClassCastException is thrown here.
                    fragment = bestFragment = (BestFragment) super.instantiateItem(container, position);
                    break;
                case 1:
                    fragment = manlvFragment = (ManlvFragment) super.instantiateItem(container, position);
                    break;
                case 2:
                    fragment = touxianFragment = (TouxianFragment) super.instantiateItem(container, position);
                    break;
                case 3:
                    fragment = jianxingFragment = (JianxingFragment) super.instantiateItem(container, position);
                    break;
                case 4:
                    fragment = dreamFragment = (DreamFragment) super.instantiateItem(container, position);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array, so position 7 yields CONTENTS[2].
            return CONTENTS[position % CONTENTS.length];
        }

        @Override
        public int getCount() {
            // Reports the page count, which is the number of labels and therefore 5.
            return CONTENTS.length;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mContext.getClass().getName());
        // A value of 15 left in the shared index jumps straight to page 4. Other values leave the
        // pager where it was.
        switch (MyApplication.Main_Index){
            case 15:
                setSelectionState(4);
                exper_viewpager.setCurrentItem(4);
                // Resetting to 0 consumes the request, so later resumes do not jump to page 4
                // again.
                MyApplication.Main_Index = 0;
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session with a fixed name. onResume starts it with the host
        // activity's class name.
        MobclickAgent.onPageEnd("ExperienceFragment");
    }

    /**
     * Its value differs from request codes 0, 1 and 2, so its case in onActivityResult cannot be
     * confused with a filter result.
     */
    protected static final int CODE_DREAM_ITEM = 1203;
}
