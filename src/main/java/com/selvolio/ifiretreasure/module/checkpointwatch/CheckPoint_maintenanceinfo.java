/*
 * Shows one checkpoint result passed in the bundle under "task" as a Point_TaskonfoResponse. If
 * the response has inspection_record_info, the inspection time, user, position, table and record
 * list are shown, and the maintenance layout is hidden. Otherwise the visit date, adding user and
 * task_info log are shown, and the inspection layout is hidden. Every group is expanded, and group
 * clicks are consumed so the list stays fully open.
 */
package com.selvolio.ifiretreasure.module.checkpointwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.point.CheckPointLog_info_adapter;
import com.selvolio.ifiretreasure.adapter.point.CheckPoint_info_adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.bean.point.Point_TaskonfoResponse;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.Date;

public class CheckPoint_maintenanceinfo extends BaseFragmentActivity {
	private ExpandableListView point_listinfo;
	private Point_TaskonfoResponse response;
	private TextView person_name;
	private TextView wbdate;
	private TextView wbperson_name;
	private TextView date;
	private TextView table_name;
	private TextView postion;
	private LinearLayout layout_wb;
	private LinearLayout layout_wy;
	private CheckPoint_info_adapter adapter;
	private CheckPointLog_info_adapter logadapter;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_checkpointinfo);
		person_name = (TextView) findViewById(R.id.person_name);
		wbdate = (TextView) findViewById(R.id.wbdate);
		wbperson_name = (TextView) findViewById(R.id.wbperson_name);
		date = (TextView) findViewById(R.id.date);
		table_name = (TextView) findViewById(R.id.table_name);
		postion = (TextView) findViewById(R.id.postion);
		layout_wb = (LinearLayout) findViewById(R.id.layout_wb);
		layout_wy = (LinearLayout) findViewById(R.id.layout_wy);
		point_listinfo = (ExpandableListView) findViewById(R.id.point_listinfo);
		point_listinfo.setGroupIndicator(null);
		point_listinfo.setDivider(null);
		// Set by Scan_NFCCheck_Watch; when it is null, no branch runs and the views keep their
		// layout defaults.
		response = (Point_TaskonfoResponse) getbundle().get("task");
		if (response!=null&&response.inspection_record_info != null) {
			// inspection_time is in seconds, so it is multiplied by 1000 for Date; for example,
			// 1500000000 becomes 1500000000000 ms.
			date.setText(DateUtil.time.format(new Date(response.inspection_record_info.inspection_time * 1000L)));
			person_name.setText(response.inspection_record_info.user_name);
			postion.setText(response.inspection_record_info.point_position);
			table_name.setText(response.inspection_record_info.table_name);
			adapter = new CheckPoint_info_adapter(response.inspection_record_info.inspection_record_list);
			point_listinfo.setAdapter(adapter);
			point_listinfo.setOnGroupClickListener(ongroup);
			// Each group is expanded by index, which needs the list to be non-null.
			for (int i = 0; i < response.inspection_record_info.inspection_record_list.size(); i++) {
				point_listinfo.expandGroup(i);
			}
			layout_wb.setVisibility(View.GONE);
		}else if (response!=null&&response.inspection_record_info == null) {
			layout_wy.setVisibility(View.GONE);
			wbdate.setText(DateUtil.sdfday.format(new Date(response.visited_at * 1000L)));
			wbperson_name.setText(response.add_user_name);
			logadapter = new CheckPointLog_info_adapter(response.task_info);
			point_listinfo.setAdapter(logadapter);
			point_listinfo.setOnGroupClickListener(ongroup);
			for (int i = 0; i < response.task_info.size(); i++) {
				point_listinfo.expandGroup(i);
			}
		}

	}

	/**
	 * Returning true consumes the click, so expanded groups cannot be collapsed.
	 */
	ExpandableListView.OnGroupClickListener ongroup = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return true;
		}
	};

	@Override
	public void onClick(View v) {

	}

}
