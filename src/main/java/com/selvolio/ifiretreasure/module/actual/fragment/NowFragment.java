/*
 * Fetches the latest water-level sample and shows its level in centimetres and its sample time.
 * The request is built in init from the static device_id. The success callback also writes the
 * sample's limits into the static upper_limit and lower_limit, which outlive this fragment
 * instance. A failing code shows the server message and goes to UserLoader.TurnToLogin.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.bean.Deviceinfo_Bean;
import com.selvolio.ifiretreasure.bean.Deviceinfo_List;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 实时水位：最新一次采样（deviceinfo，is_now=1）。
 * device_id 为 0 时不指定设备；upper_limit、lower_limit 是水位上下限（cm），HistoryFragment 的列表用它们。
 */
public class NowFragment extends Base_Fragment {

	public static int device_id = 0;
	public static float upper_limit = 0;
	public static float lower_limit = 0;

	private TextView now_level;
	private TextView now_time;
	private Map<String, String> mMap = new HashMap<String, String>();
	private Deviceinfo_Bean response;
	/**
	 * Dates are formatted in the device's default time zone.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected int getFragmentid() {
		return R.layout.now_fragment;
	}

	@Override
	protected void init() {
		now_level = (TextView) findView(R.id.now_level);
		now_time = (TextView) findView(R.id.now_time);
		mMap.clear();
		if (device_id != 0) {
			mMap.put("device_id", device_id + "");
		}
		mMap.put("is_now", "1");
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.deviceinfo, mMap, listener, errorListener));
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			response = IFireApplication.gson.fromJson(arg0, Deviceinfo_Bean.class);
			if (response.code == 200) {
				if (response.device_info != null && response.device_info.size() > 0) {
					// 取 add_time 最新的一条；water_level 是米，显示为 cm
					Deviceinfo_List info = response.device_info.get(0);
					// Scans the whole list instead of relying on its order; when add_time values
					// are equal, the earlier entry is kept.
					for (Deviceinfo_List item : response.device_info) {
						if (item.add_time > info.add_time) {
							info = item;
						}
					}
					// The value is truncated, not rounded: water_level 1.237 gives 123.7, which
					// shows as "123cm".
					now_level.setText((int) (info.water_level * 100) + "cm");
					// Limits are stored in cm as floats, so 2.5 becomes 250.0. They stay unchanged
					// when no sample arrives or the request fails.
					upper_limit = info.upper_limit * 100;
					lower_limit = info.lower_limit * 100;
					// add_time is treated as seconds; the 1000L factor makes the product a long
					// millisecond value before it reaches Date.
					now_time.setText(formatter.format(new Date(info.add_time * 1000L)));
				} else {
					now_level.setText("暂无数据");
				}
			} else {
				toast(response.msg);
				UserLoader.TurnToLogin(response.code, getActivity());
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			toast("请检查网络");
		}
	};

	@Override
	public void onClick(View v) {

	}
}
