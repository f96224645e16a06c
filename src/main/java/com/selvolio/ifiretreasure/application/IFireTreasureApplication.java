/*
 * Application subclass created before any activity or service. onCreate builds one Volley request
 * queue, initializes the map SDK, starts a location client and updates the analytics online
 * configuration. Location fixes arrive through the inner listener, which stores the latest valid
 * latitude and longitude in a static field read by getLatLng. The queue and location client are
 * also static, so the static getters and restart only return usable values after onCreate has run.
 * The current User is held per instance through setUser and getUser_2.
 */
package com.selvolio.ifiretreasure.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.util.ServerUrl;

/**
 * 应用程序的基类，在Androidmanifest配置文件中配置，配置之后应用程序启动时，首先会加载该应用程序的基类
 * 再启动其他的activity,service等等
 */
public class IFireTreasureApplication extends Application {

	//当前Android应用程序需要访问的服务器请求队列
	private static RequestQueue rq;
	
	//百度定位服务，该服务主要用来定位并且返回当前所处的经纬度
	private static LocationClient mLocClient;
	/**
	 * Inner listener instance; initLocation registers it with the location client.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	//当前经纬度信息
	private static LatLng latlng;
	//百度定位的配置信息
	private LocationClientOption localLocationClientOption = new LocationClientOption();
	/**
	 * 用户信息
	 */
	private User user;
	
	
	
	@Override
	public void onCreate(){
		super.onCreate();
		//该程序的所有activity和service是通用的一个请求队列
		rq = Volley.newRequestQueue(getApplicationContext(), ServerUrl.stack());
		//初始化百度地图SDK
		SDKInitializer.initialize(getApplicationContext());
		
		//打开gps，定位设置
		initLocation();
		
		//友盟统计
		MobclickAgent.updateOnlineConfig(getApplicationContext());
	}
	
	/**
	 * 获取经纬度
	 * @return
	 */
	public static LatLng getLatLng() {
		// Null until the first successful location fix arrives; the values are in the bd09ll system set
		// in initLocation.
		return latlng;
	}
	public static LocationClient getmLocClient() {
		
		// Null until onCreate has called initLocation.
		return mLocClient;
	}

	public static RequestQueue getRequestQueue(){
		// Null until onCreate has built the queue.
		return rq;
	}
	
	
	/**
	 *  @param paramUser    用户信息
	 */
	public void setUser(User paramUser) {
		// Held on this instance, not statically, so callers need the Application object to read or
		// change it.
		this.user = paramUser;
	}

	/**
	 *  @return    用户信息
	 */
	public User getUser_2() {
		return this.user;
	}
	
	
	//百度定位初始化,定位相关设置
	private void initLocation(){
		mLocClient = new LocationClient(getApplicationContext());
		//注册定位监听器
		mLocClient.registerLocationListener(myListener);
		//设置定位参数
		//打开GPS
        localLocationClientOption.setOpenGps(true); 
        //设置坐标系
        localLocationClientOption.setCoorType("bd09ll");
        // 设置定位模式
        localLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        //需要返回设备方向
        localLocationClientOption.setNeedDeviceDirect(true);
        //设置发起定位请求的间隔时间为1000ms
        localLocationClientOption.setScanSpan(1000);
        // The options are applied before start so that the first location request already uses
        // these settings.
        mLocClient.setLocOption(localLocationClientOption);
        //开启百度定位服务
        mLocClient.start();
	}
	
	/**
	 * 监听函数，有新位置的时候，保存当前经纬度并输出定位结果
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {

		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS, network, offline and cache fix types are accepted. Any other type, or a
			// null location, leaves the previous latlng unchanged.
			if (location == null
					|| (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeOffLineLocation
						&& location.getLocType() != BDLocation.TypeCacheLocation)) {
				System.out.println("获取地址失败");
				return;
			}else{
				// Each accepted fix replaces the static value that getLatLng returns.
				latlng = new LatLng(location.getLatitude(), location.getLongitude());
				System.out.println("获取地址成功");
			}
		
		}

		/**
		 * Does nothing; POI callbacks are ignored.
		 */
		public void onReceivePoi(BDLocation paramBDLocation) {
		}

	}
	/**
	 * 重启百度定位服务
	 */
	public static void restart(){
		// 停止定位服务
		mLocClient.stop();
		//再重新启动
		mLocClient.start();
	}
	
}
