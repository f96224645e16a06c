/*
 * Lists the maintenance plan tasks of one building, given in the arguments as "Building_Task",
 * inside AssignPersonActivity. onCreate shows a cancellable progress dialog and has HttpLoadData
 * load the "data" list into tList for this user and building. The loader reports back through the
 * handler, which refreshes the adapter on success or shows a toast on error, then dismisses the
 * dialog. Each row's button opens TaskChangesFragment with the building and that row's task.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building_Task;
import com.selvolio.ifiretreasure.bean.Task;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BuildingInfoFragment extends BaseFragment {
	private BuildingInfoAdapter biAdapter;//内部类，适配器
	private Building_Task building_Task;
	/**
	 * The same list is given to loadDataToList as its target and read by the adapter, so loaded
	 * items show only after notifyDataSetChanged runs in the handler.
	 */
	private List<Task> tList = new ArrayList<Task>();//要加载的数据内容
	private ListView buildinginfo_lv;
	
	//加载数据，handler消息处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has left its activity; without this check the
			// activity casts below would fail on null.
			if (getActivity() == null) {
				return;
			}
			// Any code not listed here only closes the progress dialog, with no message.
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
				biAdapter.notifyDataSetChanged();
				break;
			case InternetUtil.PARAM_ERROR:
				((AssignPersonActivity)getActivity()).toast(new StringBuilder(String.valueOf((String) msg.obj)).toString());
				break;
			case InternetUtil.CLIENT_EXCEPTION:
				((AssignPersonActivity)getActivity()).toast("非常抱歉！程序内部错误！");
				break;
			case InternetUtil.INTERNET_ERROR:
				((AssignPersonActivity)getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
				break;
			}
			((AssignPersonActivity)getActivity()).dismissProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		building_Task = (Building_Task) getArguments().getSerializable("Building_Task");
		// The adapter is created here, before the load starts, so the handler always has an
		// adapter to notify.
		biAdapter = new BuildingInfoAdapter();
		((AssignPersonActivity)getActivity()).showProgressDialog("加载中...", new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the loading dialog leaves this screen instead of showing an empty
				// list.
				getFragmentManager().popBackStack();
			}
		});
		HttpLoadData<Task> loadData = new HttpLoadData<Task>();
		loadData.loadDataToList("http://server.example/sys/connect/wap/keep.php?"
				+ "action=kp_update_keep_plan_list&uid="
				+ ((IFireTreasureApplication)getActivity().getApplication()).getUser_2().getUid()
				+ "&building_id=" + building_Task.getBuilding_id(), "data", handler, Task.class,
				tList, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AssignPersonActivity)getActivity()).setTitleMsg(building_Task.getBuilding_name()+"");
		View view = inflater.inflate(R.layout.maintenance_fragment_buildinginfo_layout, null);
		buildinginfo_lv = (ListView) view.findViewById(R.id.buildinginfo_lv);
		buildinginfo_lv.setAdapter(biAdapter);
		return view;
	}
	
	//内部类，list的适配器
	private class BuildingInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tList.size();
		}

		@Override
		public Object getItem(int pos) {
			return tList.get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			// The row position doubles as the item id.
			return itemId;
		}
		
		@Override
		public View getView(final int pos, View v, ViewGroup vg) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is given; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(R.layout.maintenance_listview_buildinginfo_layout, null);
				holder = new ViewHolder();
				holder.date_tv = (TextView) v.findViewById(R.id.date_tv);
				holder.tasktype_tv = (TextView) v.findViewById(R.id.tasktype_tv);
				holder.revamptask_btn = (Button) v.findViewById(R.id.revamptask_btn);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			//给holder赋值，显示数据
			holder.date_tv.setText(""+tList.get(pos).getDate());
			holder.tasktype_tv.setText(""+tList.get(pos).getKeep_type());
			// The listener is set again on every bind, so a recycled button opens the task at its
			// current position, not the one it first showed.
			holder.revamptask_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TaskChangesFragment tcf = new TaskChangesFragment();
					Bundle b = new Bundle();
					b.putSerializable("Building_Task", building_Task);
					b.putSerializable("Task", tList.get(pos));
					tcf.setArguments(b);
					((AssignPersonActivity)getActivity()).startFragment(tcf);
				}
			});
			return v;
		}
	}
	
	/**
	 * Caches a row's child views so each bind does not repeat findViewById.
	 */
	private class ViewHolder {
		public TextView date_tv;
		public TextView tasktype_tv;
		public Button revamptask_btn;
	}
	
	
}
