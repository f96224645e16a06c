/*
 * Shows a list of Deviceslist items in a dialog and returns the one the user taps. The constructor
 * binds the list to Acutor_FloorAdapter and wires the back button and the row listener. A tap
 * passes the chosen item to the OnFloorListenner, if one was given, and then closes the dialog.
 * The back button only closes it.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Acutor_FloorAdapter;
import com.selvolio.ifiretreasure.bean.Deviceslist;

import java.util.List;

public class Acutor_Floor_Dialog extends Dialog{
	
	private ListView building_list;
	private ImageView back;
	private OnFloorListenner onfloorlistenner;
	List<Deviceslist> devices_list;
	private Acutor_FloorAdapter deviceAdapter;
	
	public Acutor_Floor_Dialog(Context context,List<Deviceslist> devices_list, OnFloorListenner onfloorlistenner) {
		super(context, R.style.building_Dialog);
		this.devices_list = devices_list;
		this.onfloorlistenner = onfloorlistenner;
		setContentView(R.layout.diialog_auctor_fooler);
		building_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		deviceAdapter = new Acutor_FloorAdapter(devices_list);
		building_list.setAdapter(deviceAdapter);
		building_list.setOnItemClickListener(onitem);
	}
	
	/**
	 * Unlike the building dialog, this passes the item itself. It looks the item up by position in
	 * devices_list, the same list the adapter was built from, and closes the dialog even when no
	 * listener was given.
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			if (onfloorlistenner != null) {
				onfloorlistenner.GetFloor(devices_list.get(position));
			}
			dismiss();
		}
	};
	/**
	 * Closing with back sends no callback.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	
	public interface OnFloorListenner {
		void GetFloor(Deviceslist  device_list);
	}
	
}
