/*
 * Lets the signed-in user review the repair tasks of each building and change which workers are
 * assigned to a task. On creation the fragment shows a progress dialog, and loadTaskInfo fetches
 * the task list on a background thread. It parses the reply into Repair_Building, Building_repair
 * and Staff objects and posts them to handler, which fills rbList and refreshes the expandable
 * list. A task's button opens a dialog over a copy of that task's workers. Confirming submits the
 * checked ids, and handler2 copies the edited list back into rbList only when the server reports
 * success.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.misatia.httpgosnutil.MyHttpClient;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building_repair;
import com.selvolio.ifiretreasure.bean.Repair_Building;
import com.selvolio.ifiretreasure.bean.Staff;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by AssignPersonActivity, because the handlers, the title and the progress dialog
 * calls all cast getActivity() to it.
 */
public class TaskRevampFragment extends BaseFragment {

	/**
	 * Backing data for the expandable list, with one group per building and one child per repair
	 * task; only handler case 1 appends to it, on the main thread.
	 */
	private List<Repair_Building> rbList = new ArrayList<Repair_Building>();
	/**
	 * Screen size in pixels, measured in onCreate and used to size the staff dialog.
	 */
	private int windowHeight;
	private int windowWidth;
	private ExpandableListView rtr_elv;
	private TaskDistributeElvAdapter tdElvAdapter;

	/**
	 * Recreated each time the staff dialog opens; the confirm and cancel listeners dismiss the
	 * instance that is current when they are clicked.
	 */
	private Dialog feedbackDialog;
	private GridView selectstaff_lv;

