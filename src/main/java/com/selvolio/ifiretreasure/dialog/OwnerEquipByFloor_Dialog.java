/*
 * Shows a list of equipment items and lets the user pick one. Tapping a row passes that item to
 * the caller's listener and closes the dialog, while the back icon only closes it. The items are
 * the caller's own list object, held in points and read by the adapter for every row. A Volley
 * string response listener can refill that list from a JSON reply with code 200 and rebuild the
 * adapter. show() reveals the progress bar only while a request object is set and no items are
 * present yet.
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
import com.selvolio.ifiretreasure.bean.owner_repair.OwerEquip;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerEquipResponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnerEquipByFloor_Dialog extends Dialog {

	/**
	 * Backing list for the adapter and the click handler. The constructor replaces this empty list
	 * with the caller's list, so a ListView position indexes straight into it.
	 */
	public List<OwerEquip> points = new ArrayList<OwerEquip>();
	private List<OwerEquip>equip_hash;
	private int floor_id;
	private OwnerEquipResponse equipresponse;
	private ListView project_list;
	private ImageView back;
	private TextView title;
	private Map<String, String> mMap = new HashMap<String, String>();
	private OnEquipChooseListenner onprojectchoose;
	private EquipmentByFloorAdapter equipadapter;
	private ProgressBar progress;
	/**
	 * Set once a response has been handled, whether or not it carried items.
	 */
	private boolean loadend = false;
	private ParamStringResquest equiplistrequest;

	public OwnerEquipByFloor_Dialog(Context context,
			OnEquipChooseListenner onchoose,List<OwerEquip>equip_hash) {
		super(context, R.style.building_Dialog);
		setContentView(R.layout.dialog_building_select);
		this.onprojectchoose = onchoose;

		title = (TextView) findViewById(R.id.title);
		project_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);

		title.setText("选择设备");
		back.setOnClickListener(onclick);
		project_list.setOnItemClickListener(onitem);

		// This stores the reference, not a copy, so the response listener's clear and addAll also
		// change the caller's list. A null argument makes getCount return 0.
		this.points = equip_hash;
		
		equipadapter = new EquipmentByFloorAdapter();
		project_list.setAdapter(equipadapter);
		// Hidden by default because the items are supplied up front; show() may turn it back on.
		progress.setVisibility(View.GONE);

	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Without a listener a tap does nothing and the dialog stays open.
			if (onprojectchoose != null) {
				onprojectchoose.getOwerEquip(points.get(position));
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

	Response.Listener<String> pointlistlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			// Parses the raw body into OwnerEquipResponse with the application-wide Gson instance.
			equipresponse = IFireApplication.gson.fromJson(response,
					OwnerEquipResponse.class);

			// Only a non-null reply with code 200 and a non-null equipment list replaces the
			// items. Otherwise the old items stay, but the spinner is still hidden and loading is
			// still marked done.
			if (equipresponse != null && equipresponse.code == 200) {
				if (equipresponse.equip_hash != null) {
					points.clear();
					points.addAll(equipresponse.equip_hash);

					// A fresh adapter is set instead of notifying the old one, so the ListView
					// rebuilds from the refilled list.
					equipadapter = new EquipmentByFloorAdapter();
					project_list.setAdapter(equipadapter);

				}
			}
			progress.setVisibility(View.GONE);
			loadend = true;
		}
	};

	Response.ErrorListener projecterrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};

	@Override
	public void show() {
		// The spinner appears only when a request exists and the list is null or empty. If items
		// are already present it stays hidden.
		if (equiplistrequest != null && (points == null || points.size() == 0)) {
			progress.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	public interface OnEquipChooseListenner {
		public void getOwerEquip(OwerEquip choosedEquip);
	}

	class EquipmentByFloorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return points == null ? 0 : points.size();
		}

		@Override
		public Object getItem(int position) {
			return points.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated and its TextView cached in a ViewHolder tag
			// only when convertView is null.
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_string, null);
				viewholder.text = (TextView) convertView.findViewById(R.id.item);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// The label falls back from maintain_name to equip_name to a fixed placeholder, so a
			// null name never reaches setText.
			if (points.get(position).maintain_name != null) {
				viewholder.text.setText(points.get(position).maintain_name);
			} else if (points.get(position).equip_name != null) {
				viewholder.text.setText(points.get(position).equip_name);
			} else {
				viewholder.text.setText("未知项目");
			}

			return convertView;
		}

		class ViewHolder {
			public TextView text;
		}
	}
}
