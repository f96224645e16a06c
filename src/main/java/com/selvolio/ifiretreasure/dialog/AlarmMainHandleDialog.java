/*
 * Offers the ways of handling one alarm record as a button menu. The constructor hides buttons
 * based on the record's alarm type and feedback flag, then sends every remaining button to one
 * shared click listener. The alarm_watch button opens CheckDevicesActivity with the record's
 * location details. Cancel does nothing beyond closing. Every other button turns its tag into a
 * handling type and opens MainHandle_Acticity with a bundle that holds that type and the record.
 * The dialog dismisses itself after any click.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.Record_List_Bean;
import com.selvolio.ifiretreasure.module.actual.fragment.CheckDevicesActivity;
import com.selvolio.ifiretreasure.module.actual.fragment.MainHandle_Acticity;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;

public class AlarmMainHandleDialog extends Dialog {
	private Button fire_1, fire_2, fire_3, alarm_1, alarm_2, alarm_3, alarm_4,
			alarm_5, cancel,alarm_watch;
	private LinearLayout layout_fire;

	/**
	 * Reused on every click; each branch that starts an activity builds a fresh Intent first.
	 */
	private Intent gointent;

	private Bundle bundle;
	
	private String hostname;

	private Record_List_Bean record;

	private String unit_id;

	public AlarmMainHandleDialog(Context context, String unit_id, String hostname,
			Record_List_Bean record) {
		super(context, R.style.imagechoose);
		this.record = record;
		this.unit_id = unit_id;
		this.hostname = hostname;
		setContentView(R.layout.dialog_alarmainhandle);
		layout_fire = (LinearLayout) findViewById(R.id.layout_fire);
		fire_1 = (Button) findViewById(R.id.fire_1);
		fire_2 = (Button) findViewById(R.id.fire_2);
		fire_3 = (Button) findViewById(R.id.fire_3);
		alarm_1 = (Button) findViewById(R.id.alarm_1);
		alarm_2 = (Button) findViewById(R.id.alarm_2);
		alarm_3 = (Button) findViewById(R.id.alarm_3);
		alarm_4 = (Button) findViewById(R.id.alarm_4);
		alarm_5 = (Button) findViewById(R.id.alarm_5);
		alarm_watch = (Button) findViewById(R.id.alarm_watch);
		cancel = (Button) findViewById(R.id.cancel);
		// An alarm_type of 1 keeps only the fire buttons and 2 keeps only the alarm buttons; any
		// other value keeps both sets.
		switch (record.alarm_type) {
		case 1:
			removebutton(alarm_1);
			removebutton(alarm_2);
			removebutton(alarm_3);
			removebutton(alarm_4);
			removebutton(alarm_5);
			break;

		case 2:
			removebutton(fire_1);
			removebutton(fire_2);
			removebutton(fire_3);
			break;
		default:
			break;
		}
		// When is_feedback is 1, every handling button is removed whatever the alarm type, leaving
		// only alarm_watch and cancel.
		if (record.is_feedback==1) {
			removebutton(fire_1);
			removebutton(fire_2);
			removebutton(fire_3);
			removebutton(alarm_1);
			removebutton(alarm_2);
			removebutton(alarm_3);
			removebutton(alarm_4);
			removebutton(alarm_5);
		}
		fire_1.setOnClickListener(onclick);
		fire_2.setOnClickListener(onclick);
		fire_3.setOnClickListener(onclick);
		alarm_1.setOnClickListener(onclick);
		alarm_2.setOnClickListener(onclick);
		alarm_3.setOnClickListener(onclick);
		alarm_4.setOnClickListener(onclick);
		alarm_5.setOnClickListener(onclick);
		alarm_watch.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);

		ListViewAnimUtil.listview_addAnimation(layout_fire, R.anim.anim_3dscale,
				0.7f);

	}

	/**
	 * Hides the button and detaches it from layout_fire. Any exception is printed and swallowed,
	 * so the constructor goes on to wire the rest.
	 */
	private void removebutton(Button view) {
		try {
			view.setVisibility(View.GONE);
			layout_fire.removeView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reset first, so a bundle left from an earlier click cannot launch
			// MainHandle_Acticity after cancel or alarm_watch.
			bundle = null;
			switch (v.getId()) {
			case R.id.cancel:
				break;
			case R.id.alarm_watch:
				// The unit id passed to the dialog travels with the record's location, source and
				// device type texts.
				gointent = new Intent(getContext(), CheckDevicesActivity.class);
				String alarm_where_desc = record.alarm_where_desc;
				String alarm_source_desc = record.alarm_source_desc;
				String device_type_name = record.device_type_name;
				gointent.putExtra("unit_id", unit_id);
				gointent.putExtra("alarm_where_desc", alarm_where_desc);
				gointent.putExtra("alarm_source_desc", alarm_source_desc);
				gointent.putExtra("device_type_name", device_type_name);
				getContext().startActivity(gointent);
				break;

			default:
				// Each other button must carry a numeric String tag; a tag of "2" gives handling
				// type 2. A missing or non-String tag throws a ClassCastException, and a String
				// that is not a number throws a NumberFormatException.
				setbundle(Integer.parseInt((String) v.getTag()));
				break;
			}
			// Only the setbundle path fills bundle, so this launch happens only for the handling
			// buttons.
			if (bundle!=null) {
				gointent = new Intent(getContext(), MainHandle_Acticity.class);
				gointent.putExtra("bundle", bundle);
				getContext().startActivity(gointent);
			}
			// Runs for every button, cancel included, after any activity has been started.
			dismiss();
			
		}
	};

	/**
	 * Builds the extras that MainHandle_Acticity reads under the key "bundle". The record goes in
	 * whole as a Serializable next to the two ints.
	 */
	public void setbundle(int type) {
		bundle = new Bundle();
		bundle.putInt("type", type);//警报处理方式
		bundle.putInt("brand_type", 1);//表示主机类型
		bundle.putSerializable("record", record);
		
	}

}
