/*
 * Hosts the two water-level fragments in one container and switches between them by hiding and
 * showing. Neither fragment is removed, so both keep their views and state while the other is
 * visible.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;

/**
 * 水位检测：实时（NowFragment）和历史（HistoryFragment）两页。
 * tab_layout、tabgroup、line 是公开的，HistoryFragment 全屏时隐藏它们。
 */
public class WaterLevelDetectionActivity extends BaseFragmentActivity {

	public View tab_layout;
	public View tabgroup;
	public View line;
	private NowFragment nowfragment;
	private HistoryFragment historyfragment;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waterlevel);
		tab_layout = findViewById(R.id.tab_layout);
		tabgroup = findViewById(R.id.tabgroup);
		line = findViewById(R.id.line);
		// After recreation, the FragmentManager has already re-added the tagged fragments, and
		// looking them up avoids adding a second pair.
		if (savedInstanceState != null) {
			nowfragment = (NowFragment) getSupportFragmentManager().findFragmentByTag("now");
			historyfragment = (HistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
		}
		if (nowfragment == null || historyfragment == null) {
			nowfragment = new NowFragment();
			historyfragment = new HistoryFragment();
			// Both fragments are added in one transaction with the history page hidden, so the
			// current-level page appears first.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.water_content, nowfragment, "now")
					.add(R.id.water_content, historyfragment, "history")
					.hide(historyfragment).commit();
		}
		((RadioGroup) tabgroup).setOnCheckedChangeListener(onchecked);
	}

	RadioGroup.OnCheckedChangeListener onchecked = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than radio_history shows the current-level page.
			if (checkedId == R.id.radio_history) {
				getSupportFragmentManager().beginTransaction().hide(nowfragment)
						.show(historyfragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().hide(historyfragment)
						.show(nowfragment).commit();
			}
		}
	};

	@Override
	public void onClick(View v) {

	}
}
