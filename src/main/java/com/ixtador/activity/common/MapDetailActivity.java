/*
 * Shows one place, given as latitude and longitude strings in the intent, on a Baidu map with a
 * marker and an info window holding its name. While the screen is open, it also draws the device's
 * own position from a LocationClient. Tapping the info window or map_my_navi starts Baidu
 * navigation from the position stored in MyApplication to the place. initView centers the camera,
 * adds the marker, builds the info window from that marker's position and starts location updates.
 * onDestroy stops and releases these.
 */
package com.ixtador.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class MapDetailActivity extends BaseActivity {
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private LocationClient mLocClient;
	private LatLng mLatLng;
	private Marker mMarker;
	/**
	 * Marker icon bitmap, created with the activity and recycled in onDestroy.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	/**
	 * mLatitude and mLontitude are the target; the cur fields are written by the location
	 * listener, but startNavi takes its start point from MyApplication.
	 */
	private double mLatitude, mLontitude, curLatitude, curLontitude;
	private String name = "";
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public int getContentViewRes() {
		return R.layout.activity_map;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		VUtils.setTitle(context, "");
		VUtils.setBackActive(context);
		VUtils.setRightTopGone(context);
		name = getIntent().getStringExtra("name");
		String lat = getIntent().getStringExtra("latitude");
		String lon = getIntent().getStringExtra("longitude");
		// Empty coordinates show a tip and finish; unparseable ones leave the target at 0.0, 0.0.
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
			TsUtil.showTip(context, "坐标为空");
			finish();
		}
		try {
			mLatitude = Double.parseDouble(lat);
			mLontitude = Double.parseDouble(lon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLatLng = new LatLng(mLatitude, mLontitude);
		mBaiduMap = mMapView.getMap();
		// Centers on the target at zoom 14.
		MapStatus mMapStatus = new MapStatus.Builder().target(mLatLng)
				.zoom(14.0f).build();

		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// Must run before the info window is built, since that reads mMarker's position.
		initOverlay();
		// 创建InfoWindow展示的view
		View layout = getLayoutInflater().inflate(R.layout.map_marker, null);
		TextView nametv = (TextView) layout.findViewById(R.id.map_navi_name);
		nametv.setText(name);
		LatLng ll = mMarker.getPosition();
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(layout),
				ll, -88, new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						startNavi();
					}
				});

		mBaiduMap.showInfoWindow(mInfoWindow);// 显示弹窗

		// 定位
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms, so onReceiveLocation fires about once a second.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// NORMAL mode with direction shown; the null marker means the default location icon is
		// drawn.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, null));
	}

	private void initOverlay() {
		// add marker overlay
		OverlayOptions ooA = new MarkerOptions().position(mLatLng).icon(bdA)
				.zIndex(9).draggable(false);
		mMarker = (Marker) mBaiduMap.addOverlay(ooA);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			curLatitude = location.getLatitude();
			curLontitude = location.getLongitude();
			// Accuracy circle uses the fix radius; direction is fixed at 100 degrees rather than
			// read from a sensor.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void startNavi() {
		// If the stored position is null or unparseable, navigation starts from 0.0, 0.0.
		double myLat = 0, myLon = 0;
		try {
			myLat = Double.parseDouble(MyApplication.mLatitude);
			myLon = Double.parseDouble(MyApplication.mLontitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LatLng pt1 = new LatLng(myLat, myLon);
		LatLng pt2 = new LatLng(mLatitude, mLontitude);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
				.startName("我的位置").endName(name);
		// Web navigation is allowed as well as the Baidu Map app.
		BaiduMapNavigation.setSupportWebNavi(true);
		try {
			// Any exception while opening navigation is only printed, and the screen stays open.
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.map_my_navi:
			startNavi();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onPause() {
		// The map view gets the lifecycle call before super.
		mMapView.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getSimpleName());
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时清除定位
		mBaiduMap.setMyLocationEnabled(false);
		// 释放图标
		bdA.recycle();
		// 停止定位
		mLocClient.stop();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

}
