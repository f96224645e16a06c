/*
 * Shows the patrol information screen by setting its title and layout; its view setup and logic
 * steps do nothing.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;

/**
 * 巡逻信息
 */
public class CheckPatrolActivity extends BaseActivity {

	@Override
	public int setMyContentView() {
		setTitleMsgToBarBackgroundColor("巡逻信息");
		return R.layout.proprietor_activity_checkpatrol;
	}

	@Override
	public void initView() {

	}

	@Override
	public void logic() {

	}

}
