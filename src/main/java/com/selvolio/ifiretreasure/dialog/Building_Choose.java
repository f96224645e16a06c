/*
 * Dialog that fetches its building choices over the network as soon as it is constructed and shows
 * them in a list. init wires the views and adapter, then queues a ParamStringResquest on the
 * shared Volley queue. The reply is parsed with the shared Gson into BuildingResponse and refills
 * buildings, which the adapter reads directly. mMap carries the request parameters and must be
 * filled before init builds the request. Tapping a row hands that Building to the listener and
 * closes the dialog; the back image only closes it.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼宇选择对话框。构造时就向服务器请求楼宇列表（默认 BaseUrl.building_list，可带项目 id 与别的地址），
 * 点一行把该楼宇交给监听并关闭。
 */
public class Building_Choose extends Dialog {
	private ImageView back;
	private TextView title;
	private ListView building_list;
	private ProgressBar progress;
	private OnBuildingChooseListenner onbuildingchoose;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, never reassigned, so the
	 * adapter always reads the current contents.
	 */
	private List<Building> buildings = new ArrayList<Building>();
	private BuildingAdapter buildingadapter;
	private BuildingResponse buildingresponse;
	private ParamStringResquest buildinglistrequest;
	/**
	 * Empty for the two-argument constructor, so that request carries no parameters; the
	 * four-argument constructor adds project_id.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With no listener a tap does nothing and the dialog stays open; the back image still
			// closes it.
			if (onbuildingchoose != null) {
				onbuildingchoose.getBuilding(buildings.get(position));
				dismiss();
			}
		}
	};
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	Response.Listener<String> buildinglistlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Gson returns null for an empty body, which the null check below covers.
			buildingresponse = IFireApplication.gson.fromJson(response, BuildingResponse.class);
			// 只有 200 且带列表的回复会替换列表
			if (buildingresponse != null && buildingresponse.code == 200 && buildingresponse.building_list != null) {
				buildings.clear();
				buildings.addAll(buildingresponse.building_list);
				buildingadapter.notifyDataSetChanged();
			}
			// The spinner is hidden whatever the outcome. A reply that is not 200 or has no list
			// leaves the current rows unchanged, which on first load means an empty list.
			progress.setVisibility(View.GONE);
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A network failure only hides the spinner; no message is shown and the list keeps
			// whatever it held.
			progress.setVisibility(View.GONE);
		}
	};

	/**
	 * 列出当前用户的楼宇（BaseUrl.building_list，不带参数）。
	 */
	public Building_Choose(Context context, OnBuildingChooseListenner onbuildingchoose) {
		super(context, R.style.building_Dialog);
		init(onbuildingchoose, BaseUrl.building_list);
	}

	/**
	 * 列出某个项目的楼宇，地址由调用者给出，参数 project_id。
	 */
	public Building_Choose(Context context, OnBuildingChooseListenner onbuildingchoose, int project_id, String url) {
		super(context, R.style.building_Dialog);
		// The parameter must be added before init, because init builds the request from mMap; for
		// example, project_id 12 is sent as the string "12".
		mMap.put("project_id", project_id + "");
		init(onbuildingchoose, url);
	}

	/**
	 * Shared setup for both constructors. The layout must be set before findViewById. The adapter
	 * is attached before the request is queued, so a reply always has an adapter to notify.
	 */
	private void init(OnBuildingChooseListenner onbuildingchoose, String url) {
		this.onbuildingchoose = onbuildingchoose;
		setContentView(R.layout.dialog_building_select);
		title = (TextView) findViewById(R.id.title);
		building_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);
		back.setOnClickListener(onclick);
		building_list.setOnItemClickListener(onitem);
		buildingadapter = new BuildingAdapter();
		building_list.setAdapter(buildingadapter);
		title.setText("选择楼宇");
		// The request is queued from the constructor, so creating the dialog starts the load even
		// if show() is never called; Volley delivers the reply on the main thread.
		buildinglistrequest = new ParamStringResquest(url, mMap, buildinglistlistener, errorListener);
		IFireApplication.rq.add(buildinglistrequest);
	}

	/**
	 * Reads buildings directly, so it always shows what the response listener last stored.
	 */
	class BuildingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buildings.size();
		}

		@Override
		public Object getItem(int position) {
			return buildings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not building ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
				// The row's TextView is cached as its tag, so recycled rows skip findViewById.
				convertView.setTag(convertView.findViewById(R.id.item));
			}
			text = (TextView) convertView.getTag();
			String name = buildings.get(position).building_name;
			// A null building_name shows a fixed fallback label instead of an empty row.
			text.setText(name != null ? name : "未知楼宇");
			return convertView;
		}
	}

	/** 楼宇列表的回复 */
	static class BuildingResponse extends BaseResponse {
		/**
		 * Filled from the building_list key of the JSON reply; the code it is checked with comes
		 * from BaseResponse and must be 200 for this list to be used.
		 */
		List<Building> building_list;
	}

	/**
	 * Receives the tapped Building; it is called before the dialog is dismissed.
	 */
	public interface OnBuildingChooseListenner {
		void getBuilding(Building building);
	}
}
