/*
 * Lists the requests stored locally by Request_OffLine and starts the upload binder held on
 * MainActivity to send them. The list is rebuilt in onResume, so returning to the page shows what
 * is still stored, and the empty view appears when nothing is left. The submit button only starts
 * the upload and does not refresh the list itself.
 */
package com.selvolio.ifiretreasure.module.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.bean.Request_OffLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线提交：列出保存在本地尚未提交的请求（巡检、巡更），并交给上传服务提交
 */
public class Off_LineActivity extends BaseFragmentActivity {

	private ListView off_line_list;
	private TextView no_data;
	private Button submit;
	/**
	 * Formats each record's date, which Date(long) reads as epoch milliseconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_off_line);
		off_line_list = (ListView) findViewById(R.id.off_line_list);
		no_data = (TextView) findViewById(R.id.no_data);
		submit = (Button) findViewById(R.id.submit);
		off_line_list.setEmptyView(no_data);
		setOnclick(submit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loaddata();
	}

	/**
	 * 每行：类型 名称 / 楼栋 时间
	 */
	private void loaddata() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Request_OffLine r : Request_OffLine.getall()) {
			Map<String, String> row = new HashMap<String, String>();
			// The check name and its two-space separator are appended only when check_name is not
			// null.
			row.put("type", r.request_type + (r.check_name != null ? "  " + r.check_name : ""));
			// The building name and its separator are left out when null or empty, leaving just
			// the time.
			row.put("info", (r.building_name != null && r.building_name.length() > 0 ? r.building_name + "  " : "")
					+ sdf.format(new Date(r.date)));
			rows.add(row);
		}
		off_line_list.setAdapter(new SimpleAdapter(this, rows, R.layout.item_off_line,
				new String[] { "type", "info" }, new int[] { R.id.off_line_type, R.id.off_line_info }));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Checked first, so an empty store never starts the upload.
			if (Request_OffLine.size() <= 0) {
				toast("没有待提交的数据");
			} else if (MainActivity.upfilebinder == null) {
				toast("上传服务未启动，请稍后再试");
			} else {
				MainActivity.upfilebinder.start();
				toast("后台提交中");
			}
			break;
		}
	}
}
