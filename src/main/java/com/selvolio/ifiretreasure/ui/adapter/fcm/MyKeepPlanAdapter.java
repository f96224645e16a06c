/*
 * Binds a list of KeepPlan records to rows showing building name, address, product count and end
 * time, reusing inflated rows through a ViewHolder stored as the view tag. While a plan's
 * isLoadFinish() is false, its row shows a progress bar and getView starts an
 * AsyncTaskKeepDataLoad for that plan, handing it the bar, the activity and the plan. The request
 * carries the logged-in user's uid, taken from the application object, and the plan id.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppUtil;
import com.selvolio.ifiretreasure.util.AsyncTaskKeepDataLoad;

import java.util.List;

public class MyKeepPlanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<KeepPlan> kpList;
	/**
	 * Serves as the inflater context and, in loadKeepData, reaches the application object and is
	 * passed to the async task.
	 */
	private BaseActivity baseActivity;

	public MyKeepPlanAdapter(BaseActivity baseActivity, List<KeepPlan> kpList) {
		inflater = LayoutInflater.from(baseActivity);
		this.kpList = kpList;
		this.baseActivity = baseActivity;
	}

	@Override
	public int getCount() {
		return kpList.size();
	}

	@Override
	public Object getItem(int pos) {
		return kpList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are just positions, so an id does not follow its plan if kpList is reordered or
		// changed.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fcm_listview_mykeepplan_layout, null);
			holder = new ViewHolder();

			holder.buildingname_tv = (TextView) convertView.findViewById(R.id.buildingname_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			holder.productnum_tv = (TextView) convertView.findViewById(R.id.productnum_tv);
			holder.endtime_tv = (TextView) convertView.findViewById(R.id.endtime_tv);

			holder.keepload_pb = (ProgressBar) convertView.findViewById(R.id.keepload_pb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.buildingname_tv.setText(kpList.get(pos).getBuilding_name());
		holder.address_tv.setText(kpList.get(pos).getBuilding_address());
		// The count sits inside the label, so a total_all of 5 shows as 需保养5个产品.
		holder.productnum_tv.setText("需保养" + kpList.get(pos).getTotal_all() + "个产品");
		String time = AppUtil.getTimeToString(kpList.get(pos).getEnd_time(), "yyyy年MM月dd日");
		holder.endtime_tv.setText("工作完成截止时间：" + time);

		// 加载数据
		if (kpList.get(pos).isLoadFinish()) {
			holder.keepload_pb.setVisibility(View.GONE);
		} else {
			holder.keepload_pb.setVisibility(View.VISIBLE);
			// Each bind of a plan that is not yet finished starts a load, and the progress bar
			// handed over is the one in the row currently being bound.
			loadKeepData(holder.keepload_pb, kpList.get(pos));
		}

		return convertView;
	}

	private void loadKeepData(ProgressBar keepload_pb, KeepPlan kp) {
		AsyncTaskKeepDataLoad async = new AsyncTaskKeepDataLoad(keepload_pb, baseActivity, kp);

		// getApplication() must be an IFireTreasureApplication with a non-null getUser_2(),
		// otherwise the cast or the call throws; uid and the plan id are appended as query
		// parameters.
		String url = "http://api.example/sys/connect/wap/keep.php?action=get_keep_nfc_data&uid="
				+ ((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getUid() + "&kp_id="
				+ kp.getId();

		AppLog.i("test_i", "MyKeepPlanAdapter------保养  url  " + url);
		async.execute(url);
	}

	private final class ViewHolder {
		public TextView buildingname_tv;
		public TextView address_tv;
		public TextView productnum_tv;
		public TextView endtime_tv;

		public ProgressBar keepload_pb;
	}
}
