/*
 * Shows a static screen titled "消防宝" with the no-data layout. initView and logic do nothing.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;

public class NoDataActivity extends BaseActivity {

	@Override
	public int setMyContentView() {
		setTitleMsg("消防宝");
		return R.layout.maintenance_activity_nodata;
	}

	@Override
	public void initView() {

	}

	@Override
	public void logic() {

	}

}
