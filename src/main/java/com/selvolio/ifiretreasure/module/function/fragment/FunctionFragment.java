/*
 * Shows every stored function entry in a grid and opens the matching screen when one is tapped.
 * init loads the list through Function.GridAllFunction, wraps it in the grid adapter and registers
 * a receiver for broadcasts whose action is Function_Grid_activity's class name. Each such
 * broadcast reloads the list and installs a fresh adapter. onDestroy unregisters that receiver on
 * the same activity.
 */
package com.selvolio.ifiretreasure.module.function.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.module.function.Function_Grid_activity;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

public class FunctionFragment extends Base_Fragment {
	private GridView functiongrid;
	private FunctionGridHome_Adapter functiongrid_adapter;
	private List<Function> listfunction;
	Bundle bundle;
	private IntentFilter filter;
	private FunctionReceiver functionreceiver;
	/**
	 * Routes a tap by the entry's class name. Two placeholder names only show a toast. Any other
	 * name is loaded with Class.forName and opened through ChangeActivity with the entry's
	 * permission and a bundle carrying its tag.
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any exception, such as an unknown class name or a position outside the list, is
			// swallowed, so a bad entry does nothing on tap.
			try {
				String classname = listfunction.get(position).Function_class;
				bundle = new Bundle();
				bundle.putInt("tag", listfunction.get(position).Function_tag);
				// Only ids 6 and 10 add the nochecknfc flag to the bundle.
				if (listfunction.get(position).Function_id == 6
						|| listfunction.get(position).Function_id == 10) {
					bundle.putBoolean("nochecknfc", true);
				}
				if (classname.equals("person")) {
					toast("请前往PC端注册企业账号使用");
				} else if (classname.equals("researching")) {
					toast("敬请期待...");
				} else {
					ChangeActivity(listfunction.get(position).permission, Class.forName(classname), bundle);
				}
			} catch (Exception e) {
			}

		}

	};

	@Override
	protected void init() {
		functiongrid = (GridView) findView(R.id.FunctionGrid);
		frometfunction();
		functiongrid_adapter = new FunctionGridHome_Adapter(listfunction);
		functiongrid.setAdapter(functiongrid_adapter);
		functiongrid.setOnItemClickListener(onitem);
		// Only broadcasts sent with exactly this action string reach the receiver.
		filter = new IntentFilter(Function_Grid_activity.class.getName());
		functionreceiver = new FunctionReceiver();
		getActivity().registerReceiver(functionreceiver, filter);
	}

	@Override
	protected int getFragmentid() {
		return R.layout.function_fragment;
	}

	@Override
	public void onDestroy() {
		// Nulling the field makes a second onDestroy skip unregisterReceiver, which throws for a
		// receiver that is no longer registered.
		if (functionreceiver != null) {
			getActivity().unregisterReceiver(functionreceiver);
			functionreceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Sets the alpha layout animation on the grid with 0.5 as its third argument, then starts it.
	 */
	public void startanimation() {
		ListViewAnimUtil.listview_addAnimation(functiongrid, R.anim.anim_alpha,
				0.5f);
		functiongrid.startLayoutAnimation();
	}

	/**
	 * Reassigns the field instead of filling the existing list, which is why both callers build
	 * the adapter after calling this.
	 */
	private void frometfunction() {
		listfunction = Function.GridAllFunction();
	}

	class FunctionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The null guard and the clear act on the list that frometfunction is about to
			// replace. The grid then gets a new adapter over the reloaded list.
			if (listfunction == null) {
				listfunction = new ArrayList<Function>();
			}
			listfunction.clear();
			frometfunction();
			functiongrid_adapter = new FunctionGridHome_Adapter(listfunction);
			functiongrid.setAdapter(functiongrid_adapter);
		}
	}
}
