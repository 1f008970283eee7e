/*
 * Shows the signed-in user's friend feed in a pull-to-refresh list that loads pages from the
 * v3/feed/ endpoint. Every load goes through volleyFeedList with a flag: 0 for the first load, 1
 * for a pull-down refresh and 2 for load more. The flag sets page_feed, and the success path hands
 * the JSON to showViewAfterFeedReturnOk, which replaces or extends feedData and the adapter.
 * Clicking a row stores its index in currentFeedPos and opens a detail screen by feed type.
 * onActivityResult later uses that index to delete the row or patch its like and comment counts in
 * place.
 */
package com.ixtador.fragment.bbs.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.activity.common.MoreInterestPersonActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.adapter.StatusFeedListAdapter;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseFragment;
import com.ixtador.bean.StatusDataBean;
import com.ixtador.bean.StatusFeedBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ListViewStopThread;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowFragment extends BaseFragment {

	/**
	 * Lets onResume skip its reload check on the first resume, since initView already starts a
	 * load.
	 */
	private boolean isFirstOpen=true;
	private StatusFeedListAdapter feedAdapter;
	/**
	 * Rows backing the adapter. Null until the first non-empty page arrives, replaced on flag 0 or
	 * 1 and appended to on flag 2.
	 */
	private List<StatusFeedBean> feedData=null;
	@ViewInject(R.id.follow_listview) private PullToRefreshListView follow_listview;
	/**
	 * Page number sent with the next request. Starts at 1 and is rolled back after a failed
	 * load-more.
	 */
	private int page_feed=1;
	private String tempUid="";
	/**
	 * Set only after a non-empty page. While true, a pull-up sends no request.
	 */
	private boolean hasNoMore=false;//是否没有更多了
	@ViewInject(R.id.follow_no_followers_layout) private LinearLayout follow_no_followers_layout;
	@ViewInject(R.id.go_to_follow) private TextView go_to_follow;
	@ViewInject(R.id.more_interest_layout) private RelativeLayout more_interest_layout;
	/**
	 * Index into feedData, already shifted down by one from the list position.
	 */
	private int currentFeedPos=0;		//朋友动态列表点进去的位置
	
	@Override
	public int getRootView() {
		return R.layout.fragment_follow;
	}

	@Override
	public void initView(Bundle savedInstanceState, View rootView,LayoutInflater inflater) {

		common_null_layout.setOnClickListener(this);
		go_to_follow.setOnClickListener(this);
		more_interest_layout.setOnClickListener(this);
		
		follow_listview.getRefreshableView().setDividerHeight(0);
		// BOTH enables pull-down (flag 1, page 1) and pull-up (flag 2, next page).
		follow_listview.setMode(PullToRefreshBase.Mode.BOTH);
		follow_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				volleyFeedList(1);
			}
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				
				if(hasNoMore){
					// No request is sent here, so nothing else calls onRefreshComplete; the list
					// is handed to the delayed ListViewStopThread task instead.
					follow_listview.postDelayed(ListViewStopThread.getInstance(follow_listview), 500);
					TsUtil.showTip(mContext, "没有更多了");
				}
				else{
					volleyFeedList(2);
				}
			}
		});
		
		initQueue(mContext);
		loadInit();
		
		// Volley delivers the response later on the main thread, so the adapter below is already
		// set when it arrives. A flag 0 success then swaps in a new adapter holding the data.
		volleyFeedList(0);
		
		
		feedAdapter=new StatusFeedListAdapter(mContext,mQueue);
		follow_listview.setAdapter(feedAdapter);
	}
	
	//好友动态列表
	private void volleyFeedList(final int flag){
		// Example: with page 3 shown, a pull-up sends page 4; if that fails, page_feed drops back
		// to 3, so the next pull-up asks for page 4 again. Flags 0 and 1 always restart at page 1.
		if(flag==2){
			page_feed++;
		}
		else{
			page_feed=1;
		}
		
		// The uid is read from SpUtil on every call, so a reload after a uid change requests the
		// new user's feed.
		volleyGetRequest(false, "v3/feed/", DataUtils.buildStatusFeedParams(mContext, SpUtil.getUid(mContext),SpUtil.getUid(mContext), page_feed+"",System.currentTimeMillis()+""), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// Runs before the result is checked, so the pull indicator ends both on success
				// and on a server-reported failure.
				follow_listview.onRefreshComplete();
				
				LogUtils.i("IxtaDor", "好友动态列表成功-返回结果:"+response);
				if(DataUtils.returnOK(response)){
					showViewAfterFeedReturnOk(response, flag);
				}
				else{
					TsUtil.showTip(mContext, DataUtils.returnMsg(response));
					// A server-reported failure changes the screen state only on a first load; a
					// failed load-more undoes the page increment.
					if(flag==0){
						loadFail();
					}
					else if(flag==2){
						page_feed--;
					}
				}
				
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "好友动态列表失败-返回结果:"+error);
				follow_listview.onRefreshComplete();
				// Only a failed first load detaches the adapter; a failed refresh or load-more
				// keeps the rows on screen.
				if(flag==0){
					follow_listview.setAdapter(null);
					TsUtil.showTip(mContext, "加载失败，请重试");
					loadFail();
				}
				else if(flag==1){
					TsUtil.showTip(mContext, "刷新失败，请重试");
				}
				else if(flag==2){
					TsUtil.showTip(mContext, "加载更多失败，请重试");
					page_feed--;
				}
			}
		});
	}

	private void showViewAfterFeedReturnOk(String response,int flag){
		
		try {
			
			follow_listview.onRefreshComplete();
			
			// A missing key or malformed JSON throws here and is handled in the catch block, the
			// same way as a network failure for that flag.
			String responseData=new JSONObject(response).getString("responseData");
			String list=new JSONObject(responseData).getString("list");
			String has_show_msg=new JSONObject(responseData).getString("has_show_msg");//0不显示有趣的人 1显示
			
			List<StatusFeedBean> array=JSON.parseArray(list, StatusFeedBean.class);
			if(array!=null && !array.isEmpty()){
				
				follow_no_followers_layout.setVisibility(View.GONE);
				// Only the exact string "1" shows the more-interesting-people entry.
				if(has_show_msg.equals("1")){
					more_interest_layout.setVisibility(View.VISIBLE);
				}
				else{
					more_interest_layout.setVisibility(View.GONE);
				}
				
				// Flags 0 and 1 replace the list outright, so a refresh drops any pages loaded by
				// earlier pull-ups.
				switch (flag) {
				case 0:		//加载或刷新，清空feedData
				case 1:
					feedData=array;
					break;
				case 2:		//加载更多，添加到feedData最后面
					if(feedData==null){
						feedData=new ArrayList<StatusFeedBean>();
					}
					feedData.addAll(array);
					break;
				}
				
				//全部情况都刷新适配器
				if(flag==0){
					// A first load builds a fresh adapter, which also restores one after a failed
					// first load set it to null. Other flags reuse the current adapter.
					feedAdapter=new StatusFeedListAdapter(mContext,feedData,mQueue);
					follow_listview.setAdapter(feedAdapter);
				}
				else{
					feedAdapter.setStatusFeedList(feedData);
					feedAdapter.notifyDataSetChanged();
				}
				
				follow_listview.setVisibility(View.VISIBLE);
				
				// Reattached after each successful page. The listener reads feedData at click
				// time, so it sees the latest list.
				follow_listview.setOnItemClickListener(new FeedClickListener());
				
				UMengUtil.countAnalytics(mContext,"list-dynamic");
				
				loadOK();
				
				// Computed only for non-empty pages, so an empty page leaves the previous value in
				// place.
				hasNoMore=checkHasNoMoreData(response);
					
				
			}
			else{
				
				//feed列表没有返回任何数据了
				// An empty load-more page keeps the feed already shown.
				if(flag!=2){
					follow_no_followers_layout.setVisibility(View.VISIBLE);
					// On a first load or refresh, detaching the adapter keeps old rows from
					// showing under the empty-follow layout.
					follow_listview.setAdapter(null);
				}
				
				loadOK();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// Same per-flag handling as the network error listener, except that the adapter stays
			// attached.
			if(flag==0){
				TsUtil.showTip(mContext, "加载失败，请重试");
				loadFail();
			}
			else if(flag==1){
				TsUtil.showTip(mContext, "刷新失败，请重试");
			}
			else if(flag==2){
				TsUtil.showTip(mContext, "加载更多失败，请重试");
				page_feed--;
			}
		}
		
	}
	
	@Override
	public void pressEvent(int id) {
		Intent intent;
		switch (id) {
		case R.id.common_null_layout:
			
			//防止重复加载
			if(common_bar.getVisibility()!=View.VISIBLE){
				// A retry restarts from page 1.
				volleyFeedList(0);
			}
			
			break;
		case R.id.more_interest_layout:
			//更多有意思的人
			UMengUtil.countAnalytics(mContext,"click-more-user");
			intent=new Intent();
			intent.setClass(mContext, MoreInterestPersonActivity.class);
			// Request codes 77 and 66 have no case in onActivityResult's RESULT_OK switch, so this
			// screen causes a reload only when it returns result code 1000 or 666.
			startActivityForResult(intent, 77);	
			break;
		case R.id.go_to_follow:
			//去找好友推荐
			intent=new Intent();
			intent.setClass(mContext, MoreInterestPersonActivity.class);
			startActivityForResult(intent, 66);
			UMengUtil.countAnalytics(mContext,"click-user-follow");
			
			break;
		default:
			break;
		}
		
	}
	
	public void freshDataAfterUidChange() {
		
		// Reloads from page 1, with the uid read fresh inside volleyFeedList.
		volleyFeedList(0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		
		//停止webview所有的缓存、视频播放
		feedAdapter.stopAllWebview();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		
		
		// If both flags are set, two page-1 loads are sent. Each flag is cleared once used, and
		// Main_Index is reset to 0.
		if(!isFirstOpen){
			
			//刷新朋友动态
			if(MyApplication.has_CreatedStatus){
				volleyFeedList(0);
				
				MyApplication.has_CreatedStatus=false;
				MyApplication.Main_Index=0;
			}
			if(MyApplication.has_CreatedBbs){
				volleyFeedList(0);
				
				MyApplication.has_CreatedBbs=false;
				MyApplication.Main_Index=0;
			}

		}
		
		isFirstOpen=false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 1000 and 666 both reload from page 1. 666 also shows the loading state
		// first. RESULT_OK is used to patch the single entry that was opened.
		if(resultCode==1000){
			volleyFeedList(0);
		}
		else if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
				//分享
				case 111:
					if(data!=null){
						boolean delete_flag=data.getBooleanExtra("delete_flag", false);
						if(delete_flag){
							// Uses the index that FeedClickListener saved when this detail screen
							// was opened.
							feedData.remove(currentFeedPos);
							feedAdapter.setStatusFeedList(feedData);
							feedAdapter.notifyDataSetChanged();
						}
						else{
							int favor_int=data.getIntExtra("favor_int", 0);
							if(favor_int!=0){
								StatusFeedBean bean=feedData.get(currentFeedPos);
								StatusDataBean statusBean=bean.getShare_data();
								
								// Shared posts keep their counts in share_data. The count is
								// parsed, moved by one and written back as a string, e.g. "5" with
								// favor_int 1 becomes "6". Unlike case 134, is_favorite is left
								// unchanged.
								int value=Integer.parseInt(statusBean.getFavorite_cnt());
								if(favor_int==1){							//赞+1
									value++;
								}
								else if(favor_int==-1){						//赞-1
									value--;
								}
								
								statusBean.setFavorite_cnt(value+"");
								bean.setShare_data(statusBean);
								
								feedData.set(currentFeedPos, bean);
								feedAdapter.setStatusFeedList(feedData);
								feedAdapter.notifyDataSetChanged();
							}
							
							int comment_int=data.getIntExtra("comment_int", 0);
							// The default is 0 and the test is >=0, so a result without
							// comment_int writes a comment count of "0". The size test keeps the
							// index inside feedData.
							if(comment_int>=0 && feedData!=null && feedData.size()>currentFeedPos){
								
								StatusFeedBean bean=feedData.get(currentFeedPos);
								StatusDataBean statusBean=bean.getShare_data();
								
								statusBean.setComment_cnt(comment_int+"");
								bean.setShare_data(statusBean);
								
								feedData.set(currentFeedPos, bean);
								feedAdapter.setStatusFeedList(feedData);
								feedAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				//动态
				case 134:
					if(data!=null){
						boolean delete_flag=data.getBooleanExtra("delete_flag", false);
						if(delete_flag){
							feedData.remove(currentFeedPos);
							feedAdapter.setStatusFeedList(feedData);
							feedAdapter.notifyDataSetChanged();
						}
						else{
							int favor_int=data.getIntExtra("favor_int", 0);
							if(favor_int!=0){
								StatusFeedBean bean=feedData.get(currentFeedPos);
								
								// Status posts keep their counts in status_data; e.g. "5" with
								// favor_int -1 becomes "4", and is_favorite becomes "0".
								int value=Integer.parseInt(bean.getStatus_data().getFavorite_cnt());
								if(favor_int==1){							//赞+1
									value++;
								}
								else if(favor_int==-1){						//赞-1
									value--;
								}
								
								StatusDataBean itemBean=bean.getStatus_data();
								itemBean.setFavorite_cnt(value+"");
								if(favor_int==1){
									itemBean.setIs_favorite("1");
								}
								else{
									itemBean.setIs_favorite("0");
								}
								
								bean.setStatus_data(itemBean);
								
								feedData.set(currentFeedPos, bean);
								feedAdapter.setStatusFeedList(feedData);
								feedAdapter.notifyDataSetChanged();
							}
							
							int comment_int=data.getIntExtra("comment_int", 0);
							// Writes the detail screen's comment count over the one in
							// status_data, using 0 when the extra is absent.
							if(comment_int>=0){
								
								StatusFeedBean bean=feedData.get(currentFeedPos);
								StatusDataBean itemBean=bean.getStatus_data();
								itemBean.setComment_cnt(comment_int+"");
								bean.setStatus_data(itemBean);
								
								feedData.set(currentFeedPos, bean);
								feedAdapter.setStatusFeedList(feedData);
								feedAdapter.notifyDataSetChanged();
								
							}
						}
					}
					break;
			}
		}
		else if(resultCode==666){
			loadInit();
			volleyFeedList(0);
		}
	}
	
	/*动态列表点击事件*/
	private class FeedClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			UMengUtil.countAnalytics(mContext,"click-dynamic");
			
			Intent intent=new Intent();
			String type_id,product_type,experience_id,relate_id,share_id,status_id;
			
			// The code treats position 0 as a non-data row, so position 1 maps to feedData index
			// 0.
			currentFeedPos=position-1;	//保存当前的朋友动态的位置
			
			String feed_type=feedData.get(position-1).getFeed_type();
			// Each type reads its ids from its own sub-bean, and an empty id falls back to
			// relate_id. Types 22 and 25 go through VUtils.experItemClick, 31 and 80 open for a
			// result so edits can be patched back, and 26 opens without one. Other types only
			// record the analytics count.
			if(feed_type.equals("22")){			//单个种草
				type_id=feedData.get(position-1).getExperience_data().getType_id();
				
				product_type=feedData.get(position-1).getExperience_data().getProduct_type();
				experience_id=feedData.get(position-1).getExperience_data().getExperience_id();
				
				if(TextCheckUtils.isNullValue(product_type)){
					// product_type defaults to "0" when TextCheckUtils.isNullValue reports no
					// value.
					product_type="0";
				}
				
				relate_id=feedData.get(position-1).getExperience_data().getRelate_id();
				if(TextUtils.isEmpty(experience_id)){
					experience_id=relate_id;
				}
				VUtils.experItemClick(mContext,"feed_exper", experience_id,type_id,product_type);
				
			}
			else if(feed_type.equals("31")){   //分享
				intent.setClass(mContext, PostDetailActivity.class);
				
				share_id=feedData.get(position-1).getShare_data().getShare_id();
				
				relate_id=feedData.get(position-1).getShare_data().getRelate_id();
				if(TextUtils.isEmpty(share_id))
					share_id=relate_id;
					
				intent.putExtra("share_id", share_id);;
				
				startActivityForResult(intent, 111);
			}
			else if(feed_type.equals("80")){  //动态
				intent.setClass(mContext, StatusDetailActivity.class);
				
				status_id=feedData.get(position-1).getStatus_data().getStatus_id();
				relate_id=feedData.get(position-1).getStatus_data().getRelate_id();
				if(TextUtils.isEmpty(status_id))
					status_id=relate_id;

				intent.putExtra("status_id", status_id);
				
				startActivityForResult(intent, 134);
			}
			else if(feed_type.equals("25")){  //一组种草
				
				type_id=feedData.get(position-1).getExperience_data().getType_id();
				
				experience_id=feedData.get(position-1).getExperience_data().getExperience_id();
				relate_id=feedData.get(position-1).getExperience_data().getRelate_id();
				if(TextUtils.isEmpty(experience_id))
					experience_id=relate_id;
				
				product_type=feedData.get(position-1).getExperience_data().getProduct_type();
				if(TextCheckUtils.isNullValue(product_type)){
					product_type="0";
				}
				// Same as type 22, but passes "status_exper" instead of "feed_exper".
				VUtils.experItemClick(mContext,"status_exper", experience_id,type_id,product_type);
			}
			else if(feed_type.equals("26")){  //一组愿望
				intent.setClass(mContext, TopicDetailActivity.class);
				
				experience_id=feedData.get(position-1).getExperience_data().getExperience_id();
				relate_id=feedData.get(position-1).getExperience_data().getRelate_id();
				if(TextUtils.isEmpty(experience_id))
					experience_id=relate_id;
				
				intent.putExtra(Finals.Experience_Key, experience_id);
				// Plain startActivity, so changes made on this screen are not patched back into
				// the list.
				startActivity(intent);
			}
				
			
		}
		
	}

}
