/*
 * Fills two grids from one "ac=category" request to "v3/lifeway/": category entries and city
 * entries, both read from the parsed LifewaySortBean. sortBean holds that result for both click
 * listeners: a category tap opens LifewayListActivity with the entry's type and name, and a city
 * tap opens WebviewActivity with the entry's id and URLs. A failed request or parse switches to
 * the fail layout, and tapping the empty layout sends the request again.
 */
package com.ixtador.activity.lifeway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.adapter.ZoneCityGridAdapter;
import com.ixtador.adapter.way.LifewaySortAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.LifewaySortBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class LifewaySortActivity extends BaseActivity {

	@ViewInject(R.id.life_sort_gv)
	private NoScrollGridView life_sort_gv;
	@ViewInject(R.id.life_city_gv)
	private NoScrollGridView life_city_gv;
	@ViewInject(R.id.life_sort_scrollview)
	private ScrollView life_sort_scrollview;

	/**
	 * Last parsed response; stays null until the first successful load.
	 */
	private LifewaySortBean sortBean;
	private LifewaySortAdapter sortAdapter = null;
	private ZoneCityGridAdapter cityAdapter = null;
	/**
	 * Created with the activity on the main thread, so posted runnables run there.
	 */
	private Handler handler = new Handler();
	
	@Override
	public int getContentViewRes(){
		return R.layout.activity_life_sort;
	}

	@Override
	public void initView(Bundle savedInstanceState){
		VUtils.setBackActive(context);
		common_null_layout.setOnClickListener(this);//点击空布局重新加载
		loadInit();
		initQueue(context);
		
		// The response arrives on the main thread after initView returns, by which point both
		// adapters below exist.
		volleySortData();
		
		sortAdapter = new LifewaySortAdapter(context);
		life_sort_gv.setAdapter(sortAdapter);
		cityAdapter = new ZoneCityGridAdapter(context);
		life_city_gv.setAdapter(cityAdapter);
	
		life_sort_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// An out-of-range position or a null sortBean only prints the exception, so the
				// tap opens nothing.
				try{
					Intent intent = new Intent(context,LifewayListActivity.class);
					intent.putExtra("category_type", sortBean.getCategory_list().get(position).getCategory_type());
					intent.putExtra("name", sortBean.getCategory_list().get(position).getCategory_name());
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		life_city_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				try{
					/*跳到web*/
					Intent intent = new Intent();
					intent.setClass(context, WebviewActivity.class);
					intent.putExtra("lifeway_id", sortBean.getCity_list().get(position).getLifeway_id());
					intent.putExtra("web_url", sortBean.getCity_list().get(position).getWebview_url());
					intent.putExtra("web_data_url",sortBean.getCity_list().get(position).getWebview_data_url());
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
	}

	private void volleySortData(){
		volleyGetRequest(false,"v3/lifeway/",buildSortParams(),new Response.Listener<String>(){
			@Override
			public void onResponse(String response){
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);
				if(DataUtils.returnOK(response)){
					showSortReturn(response);
				}else{
					loadFail();
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		},
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error){
						LogUtils.i("IxtaDor", "失败-返回结果:" + error);
						TsUtil.showTip(context, "加载失败，请重试");
						loadFail();
					}
				});
	}
	private void showSortReturn(String response){
		try{
			JSONObject object = new JSONObject(response);
			String responseData = object.getString("responseData");
			// The whole responseData object maps onto the bean, which gives both the category list
			// and the city list.
			sortBean = JSON.parseObject(responseData, LifewaySortBean.class);
			sortAdapter.setSortList(sortBean.getCategory_list());
			sortAdapter.notifyDataSetChanged();
			cityAdapter.setcityList(sortBean.getCity_list());			
			cityAdapter.notifyDataSetChanged();
			loadOK();
			//将scorllView定位到顶端
			handler.post(new Runnable(){

				@Override
				public void run(){
					life_sort_scrollview.smoothScrollTo(0, 0);
					
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	private Map<String,String> buildSortParams(){
		Map<String,String> map = NetUtil.getCommonParams(context);
		map.put("ac","category");
		return map;
	}

	@Override
	public void pressEvent(int id){
		switch (id){
			case R.id.common_null_layout://再次加载此页面
				// Retries only when common_bar is not visible; while it is, the tap does nothing.
				if(common_bar.getVisibility() == View.VISIBLE){
				}else{
					volleySortData();
				}
				break;
		}
	}
	@Override
	public void onPause(){
		super.onPause();
		// Uses context rather than this; the page name is the simple class name of context,
		// matching onResume.
		MobclickAgent.onPause(context);//友盟
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(context);//友盟
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
	@Override
	public void finish() {
		super.finish();
		// No enter animation for the screen shown next; this one leaves with abc_slide_out_top.
		overridePendingTransition(0, R.anim.abc_slide_out_top);
	}
}
