/*
 * Lists the device's gallery images newest first and lets the user tick up to a set number of
 * them, then returns the chosen ids and paths to the caller through setResult. The launch intent's
 * ModelType sets the title and the cap, and any ids it carries come back already ticked. Taps keep
 * idList and pathList in step. The camera button makes a MediaStore row, hands its Uri to the
 * capture app and, on return, adds the new file's path and finishes through the handler after a
 * one-second delay.
 */
package com.ixtador.activity.release;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.adapter.PhotoChoiceAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc    切换图片界面
 */
public class PhotoChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.left_img)				private TextView left_img;				// 返回键
	@ViewInject(R.id.choose_finish)			private TextView choose_finish;			// 完成键
	@ViewInject(R.id.goto_camera)           private ImageView goto_camera;          //跳转相机
	@ViewInject(R.id.choose_photo_gv)		private GridView choose_photo_gv;
	private PhotoChoiceAdapter adapter;
	/**
	 * MediaStore _ID strings of the ticked images; initView replaces it with the caller's "idList"
	 * extra when one is given.
	 */
	private ArrayList<String> idList = new ArrayList<String>();
	/**
	 * File paths of ticked images; starts empty each time the screen opens and grows through taps
	 * and camera returns.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * One map per gallery image with keys "id", "path" and an optional "check"; the adapter shares
	 * this list, so edits show after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private ModelType type = ModelType.STATUS;
	private int maxCount = 6;
	private static final int REQUEST_CAMERA = 238;
	
	/**
	 * Cursor position to file path, rebuilt on each getColumnData call.
	 */
	private Map<Integer, String> localPicMap;
	
	/**
	 * Set by catchPicture and read when the camera result carries no inline data.
	 */
	private Uri photoUri;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_choose_photo;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		// TOPIC, BBS and APPLY_EXPERIENCE allow one photo; STATUS and any other type allow six.
		type = (ModelType) getIntent().getSerializableExtra("flag");
		switch (type) {
		case TOPIC:
			VUtils.setTitle(context, "发布话题");
			maxCount = 1;
			break;
		case BBS:
			VUtils.setTitle(context, "发帖");
			maxCount = 1;
			break;
		case STATUS:
			VUtils.setTitle(context, "发布状态");
			maxCount = 6;
			break;
		case APPLY_EXPERIENCE:
			VUtils.setTitle(context, "申请体验");
			maxCount = 1;
			break;
		default:
			VUtils.setTitle(context, "发布状态");
			maxCount = 6;
			break;
		}
		idList = getIntent().getStringArrayListExtra("idList");
		if (idList == null) {
			idList = new ArrayList<String>();
		}
		left_img.setOnClickListener(this);
		goto_camera.setOnClickListener(this);
		choose_finish.setOnClickListener(this);
		
		arrayList = new ArrayList<HashMap<String,String>>();
		adapter = new PhotoChoiceAdapter(context, arrayList);
		choose_photo_gv.setAdapter(adapter);
		choose_photo_gv.setOnItemClickListener(this);
		getColumnData();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			finish();
			break;
		case R.id.choose_finish:
			// Reusing the launch intent returns the caller's own extras along with both lists.
			Intent intent = getIntent();
			intent.putStringArrayListExtra("idList", idList);
			intent.putStringArrayListExtra("pathList", pathList);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.goto_camera:
			catchPicture();
			break;
		}
	}
	
	private void getColumnData() {
		arrayList.clear();
		localPicMap = new HashMap<Integer, String>();
		// 得到一个ContentResolver对象
		ContentResolver resolver = getContentResolver();
		// 取得相应的值，组建一个数组 
		String[] projection = { MediaStore.Images.Media.DATA ,  MediaStore.Images.Media._ID }; 
		// 获得游标
		String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED;
		// Rows come back in ascending DATE_ADDED order, so the loop walks from the last row back
		// to the first to list the newest image first.
		Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,null, null,sortOrder);
		cur.moveToLast();
		// With no rows isBeforeFirst is already true, so the loop is skipped and the grid stays
		// empty.
		while(!cur.isBeforeFirst()){
			int _idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            int _id = cur.getInt(_idColumn);
            
            String image_path = cur.getString(dataColumn);
            localPicMap.put(cur.getPosition(), image_path);
            
            HashMap<String, String> hash = new HashMap<String, String>();
            hash.put("id", String.valueOf(_id));
            hash.put("path", image_path);
            // A row is ticked when its id equals any preselected id, for example idList ["42"]
            // ticks the image whose _ID is 42.
            if (idList != null && idList.size() > 0) {
            	for(int i=0;i<idList.size();i++){
                	if(idList.get(i).equals(String.valueOf(_id))){
                		hash.put("check", "true");
                	}
                }
			}
            arrayList.add(hash);
            //向前移动
            cur.moveToPrevious();
		}
		LogUtils.info("手机相册照片张数 = "+arrayList.size());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		HashMap<String, String> hashMap = arrayList.get(position);
		if (hashMap.get("check") != null && hashMap.get("check").equals("true")) {
			hashMap.put("check", "false");
			// Removes by value, the first equal entry in each list.
			idList.remove(hashMap.get("id"));
			pathList.remove(hashMap.get("path"));
		} else {
			// The cap is checked only when adding: with maxCount 1 and one image ticked, a second
			// image shows the tip and stays unticked.
			if (idList != null && idList.size() >= maxCount) {
				TsUtil.showTip(context, "最多只能选择"+maxCount+"张照片");
				return;
			}
			hashMap.put("check", "true");
			idList.add(hashMap.get("id"));
			pathList.add(hashMap.get("path"));
		}
		arrayList.set(position, hashMap);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	/**
	 * Returns both lists to the caller and closes; posted one second after a camera result.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = getIntent();
			intent.putStringArrayListExtra("idList", idList);
			intent.putStringArrayListExtra("pathList", pathList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// 对数据进行处理
				if (data != null && data.hasExtra("data") && data.getData() != null) {
					if (data.hasExtra("data")) {
						Bitmap thumbnail = data.getParcelableExtra("data");
						Uri uri = data.getData();
						// The scan broadcast gets the new file indexed by the media store.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ getAbsoluteImagePath(uri))));
						
						pathList.add(getAbsoluteImagePath(uri));
						handler.sendEmptyMessageDelayed(0, 1000);
					} 
				} else {
					if (photoUri != null) {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ getAbsoluteImagePath(photoUri))));
						pathList.add(getAbsoluteImagePath(photoUri));
						handler.sendEmptyMessageDelayed(0, 1000);
					}
				}
				break;
			// Reloads the gallery list and then finishes with the current lists after the same
			// delay.
			case 9999:
				if (data != null) {
					Bitmap phot = (Bitmap) data.getExtras().get("data");
					getColumnData();
					LogUtils.info("arrayList = "+arrayList.size());
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			}
		}
	}
	
	private void catchPicture(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String filename = timeStampFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		// Inserting a row titled with the timestamp gives a content Uri the camera app writes the
		// photo into.
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	
	/**
	 * Resolves a content Uri to the DATA column of its first row; managedQuery ties the cursor to
	 * this activity's lifecycle.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Page tracking is ended here and started again in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}
}
