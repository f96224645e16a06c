/*
 * Hosts the person-assignment screen by placing one AssignPersonFragment in the fragmentFl
 * container; other fragments are opened into that same container through startFragment.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import android.support.v4.app.Fragment;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.fragment.maintenance.AssignPersonFragment;

/**
 * 维修--分配人员
 */
public class AssignPersonActivity extends BaseActivity {
	
	@Override
	public int setMyContentView() {
		return R.layout.maintenance_activity_assignperson;
	}

	@Override
	public void initView() {
		// Skip the add when the fragment manager already holds a fragment in that container, as
		// after the activity is recreated, so two copies never stack.
		if (getSupportFragmentManager().findFragmentById(R.id.fragmentFl) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentFl, new AssignPersonFragment()).commit();
		}

	}

	@Override
	public void logic() {
		
	}
	
	public void startFragment(Fragment fragment) {
		super.startFragment(fragment,R.id.fragmentFl);
	}
}
