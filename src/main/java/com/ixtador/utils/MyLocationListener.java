/*
 * Handles each location result from the Baidu location SDK. It first builds a single log line from
 * the result's fields and logs it, and then copies the coordinates into MyApplication's static
 * latitude and longitude fields. How much goes into the log depends on the result type: GPS fixes
 * add speed, satellite count, altitude, direction and address; network fixes add address and
 * operator; the error types listed add only a text description. Only successful types overwrite
 * the stored coordinates, so code that reads them sees the last good fix.
 */
package com.ixtador.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.ixtador.app.MyApplication;

import java.util.List;

/**
 * 实现实位回调监听
 */
public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        //Receive Location
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append(", error code : ");
        sb.append(location.getLocType());
        sb.append(", latitude : ");
        sb.append(location.getLatitude());
        sb.append(", lontitude : ");
        sb.append(location.getLongitude());
        sb.append(", radius : ");
        sb.append(location.getRadius());
        // Only a GPS fix has speed, satellite, altitude and direction added to the log.
        if (location.getLocType() == BDLocation.TypeGpsLocation){
            sb.append(", speed : ");
            sb.append(location.getSpeed());
            sb.append(", satellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append(", height : ");
            sb.append(location.getAltitude());
            sb.append(", direction : ");
            sb.append(location.getDirection());
            sb.append(", addr : ");
            sb.append(location.getAddrStr());

            sb.append(", describe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
            //运营商信息
            sb.append(", addr : ");
            sb.append(location.getAddrStr());
            sb.append(", operationers : ");
            sb.append(location.getOperators());
            sb.append(", describe : ");
            sb.append("网络定位成功");

        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append(", describe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append(", describe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append(", describe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append(", describe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        // The location description and the POI list are added for every result type, error results
        // included.
        sb.append(", locationdescribe : ");
        sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();
            // A null POI list is skipped, so the log then has no POI part.
            if (list != null) {
                sb.append(", poilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append(", poi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
        LogUtils.info("百度定位结果 = " + sb.toString());
        
        // Only successful result types update the stored coordinates; on error codes the last
        // valid position is kept.
        int locType = location.getLocType();
        // TypeCacheLocation counts as a success here even though the log branches above add no
        // description for it.
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
            // The coordinates are stored as decimal strings, so a latitude of 39.915 becomes
            // "39.915".
            MyApplication.mLatitude = String.valueOf(location.getLatitude());
            MyApplication.mLontitude = String.valueOf(location.getLongitude());
        }
    }
}
