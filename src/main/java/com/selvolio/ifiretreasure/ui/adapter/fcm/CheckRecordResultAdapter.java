/*
 * Backs a flat list with one row per CountWorkTask, showing the main task's work name and a hint
 * built from the tasks in getWtList(). When any listed task is an exception, the hint lists the
 * distinct drive points of those tasks in red. Otherwise a gray hint depends on the main task's
 * work_type, which also picks the row's background selector.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;

import java.util.ArrayList;

public class CheckRecordResultAdapter extends BaseAdapter {

	private ArrayList<CountWorkTask> cwtList;
	private LayoutInflater inflater;
	private Context context;
	
	public CheckRecordResultAdapter(Context context, ArrayList<CountWorkTask> cwtList) {
		
		this.inflater = LayoutInflater.from(context);
		this.cwtList = cwtList;
		this.context = context;
		
	}
	
	@Override
	public int getCount() {
		return cwtList.size();
	}

	@Override
	public Object getItem(int position) {
		return cwtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.fcm_listview_checkrecordresult_layout, null);
			holder = new ViewHolder();
			holder.listview_ll = (LinearLayout) convertView.findViewById(R.id.listview_ll);
			holder.work_name_1_tv = (TextView) convertView.findViewById(R.id.work_name_1_tv);
			holder.hint_tv = (TextView) convertView.findViewById(R.id.hint_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.work_name_1_tv.setText(cwtList.get(position).getWt().getWork_name_1());
		String countDpId = "";
		String content = "";
		// Example: exception tasks on drive points with ids 12, 2, 12 give countDpId "12,2,". The
		// leading comma added before the check keeps ",2," from matching inside "12,", and the
		// second 12 is skipped, so each drive point's intro appears once, in first-seen order.
		for(WorkTask wt : cwtList.get(position).getWtList()) {
			// countDpId is a comma-terminated id list; match whole ids only
			if(wt.isException() && !("," + countDpId).contains(new StringBuilder(",").append(wt.getDrivePoint().getId()).append(",").toString())) {
				countDpId = countDpId + wt.getDrivePoint().getId() + ",";
				content = content + wt.getDrivePoint().getIntro() + "/";
			}
		}
		// An empty id list means no task in the row's list is an exception.
		if(!"".equals(countDpId)) {
			// Drops the trailing "/" so two intros A and B read "A/B".
			if(content.endsWith("/")) {
				content = content.substring(0, content.length() - 1);
			}
			holder.hint_tv.setTextColor(context.getResources().getColor(R.color.red));
			holder.hint_tv.setText("异常：" + content);
		} else {
			holder.hint_tv.setTextColor(context.getResources().getColor(R.color.gray));
			// Work type "1" shows an instruction hint; any other type shows a no-exception label.
			if("1".equals(cwtList.get(position).getWt().getWork_type())) {
				holder.hint_tv.setText("点击“标记”记录异常产品，否则视为该项正常");
			} else {
				holder.hint_tv.setText("无异常");
			}
		}
		if("1".equals(cwtList.get(position).getWt().getWork_type())) {
			holder.listview_ll.setBackgroundResource(R.drawable.fcm_listview_item_checkrecordresult_check_selector);
		} else {
			holder.listview_ll.setBackgroundResource(R.drawable.fcm_listview_item_checkrecordresult_test_selector);
		}
		return convertView;
	}
	
	private class ViewHolder {
		public LinearLayout listview_ll;
		public TextView work_name_1_tv;
		public TextView hint_tv;
	}

}
