/*
 * Backs an expandable list in which each group is a CountWorkTask. The group row shows its getWt()
 * task: the drive point name, both work names, an exception marker and a condition text. The
 * children are the tasks in its getWtList(). Group and child condition texts come from
 * result_type, parameters, result_unit and isCheck, and the parent's isCheck overrides every
 * child's text with "/". The group's revamp button opens a ResultEnteringDriveFragment for that
 * group's drive point through the host activity. The adapter keeps the caller's list by reference
 * and reads it on each bind.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.fragment.fcm.ResultEnteringDriveFragment;

import java.util.ArrayList;

public class CheckEnteringResultAdapter extends BaseExpandableListAdapter {

	private ArrayList<CountWorkTask> cwtList;
	/**
	 * Kept as the host so the revamp click can cast it to NFCScanResultActivity; constructing the
	 * adapter with any other FragmentActivity makes that click throw a ClassCastException.
	 */
	private FragmentActivity fragmentActivity;
	private LayoutInflater inflater;
	
	
	public CheckEnteringResultAdapter(FragmentActivity fragmentActivity, ArrayList<CountWorkTask> cwtList) {
		this.inflater = LayoutInflater.from(fragmentActivity);
		this.cwtList = cwtList;
		this.fragmentActivity = fragmentActivity;
	}

	@Override
	public int getGroupCount() {
		return cwtList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cwtList.get(groupPosition).getWtList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cwtList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cwtList.get(groupPosition).getWtList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so with hasStableIds true an id names a slot in the
		// list rather than a particular task.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder;
		// Rows are recycled. A new row is inflated and its views cached in a GroupViewHolder tag
		// only when convertView is null; otherwise the cached holder is reused, so every field
		// below must be set on each bind or a recycled row keeps the previous group's values.
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.fcm_listview_checkenteringresult_group_layout, null);
			holder = new GroupViewHolder();
			holder.drivepoint_tv = (TextView) convertView.findViewById(R.id.drivepoint_tv);
			holder.workname1_tv = (TextView) convertView.findViewById(R.id.workname1_tv);
			holder.revamp_btn = (Button) convertView.findViewById(R.id.revamp_btn);
			holder.workname2_tv = (TextView) convertView.findViewById(R.id.workname2_tv);
			holder.condition_tv = (TextView) convertView.findViewById(R.id.condition_tv);
			holder.exception_iv = (ImageView) convertView.findViewById(R.id.exception_iv);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		holder.drivepoint_tv.setText(cwtList.get(groupPosition).getWt().getDrivePoint().getCat_name());
		holder.workname1_tv.setText(cwtList.get(groupPosition).getWt().getWork_name_1());
		holder.workname2_tv.setText(cwtList.get(groupPosition).getWt().getWork_name_2());
		
		// Both branches set visibility because a recycled row may still show the marker from
		// another group; INVISIBLE keeps the icon's space so the layout does not shift.
		if(cwtList.get(groupPosition).getWt().isException()) {
			holder.exception_iv.setVisibility(View.VISIBLE);
		} else {
			holder.exception_iv.setVisibility(View.INVISIBLE);
		}
		
		
		// Result type "1" shows a measured value: parameters and unit joined by a space, so "0.5"
		// and "MPa" give "0.5 MPa", while null or empty parameters give "/". Any other type shows
		// one of two fixed start-status labels chosen by isCheck.
		if("1".equals(cwtList.get(groupPosition).getWt().getResult_type())) {
			String parameters = cwtList.get(groupPosition).getWt().getParameters();
			if(null == parameters || "".equals(parameters)) {
				holder.condition_tv.setText("/");
			} else {
				holder.condition_tv.setText(
						new StringBuilder(cwtList.get(groupPosition).getWt().getParameters())
						.append(" ").append(cwtList.get(groupPosition).getWt().getResult_unit()).toString());
			}
		} else {
			if(cwtList.get(groupPosition).getWt().isCheck()) {
				holder.condition_tv.setText("无法启动");
			} else {
				holder.condition_tv.setText("正常启停");
			}
		}
		
		
		// A new listener is set on every bind so it captures the current final groupPosition; a
		// recycled button would otherwise open the drive point of the group it was first bound to.
		holder.revamp_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResultEnteringDriveFragment redFragment = new ResultEnteringDriveFragment();
				Bundle b = new Bundle();
				// The fragment receives the group's DrivePoint as a Serializable argument under
				// the "DrivePoint" key and is shown through the host activity's startFragment.
				b.putSerializable("DrivePoint", cwtList.get(groupPosition).getWt().getDrivePoint());
				redFragment.setArguments(b);
				((NFCScanResultActivity) fragmentActivity).startFragment(redFragment);
			}
		});
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// Same recycling rule as the group row, with a ChildViewHolder cached in the tag.
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.fcm_listview_checkenteringresult_child_layout, null);
			holder = new ChildViewHolder();
			holder.workname2_tv = (TextView) convertView.findViewById(R.id.workname2_tv);
			holder.exception_iv = (ImageView) convertView.findViewById(R.id.exception_iv);
			holder.condition_tv = (TextView) convertView.findViewById(R.id.condition_tv);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		if(cwtList.get(groupPosition).getWtList().get(childPosition).isException()) {
			holder.exception_iv.setVisibility(View.VISIBLE);
		} else {
			holder.exception_iv.setVisibility(View.INVISIBLE);
		}
		holder.workname2_tv.setText(cwtList.get(groupPosition).getWtList().get(childPosition).getWork_name_2());
		
		
		// When the parent task's isCheck is true, every child shows "/" whatever its own data.
		// Otherwise type "1" children show parameters plus unit, or "/" when parameters is null or
		// empty.
		if("1".equals(cwtList.get(groupPosition).getWtList().get(childPosition).getResult_type())) {
			if(cwtList.get(groupPosition).getWt().isCheck()) {
				holder.condition_tv.setText("/");
			} else {
				if(cwtList.get(groupPosition).getWtList().get(childPosition).getParameters() == null || "".equals(cwtList.get(groupPosition).getWtList().get(childPosition).getParameters())) {
					holder.condition_tv.setText("/");
				} else {
					holder.condition_tv.setText(new StringBuilder(cwtList.get(groupPosition).getWtList().get(childPosition).getParameters()).append(" ").append(cwtList.get(groupPosition).getWtList().get(childPosition).getResult_unit()).toString());
				}
			}
		} else {
			// Again the parent's isCheck wins; only when it is false does the child's own isCheck
			// choose between the abnormal and normal labels.
			if(cwtList.get(groupPosition).getWt().isCheck()) {
				holder.condition_tv.setText("/");
			} else {
				if(cwtList.get(groupPosition).getWtList().get(childPosition).isCheck()) {
					holder.condition_tv.setText("异常");
				} else {
					holder.condition_tv.setText("正常");
				}
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * Caches the group row's views so findViewById runs only when a row is first inflated.
	 */
	private class GroupViewHolder {
		public TextView drivepoint_tv;
		public TextView workname1_tv;
		public Button revamp_btn;
		public TextView workname2_tv;
		public TextView condition_tv;
		public ImageView exception_iv;
	}
	
	private class ChildViewHolder {
		public TextView workname2_tv;
		public TextView condition_tv;
		public ImageView exception_iv;
	}
	
	

}
