/*
 * Shows a building's floors as a list fetched over the network and hands back one chosen Floor.
 * The constructor builds the views, binds FloorAdapter to the floors list and queues one request
 * on IFireApplication.rq. The reply listener refills floors and hides the spinner, and the error
 * listener only hides it. A tap passes the tapped Floor to the listener, and back only dismisses.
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
import com.selvolio.ifiretreasure.bean.Floor;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼层选择对话框。构造时按 building_id 请求楼层列表（默认 BaseUrl.floor，可换地址），点一行把该楼层交给监听并关闭。
 */
public class Floor_dialog extends Dialog {
	private ImageView back;
	private TextView title;
	private ListView floor_list;
	private ProgressBar progress;
	private Floor_DialogListenner onfloorlistenner;
	/**
	 * Shared by the adapter and the reply listener; it is cleared and refilled in place, so the
	 * adapter keeps reading this same list.
	 */
	private List<Floor> floors = new ArrayList<Floor>();
	private FloorAdapter flooradapter;
	private FloorResponse floorresponse;
	private ParamStringResquest floorlistrequest;
	private Map<String, String> mMap = new HashMap<String, String>();

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With a null listener a tap does nothing, because dismiss is inside this check, so
			// the dialog stays open.
			if (onfloorlistenner != null) {
				onfloorlistenner.getFloor(floors.get(position));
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
	Response.Listener<String> floorlistlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Gson returns null for an empty reply body, which the null check below covers.
			floorresponse = IFireApplication.gson.fromJson(response, FloorResponse.class);
			// 只有 200 且带列表的回复会替换列表
			if (floorresponse != null && floorresponse.code == 200 && floorresponse.floor_list != null) {
				floors.clear();
				floors.addAll(floorresponse.floor_list);
				flooradapter.notifyDataSetChanged();
			}
			// The spinner hides on every reply, including refused or list-less ones that leave the
			// rows unchanged.
			progress.setVisibility(View.GONE);
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed request keeps whatever rows were already shown and only stops the spinner.
			progress.setVisibility(View.GONE);
		}
	};

	public Floor_dialog(Context context, int building_id, Floor_DialogListenner onfloorlistenner) {
		this(context, building_id, onfloorlistenner, BaseUrl.floor);
	}

	public Floor_dialog(Context context, int building_id, Floor_DialogListenner onfloorlistenner, String url) {
		super(context, R.style.building_Dialog);
		this.onfloorlistenner = onfloorlistenner;
		setContentView(R.layout.dialog_building_select);
		title = (TextView) findViewById(R.id.title);
		floor_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);
		back.setOnClickListener(onclick);
		floor_list.setOnItemClickListener(onitem);
		flooradapter = new FloorAdapter();
		floor_list.setAdapter(flooradapter);
		title.setText("选择楼层");
		// The id goes into the parameter map as text, so building 12 is sent as "12".
		mMap.put("building_id", building_id + "");
		// The fetch starts during construction, before the caller shows the dialog.
		floorlistrequest = new ParamStringResquest(url, mMap, floorlistlistener, errorListener);
		IFireApplication.rq.add(floorlistrequest);
	}

	class FloorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return floors.size();
		}

		@Override
		public Object getItem(int position) {
			return floors.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, matching how onitem indexes floors by position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
				// Keeping the row's TextView as the tag lets recycled rows skip the lookup.
				convertView.setTag(convertView.findViewById(R.id.item));
			}
			text = (TextView) convertView.getTag();
			String name = floors.get(position).floor_name;
			// Rows whose floor has no name show a fixed fallback label instead of empty text.
			text.setText(name != null ? name : "未知楼层");
			return convertView;
		}
	}

	/** 楼层列表的回复 */
	static class FloorResponse extends BaseResponse {
		/**
		 * Filled by Gson from the reply's floor_list field and left null when the reply has no
		 * such field.
		 */
		List<Floor> floor_list;
	}

	public interface Floor_DialogListenner {
		void getFloor(Floor floor);
	}
}
