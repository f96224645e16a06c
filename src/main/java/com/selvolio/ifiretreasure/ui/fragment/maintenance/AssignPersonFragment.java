/*
 * Menu screen in the AssignPersonActivity host. It sets the host's title and registers itself as
 * the click listener for three rows. onClick opens a different fragment for each row through the
 * host's startFragment.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

/**
 * 指派给人员的界面片段
 * 
 */
public class AssignPersonFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AssignPersonActivity)getActivity()).setTitleMsg("指派人员");
		View view = inflater.inflate(R.layout.maintenance_fragment_assignperson, null);
		view.findViewById(R.id.maintenanceworkrevamp_rl).setOnClickListener(this);
		view.findViewById(R.id.repairtaskassign_rl).setOnClickListener(this);
		view.findViewById(R.id.repairtaskrevamp_rl).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one new fragment instance; any other view id does nothing.
		switch (v.getId()) {
		case R.id.maintenanceworkrevamp_rl:
			((AssignPersonActivity)getActivity()).startFragment(new JobTaskChangesFragment());
			break;
		case R.id.repairtaskassign_rl:
			((AssignPersonActivity)getActivity()).startFragment(new TaskDistributeFragment());
			break;
		case R.id.repairtaskrevamp_rl:
			((AssignPersonActivity)getActivity()).startFragment(new TaskRevampFragment());
			break;
		default:
			break;
		}
	}
	
}
