/*
 * Lists DrivePoint entries for a SubmitMsgPreviewFragment, each with a button whose colour depends
 * on maintenanceOrProprietor. Clicking the button asks WorkTaskDao for WorkTask rows for that
 * point with work_type "2". If any exist, it opens ResultEnteringDriveFragment for the point;
 * otherwise it wraps the point in a CountDrivePoint and opens CheckRecordResultFragment. Both
 * fragments are started through the hosting NFCScanResultActivity.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountDrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.fragment.fcm.CheckRecordResultFragment;
import com.selvolio.ifiretreasure.ui.fragment.fcm.ResultEnteringDriveFragment;
import com.selvolio.ifiretreasure.ui.fragment.fcm.SubmitMsgPreviewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoEnteringAdapter extends BaseAdapter {
	private ArrayList<DrivePoint> noEnteringList;
	private LayoutInflater inflater;
	private SubmitMsgPreviewFragment smpf;
	private WorkTaskDao workTaskDao;
	/**
	 * Only the value 2 selects the blue button background; any other value, including 0, gets
	 * green.
	 */
	private int maintenanceOrProprietor;

	public NoEnteringAdapter(SubmitMsgPreviewFragment smpf, ArrayList<DrivePoint> noEnteringList,int maintenanceOrProprietor) {
		this.noEnteringList = noEnteringList;
		this.smpf = smpf;
		this.inflater = LayoutInflater.from(smpf.getActivity());
		// The inflater and the DAO both take the fragment's activity, so the fragment must be
		// attached when the adapter is built.
		workTaskDao = new WorkTaskDao(smpf.getActivity());
		this.maintenanceOrProprietor = maintenanceOrProprietor;
	}

	@Override
	public int getCount() {
		return noEnteringList.size();
	}

	@Override
	public Object getItem(int position) {
		return noEnteringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fcm_listview_noentering_layout, null);
			holder = new ViewHolder();
			holder.drivename_tv = (TextView) convertView.findViewById(R.id.drivename_tv);
			holder.driveaddress_tv = (TextView) convertView.findViewById(R.id.driveaddress_tv);
			holder.entering_btn = (Button) convertView.findViewById(R.id.entering_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.drivename_tv.setText(noEnteringList.get(position).getCat_name());
		holder.driveaddress_tv.setText(noEnteringList.get(position).getIntro());
		
		if(maintenanceOrProprietor==2){  //维保
			holder.entering_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		}else{ //业主
			holder.entering_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
		}
		
		// A new listener is set on every bind, so a recycled button acts on the position of the
		// row it currently shows.
		holder.entering_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> conditionMap = new HashMap<String, Object>();
				// The DrivePoint object itself goes under the DrivePoint_id key;
				// WorkTaskDao.queryCondition decides how that becomes a query value.
				conditionMap.put("DrivePoint_id", noEnteringList.get(position));
				conditionMap.put("work_type", "2");
				
				List<WorkTask> wtList = workTaskDao.queryCondition(conditionMap);

				if (wtList.size() > 0) {
					ResultEnteringDriveFragment redFragment = new ResultEnteringDriveFragment();

					Bundle b = new Bundle();
					b.putSerializable("DrivePoint", noEnteringList.get(position));

					// startFragment is reached by casting the fragment's activity, so the host
					// must be an NFCScanResultActivity or the click throws ClassCastException.
					redFragment.setArguments(b);
					((NFCScanResultActivity) smpf.getActivity()).startFragment(redFragment);

				} else { // 无记录的，进入巡查记录流程
					CountDrivePoint myCdp = new CountDrivePoint();
					myCdp.setDp(noEnteringList.get(position));
					// The point is both the CountDrivePoint's own dp and the only entry of its
					// dpList, which needs getDpList() to return a non-null list.
					myCdp.getDpList().add(noEnteringList.get(position));

					CheckRecordResultFragment crf = new CheckRecordResultFragment();

					Bundle b = new Bundle();
					b.putSerializable("CountDrivePoint", myCdp);

					crf.setArguments(b);
					((NFCScanResultActivity) smpf.getActivity()).startFragment(crf);

				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView drivename_tv, driveaddress_tv;
		private Button entering_btn;
	}
}