	/**
	 * 定义全局Handler对象
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages from the loader thread can arrive after the fragment is detached; with no
			// activity the casts below would fail, so such messages are dropped.
			if (getActivity() == null) {
				return;
			}
			// Every code falls through to dismissProgressDialog after the switch, so the dialog
			// opened in onCreate closes on success, server error, parse error and network error
			// alike.
			switch (msg.what) {
			case 1:
				// The list is appended to, not replaced, so each load adds to what is shown. The
				// first building is expanded only if it has at least one task.
				rbList.addAll((List<Repair_Building>) msg.obj);
				if (tdElvAdapter.getGroupCount() > 0
						&& tdElvAdapter.getChildrenCount(0) > 0) {
					rtr_elv.expandGroup(0);
				}
				tdElvAdapter.notifyDataSetChanged();
				break;
			// Carries the server's msg text when success is "0".
			case 2:
				((AssignPersonActivity) getActivity()).toast((String) msg.obj + "");
				break;

			case 7: //处理异常
				((AssignPersonActivity) getActivity())
						.toast("非常抱歉！程序内部错误！");
				break;
			case 8: // 处理连接异常
				((AssignPersonActivity) getActivity())
						.toast("网络连接错误，请检查您的网络是否打开！");
				break;

			default:
				break;
			}
			((AssignPersonActivity) getActivity()).dismissProgressDialog();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display size is read here, before any staff dialog can be built from it.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		// The adapter is created before the view exists so onCreateView can attach it and the
		// handler can refresh it.
		tdElvAdapter = new TaskDistributeElvAdapter();

		((AssignPersonActivity) getActivity()).showProgressDialog("加载中...",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						getFragmentManager().popBackStack();
					}
				});

		// Loading starts before onCreateView, and results reach the list only through handler.
		// Cancelling the progress dialog leaves the fragment by popping the back stack.
		loadTaskInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AssignPersonActivity) getActivity()).setTitleMsg("维修任务修改");
		View view = inflater.inflate(
				R.layout.maintenance_fragment_taskrevamp_layout, null);
		rtr_elv = (ExpandableListView) view.findViewById(R.id.rtr_elv);
		rtr_elv.setAdapter(tdElvAdapter);
		// Keeps at most one building expanded: opening a group collapses every other group.
		rtr_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < tdElvAdapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						rtr_elv.collapseGroup(i);
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_iv:
			getFragmentManager().popBackStack();
			break;
		}
	}

	/**
	 * 加载任务信息
	 */
	private void loadTaskInfo() {
		// Without a connection no thread is started; message 8 shows the network error and closes
		// the progress dialog.
		boolean isNetWorkConnected = HttpLoadData.isConnect(getActivity());
		if (!isNetWorkConnected) {
			handler.sendEmptyMessage(8); // 弹出连接异常提示
		} else {
			// The user id is read on the main thread and captured as final for the worker thread.
			final int uid = ((IFireTreasureApplication) getActivity()
					.getApplication()).getUser_2().getUid();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String r_t = "2";
					String url = "http://repair-server.example/sys/connect/wap/repair.php?action=er_update_building_list&uid="
							+ uid
							+ "&type=" + r_t;
					String res = MyHttpClient.get(url);
					if (res != null) {
						res = res.trim();
					}

					// A null or blank reply is reported as a network error (8).
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jobj = new JSONObject(res);
							// Only success "1" is parsed. Data is an array of buildings, each with
							// a building_repair array of tasks, and each task has a repair_worker
							// array of staff. Scalar fields default to empty strings through
							// optString, but a missing nested array throws JSONException, which is
							// reported as message 7.
							if ("1".equals(jobj.optString("success"))) {
								JSONArray data = jobj.getJSONArray("data");
								// Built in a local list and handed over whole, so rbList is only
								// touched on the main thread.
								List<Repair_Building> newList = new ArrayList<Repair_Building>();
								for (int i = 0; i < data.length(); i++) {
									Repair_Building rb = new Repair_Building();

									rb.setBuilding_id(data.getJSONObject(i)
											.optString("building_id", ""));
									rb.setBuilding_name(data.getJSONObject(i)
											.optString("building_name", ""));
									rb.setBuilding_repair_total(data
											.getJSONObject(i).optString(
													"building_repair_total", ""));

									JSONArray building_repair = data
											.getJSONObject(i).getJSONArray(
													"building_repair");
									for (int x = 0; x < building_repair.length(); x++) {
										Building_repair br = new Building_repair();

										br.setId(building_repair
												.getJSONObject(x).optString(
														"id", ""));
										br.setFloor_name(building_repair
												.getJSONObject(x).optString(
														"floor_name", ""));
										br.setEquip_name(building_repair
												.getJSONObject(x).optString(
														"equip_name", ""));
										br.setEquip_position(building_repair
												.getJSONObject(x).optString(
														"equip_position", ""));
										br.setAdd_time(building_repair
												.getJSONObject(x).optString(
														"add_time", ""));
										br.setOver_time(building_repair
												.getJSONObject(x).optString(
														"over_time", ""));
										br.setOver_response_time(building_repair
												.getJSONObject(x).optString(
														"over_response_time",
														""));

										JSONArray repair_work = building_repair
												.getJSONObject(x)
												.getJSONArray("repair_worker");
										for (int y = 0; y < repair_work.length(); y++) {
											Staff staff = new Staff();
											staff.setCp_id(repair_work
													.getJSONObject(y).optString(
															"cp_id", ""));
											staff.setPerson_name(repair_work
													.getJSONObject(y)
													.optString("person_name",
															""));
											// is_select stays a string; "1" marks an assigned
											// worker for getChildView and the dialog.
											staff.setIs_select(repair_work
													.getJSONObject(y)
													.optString("is_select", ""));
											br.getRepair_workerList().add(staff);
										}

										rb.getBuilding_repairList().add(br);
									}

									newList.add(rb);
								}

								handler.obtainMessage(1, newList).sendToTarget();
							} else if ("0".equals(jobj.getString("success"))) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(7);
						}
					} else {
						handler.sendEmptyMessage(8);
					}
				}
			}).start();
		}
	}

	/**
	 * Reads rbList on every call, so notifyDataSetChanged is enough after rbList changes; group
	 * and child ids are their positions.
	 */
	private class TaskDistributeElvAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int gpId, int cId) {
			return rbList.get(gpId).getBuilding_repairList().get(cId);
		}

		@Override
		public long getChildId(int gpId, int cId) {
			return cId;
		}

		@Override
		public View getChildView(final int gpPos, final int cPos,
				boolean isLastChild, View v, ViewGroup vg) {
			ChildViewHolder holder = null;

			// Inflates only when no recycled view is given, and keeps the looked-up views in a
			// holder tag for reuse.
			if (v == null) {
				v = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.maintenancelistview_taskrevampelvchild_layout,
								null);
				holder = new ChildViewHolder();
				holder.tv1 = (TextView) v.findViewById(R.id.tv1);
				holder.tv2 = (TextView) v.findViewById(R.id.tv2);
				holder.tv3 = (TextView) v.findViewById(R.id.tv3);
				holder.tv4 = (TextView) v.findViewById(R.id.tv4);
				holder.tv5 = (TextView) v.findViewById(R.id.tv5);
				holder.tv7 = (TextView) v.findViewById(R.id.tv7);
				holder.revampstaff_btn = (Button) v
						.findViewById(R.id.revampstaff_btn);
				v.setTag(holder);
			} else {
				holder = (ChildViewHolder) v.getTag();
			}

			holder.tv1
					.setText("楼       层："
							+ rbList.get(gpPos).getBuilding_repairList()
									.get(cPos).getFloor_name());
			holder.tv2
					.setText("报修设备："
							+ rbList.get(gpPos).getBuilding_repairList()
									.get(cPos).getEquip_name());
			holder.tv3
					.setText("描       述："
							+ rbList.get(gpPos).getBuilding_repairList()
									.get(cPos).getEquip_position());
			holder.tv4
					.setText("报修时间："
							+ rbList.get(gpPos).getBuilding_repairList()
									.get(cPos).getAdd_time());

			// over_response_time is parsed as whole hours; an empty or unparsable value leaves 0.
			// Zero or below prints as remaining hours by absolute value, above zero as hours
			// exceeded: "-3" shows 3 hours remaining, "5" shows exceeded by 5 hours.
			int time = 0;
			try {
				time = Integer.parseInt(rbList.get(gpPos)
						.getBuilding_repairList().get(cPos)
						.getOver_response_time());
			} catch (Exception e) {
			}
			if (time <= 0) {
				holder.tv5
						.setText("响应剩余时间："
								+ Math.abs(time)
								+ "小时");
			} else {
				holder.tv5
						.setText("响应剩余时间：已超过 "
								+ Math.abs(time)
								+ "小时");
			}

			StringBuilder personNameSB = new StringBuilder();
			List<Staff> stList = rbList.get(gpPos).getBuilding_repairList()
					.get(cPos).getRepair_workerList();
			// Joins the names of workers marked "1" with commas, writing a separator before every
			// selected name after the first. Workers A ("1"), B ("0") and C ("1") give "A,C".
			int num = 0;
			for (int i = 0; i < stList.size(); i++) {
				if ("1".equals(stList.get(i).getIs_select())) {
					if (num > 0 && num < stList.size()) {
						personNameSB.append(",");
					}
					personNameSB.append(stList.get(i).getPerson_name());
					num++;
				}
			}
			holder.tv7.setText(personNameSB.toString());

			// The listener is replaced on every bind because views are recycled; gpPos and cPos
			// are captured so a click opens the dialog for this row's task.
			holder.revampstaff_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showSelectStaffDialog(rbList.get(gpPos)
							.getBuilding_repairList().get(cPos)
							.getRepair_workerList(), rbList.get(gpPos)
							.getBuilding_repairList().get(cPos).getId(), gpPos,
							cPos);
				}
			});

			return v;
		}

		@Override
		public int getChildrenCount(int pos) {
			return rbList.get(pos).getBuilding_repairList().size();
		}

		@Override
		public Object getGroup(int pos) {
			return rbList.get(pos);
		}

		@Override
		public int getGroupCount() {
			return rbList.size();
		}

		@Override
		public long getGroupId(int pos) {
			return pos;
		}

		@Override
		public View getGroupView(int pos, boolean isExpanded, View v,
				ViewGroup vg) {
			GroupViewHolder holder = null;
			if (v == null) {
				v = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.maintenance_listview_taskdistributeelvgroup_layout,
								null);
				holder = new GroupViewHolder();
				holder.building_name_tv = (TextView) v
						.findViewById(R.id.building_name_tv);
				holder.tasknumber_tv = (TextView) v
						.findViewById(R.id.tasknumber_tv);
				holder.icon_building_iv = (ImageView) v
						.findViewById(R.id.icon_building_iv);
				v.setTag(holder);
			} else {
				holder = (GroupViewHolder) v.getTag();
			}

			holder.building_name_tv.setText(rbList.get(pos).getBuilding_name());
			holder.tasknumber_tv.setText("报修项："
					+ rbList.get(pos).getBuilding_repair_total());

			// The arrow image follows the expanded state, which also changes when the expand
			// listener collapses other groups.
			if (isExpanded) {
				holder.icon_building_iv
						.setImageResource(R.drawable.fangxiang2_1_34);
			} else {
				holder.icon_building_iv
						.setImageResource(R.drawable.fangxiang2_2_34);
			}

			return v;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Cached child views, stored as the row's tag.
	 */
	private class ChildViewHolder {
		public TextView tv1, tv2, tv3, tv4, tv5, tv7;
		public Button revampstaff_btn;
	}

	private class GroupViewHolder {
		public TextView building_name_tv, tasknumber_tv;

		public ImageView icon_building_iv;
	}

	/**
	 * 弹出选择人员的Dialog
	 * 
	 * @param repair_workerList
	 */
	private void showSelectStaffDialog(
			List<Staff> repair_workerList, String id,
			int gpPos, int cPos) {
		// The dialog edits copies, so checkbox changes stay out of rbList until the server accepts
		// them, and cancelling simply discards them. repair_workList is shared with handler2,
		// which copies it into the task on success.
		repair_workList.clear();
		for (Staff st : repair_workerList) {
			Staff copy = new Staff();
			copy.setCp_id(st.getCp_id());
			copy.setPerson_name(st.getPerson_name());
			copy.setIs_select(st.getIs_select());
			repair_workList.add(copy);
		}

		feedbackDialog = new Dialog(getActivity());
		// Outside touches do not close the dialog; the back key is handled by the key listener
		// below.
		feedbackDialog.setCancelable(false);
		feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		feedbackDialog.setContentView(
				R.layout.dialog_selectstaff_layout);
		selectstaff_lv = (GridView) feedbackDialog
				.findViewById(R.id.selectstaff_lv);
		selectstaff_lv.setAdapter(new SelectStaffAdapter(repair_workList));

		feedbackDialog.findViewById(R.id.repeal_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						feedbackDialog.dismiss();
					}
				});
		
		feedbackDialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds cp_ids from the checked workers joined by '-': workers 12 ("1"), 13 ("0")
				// and 15 ("1") give "12-15". An empty result means nobody is checked, so the
				// dialog stays open with a prompt.
				StringBuilder cp_ids = new StringBuilder();
				int num = 0;
				for (int i = 0; i < repair_workList.size(); i++) {
					if("1".equals(repair_workList.get(i).getIs_select())){
						if(num > 0 && num < repair_workList.size()){
							cp_ids.append("-");
						}
						cp_ids.append(repair_workList.get(i).getCp_id());
						num++;
					}
				}
				
				if("".equals(cp_ids.toString())){
					((AssignPersonActivity) getActivity()).toast("请至少指派一名人员！");
				}else{
					feedbackDialog.dismiss();
					//访问服务器，提交修改后的维修人员
					int uid = ((IFireTreasureApplication) getActivity()
							.getApplication()).getUser_2().getUid();
					String s = "&id="+id;
					String s1 = cp_ids.toString();
					// do_time is the current time in whole seconds: 1234567890123 ms becomes
					// 1234567890.
					long curTimeInMillis = new Date().getTime();
					String s2 = "&do_time="
							+ (curTimeInMillis / 1000);
					((AssignPersonActivity) getActivity()).showProgressDialog("加载中...", new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							getFragmentManager().popBackStack();
						}
					});
					// The task position is stored on the shared handler before submitting, so the
					// success reply updates the row the dialog was opened for; a second submit
					// before the reply would overwrite it.
					handler2.gpPos = gpPos;
					handler2.cPos = cPos;
					HttpLoadData
							.submitData(
									"http://repair-server.example/sys/connect/wap/repair.php?action=er_update_do&&uid="
											+ uid + s
									+ "&cp_ids="+s1+s2,
									handler2, getActivity());
				}
			}
		});

		feedbackDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Dismisses on back but returns false, so the event is not marked as consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});

		WindowManager.LayoutParams p = feedbackDialog.getWindow()
				.getAttributes();
		// Full screen width and half the screen height, so 1080x1920 gives 1080x960. The
		// attributes are applied after show().
		p.width = windowWidth;
		p.height = (int) (windowHeight * 0.5);
		feedbackDialog.show();
		feedbackDialog.getWindow().setAttributes(p);
	}
	
	/**
	 * Working copy of the workers for the open dialog; SelectStaffAdapter writes selections into
	 * it, and handler2 reads it on success.
	 */
	private List<Staff> repair_workList = new ArrayList<Staff>();

	/**
	 * 选择人员的适配器
	 * 
	 */
	private class SelectStaffAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in, not a copy, so checkbox changes land in repair_workList.
		 */
		private List<Staff> repair_workerList;

		public SelectStaffAdapter(List<Staff> repair_workerList) {
			this.repair_workerList = repair_workerList;
		}

		@Override
		public int getCount() {
			return repair_workerList.size();
		}

		@Override
		public Object getItem(final int pos) {
			return repair_workerList.get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			return itemId;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup vg) {
			SelectStaffViewHolder holder = null;

			if (v == null) {
				v = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.maintenance_listview_selectstaff_layout,
								null);
				holder = new SelectStaffViewHolder();

				holder.personName_cb = (CheckBox) v
						.findViewById(R.id.personName_cb);
				v.setTag(holder);
			} else {
				holder = (SelectStaffViewHolder) v.getTag();
			}

			holder.personName_cb.setText(repair_workerList.get(pos)
					.getPerson_name());

			// The old listener is removed before setChecked, so restoring a recycled checkbox's
			// state does not write into the Staff of the row it showed before.
			holder.personName_cb.setOnCheckedChangeListener(null);
			if("1".equals(repair_workerList.get(pos).getIs_select())){
				holder.personName_cb.setChecked(true);
			}else{
				holder.personName_cb.setChecked(false);
			}
			holder.personName_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isSelect) {
					// Maps the checkbox back to the string flag that confirm reads: "1" when
					// checked, "0" when not.
					if(isSelect){
						repair_workerList.get(pos).setIs_select("1");
					}else{
						repair_workerList.get(pos).setIs_select("0");
					}
				}
			});
			
			return v;
		}

	}

	private class SelectStaffViewHolder {
		public CheckBox personName_cb;

	}
	
	/**
	 * 点击"确定"后的反馈
	 */
	private MyHandler handler2 = new MyHandler();
	
	 /**
	  * Receives the submit result from HttpLoadData.submitData; gpPos and cPos name the task being
	  * changed and are set just before each submit.
	  */
	 private class MyHandler extends Handler {
			 public int gpPos, cPos;
			 
			@Override 
	        public void handleMessage(Message msg) {
	                if (getActivity() == null) {
	                        return;
	                }
	                switch (msg.what) {
	                case InternetUtil.SUCCRESS_OK:
	                        ((AssignPersonActivity) getActivity()).toast("修改维修人员成功！");
	                        // Replaces the task's worker list with the edited copies so the row's
	                        // names refresh after notifyDataSetChanged; every other code leaves
	                        // rbList unchanged. The progress dialog is dismissed after any code.
	                        rbList.get(gpPos).getBuilding_repairList().get(cPos)
			                        .getRepair_workerList().clear();
	                        rbList.get(gpPos).getBuilding_repairList().get(cPos)
	                        .getRepair_workerList().addAll(repair_workList);
	                        
	                        tdElvAdapter.notifyDataSetChanged();
	                        break;
	                case InternetUtil.PARAM_ERROR:
	                	((AssignPersonActivity) getActivity()).toast((String) msg.obj + "");
	                	break;
	                case InternetUtil.CLIENT_EXCEPTION: //处理异常    
	                        ((AssignPersonActivity) getActivity()).toast("非常抱歉！程序内部错误！");
	                        break;
	                case InternetUtil.INTERNET_ERROR: // 处理连接异常
	                        ((AssignPersonActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
	                        break;

	                default:
	                        break;
	                }
	                ((AssignPersonActivity) getActivity()).dismissProgressDialog();
	        }

	 }

}
