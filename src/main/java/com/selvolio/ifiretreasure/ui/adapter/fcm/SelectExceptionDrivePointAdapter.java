/*
 * Lists inspection points held as maps, showing each map's "intro" text next to a checkbox. The
 * box is only ever written from the map's "isException" entry on each bind and nothing here writes
 * back to the map, so a change appears only after the map entry is updated and the adapter is
 * refreshed.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择出现异常的巡检点。每行显示 "intro"，勾选框只反映 "isException"，由列表项点击切换。
 */
public class SelectExceptionDrivePointAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Map<String, Object>> list;

	public SelectExceptionDrivePointAdapter(Context context, ArrayList<Map<String, Object>> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout parameters from XML are not
			// applied.
			convertView = inflater.inflate(R.layout.fcm_listview_selectexceptiondrivepoint_layout, null);
			holder = new ViewHolder();
			holder.intro_tv = (TextView) convertView.findViewById(R.id.intro_tv);
			holder.exception_cb = (CheckBox) convertView.findViewById(R.id.exception_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null "intro" shows empty text; any value that is not a String fails the cast.
		holder.intro_tv.setText((String) list.get(position).get("intro"));
		// Boolean.TRUE.equals treats a missing key, a null or a non-Boolean value as unchecked
		// instead of throwing.
		holder.exception_cb.setChecked(Boolean.TRUE.equals(list.get(position).get("isException")));
		return convertView;
	}

	private final class ViewHolder {
		private TextView intro_tv;
		private CheckBox exception_cb;
	}
}
