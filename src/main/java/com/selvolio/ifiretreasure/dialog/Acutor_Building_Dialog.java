/*
 * Shows a list dialog from which the user picks one row. The rows come either from an
 * AlarmMainBean or from a list of Devicelist items, depending on which constructor is used. Both
 * constructors inflate the same layout, make the back button dismiss the dialog and attach the
 * same item listener. A tap hands the tapped row's position to the OnAcutorListenner, if one was
 * given, and then closes the dialog. The back button closes it with no callback.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Acutor_BuildingAdapter;
import com.selvolio.ifiretreasure.adapter.Alrm_Main_Adapter;
import com.selvolio.ifiretreasure.bean.AlarmMainBean;
import com.selvolio.ifiretreasure.bean.Devicelist;

import java.util.List;

public class Acutor_Building_Dialog extends Dialog {

	private ListView building_list;
	private TextView title;
	private ImageView back;
	private OnAcutorListenner onacutorListenner;
	private Alrm_Main_Adapter alrm_main_adapter;
	List<Devicelist> device_list;
	private Acutor_BuildingAdapter deviceAdapter;
	private AlarmMainBean infos;

	/**
	 * Shows the hosts held in infos through Acutor_BuildingAdapter; the tag argument is not read.
	 */
	public Acutor_Building_Dialog(Context context, AlarmMainBean infos,
			OnAcutorListenner onacutorListenner,int tag) {
		super(context, R.style.building_Dialog);
		this.infos = infos;
		this.onacutorListenner = onacutorListenner;
		setContentView(R.layout.diialog_auctor_fooler);
		building_list = (ListView) findViewById(R.id.building_list);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		// Only this constructor sets the title; the other one leaves whatever title text the
		// layout holds.
		title.setText("选择主机");
		deviceAdapter = new Acutor_BuildingAdapter(infos);
		building_list.setAdapter(deviceAdapter);
		building_list.setOnItemClickListener(onitem);
	}

	/**
	 * Shows the given Devicelist items through Alrm_Main_Adapter and leaves the title untouched.
	 */
	public Acutor_Building_Dialog(Context context,
			List<Devicelist> device_list,
			OnAcutorListenner onacutorListenner) {
		super(context, R.style.building_Dialog);
		this.device_list = device_list;
		this.onacutorListenner = onacutorListenner;
		setContentView(R.layout.diialog_auctor_fooler);
		building_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(onclick);
		alrm_main_adapter = new Alrm_Main_Adapter(device_list);
		building_list.setAdapter(alrm_main_adapter);
		building_list.setOnItemClickListener(onitem);
	}

	/**
	 * Reports only the row position, not the item, so the caller must index into the same data it
	 * passed in. The dialog closes even when no listener was given.
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			if (onacutorListenner != null) {
				onacutorListenner.GetAcutor_building(position);
			}
			dismiss();
		}
	};
	/**
	 * Back closes the dialog without calling the listener, so the caller gets no signal that the
	 * choice was cancelled.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * The argument is the tapped row position, e.g. a tap on the third row passes 2, whatever the
	 * parameter name says.
	 */
	public interface OnAcutorListenner {
		void GetAcutor_building(int building_id);
	}

}
