/*
 * Runs the search screen: a text box capped at 50 characters, three result categories (users,
 * experiences, posts) that open SearchResultActivity with a type_id, a cloud of hot keywords
 * fetched from the server, and a search history kept in the local "IXTADOR" database through
 * xUtils DbUtils. Typing, tapping a history row and tapping a tag all pass through the text
 * watcher, which sets the shared keywords field and relabels the categories. Choosing a category
 * stores keywords in the history. initDB must run before readRecord or saveRecord, since both use
 * db.
 */
package com.ixtador.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.HotelOrderItemAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.SerachRecordBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.view.TagCloudView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements TagCloudView.OnTagClickListener{
	@ViewInject(R.id.search_cancel)
	private TextView search_cancel;
	@ViewInject(R.id.search_clear_img)
	private ImageView search_clear_img;
	@ViewInject(R.id.search_edittext)
	private EditText search_edittext;
	@ViewInject(R.id.search_user_layout)
	private RelativeLayout search_user_layout;
	@ViewInject(R.id.search_user)
	private TextView search_user;
	@ViewInject(R.id.search_experience_layout)
	private RelativeLayout search_experience_layout;
	@ViewInject(R.id.search_experience)
	private TextView search_experience;
	@ViewInject(R.id.search_bbs_layout)
	private RelativeLayout search_bbs_layout;
	@ViewInject(R.id.search_bbs)
	private TextView search_bbs;


	//删除搜索历史
	@ViewInject(R.id.delete_serach_records)
	private TextView delete_serach_records;
	/****************搜索历史***************/
	@ViewInject(R.id.serach_record_layout)
	private RelativeLayout serach_record_layout;

	@ViewInject(R.id.search_ll)
	private LinearLayout search_ll;

	/**
	 * Enforced in afterTextChanged by cutting the text back to its first 50 characters.
	 */
	private static final int MAX_LENGTH=50;

	@ViewInject(R.id.serach_record_lv)
	private ListView serach_record_lv;
	/**
	 * Distinct history strings in list order. It backs the history ListView adapter, and
	 * saveRecord checks it to skip keywords already shown.
	 */
	private ArrayList<String> recordArray = new ArrayList<String>();
	private HotelOrderItemAdapter contentAdapter = null;
	private DbUtils db;
	private List<SerachRecordBean> recordBeanList = new ArrayList<SerachRecordBean>();

	/**
	 * Trimmed current text of search_edittext, set only by the text watcher. pressEvent sends it
	 * to SearchResultActivity and to saveRecord.
	 */
	private String keywords="";

	/**
	 * Result type sent with a search: 3 for users, 1 for experiences, 2 for posts, set in
	 * pressEvent just before SearchResultActivity starts.
	 */
	private String type_id = "1";

	@ViewInject(R.id.tag_cloud_view)
	private TagCloudView tag_cloud_view;


	@Override
	public int getContentViewRes() {
		return R.layout.activity_search;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		recordArray = new ArrayList<String>();
		search_cancel.setOnClickListener(this);
		search_user_layout.setOnClickListener(this);
		search_experience_layout.setOnClickListener(this);
		search_bbs_layout.setOnClickListener(this);
		search_clear_img.setOnClickListener(this);
		serach_record_lv.setCacheColorHint(R.color.transparent);
		delete_serach_records.setOnClickListener(this);
		tag_cloud_view.setOnTagClickListener(this);
		serach_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSearchText(recordArray.get(position).toString().trim());
				// Setting the text fires the watcher, which updates keywords and calls
				// showSearchText again with the text now in the box.
				search_edittext.setText(recordArray.get(position).toString().trim());
			}
		});

		search_edittext.addTextChangedListener(new TextWatcher() {
			int Rest_Length=MAX_LENGTH;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (Rest_Length> 0) {
					Rest_Length=MAX_LENGTH-search_edittext.getText().length();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if(search_edittext.getText().length()>MAX_LENGTH){
					// Replacing the text re-enters this watcher. The nested call sees exactly 50
					// characters and does not cut again, so pasting 60 characters keeps the first
					// 50.
					search_edittext.setText(s.subSequence(0, MAX_LENGTH));
				}
				keywords = search_edittext.getText().toString().trim();
				showSearchText(keywords);
			}
		});
		// initDB comes first because readRecord reads from db. initQueue(context) is called before
		// volleyHotkey issues its request.
		initDB();
		readRecord();
		initQueue(context);
		volleyHotkey();
	}

	/**
	 * Visibility and labels depend on whether search_edittext currently holds text, not on words.
	 * words is only quoted into the three labels.
	 */
	private void showSearchText(String words) {
		if (search_edittext.length() != 0) {
			search_ll.setVisibility(View.VISIBLE);
			search_user.setText("\"" + words + "\"" + "相关的用户");
			search_experience.setText("\"" + words + "\"" + "相关的体验");
			search_bbs.setText("\"" + words + "\"" + "相关的帖子");
		} else {
			search_ll.setVisibility(View.GONE);
			search_user.setText("相关的用户");
			search_experience.setText("相关的体验");
			search_bbs.setText("相关的帖子");

		}
	}

	/**
	 * Requests hot keywords from common/search/ with the common parameters plus ac=hotkeyword. A
	 * success response goes to showHotKey, while a failed status or a network error shows a retry
	 * tip.
	 */
	private void volleyHotkey() {
		volleyGetRequest("common/search/",buildSearchByKeyParams(),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showHotKey(response);
                } else {
                    TsUtil.showTip(context, "加载失败，请重试:"+ DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "失败-返回结果:" + error);
                TsUtil.showTip(context,"加载失败，请重试");
            }
        });
	}

	/**
	 * Parses responseData, then its keyword field as an array of strings. Any parse error is
	 * printed and leaves the tag cloud unchanged.
	 */
	protected void showHotKey(String result) {
		try {
			JSONObject jOjb = new JSONObject(result);
			String responseData = jOjb.getString("responseData");
			JSONObject jsonObject = new JSONObject(responseData);
			String keyword = jsonObject.getString("keyword");
			List<String> keys = JSON.parseArray(keyword,String.class);
			tag_cloud_view.setTags(keys);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Map<String, String> buildSearchByKeyParams() {
        Map<String, String> params = NetUtil.getCommonParams(context);
        params.put("ac", "hotkeyword" );
        return params;
    }

	/**
	 * Opens the database once, then removes the first stored record if its text is empty, as
	 * saveRecord can store when a category is tapped with an empty box. Only that first row is
	 * checked.
	 */
	private void initDB() {
		if (db == null) {
			DbUtils.DaoConfig daoC = new DbUtils.DaoConfig(this);
			daoC.setDbName("IXTADOR");
			daoC.setDbVersion(1);
			db = DbUtils.create(daoC);
		}
		try {
			List<SerachRecordBean> findAll = db.findAll(SerachRecordBean.class);
			if (findAll != null && !findAll.isEmpty() && findAll.get(0).getRecord().equals("")) {
				db.delete(findAll.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns early when content is already listed in recordArray or already stored. Otherwise it
	 * saves a new row, then rebuilds recordArray from the rows read before that save, so the new
	 * keyword is listed once readRecord runs again, for instance from onResume.
	 */
	private void saveRecord(String content) {
		for(String record : recordArray){
			if(record.equals(content)){
				return;
			}
		}
		if (recordBeanList != null && !recordBeanList.isEmpty()) {
			recordBeanList.clear();
		}
		if (recordArray != null && !recordArray.isEmpty()) {
			recordArray.clear();
		}
		SerachRecordBean serachRecordBean = new SerachRecordBean();
		serachRecordBean.setRecord(content);
		try {
			recordBeanList = db.findAll(SerachRecordBean.class);
			if (recordBeanList == null) {
				recordBeanList = new ArrayList<SerachRecordBean>();
			}
			for (SerachRecordBean record2 : recordBeanList) {
				if (record2.getRecord().equals(content)) {
					return;
				}
			}
			db.save(serachRecordBean);
			if (recordBeanList != null && !recordBeanList.isEmpty()) {
				serach_record_layout.setVisibility(View.VISIBLE);
			} else {
				serach_record_layout.setVisibility(View.GONE);
			}
			for (int i = 0; i < recordBeanList.size(); i++) {
				String record = recordBeanList.get(i).getRecord();
				if (!recordArray.contains(record)) {
					recordArray.add(record);
				}
			}
			if (contentAdapter == null) {
				contentAdapter = new HotelOrderItemAdapter(context);
			}
			contentAdapter.setClauseList(recordArray);
			contentAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every stored record and shows the history block only when there is at least one row.
	 * DB errors are printed and leave the view as it was.
	 */
	private void readRecord() {
		try {
			recordBeanList = db.findAll(SerachRecordBean.class);
			if (recordBeanList != null && !recordBeanList.isEmpty()) {
				serach_record_layout.setVisibility(View.VISIBLE);
			} else {
				serach_record_layout.setVisibility(View.GONE);
			}
			showRecord(recordBeanList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends only records not yet in recordArray, so repeated calls from onResume add no
	 * duplicates, then sets a new adapter over recordArray. With no rows, the adapter is not
	 * replaced.
	 */
	private void showRecord(List<SerachRecordBean> findAll) {
		if (findAll != null && !findAll.isEmpty()) {
			for (int i = 0; i < findAll.size(); i++) {
				String record = findAll.get(i).getRecord();
				if (!recordArray.contains(record)) {
					recordArray.add(record);
				}
			}
			contentAdapter = new HotelOrderItemAdapter(context, recordArray);
			serach_record_lv.setAdapter(contentAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter hides the keyboard through hideInputMethod and is consumed, so it never reaches
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			hideInputMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void pressEvent(int resId) {
		Intent intent = new Intent();
		switch (resId) {
		case R.id.search_cancel:
			this.finish();
			break;
		case R.id.search_clear_img:
			search_edittext.setText("");
			break;
		case R.id.search_user_layout:
			HashMap<String, String> UserhashMap = new HashMap<String, String>();
			UserhashMap.put("search","search_user");
			UMengUtil.countAnalyticsWithField(context, "click-content-search", UserhashMap);

			if(keywords!=null&&keywords.length()>0){
				intent.setClass(context, SearchResultActivity.class);
				type_id = "3";
				intent.putExtra("type_id", type_id);
				intent.putExtra("keywords", keywords);
				startActivity(intent);
			}else{
				TsUtil.showTip(context, "请输入关键字~");
			}
			saveRecord(keywords);
			break;
		case R.id.search_experience_layout:
			HashMap<String, String> ExphashMap = new HashMap<String, String>();
			ExphashMap.put("search","search_exper");
			UMengUtil.countAnalyticsWithField(context, "click-content-search", ExphashMap);

			if(keywords!=null&&keywords.length()>0){
				intent.setClass(context , SearchResultActivity.class);
				type_id = "1";
				intent.putExtra("type_id", type_id);
				intent.putExtra("keywords", keywords);
				startActivity(intent);
			}else{
				TsUtil.showTip(context, "请输入关键字~");
			}
			saveRecord(keywords);
			break;
		case R.id.search_bbs_layout:
			HashMap<String, String> BbshashMap = new HashMap<String, String>();
			BbshashMap.put("search","search_bbs");
			UMengUtil.countAnalyticsWithField(context, "click-content-search", BbshashMap);

			if(keywords!=null&&keywords.length()>0){
				intent.setClass(context, SearchResultActivity.class);
				type_id = "2";
				intent.putExtra("type_id", type_id);
				intent.putExtra("keywords", keywords);
				startActivity(intent);
			}else{
				TsUtil.showTip(context, "请输入关键字~");
			}
			saveRecord(keywords);
			break;
		case R.id.delete_serach_records:
			try {
				// Deletes all stored records. Only the history layout is
				// hidden. recordArray and the adapter keep their entries.
				db.deleteAll(db.findAll(SerachRecordBean.class));
				serach_record_layout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
		// contentAdapter is set only after history has been shown or saved. Returning here then,
		// such as from SearchResultActivity, reloads the history so newly saved keywords appear.
		if (contentAdapter != null) {
			initDB();
			readRecord();
		}
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// The search key only hides the soft keyboard, and only when the input method is active.
		// The event is consumed; searches start from the category rows.
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
        // Counted on every finish, including the one from the cancel button.
        UMengUtil.countAnalytics(context,"click-cancel-search");
		super.finish();
	}

	@Override
	public void onTagClick(int position) {
		// Reads the tapped tag's text from the cloud's child view at position. Setting it into the
		// edit text fires the watcher, which updates the keywords field; the local keywords here
		// shadows that field.
		TextView mTv = (TextView) tag_cloud_view.getChildAt(position);
		String keywords = mTv.getText().toString().trim();
		showSearchText(keywords);
		search_edittext.setText(keywords);
	}

}
