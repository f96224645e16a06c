/*
 * Shows the name and message of the enabled entry whose Actual_tag equals the tag in the launching
 * bundle.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.bean.Actual;

/**
 * 系统未开通页：显示 Actual_tag 对应入口的名称和提示（Actual.message）
 */
public class Static_PageActivity extends BaseFragmentActivity {

	private TextView title;
	private TextView message;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_static_page);
		title = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		// getInt returns 0 when the key is absent, so a missing tag matches an entry whose
		// Actual_tag is 0, if one exists.
		int tag = getbundle().getInt("Actual_tag");
		for (Actual actual : Actual.sellect_anable()) {
			// The first match wins; with no match, both views keep their layout text.
			if (actual.Actual_tag == tag) {
				title.setText(actual.Actual_name);
				message.setText(actual.message);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

	}
}
