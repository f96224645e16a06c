/*
 * Shows, inside AssignPersonActivity, the buildings returned by a web request for the logged-in
 * user, and opens a detail fragment for a tapped building. onCreate shows a progress dialog and
 * starts the load, passing btList and the handler. The handler then refreshes the adapter or
 * reports the error and leaves the screen. btList is shared by the loader, the adapter and the
 * click listener. This is why the adapter is created in onCreate, before any result can reach the
 * handler.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building_Task;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保养工作修改：楼列表
 */
public class JobTaskChangesFragment extends BaseFragment {
	private JobTaskChangesAdapter jtcAdapter;
	/**
	 * Passed to the loader and then read by the adapter and the click listener, so a list index
	 * matches a ListView position.
	 */
	private List<Building_Task> btList = new ArrayList<Building_Task>();
	private ListView jobtaskchanges_lv;
	// 创建Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result can arrive after the fragment has been detached; the activity casts below
			// would then fail on null.
			if (getActivity() == null) {
				return;
			}
			// 关闭加载框
			((AssignPersonActivity) getActivity()).dismissProgressDialog();
			// Every error branch shows a toast and pops this fragment, returning the user to the
			// previous screen.
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:// 绑定数据到ListView
				// 更新ListView
				jtcAdapter.notifyDataSetChanged();
				break;
			case InternetUtil.PARAM_ERROR:// 处理错误
				((AssignPersonActivity) getActivity()).toast((String) msg.obj + "");
				getFragmentManager().popBackStack();
				break;
			case InternetUtil.CLIENT_EXCEPTION:// 程序内部错误
				((AssignPersonActivity) getActivity()).toast("非常抱歉！程序内部错误！");
				getFragmentManager().popBackStack();
				break;
			case InternetUtil.INTERNET_ERROR:// 网络异常
				((AssignPersonActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
				getFragmentManager().popBackStack();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the load starts, because a success message calls notifyDataSetChanged
		// on it even if onCreateView has not run yet.
		jtcAdapter = new JobTaskChangesAdapter();
		// 弹出加载框
		((AssignPersonActivity) getActivity()).showProgressDialog("加载中...",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the loading dialog abandons the screen the same way an error
						// does.
						getFragmentManager().popBackStack();
					}

				});
		HttpLoadData<Building_Task> loadData = new HttpLoadData<Building_Task>();
		// The user id from the application's getUser_2() is appended as the uid query parameter;
		// the outcome arrives through the handler's msg.what codes.
		loadData
				.loadDataToList(
						"http://api.service.example/sys/connect/wap/keep.php"
								+ "?action=kp_update_building_list&uid="
								+ ((IFireTreasureApplication) getActivity()
										.getApplication()).getUser_2().getUid(),
						"data", handler, Building_Task.class, btList,
						getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置标题
		((AssignPersonActivity) getActivity()).setTitleMsg("保养工作修改");
		// 加载界面
		View view = inflater.inflate(
				R.layout.maintenance_fragment_jobtaskchanges_layout, null);
		jobtaskchanges_lv = (ListView) view
				.findViewById(R.id.jobtaskchanges_lv);
		jobtaskchanges_lv.setAdapter(jtcAdapter);
		// 点击可以查看该楼的详细信息
		jobtaskchanges_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				BuildingInfoFragment bif = new BuildingInfoFragment();
				Bundle b = new Bundle();
				// The cast throws ClassCastException unless Building_Task implements Serializable.
				b.putSerializable("Building_Task", (Serializable) btList.get(pos));
				bif.setArguments(b);
				((AssignPersonActivity) getActivity()).startFragment(bif);
			}
		});
		return view;
	}

	/*
	 * 自定义ListViewAdapter
	 */
	private class JobTaskChangesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return btList.size();
		}

		@Override
		public Object getItem(int pos) {
			return btList.get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			// The row position doubles as the item id.
			return itemId;
		}

		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (v == null) {
				v = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.maintenance_listview_jobtaskchanges_layout,
								null);
				holder = new ViewHolder();
				// 找到并实例化
				holder.building_name_iv = (TextView) v
						.findViewById(R.id.building_name_iv);
				holder.tasknumber_iv = (TextView) v
						.findViewById(R.id.tasknumber_iv);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// 绑定数据
			holder.building_name_iv
					.setText("" + btList.get(pos).getBuilding_name());
			// 修改显示方式
			StringBuilder sb = new StringBuilder(btList.get(pos).getBuilding_keep_total());
			// If sb holds fewer than two characters, two spaces are prepended, so "5" shows as
			// "当前任务：  5".
			if(sb.length() < 2) sb.insert(0, "  ");
			holder.tasknumber_iv
					.setText("当前任务："+sb.toString());
			return v;
		}

	}

	/**
	 * Holds a row's two TextViews so getView can fill a reused row without looking them up again.
	 */
	private class ViewHolder {
		public TextView building_name_iv;
		public TextView tasknumber_iv;
	}
}
