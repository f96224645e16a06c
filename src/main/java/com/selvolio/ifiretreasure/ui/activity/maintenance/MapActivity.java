/*
 * Shows a Baidu map at zoom 15 with the device's location layer, recentring on the first location
 * fix and drawing a fixed marker and label on each fix. logic() obtains the map, starts a
 * LocationClient that reports every second, requests the building list and registers a receiver
 * for SDK error broadcasts. onDestroy stops location, turns off the location layer, destroys the
 * map view and unregisters the receiver. The geocoder callbacks clear the map and mark a result
 * point. The building list is parsed into a local list, and only an empty result is reported to
 * the user.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private static final String TAG = "MapActivity";

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * onDestroy unregisters this receiver, so logic must have registered it before the activity is
	 * destroyed.
	 */
	private SDKReceiver receiver;

	@Override
	public int setMyContentView() {
		setTitleMsg("查看地图");
		return R.layout.maintenance_activity_map;
	}

	@Override
	public void initView() {
		mMapView = (MapView) findViewById(R.id.mMapView);

	}

	/**
	 * Called on every accepted location fix, and each call adds one marker and one text overlay.
	 */
	private void setMarker() {
		LatLng point = new LatLng(31.18727, 121.540732);

		// The label sits 0.0012 degrees of longitude east of the marker, at the same latitude.
		LatLng tpoint = new LatLng(31.18727, 121.541932);

		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		OverlayOptions option = new MarkerOptions()
				.position(point)
				.icon(bitmap);

		// The colours are ARGB ints: the background has partial alpha and the font is fully
		// opaque.
		OverlayOptions textoption = new TextOptions()
				.bgColor(0xAAFFFF00)
				.fontColor(0xFFFF00FF)
				.fontSize(28)
				.text("大华锦绣华城")
				.position(tpoint)
				.rotate(0);

		mBaiduMap.addOverlay(option);
		mBaiduMap.addOverlay(textoption);
	}

	@Override
	public void logic() {
		// mBaiduMap is only assigned here, so the location listener and geocoder callbacks rely on
		// logic having run.
		mBaiduMap = mMapView.getMap();
		MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;

		// The true flag enables direction display, and the null marker means no custom location
		// icon is supplied.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true,
				mCurrentMarker));

		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		// The listener is registered before start() so the first fix reaches it.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms, in bd09ll coordinates that match the map.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		String url = "http://api.example/sys/connect/wap/json.php?action=get_building_list&uid="
				+ ((IFireTreasureApplication) MapActivity.this.getApplication())
						.getUser_2().getUid();
		// The response is handled by GetBuildingListListener.
		sendHttpGet(url, new GetBuildingListListener());

		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		receiver = new SDKReceiver();
		registerReceiver(receiver, iFilter);
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onResume();
		// The map view is resumed before the activity's own onResume.
		super.onResume();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			// 退出时销毁定位
			mLocClient.stop();
			// Location is stopped before the map references are cleared. The listener also returns
			// early once mMapView is null.
			mLocClient = null;
		}

		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap = null;
		}

		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}

		// 取消监听 SDK 广播
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情见SearchResult类的错误码列表
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			// 当编码成功时，将其结果表示在地图上
			mBaiduMap.clear();
			// clear() has already removed the overlays drawn by setMarker, so only this result
			// marker remains until the next location fix.
			mBaiduMap.addOverlay(new MarkerOptions()
					.position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					// The button is created and styled but never attached, and returning false
					// leaves the click unconsumed so the map's default handling still runs.
					Button button = new Button(MapActivity.this);
					button.setBackgroundResource(R.drawable.popup);

					return false;
				}
			});

			// 同时获取坐标
			String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude,
					result.getLocation().longitude);
			// %f prints six decimal places for each coordinate.
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions()
					.position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			// Unlike the forward geocode path, this one also recentres the map on the result.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
		}
	}

	// ---------------------------------------------------------------------------------------------

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Created with the activity, so it exists before logic registers it with the LocationClient.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode; // 地图模式
	BitmapDescriptor mCurrentMarker; // 当前位置标记
	/**
	 * Only the first accepted fix animates the map onto the user. Later fixes move only the
	 * location dot.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Only GPS, network, offline and cache fixes are used. Null fixes, other types and fixes
		 * arriving after the map view is destroyed are ignored.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null
					|| (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeOffLineLocation
						&& location.getLocType() != BDLocation.TypeCacheLocation)) {
				return;
			}

			// The direction is a constant 100 degrees, so the location arrow always points the
			// same way regardless of the device's heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			setMarker();

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(statusUpdate);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matches the two action strings registered in logic and shows a toast for each.
			if (action.equals("permission check error")) {
				toast("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (action.equals("network error")) {
				toast("网络出错");
			}
		}
	}

	/**
	 * 获取建筑列表的监听器
	 */
	private final class GetBuildingListListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// 请求是否成功，1为成功，其余为不成功，不成功会返回提示信息
				if ("1".equals(response.optString("success", ""))) {
					// The list is local to this method, so the parsed buildings are not kept after
					// it returns.
					List<Building> buildingList = new ArrayList<Building>();

					Gson gson = new Gson();
					JSONArray buildingArray = response.getJSONArray("data");
					for (int i = 0; i < buildingArray.length(); i++) {
						// Each element is turned back into a JSON string and mapped onto Building
						// by Gson.
						buildingList.add(gson.fromJson(buildingArray.get(i).toString(),
								Building.class));
					}

					if (buildingList.size() <= 0) {
						toast("抱歉，没有可选的大楼！");
					}
				} else {
					toast(response.optString("msg", "加载大楼列表失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				// A JSONException is only logged, and the dialog is still dismissed below.
				AppLog.e(TAG, e.getMessage());
			}
			dismissProgressDialog();
		}
	}

}
