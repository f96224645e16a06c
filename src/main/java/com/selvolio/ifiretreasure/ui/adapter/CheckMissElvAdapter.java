/*
 * Shows missed-inspection records as a two-level expandable list built from nested maps. Each
 * group map gives a building_name and a floorList, each floor map gives a floor_name and an
 * nfcList, and each NFC map gives nfc_name and over_time. Group rows show the building name with
 * an up or down arrow. Each child row shows a floor name above an inner ListView of that floor's
 * NFC entries, bound by NfcListAdapter, which reads this adapter's inflater and so is an inner
 * class.
 */
package com.selvolio.ifiretreasure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.util.ListViewHeightUtil;

import java.util.List;
import java.util.Map;

/**
 * 漏检记录列表
 *
 */
public class CheckMissElvAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference; groups and children are read from it on every count and bind.
	 */
	private List<Map<String, Object>> checkMissList;

	public CheckMissElvAdapter(List<Map<String, Object>> checkMissList, Context context) {
		this.checkMissList = checkMissList;
		inflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getGroupCount() {
		return checkMissList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group map must hold a List under floorList: a missing key throws
		// NullPointerException and any other type throws ClassCastException.
		return ((List<Map<String, Object>>)checkMissList.get(groupPosition).get("floorList")).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return checkMissList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List<Map<String, Object>>)checkMissList.get(groupPosition).get("floorList")).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so group 2 has id 2.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder viewHolder_group = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.proprietor_listview_checkmisselv_group, null);
			viewHolder_group = new GroupViewHolder();

			viewHolder_group.keep_date_tv = (TextView) convertView.findViewById(R.id.keep_date_tv);
			viewHolder_group.expand_iv = (ImageView) convertView.findViewById(R.id.expand_iv);

			convertView.setTag(viewHolder_group);
		} else {
			viewHolder_group = (GroupViewHolder) convertView.getTag();
		}

		// building_name must be a String or null, because any other type fails the cast.
		viewHolder_group.keep_date_tv.setText((String) checkMissList.get(groupPosition).get("building_name"));

		// The arrow is set on every bind because a recycled group row may still show the other
		// state.
		if (isExpanded) {
			viewHolder_group.expand_iv.setImageResource(R.drawable.shang1_44);
		} else {
			viewHolder_group.expand_iv
					.setImageResource(R.drawable.xia1_44);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows ignore convertView and inflate a fresh layout, so each bind also builds a new
		// inner adapter over the floor's nfcList.
		convertView = inflater.inflate(R.layout.proprietor_listview_checkmisselv_child, null);
		
		TextView floor_name_tv = (TextView) convertView.findViewById(R.id.floor_name_tv);
		ListView nfclist_lv = (ListView) convertView.findViewById(R.id.nfclist_lv);
		
		Map<String, Object> floorMap = ((List<Map<String, Object>>)checkMissList.get(groupPosition).get("floorList")).get(childPosition);
		
		floor_name_tv.setText((String) floorMap.get("floor_name"));
		
		nfclist_lv.setAdapter(new NfcListAdapter((List<Map<String, Object>>)floorMap.get("nfcList")));
		
		// This runs after setAdapter so the helper works on the inner list with its NFC rows
		// already attached.
		ListViewHeightUtil.setListViewHeightBasedOnChildren(nfclist_lv);
		return convertView;
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	private final class GroupViewHolder {
		public TextView keep_date_tv;
		public ImageView expand_iv;
	}

	/**
	 * Holder for one NFC row of the inner list, used only by NfcListAdapter.
	 */
	private final class ViewHolder{
		
		public TextView nfc_name_tv;
		public TextView over_time_tv;
	}
	

	/**
	 * Lists one floor's NFC entries and keeps a reference to the list it was given.
	 */
	private final class NfcListAdapter extends BaseAdapter{
		
		private List<Map<String, Object>> nfcList;
		
		public NfcListAdapter(List<Map<String, Object>> nfcList) {
			this.nfcList = nfcList;
		}

		@Override
		public int getCount() {
			return nfcList.size();
		}

		@Override
		public Object getItem(int position) {
			return nfcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			
			// Uses the same recycle-or-inflate pattern as the outer group rows.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.proprietor_listview_checkmiss_nfclv, null);
				
				viewHolder = new ViewHolder();
				
				viewHolder.nfc_name_tv = (TextView) convertView.findViewById(R.id.nfc_name_tv);
				viewHolder.over_time_tv = (TextView) convertView.findViewById(R.id.over_time_tv);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Both values are cast to String, so over_time must already be text and not a number.
			viewHolder.nfc_name_tv.setText((String) nfcList.get(position).get("nfc_name"));
			viewHolder.over_time_tv.setText((String) nfcList.get(position).get("over_time"));
			
			return convertView;
		}
		
	}
}
