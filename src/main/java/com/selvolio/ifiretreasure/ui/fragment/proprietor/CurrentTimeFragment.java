/*
 * Runs the proprietor's real-time tab: it loads the logged-in user's buildings, shows the chosen
 * one and opens check or dynamics screens for it. logic runs on every onResume. Without a user it
 * clears the list and shows a login link. With a user and an empty list, it requests the buildings
 * through MainActivity.sendHttpGet when a connection is available. GetBuildingDataListener fills
 * buildingList and preselects its first entry. The drop-down popup reads the same list through
 * SelectBuildingAdapter and sets selectedBuilding on a tap. The navigation buttons go through
 * isLogin, which needs a user and a selected building before handing off to
 * MainActivity.judgeUserAuthority.
 */
package com.selvolio.ifiretreasure.ui.fragment.proprietor;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.ui.activity.proprietor.CheckMaintenanceActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.CurrenttimeDynamicActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.InternetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时的片段
 *
 */
public class CurrentTimeFragment extends BaseFragment {
	private static final String TAG = "CurrentTimeFragment";
	private TextView internet_msg_tv,showbuilding_tv,login_tv;
	private ProgressBar loadbuilding_pb;
	/**
	 * Shared by the response listener, the popup adapter and the item click handler; it is cleared
	 * on logout so the next resume reloads it.
	 */
	private List<Building> buildingList;
	/**
	 * Null means no building is chosen, and isLogin then refuses to navigate.
	 */
	private Building selectedBuilding = null;
	private PopupWindow popupWindow;
	private int popupWindowHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildingList = new ArrayList<Building>();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// The division runs before the multiplication, so the remainder is dropped first: a height
		// of 1003 gives 1003/5=200, then 200*2=400 pixels.
		popupWindowHeight = dm.heightPixels/5*2;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_currenttime_proprietor, null);
		internet_msg_tv = (TextView) rootView.findViewById(R.id.internet_msg_tv);
		login_tv = (TextView) rootView.findViewById(R.id.login_tv);
		
		loadbuilding_pb = (ProgressBar) rootView.findViewById(R.id.loadbuilding_pb);
		showbuilding_tv = (TextView) rootView.findViewById(R.id.showbuilding_tv);
		showbuilding_tv.setOnClickListener(this);
		// Both indicators start hidden; logic decides which to show.
		internet_msg_tv.setVisibility(View.INVISIBLE);
		loadbuilding_pb.setVisibility(View.INVISIBLE);
		rootView.findViewById(R.id.checkmantenance_btn).setOnClickListener(this);
		rootView.findViewById(R.id.checkpatrol_btn).setOnClickListener(this);
		rootView.findViewById(R.id.currenttimedynamic_btn).setOnClickListener(this);
		
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Running on every resume means returning from login triggers the building load without
		// extra wiring.
		logic();
	}
	/**
	 *核心逻辑
	 */
	private void logic() {
		if(null == ((IFireTreasureApplication)getActivity().getApplication()).getUser_2()){//若未登录
			buildingList.clear();
			selectedBuilding = null;
			showbuilding_tv.setText(getActivity().getResources().getString(R.string.nodata));
			internet_msg_tv.setText(getActivity().getResources().getString(R.string.nologin));
			login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			login_tv.setOnClickListener(this);
			internet_msg_tv.setVisibility(View.VISIBLE);
			login_tv.setVisibility(View.VISIBLE);
			loadbuilding_pb.setVisibility(View.INVISIBLE);
		}else{
			// Loads only while the list is empty, so a filled list is kept across resumes and is
			// not refreshed.
			if(buildingList.size()<=0){
				selectedBuilding = null;
				login_tv.setVisibility(View.INVISIBLE);
				showbuilding_tv.setText(getActivity().getResources().getString(R.string.nodata));
				// When offline, no request is sent; the network error text shows and the progress
				// bar stays hidden.
				if(InternetUtil.isConnect(getActivity())){
					internet_msg_tv.setVisibility(View.INVISIBLE);
					loadbuilding_pb.setVisibility(View.VISIBLE);
					String getBuildingListUrl = "http://service.example/sys/connect/wap/json.php?action=get_building_list&uid="+
							((IFireTreasureApplication)getActivity().getApplication()).getUser_2().getUid();
					((MainActivity)getActivity()).sendHttpGet(getBuildingListUrl, new GetBuildingDataListener());
				}else{
					internet_msg_tv.setText(getActivity().getResources().getString(R.string.internet_error));
					internet_msg_tv.setVisibility(View.VISIBLE);
					loadbuilding_pb.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv://登录
			((MainActivity)getActivity()).judgeUserAuthority(2, -1, null, null);
			break;
		case R.id.showbuilding_tv://弹出选择大楼的列表
			createPopupWindow(v);
			break;
		case R.id.checkmantenance_btn://检查维保项
			// Both check buttons open CheckMaintenanceActivity and differ only in the first
			// argument, 1 here and 2 for patrol.
			isLogin(1,CheckMaintenanceActivity.class);
			break;
		case R.id.currenttimedynamic_btn://实时动态
			isLogin(2,CurrenttimeDynamicActivity.class);
			break;
		case R.id.checkpatrol_btn://巡查检查项
			isLogin(2,CheckMaintenanceActivity.class);
			break;
		}
	}
	/**
	 *是否已登录，已登录且已选择大楼才跳转到目标Activity
	 * @param maintenanceOrProprietor
	 * @param targetActivityClass
	 */
	private void isLogin(int maintenanceOrProprietor,Class<?> targetActivityClass) {
		if(null != ((IFireTreasureApplication)getActivity().getApplication()).getUser_2()){//已登录
			// A logged-in user without a chosen building only gets a toast; no screen opens.
			if(null == selectedBuilding){//未选择大楼
				((MainActivity)getActivity()).toast("请先选择大楼");
			}else{//已选择大楼
				((MainActivity)getActivity()).judgeUserAuthority(maintenanceOrProprietor, 3, targetActivityClass, selectedBuilding);
			}
		}else{//未登录
			((MainActivity)getActivity()).judgeUserAuthority(maintenanceOrProprietor, 3, null, null);
		}
	}
	
	//弹出构造大楼的下拉选择框
	private void createPopupWindow(View v){
		// The popup is rebuilt on every click over the current buildingList, so an empty list
		// gives an empty popup.
		View windowView = LayoutInflater.from(getActivity()).inflate(R.layout.nfcbinding_dialog_selectbuilding_layout, null);
		ListView selectbuilding_lv = (ListView) windowView.findViewById(R.id.selectbuilding_lv);
		selectbuilding_lv.setAdapter(new SelectBuildingAdapter());
		selectbuilding_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long itemId) {
				popupWindow.dismiss();
				showbuilding_tv.setText(buildingList.get(pos).getBuilding_name());
				selectedBuilding = buildingList.get(pos);
			}
		});
		// The popup takes the anchor view's width and the fixed height computed in onCreate.
		popupWindow = new PopupWindow(windowView,v.getWidth(),popupWindowHeight);
		popupWindow.setContentView(windowView);
		// The background drawable, together with outside-touchable, lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.pop_anim_in_up_to_down);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(v);
	}
	//获取大楼列表的回调
	private final class GetBuildingDataListener implements Response.Listener<JSONObject>{
		@Override
		public void onResponse(JSONObject response) {
			// An empty response is treated like a network failure and shows the same error text.
			if (response==null||"".equals(response.toString())) {
				internet_msg_tv.setVisibility(View.VISIBLE);
				internet_msg_tv.setText(getActivity().getResources().getString(R.string.internet_error));
			}else {
				Gson gson;
				try {
					// The list is cleared before parsing, and each array element is parsed from
					// its string form by Gson into a Building. An empty data array leaves the list
					// empty and selectedBuilding null.
					if("1".equals(response.getString("success"))){
						JSONArray data = response.getJSONArray("data");
						buildingList.clear();
						gson = new Gson();
						for(int i=0;i<data.length();i++){
							Building building = gson.fromJson(data.getString(i), Building.class);
							buildingList.add(building);
						}
						// The first building is preselected so the navigation buttons work without
						// opening the popup.
						if(buildingList.size()>0){
							showbuilding_tv.setText(buildingList.get(0).getBuilding_name());
							selectedBuilding = buildingList.get(0);
						}
					}else if("0".equals(response.getString("success"))){
						internet_msg_tv.setVisibility(View.VISIBLE);
						internet_msg_tv.setText(response.optString("msg", ""));
					}else {
						internet_msg_tv.setVisibility(View.VISIBLE);
						internet_msg_tv.setText("非常抱歉！程序内部错误！");
					}
				} catch (JsonSyntaxException e) {
					internet_msg_tv.setVisibility(View.VISIBLE);
					internet_msg_tv.setText("非常抱歉！程序内部错误！");
					AppLog.i(TAG, "login."+e.toString());
				} catch (JSONException e) {
					internet_msg_tv.setVisibility(View.VISIBLE);
					internet_msg_tv.setText("非常抱歉！程序内部错误！");
					AppLog.i(TAG, "login."+e.toString());
				}
			}
			// The progress bar is hidden in every branch, including the error ones.
			loadbuilding_pb.setVisibility(View.INVISIBLE);
		}
	}
	//构造选择大楼的ListView中的数据适配器
	private class SelectBuildingAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public SelectBuildingAdapter() {
			super();
			inflater = LayoutInflater.from(getActivity());
		}
		@Override
		public int getCount() {
			// The count is read live from the shared list, so the adapter needs no copy of the
			// data.
			return buildingList.size();
		}
		@Override
		public Object getItem(int pos) {
			return buildingList.get(pos);
		}
		@Override
		public long getItemId(int pos) {
			// The item id is just the position, matching the index used in the click handler.
			return pos;
		}
		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			SelectBuildingViewHolder holder;
			// A recycled row already carries its holder in its tag, so only new rows are inflated
			// and looked up.
			if(v==null){
				holder = new SelectBuildingViewHolder();
				v = inflater.inflate(R.layout.nfcbinding_listview_selectbuilding_layout, null);
				holder.buildingname_tv = (TextView) v.findViewById(R.id.buildingname_tv);
				v.setTag(holder);
			}else{
				holder = (SelectBuildingViewHolder) v.getTag();
			}
			holder.buildingname_tv.setText(buildingList.get(pos).getBuilding_name());
			return v;
		}
	}
	//构造选择大楼的ListView中的数据适配器的holder类
	private class SelectBuildingViewHolder{
		public TextView buildingname_tv;
	}
}
