/*
 * A titled dialog that lists standard work items through Standardwork_Adapter. The constructor
 * only stores the title, tag and list. onCreate builds the views and adapter when the dialog is
 * first created, so the list passed in is the one the adapter receives.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Standardwork_Adapter;
import com.selvolio.ifiretreasure.bean.Equip;
import com.selvolio.ifiretreasure.bean.maintenance.Standard_Equip_work;

import java.util.List;

public class Standardwork_Dialog extends Dialog
{
	private int tag;
	private String titlename;
	private TextView title;
	private ListView worklist;
	private Button save;
	private Equip equip;
	private List<Standard_Equip_work> works;
	private Standardwork_Adapter adapter;
	private Standardwork_Adapter.StandardListenner standardlistenner;

	public Standardwork_Dialog(Context context, int tag, String titlename,
			 List<Standard_Equip_work> works)
	{
		super(context, R.style.building_Dialog);
		this.titlename = titlename;
		this.tag = tag;
		this.works = works;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
			// Content is set here, before super.onCreate, instead of in the constructor. The views
			// therefore exist only after the dialog has been created.
			setContentView(R.layout.dialog_standardwork);
			title = (TextView) findViewById(R.id.title);
			title.setText(titlename);
			worklist = (ListView) findViewById(R.id.works);
			save = (Button) findViewById(R.id.save);
			adapter= new Standardwork_Adapter(works, equip, standardlistenner);
			worklist.setAdapter(adapter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Dismisses whatever view is passed in. The argument is not read.
	 */
	public void back(View v)
	{
		dismiss();
	}

}
