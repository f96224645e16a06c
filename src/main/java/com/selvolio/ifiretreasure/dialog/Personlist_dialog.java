/*
 * Shows a list of people where each tap flips that person's check flag, and lets the user confirm
 * or go back. The dialog and its adapter share the caller's list, so flags set here are visible to
 * the caller. The submit button only signals completion through onsuccess, which carries no data,
 * and the caller reads the selection from that list.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.pereson.Personlist_adapter;
import com.selvolio.ifiretreasure.bean.Person;

import java.util.List;

public class Personlist_dialog extends Dialog {

	private ListView person_list;
	private Button submit;
	private ImageView back;
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles the flag in place and redraws, so tapping the same row twice restores its
			// earlier state.
			list.get(position).check = !list.get(position).check;
			adapter.notifyDataSetChanged();
		}
	};

	private OnPersonListenner listenner;
	private List<Person> list;
	private Personlist_adapter adapter;

	public Personlist_dialog(Context context, List<Person> list,
			OnPersonListenner listenner) {
		super(context, R.style.building_Dialog);
		setContentView(R.layout.dialog_person_select);

		this.list = list;
		this.listenner = listenner;

		person_list = ((ListView) findViewById(R.id.building_list));
		person_list.setOnItemClickListener(onitem);

		back = (ImageView) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		
		adapter = new Personlist_adapter(list);
		person_list.setAdapter(adapter);

		submit.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only submit notifies the listener; both buttons then reach the dismiss below.
			switch (v.getId()) {
			case R.id.submit:
				if (listenner != null)
					listenner.onsuccess();
				break;
			}
			dismiss();
		}

	};

	public interface OnPersonListenner {
		void onsuccess();
	}

}
