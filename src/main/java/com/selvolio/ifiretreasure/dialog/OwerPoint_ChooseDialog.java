/*
 * Lists points supplied by the caller without any network request. It reuses the
 * building-selection layout, hides its progress bar at once and labels each row with the point's
 * position. Tapping a row hands that OwerPoint to the listener and closes the dialog; the back
 * image only closes it. The caller's list is kept by reference, not copied.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.owner_repair.OwerPoint;

import java.util.List;

/**
 * 报修点位选择对话框：按位置列出调用者给的点位，点一行把该点位交给监听并关闭。
 */
public class OwerPoint_ChooseDialog extends Dialog {
	private ImageView back;
	private TextView title;
	private ListView point_list;
	private ProgressBar progress;
	/**
	 * The caller's own list; null is allowed and shows no rows.
	 */
	private List<OwerPoint> points;
	private OnPointEquipListenner onpointequiplistenner;

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With no listener a tap neither reports the point nor closes the dialog.
			if (onpointequiplistenner != null) {
				onpointequiplistenner.getpoint(points.get(position));
				dismiss();
			}
		}
	};

	public OwerPoint_ChooseDialog(Context context, List<OwerPoint> points, OnPointEquipListenner onpointequiplistenner) {
		super(context, R.style.building_Dialog);
		this.points = points;
		this.onpointequiplistenner = onpointequiplistenner;
		setContentView(R.layout.dialog_building_select);
		title = (TextView) findViewById(R.id.title);
		point_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);
		title.setText("选择点位");
		// Hidden at once because the data is already in hand.
		progress.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		point_list.setOnItemClickListener(onitem);
		point_list.setAdapter(new PointAdapter());
	}

	class PointAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list yields zero rows, so no row asks for an item.
			return points == null ? 0 : points.size();
		}

		@Override
		public Object getItem(int position) {
			return points.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
				// The row's TextView is cached as its tag, so recycled rows skip findViewById.
				convertView.setTag(convertView.findViewById(R.id.item));
			}
			text = (TextView) convertView.getTag();
			String position_name = points.get(position).position;
			// A null position shows a fixed fallback label instead of an empty row.
			text.setText(position_name != null ? position_name : "未知点位");
			return convertView;
		}
	}

	/**
	 * Receives the tapped point; it is called before the dialog is dismissed.
	 */
	public interface OnPointEquipListenner {
		void getpoint(OwerPoint point);
	}
}
