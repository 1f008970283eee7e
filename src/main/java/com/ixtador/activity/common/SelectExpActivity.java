/*
 * Filter screen that receives the current filter values and a mode through intent extras, lets the
 * user change them, and returns them to the caller. initView reads the extras, with missing values
 * falling back to "0" or "", and sets the initial radio and region highlights. Depending on
 * currentPos, it then shows no place section, four region selectors, or a zone list. The radio
 * group sets pcd, the region layouts set zone_type, and list clicks set zone. Confirm puts all six
 * values into the launching intent and returns it with result code 1000. Cancel and back finish
 * without setting a result. type_id only chooses which analytics event names are logged.
 */
package com.ixtador.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.adapter.ZoneListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.TouxianZoneBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SelectExpActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	
	@ViewInject(R.id.exp_select_cancel)
	private TextView exp_select_cancel;
	@ViewInject(R.id.exp_select_sure)
	private TextView exp_select_sure;
	@ViewInject(R.id.rg_type)
	private RadioGroup rg_type;
	@ViewInject(R.id.exp_select_layout)
	private ScrollView exp_select_layout;
	@ViewInject(R.id.place_layout)
	private RelativeLayout place_layout;
	@ViewInject(R.id.area_layout)
	private LinearLayout area_layout;
	@ViewInject(R.id.select_all_layout)
	private LinearLayout select_all_layout;
	@ViewInject(R.id.select_china_layout)
	private LinearLayout select_china_layout;
	@ViewInject(R.id.select_asia_layout)
	private LinearLayout select_asia_layout;
	@ViewInject(R.id.select_other_layout)
	private LinearLayout select_other_layout;
	@ViewInject(R.id.zone_listview)
	private NoScrollListView zone_listview;
	
	@ViewInject(R.id.select_all_iv)
	private ImageView select_all_iv;
	@ViewInject(R.id.select_china_iv)
	private ImageView select_china_iv;
	@ViewInject(R.id.select_asia_iv)
	private ImageView select_asia_iv;
	@ViewInject(R.id.select_other_iv)
	private ImageView select_other_iv;
	
	@ViewInject(R.id.select_all_tv)
	private TextView select_all_tv;
	@ViewInject(R.id.select_china_tv)
	private TextView select_china_tv;
	@ViewInject(R.id.select_asia_tv)
	private TextView select_asia_tv;
	@ViewInject(R.id.select_other_tv)
	private TextView select_other_tv;
	
	/**
	 * Mode from the caller: "0" hides the place and area sections, "1" shows the four region
	 * selectors, and "2" shows the place section with the zone list. It is compared with equals,
	 * so the caller must supply it.
	 */
	private String currentPos;
	
	/**
	 * Zone id and name chosen from the list in mode "2"; "0" with an empty name is the default.
	 */
	private String zone = "0", zone_name = "";
	/**
	 * Region code "0" to "3" (all, China, Asia, other), paired with the name shown; "0" has an
	 * empty name.
	 */
	private String zone_type = "0", zone_type_name = "";
	/**
	 * Sale type code as set in onCheckedChanged: "0" all, "1" free, "2" limited sale, "3" review,
	 * each with its label or an empty name for "0".
	 */
	private String pcd = "0", pcd_name = "";
	
	/**假期场地的列表**/
	private ZoneListAdapter zoneAdapter;
	/**
	 * Built in initView only in mode "2"; item clicks index it by position, so it must keep the
	 * same order as the adapter's rows.
	 */
	private List<TouxianZoneBean> zoneList;
	
	/**
	 * Replaced by "" when missing, so the equals checks used for analytics never see null; "1"
	 * logs travel events and "2" logs leisure events.
	 */
	private String type_id = "";
	
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_select_exp;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		Intent data = getIntent();
		currentPos = data.getStringExtra("currentPos");
		type_id = data.getStringExtra("type_id");
		// Empty extras end up as "" here, matching how the other string fields default.
		if(TextUtils.isEmpty(type_id)){
			type_id = "";
		}
		//监听
		select_all_layout.setOnClickListener(this);
		select_china_layout.setOnClickListener(this);
		select_asia_layout.setOnClickListener(this);
		select_other_layout.setOnClickListener(this);
		
		//从上一页传过来的数据
		pcd = (TextUtils.isEmpty(data.getStringExtra("pcd")))?"0":data.getStringExtra("pcd");
		pcd_name = (TextUtils.isEmpty(data.getStringExtra("pcd_name")))?"":data.getStringExtra("pcd_name");
		
		zone_type = (TextUtils.isEmpty(data.getStringExtra("zone_type")))?"0":data.getStringExtra("zone_type");
		zone_type_name = (TextUtils.isEmpty(data.getStringExtra("zone_type_name")))?"":data.getStringExtra("zone_type_name");
		
		zone = (TextUtils.isEmpty(data.getStringExtra("zone")))?"0":data.getStringExtra("zone");
		zone_name = (TextUtils.isEmpty(data.getStringExtra("zone_name")))?"":data.getStringExtra("zone_name");
		
		//根据颁发类型进行默认选择
		if(pcd.equals("0")){
			//全部
			rg_type.check(R.id.rb_select_all);
		}else if(pcd.equals("2")){
			//限时抢购
			rg_type.check(R.id.rb_select_sale);
		}else if(pcd.equals("1")){
			//免费申请
			rg_type.check(R.id.rb_select_free);
		}else if(pcd.equals("3")){
			//精彩回顾
			rg_type.check(R.id.rb_select_review);
		}
		//currentPos区分体验0和偷闲1、2
		if(currentPos.equals("0")){
			//体验
			place_layout.setVisibility(View.GONE);
			area_layout.setVisibility(View.GONE);
		}else if(currentPos.equals("1")){
			//偷闲--旅游
			place_layout.setVisibility(View.VISIBLE);
			area_layout.setVisibility(View.VISIBLE);
			// Reset turns every region off, then only the incoming code is lit; for example,
			// zone_type "2" leaves only the Asia icon and text green.
			resetZoneTypeSelector();
			setDefaultZoneType(zone_type);
		}else if(currentPos.equals("2")){
			//偷闲--假期
			place_layout.setVisibility(View.VISIBLE);
			area_layout.setVisibility(View.GONE);
			//假期地点列表
			zoneList = DataUtils.getTouxianZoneList(context,SpUtil.getData(context, "zoneValue"));
			// zoneList was just loaded from the stored "zoneValue" data; the adapter also gets the
			// incoming zone so it can mark the current choice.
			setData2Listview();
		}
		//页面初始化滚动到顶部
		exp_select_layout.smoothScrollTo(0, 0);
		//监听
		exp_select_cancel.setOnClickListener(this);
		exp_select_sure.setOnClickListener(this);
		// The listener is attached only after the initial check calls, so presetting the radio
		// from pcd neither logs events nor rewrites pcd. A pcd outside "0" to "3" leaves no button
		// checked.
		rg_type.setOnCheckedChangeListener(this);
		
	}
	
	/**设置适配器**/
	private void setData2Listview() {
		//列表
		zone_listview.setVisibility(View.VISIBLE);
		//适配器
		zoneAdapter = new ZoneListAdapter(context, zoneList, zone);
		zone_listview.setAdapter(zoneAdapter);
		zone_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes zoneList directly, which works because the adapter was built
				// from the same list.
				zone = zoneList.get(position).getZone_id();
				zone_name = zoneList.get(position).getZone_name();
				// The event is logged with the raw name before "全部" is cleared below.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("place", zone_name);
				UMengUtil.countAnalyticsWithField(context, "filter-leisure-place",
						map);
				// Choosing "all" keeps its zone id but returns an empty name, in line with the
				// other "all" defaults.
				if (zone_name.equals("全部")) {
					zone_name = "";
				}
				// Every child row is reset to black and the clicked row is then set to green, so
				// only one row is highlighted; each row is cast to a TextView.
				for(int i = 0; i < parent.getChildCount(); i++){
					((TextView)parent.getChildAt(i)).setTextColor(getResources().getColor(R.color.black_ixtador));
				}
				((TextView)view).setTextColor(getResources().getColor(R.color.green_ixtador));
			}
		});
	}

	@Override
	public void pressEvent(int id) {
		// The launching intent is reused as the result, so the extras put below replace the
		// incoming values under the same keys.
		Intent data = getIntent();
		switch (id) {
		case R.id.exp_select_cancel:
			if(type_id.equals("1")){
				//旅游
				UMengUtil.countAnalytics(context,
						"cancel-filter-leisure");
			}else if(type_id.equals("2")){
				//假期
				UMengUtil.countAnalytics(context,
						"cancel-filter-leisure");
			}
			// Finishing without setResult leaves the caller with its previous filters.
			finish();
			break;
		case R.id.exp_select_sure:
			if(type_id.equals("1")){
				//旅游
				UMengUtil.countAnalytics(context,
						"confirm-filter-travel");
			}else if(type_id.equals("2")){
				//假期
				UMengUtil.countAnalytics(context,
						"confirm-filter-leisure");
			}
			
			// The keys match those initView reads, so the caller can pass the result back
			// unchanged on the next launch.
			Bundle bundle = new Bundle();
			bundle.putString("pcd", pcd);
			bundle.putString("pcd_name", pcd_name);
			bundle.putString("zone_type", zone_type);
			bundle.putString("zone_type_name", zone_type_name);
			
			bundle.putString("zone", zone);
			bundle.putString("zone_name", zone_name);
			
			data.putExtras(bundle);
			
			// The caller identifies a confirmed filter by result code 1000.
			setResult(1000,data);
			finish();
			break;
			
		case R.id.select_all_layout:
			HashMap<String, String> map = new HashMap<String, String>();
	        map.put("place", "全部");
	        UMengUtil.countAnalyticsWithField(context, "filter-travel-place", map);
			// Each region layout sets the code and name, then resets all highlights before
			// lighting the chosen one, so only one region ever appears selected.
			zone_type = "0";
			zone_type_name = "";
			resetZoneTypeSelector();
			setDefaultZoneType("0");
			break;
		case R.id.select_china_layout:
			HashMap<String, String> map1 = new HashMap<String, String>();
	        map1.put("place", "中国");
	        UMengUtil.countAnalyticsWithField(context, "filter-travel-place", map1);
			zone_type = "1";
			zone_type_name = "中国";
			resetZoneTypeSelector();
			setDefaultZoneType("1");
			break;
		case R.id.select_asia_layout:
			HashMap<String, String> map2 = new HashMap<String, String>();
	        map2.put("place", "亚洲");
	        UMengUtil.countAnalyticsWithField(context, "filter-travel-place", map2);
			zone_type = "2";
			zone_type_name = "亚洲";
			resetZoneTypeSelector();
			setDefaultZoneType("2");
			break;
		case R.id.select_other_layout:
			HashMap<String, String> map3 = new HashMap<String, String>();
	        map3.put("place", "其他");
	        UMengUtil.countAnalyticsWithField(context, "filter-travel-place", map3);
			zone_type = "3";
			zone_type_name = "其他";
			resetZoneTypeSelector();
			setDefaultZoneType("3");
			break;
		}
	}
	
	/**设置默认的条件*/
	private void setDefaultZoneType(String type) {
		// Only lights one region and does not turn others off, so resetZoneTypeSelector must run
		// first; an unknown code leaves everything unlit.
		if(type.equals("0")){
			select_all_iv.setBackgroundResource(R.drawable.icon_quanbu_on);
			select_all_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
		}else if(type.equals("1")){
			select_china_iv.setBackgroundResource(R.drawable.icon_zhongguo_on);
			select_china_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
		}else if(type.equals("2")){
			select_asia_iv.setBackgroundResource(R.drawable.icon_yazhou_on);
			select_asia_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
		}else if(type.equals("3")){
			select_other_iv.setBackgroundResource(R.drawable.icon_qita_on);
			select_other_tv.setTextColor(getResources().getColor(R.color.green_ixtador));
		}
		
	}
	
	/**重置分区筛选的状态*/
	private void resetZoneTypeSelector() {
		// Returns all four icons and labels to their off state.
		select_all_iv.setBackgroundResource(R.drawable.icon_quanbu);
		select_china_iv.setBackgroundResource(R.drawable.icon_zhongguo);
		select_asia_iv.setBackgroundResource(R.drawable.icon_yazhou);
		select_other_iv.setBackgroundResource(R.drawable.icon_qita);
		
		select_all_tv.setTextColor(getResources().getColor(R.color.black_ixtador));
		select_china_tv.setTextColor(getResources().getColor(R.color.black_ixtador));
		select_asia_tv.setTextColor(getResources().getColor(R.color.black_ixtador));
		select_other_tv.setTextColor(getResources().getColor(R.color.black_ixtador));
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to a pcd code and label, which are returned only when confirm is
		// pressed.
		switch (checkedId) {
		case R.id.rb_select_all:
			//全部
			if(type_id.equals("1")){
				//旅游
				UMengUtil.countAnalytics(context, "filter-all-travel");
			}else if(type_id.equals("2")){
				//假期
				UMengUtil.countAnalytics(context, "filter-all-leisure");
			}
			pcd = "0";
			pcd_name = "";
			break;
			
		case R.id.rb_select_sale:
			//抢购
			if(type_id.equals("1")){
				//旅游
				UMengUtil.countAnalytics(context, "filter-purchase-travel");
			}else if(type_id.equals("2")){
				//假期
				UMengUtil.countAnalytics(context, "filter-purchase-leisure");
			}
			pcd = "2";
			pcd_name = "限时抢购";
			break;
			
		case R.id.rb_select_free:
			//免费
			if(type_id.equals("1")){
				//旅游
				UMengUtil.countAnalytics(context, "filter-free-travel");
			}else if(type_id.equals("2")){
				//假期
				UMengUtil.countAnalytics(context, "filter-free-leisure");
			}
			pcd = "1";
			pcd_name = "免费申请";
			break;
		case R.id.rb_select_review:
			//回顾
			if(type_id.equals("1")){
				//旅游
				UMengUtil.countAnalytics(context, "filter-review-travel");
			}else if(type_id.equals("2")){
				//假期
				UMengUtil.countAnalytics(context, "filter-review-leisure");
			}
			pcd = "3";
			pcd_name = "精彩回顾";
			break;

		// Other ids leave pcd unchanged.
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Matches onResume so the page is timed between resume and pause.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getName());
	}
	
	@Override
	public void onBackPressed() {
		// Logs the same event as the cancel button, then super finishes the screen without setting
		// a result.
		if(type_id.equals("1")){
			//旅游
			UMengUtil.countAnalytics(context,
					"cancel-filter-leisure");
		}else if(type_id.equals("2")){
			//假期
			UMengUtil.countAnalytics(context,
					"cancel-filter-leisure");
		}
		super.onBackPressed();
	}
}
