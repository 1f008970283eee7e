/*
 * Lets the user pick a related experience from a server list and returns the choice to the caller.
 * The currently linked id arrives as an intent extra. After showLinkListReturn parses the list, it
 * marks the bean with that id as selected and records its title. Each row tap clears every flag
 * through resetList before it selects one. The done button writes the id and name back through
 * setResult.
 */
package com.ixtador.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.LinkExperListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.LinkExperienceBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class LinkExperienceActivity extends BaseActivity{
	
	@ViewInject(R.id.left_img)  private TextView left_img ;
	@ViewInject(R.id.right_img) private TextView right_img ;
	@ViewInject(R.id.link_exper_list)  private ListView link_exper_list ;
	
	private List<LinkExperienceBean> experList;
	private String experience_id ;
	private String experience_name ;
	private LinkExperListAdapter linkAdapter ;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_link_experience ;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "关联话题") ;
		left_img.setOnClickListener(this) ;
		right_img.setOnClickListener(this) ;
		right_img.setText("完成") ;
		
		experience_id = getIntent().getStringExtra(Finals.Experience_Key) ;
		// A missing extra is stored as empty, the same value used for "nothing selected" when a
		// choice is cleared.
		if(experience_id==null){
			experience_id = "" ;
		}
		
		link_exper_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no header offset here: position indexes experList directly. Tapping a
				// different row clears every flag and selects that row; tapping the selected row
				// clears the choice.
				LinkExperienceBean bean = experList.get(position) ;
				String tempId = bean.getExperience_id() ;
				if(!tempId.equals(experience_id)){
					resetList() ;
					experience_id = tempId ;
					experience_name = bean.getExperience_title() ;
					bean.setSelected(true) ;
					experList.set(position, bean) ;
				}else{
					//取消选择
					experience_id = "" ;
					experience_name = "" ;
					resetList() ;
				}
				// The adapter is refreshed after either branch so the selection state redraws.
				linkAdapter.setExperList(experList) ;
				linkAdapter.notifyDataSetChanged() ;
			}
		});
		loadInit() ;
		initQueue(context) ;
		linkAdapter = new LinkExperListAdapter(context) ;
		link_exper_list.setAdapter(linkAdapter);
		// The adapter is attached before the only request is sent, and this screen makes just this
		// one load.
		volleyLinkExperList(0) ;
	}
	
	/**
	 * Clears the selected flag on each bean that has it, storing the same bean back at its index.
	 */
	private void resetList() {
		for(int k = 0 ; k<experList.size() ; k++){
			LinkExperienceBean bean = experList.get(k) ;
			if(bean.getSelected()){
				bean.setSelected(false) ;
				experList.set(k, bean) ;
			}
		}
	}
	
	private void volleyLinkExperList(final int flag) {
		// POSTs with params from DataUtils. A non-OK reply or a network error shows the failure
		// layout, and no retry is made here.
		volleyPostRequest(false , "v3/status/" , DataUtils.buildLinkExperListParams(context) ,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor" , "成功-返回结果:"+response);
				if(DataUtils.returnOK(response)){
					showLinkListReturn(response , flag) ;
				}else{
					TsUtil.showTip(context, "加载失败，请重试") ;
					loadFail() ;
				}
			}
		} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor" , "失败-返回结果:"+error);
				TsUtil.showTip(context, "加载失败，请重试") ;
				loadFail() ;
			}
		}) ;
	}
	/**
	 * Parses the nested responseData.list and replaces experList. Each bean whose id equals
	 * experience_id is pre-selected and its title becomes experience_name, so pressing done
	 * without a tap returns the existing link unchanged.
	 */
	public void showLinkListReturn(String response , final int flag) {
		try {
			JSONObject obj = new JSONObject(response) ;
			String responseData = obj.getString("responseData") ;
			JSONObject rs = new JSONObject(responseData) ;
			String list =  rs.getString("list") ;
			experList = JSON.parseArray(list, LinkExperienceBean.class) ;
			if(experList!=null&&!experList.isEmpty()){
				for(int k = 0 ;k<experList.size() ;k++){
					LinkExperienceBean obj2 = experList.get(k) ; 
					String exper_id = obj2.getExperience_id() ;
					if(exper_id.equals(experience_id)){
						experience_name = obj2.getExperience_title() ;
						obj2.setSelected(true) ;
						experList.set(k, obj2);
					}
				}
				linkAdapter.setExperList(experList) ;
				linkAdapter.notifyDataSetChanged() ;
				loadOK() ;
			}else{
				TsUtil.showTip(context, "没有相关数据") ;
				loadFail() ;
			}
		} catch (Exception e) {
			e.printStackTrace() ;
			TsUtil.showTip(context, "加载失败，请重试") ;
			loadFail() ;
		}
	}
	@Override
	public void pressEvent(int id) {
		switch(id){
		// Finishes without setResult, so the caller gets the default canceled result and no id.
		case R.id.left_img:
			finish() ;
			break;
		case R.id.right_img:
			Intent intent = getIntent() ;
			intent.putExtra(Finals.Experience_Key , experience_id) ;
			intent.putExtra(Finals.Experience_Name , experience_name) ;
			// The id and name travel back on the same intent that
			// started this activity.
			setResult(RESULT_OK , intent) ;
			finish() ;
			break;
		}
	}
	/**
	 * Umeng page start and end are reported under the simple class name.
	 */
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this) ;
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
}
