/*
 * Builds a fixed set of six function entries when the fragment is created and shows them in a
 * grid, where each cell takes its background drawable and label from the entry at the same
 * position. Tapping a cell passes that entry's role code, authority level, target activity class
 * and optional argument to the hosting proprietor MainActivity's judgeUserAuthority. The grid
 * adapter and the click listener share the items list, so its order decides both what is drawn and
 * what each tap opens. initData must run in onCreate before onCreateView attaches the adapter.
 */
package com.selvolio.ifiretreasure.ui.fragment.proprietor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.CheckContractActivity;
import com.selvolio.ifiretreasure.ui.activity.SelectBuildingActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.CheckMissActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.KeepMissActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能
 *
 */
public class FunctionFragment extends BaseFragment{
	/**
	 * Grid whose cells come from GridViewAdapter; its item positions are indices into items.
	 */
	private GridView options_gv;
	/**
	 * Filled once in initData; index n is both the nth grid cell and the entry used when cell n is
	 * tapped.
	 */
	private List<GridViewItemInfo> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView, so items already exists when the adapter and click listener
		// read it; it calls getActivity() for string resources, so the fragment must already be
		// attached.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.proprietor_fragment_function, null);

		options_gv = (GridView) rootView.findViewById(R.id.options_gv);
		options_gv.setAdapter(new GridViewAdapter());

		// position is the tapped cell's index into items; the cast to the proprietor MainActivity
		// throws ClassCastException if this fragment is hosted by any other activity.
		options_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MainActivity)getActivity()).judgeUserAuthority(items.get(position).maintenanceOrProprietor,
						items.get(position).authority, items.get(position).targetActivityClass, items.get(position).args);
			}
		});

		return rootView;
	}

	/**
	 * Builds the six entries in display order; each label is resolved from string resources at
	 * creation time, so labels follow the locale in effect then.
	 */
	private void initData() {
		items = new ArrayList<GridViewItemInfo>();
		GridViewItemInfo itemInfo1 = new GridViewItemInfo();
		itemInfo1.resId = R.drawable.proprietor_btn_nfcbinding_selector;
		itemInfo1.btnName = getActivity().getResources().getString(R.string.nfcbinding);
		// All six entries pass role code 2.
		itemInfo1.maintenanceOrProprietor = 2;
		// This is the only entry that requests authority 5; the other five request 3.
		itemInfo1.authority = 5;
		// Fully qualified because the proprietor MainActivity is already imported under the same
		// simple name.
		itemInfo1.targetActivityClass = com.selvolio.ifiretreasure.ui.activity.nfcbinding.MainActivity.class;
		itemInfo1.args = null;

		GridViewItemInfo itemInfo2 = new GridViewItemInfo();
		itemInfo2.resId = R.drawable.proprietor_btn_checkcompact_selector;
		itemInfo2.btnName = getActivity().getResources().getString(R.string.check_compact);
		itemInfo2.maintenanceOrProprietor = 2;
		itemInfo2.authority = 3;
		itemInfo2.targetActivityClass = CheckContractActivity.class;
		// args is Serializable, so a String works here; entries 1, 4 and 5 pass null instead.
		itemInfo2.args = "proprietor";

		GridViewItemInfo itemInfo3 = new GridViewItemInfo();
		itemInfo3.resId = R.drawable.proprietor_btn_maintenanceomit_selector;
		itemInfo3.btnName = getActivity().getResources().getString(R.string.maintenance_omit);
		itemInfo3.maintenanceOrProprietor = 2;
		itemInfo3.authority = 3;
		itemInfo3.targetActivityClass = KeepMissActivity.class;
		itemInfo3.args = "proprietor";

		GridViewItemInfo itemInfo4 = new GridViewItemInfo();
		itemInfo4.resId = R.drawable.proprietor_btn_patrolomit_selector;
		itemInfo4.btnName = getActivity().getResources().getString(R.string.patrol_omit);
		itemInfo4.maintenanceOrProprietor = 2;
		itemInfo4.authority = 3;
		itemInfo4.targetActivityClass = CheckMissActivity.class;
		itemInfo4.args = null;

		GridViewItemInfo itemInfo5 = new GridViewItemInfo();
		itemInfo5.resId = R.drawable.proprietor_btn_productlist_selector;
		itemInfo5.btnName = getActivity().getResources().getString(R.string.product_list);
		itemInfo5.maintenanceOrProprietor = 2;
		itemInfo5.authority = 3;
		itemInfo5.targetActivityClass = SelectBuildingActivity.class;
		itemInfo5.args = null;
		GridViewItemInfo itemInfo6 = new GridViewItemInfo();
		itemInfo6.resId = R.drawable.proprietor_btn_maintaining_selector;
		itemInfo6.btnName = getActivity().getResources().getString(R.string.maintaining);
		itemInfo6.maintenanceOrProprietor = 2;
		itemInfo6.authority = 3;
		// Also fully qualified, for the same name clash with the imported MainActivity.
		itemInfo6.targetActivityClass = com.selvolio.ifiretreasure.ui.activity.fcm.MainActivity.class;
		itemInfo6.args = "show_maintenance";

		// Add order is display order: position 0 is the NFC binding cell and position 5 is the
		// maintaining cell.
		items.add(itemInfo1);
		items.add(itemInfo2);
		items.add(itemInfo3);
		items.add(itemInfo4);
		items.add(itemInfo5);
		items.add(itemInfo6);
	}

	/**
	 * One grid entry: the drawable and label to show, plus the four values forwarded unchanged to
	 * judgeUserAuthority on tap.
	 */
	private final class GridViewItemInfo {
		public int resId;
		public String btnName;
		public int maintenanceOrProprietor;
		public int authority;
		public Class<?> targetActivityClass;
		public Serializable args;
	}

	private final class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Cell count follows the list size, which initData fixes at six.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position, as no other stable key exists.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new cell is inflated only when there is no recycled view; the holder is stored in
			// the tag so reused cells skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_function_item, null);
				holder = new ViewHolder();
				holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Background and text are set on every call because a recycled cell still shows the
			// entry it displayed before.
			holder.item_tv.setBackgroundResource(items.get(position).resId);
			holder.item_tv.setText(items.get(position).btnName);

			return convertView;
		}

		private final class ViewHolder {
			public TextView item_tv;
		}
	}
}
