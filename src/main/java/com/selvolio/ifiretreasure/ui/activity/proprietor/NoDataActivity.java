/*
 * Shows a fixed placeholder layout titled 消防宝, with no views to bind and no data to load, so
 * initView and logic stay empty.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;

public class NoDataActivity extends BaseActivity{
	@Override
	public int setMyContentView() {
		setTitleMsgToBarBackgroundColor("消防宝");//设置消防宝的头标题
		return R.layout.proprietor_activity_nodata;
	}
	
	@Override
	public void initView() {
	}

	@Override
	public void logic() {
	}}
