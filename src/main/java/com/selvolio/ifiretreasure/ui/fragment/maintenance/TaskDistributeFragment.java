/*
 * Loads the repair tasks waiting to be assigned for the signed-in user, shows them grouped by
 * building in an expandable list, and lets the user pick workers for one task and submit that
 * choice. onCreate shows a progress dialog and calls loadTaskInfo, whose background thread parses
 * the JSON reply into Repair_Building, Building_repair and Staff objects and posts it to handler.
 * handler appends the result to rbList and refreshes the adapter. A child row's button opens a
 * worker dialog over a copy of that task's workers; confirming submits through HttpLoadData with
 * handler2, which removes the assigned task from rbList and lowers the building's count.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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
 * 报修任务指派
 */
public class TaskDistributeFragment extends BaseFragment {

	/**
	 * Created in onCreate, before any view exists, so onCreateView can attach it; it reads rbList
	 * directly instead of holding its own data.
	 */
	private TaskDistributeElvAdapter tdElvAdapter;
	private ExpandableListView rtd_elv;
	/**
	 * Backing list shared by both adapters' bindings: handler appends loaded buildings to it and
	 * handler2 removes assigned tasks from it.
	 */
	private List<Repair_Building> rbList = new ArrayList<Repair_Building>();

	/**
	 * Screen size in pixels, read in onCreate and used to size the worker dialog to full width and
	 * half height, e.g. 1080x1920 gives a 1080x960 dialog.
	 */
	private int windowWidth;
	private int windowHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;

		tdElvAdapter = new TaskDistributeElvAdapter();

		((AssignPersonActivity) getActivity()).showProgressDialog("加载中...",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the loading dialog also leaves this screen by popping the
						// fragment back stack.
						dialog.dismiss();
						getFragmentManager().popBackStack();
					}
				});

		// Loading starts in onCreate, so the request runs while the view is still being built.
		loadTaskInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((AssignPersonActivity) getActivity()).setTitleMsg("维修任务派发");

		View view = inflater.inflate(
				R.layout.maintenance_fragment_taskdistribute_layout, null);
		rtd_elv = (ExpandableListView) view.findViewById(R.id.rtd_elv);
		rtd_elv.setAdapter(tdElvAdapter);
		// Accordion behaviour: expanding one building collapses every other group, so at most one
		// building is open at a time.
		rtd_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < tdElvAdapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						rtd_elv.collapseGroup(i);
					}
				}
			}
		});

		return view;
	}

	/**
	 * Result codes posted by loadTaskInfo: 1 carries the parsed building list, 2 a server message,
	 * 7 a JSON parse failure and 8 no network or an empty reply. Every handled case then reaches
	 * the dismissProgressDialog call.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped here,
			// before any UI call that needs the activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Appends to whatever rbList already holds rather than replacing it.
				rbList.addAll((List<Repair_Building>) msg.obj);
				if (rbList.size() <= 0) {
					((AssignPersonActivity) getActivity())
							.toastLong("暂无可指派的维修任务！");
				} else {
					// 默认将详情展开
					if (tdElvAdapter.getGroupCount() > 0) {
						// The first building is expanded automatically only when it has at least
						// one repair item.
						if (tdElvAdapter.getChildrenCount(0) > 0) {
							rtd_elv.expandGroup(0);
						}
					}

					tdElvAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				((AssignPersonActivity) getActivity()).toast(new StringBuilder(
						String.valueOf((String) msg.obj)).toString());
				break;
			case 7:
				((AssignPersonActivity) getActivity()).toast("非常抱歉！程序内部错误！");
				break;
			case 8:
				((AssignPersonActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
				break;
			}

			((AssignPersonActivity) getActivity()).dismissProgressDialog();
		}

	};

	// 获取该用户下的维修任务信息
	private void loadTaskInfo() {
		if (!HttpLoadData.isConnect(getActivity())) {
			// Without a connection no thread is started; code 8 shows the network toast and closes
			// the progress dialog.
			handler.sendEmptyMessage(8);
		} else {
			final IFireTreasureApplication app = (IFireTreasureApplication) getActivity()
					.getApplication();
			new Thread(new Runnable() {

				@Override
				public void run() {

					// The request is built from the current user's uid with type=1.
					String url = "http://api.service.example/sys/connect/wap/repair.php?action=er_update_building_list&"
							+ "uid="
							+ app.getUser_2().getUid()
							+ "&type=1";

					String result = MyHttpClient.get(url);
					result = result.trim();
					// An empty reply is reported in the same way as a network failure (code 8).
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(8);
					} else {
						try {
							JSONObject jobj = new JSONObject(result);

							// Only a success value of "1" or "0" posts a message; "1" is parsed
							// into buildings and "0" forwards the server's msg text as code 2.
							if ("1".equals(jobj.optString("success"))) {

								// 解析data中的内容
								JSONArray data = jobj.getJSONArray("data");
								// Reply shape: data is an array of buildings, each with a
								// building_repair array, each of which holds a repair_worker
								// array. optString gives "" for a missing field, but a missing
								// array makes getJSONArray throw, which sends code 7 for the whole
								// reply.
								final List<Repair_Building> list = new ArrayList<Repair_Building>();

								for (int i = 0; i < data.length(); i++) {
									Repair_Building rb = new Repair_Building();
									rb.setBuilding_id(data.getJSONObject(i)
											.optString("building_id"));
									rb.setBuilding_name(data.getJSONObject(i)
											.optString("building_name"));
									rb.setBuilding_repair_total(data
											.getJSONObject(i).optString(
													"building_repair_total"));

									JSONArray building_repair = data
											.getJSONObject(i).getJSONArray(
													"building_repair");

									for (int x = 0; x < building_repair
											.length(); x++) {
										Building_repair br = new Building_repair();
										br.setId(building_repair
												.getJSONObject(x).optString(
														"id"));
										br.setFloor_name(building_repair
												.getJSONObject(x).optString(
														"floor_name"));
										br.setEquip_name(building_repair
												.getJSONObject(x).optString(
														"equip_name"));
										br.setEquip_position(building_repair
												.getJSONObject(x).optString(
														"equip_position"));
										br.setError_depict(building_repair
												.getJSONObject(x).optString(
														"error_depict"));
										br.setAdd_time(building_repair
												.getJSONObject(x).optString(
														"add_time"));
										br.setOver_time(building_repair
												.getJSONObject(x).optString(
														"over_time"));

										br.setOver_response_time(building_repair
												.getJSONObject(x).optString(
														"over_response_time"));

										JSONArray repair_work = building_repair
												.getJSONObject(x)
												.getJSONArray("repair_worker");
										for (int y = 0; y < repair_work
												.length(); y++) {
											Staff staff = new Staff();
											staff.setCp_id(repair_work
													.getJSONObject(y).optString(
															"cp_id"));
											staff.setPerson_name(repair_work
													.getJSONObject(y)
													.optString("person_name"));
											staff.setIs_select(repair_work
													.getJSONObject(y)
													.optString("is_select"));
											br.getRepair_workerList()
													.add(staff);
										}

										rb.getBuilding_repairList().add(br);
									}

									list.add(rb);
								}

								// The complete list is handed over in one message, so the UI sees
								// either all parsed buildings or none.
								handler.obtainMessage(1, list).sendToTarget();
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
					}
				}
			}).start();
		}
	}

	/**
	 * Groups are rbList buildings and children are each building's repair items; the ids are the
	 * positions themselves.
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

			ChildViewHolder holder;
			if (v == null) {
				v = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.maintenance_listview_taskdistributeelvchild_layout,
								null);
				holder = new ChildViewHolder();
				holder.tv1 = (TextView) v.findViewById(R.id.tv1);
				holder.tv2 = (TextView) v.findViewById(R.id.tv2);
				holder.tv3 = (TextView) v.findViewById(R.id.tv3);
				holder.tv4 = (TextView) v.findViewById(R.id.tv4);
				holder.tv5 = (TextView) v.findViewById(R.id.tv5);
				holder.assignstaff_btn = (Button) v
						.findViewById(R.id.assignstaff_btn);
				v.setTag(holder);
			} else {
				holder = (ChildViewHolder) v.getTag();
			}

			// Views are recycled, so every text field is rewritten on each bind.
			holder.tv1.setText("位       置："
					+ rbList.get(gpPos).getBuilding_repairList().get(cPos)
							.getFloor_name()
					+ "-"
					+ rbList.get(gpPos).getBuilding_repairList().get(cPos)
							.getEquip_position());
			holder.tv2.setText("报修设备："
					+ rbList.get(gpPos).getBuilding_repairList().get(cPos)
							.getEquip_name());
			holder.tv3.setText("异常描述："
					+ rbList.get(gpPos).getBuilding_repairList().get(cPos)
							.getError_depict());
			holder.tv4.setText("报修时间："
					+ rbList.get(gpPos).getBuilding_repairList().get(cPos)
							.getAdd_time());

			// over_response_time is read as whole hours; text that does not parse leaves 0. Zero
			// or a negative value shows the hours remaining, a positive value shows hours overdue:
			// "-3" gives 3 hours left, "5" gives "已超过 5小时", and "abc" gives 0 hours left.
			int time = 0;
			try {
				time = Integer.parseInt(rbList.get(gpPos)
						.getBuilding_repairList().get(cPos)
						.getOver_response_time());
			} catch (Exception e) {
			}
			if (time <= 0) {
				holder.tv5.setText("响应剩余时间：" + Math.abs(time) + "小时");
			} else {
				holder.tv5.setText("响应剩余时间：已超过 " + Math.abs(time) + "小时");
			}

			// The listener is replaced on every bind, so a recycled row always opens the dialog
			// for the task it currently shows.
			holder.assignstaff_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSelectStaffDialog(rbList.get(gpPos)
							.getBuilding_repairList().get(cPos)
							.getRepair_workerList(),
							rbList.get(gpPos).getBuilding_repairList()
									.get(cPos).getId(), gpPos, cPos);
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

			GroupViewHolder holder;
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

			// The arrow icon follows the group's expanded state each time the group is rebound.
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
	 * Shows one checkbox per worker and writes each change back to that worker's is_select field
	 * as "1" or "0".
	 */
	private class SelectStaffAdapter extends BaseAdapter {

		private List<Staff> repair_workerList;

		public SelectStaffAdapter(List<Staff> repair_workerList) {
			this.repair_workerList = repair_workerList;
		}

		@Override
		public int getCount() {
			return repair_workerList.size();
		}

		@Override
		public Object getItem(int pos) {
			return repair_workerList.get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			return itemId;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup vg) {

			SelectStaffViewHolder holder;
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

			holder.personName_cb
					.setText(repair_workerList.get(pos).getPerson_name());
			// The old listener is removed before setChecked, so restoring the state of a recycled
			// checkbox does not write into the worker it was showing before.
			holder.personName_cb.setOnCheckedChangeListener(null);
			if ("1".equals(repair_workerList.get(pos).getIs_select())) {
				holder.personName_cb.setChecked(true);
			} else {
				holder.personName_cb.setChecked(false);
			}

			holder.personName_cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isSelect) {
							if (isSelect) {
								repair_workerList.get(pos).setIs_select("1");
							} else {
								repair_workerList.get(pos).setIs_select("0");
							}
						}
					});

			return v;
		}
	}

	/**
	 * Working copy of the chosen task's workers, edited by the dialog's checkboxes.
	 */
	private List<Staff> repair_workList;

	// 选中员工指派
	private GridView selectstaff_lv;
	private Dialog feedbackDialog;

	private void showSelectStaffDialog(
			final List<Staff> repair_workerList,
			final String id, final int gpPos, final int cPos) {

		// Each worker is copied into a new Staff, so checkbox changes touch only the copy;
		// cancelling leaves the task's own is_select values unchanged.
		this.repair_workList = new ArrayList<Staff>();
		for (Staff st : repair_workerList) {
			Staff copy = new Staff();
			copy.setCp_id(st.getCp_id());
			copy.setPerson_name(st.getPerson_name());
			copy.setIs_select(st.getIs_select());
			repair_workList.add(copy);
		}

		feedbackDialog = new Dialog(getActivity());
		// The dialog cannot be dismissed by touching outside it; the back key is handled by the
		// key listener below.
		feedbackDialog.setCancelable(false);
		feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		feedbackDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		feedbackDialog.setContentView(R.layout.dialog_selectstaff_layout);

		selectstaff_lv = (GridView) feedbackDialog
				.findViewById(R.id.selectstaff_lv);
		selectstaff_lv.setAdapter(new SelectStaffAdapter(repair_workList));

		// 取消
		feedbackDialog.findViewById(R.id.repeal_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						feedbackDialog.dismiss();
					}
				});

		// 确定
		feedbackDialog.findViewById(R.id.confirm_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Joins the cp_id of every checked worker with "-": workers "12", "15" and
						// "20" with only the first and last checked give "12-20".
						StringBuilder cp_ids = new StringBuilder();
						int num = 0;
						for (int i = 0; i < repair_workList.size(); i++) {
							if ("1".equals(repair_workList.get(i)
									.getIs_select())) {
								if (num > 0 && num < repair_workList.size()) {
									cp_ids.append("-");
								}
								cp_ids.append(repair_workList.get(i).getCp_id());
								num++;
							}
						}

						// If no worker is checked, a toast is shown and the dialog stays open.
						if ("".equals(cp_ids.toString())) {
							((AssignPersonActivity) getActivity())
									.toast("请至少指派一名人员！");
						} else {
							feedbackDialog.dismiss();

							String uid = ((IFireTreasureApplication) getActivity()
									.getApplication()).getUser_2().getUid()
									+ "";
							String task_id = "&id=" + id;
							// do_time is the current time in whole Unix seconds.
							String time = "&do_time="
									+ (new Date().getTime() / 1000 + "");

							((AssignPersonActivity) getActivity())
									.showProgressDialog("加载中...",
											new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													getFragmentManager()
															.popBackStack();
												}
											});
							// handler2 is a single shared instance, so the task's positions are
							// stored on it before submitting; it uses them to remove the task from
							// rbList on success.
							handler2.gpPos = gpPos;
							handler2.cPos = cPos;

							HttpLoadData
									.submitData(
											"http://api.service.example/sys/connect/wap/repair.php?action=er_update_do&&uid="
													+ uid
													+ task_id
													+ "&cp_ids="
													+ cp_ids.toString()
													+ time,
											handler2, getActivity());
						}
					}
				});

		// 监听返回键的dismiss
		feedbackDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				// Returning false lets the key event continue through normal handling after the
				// dialog has been dismissed.
				return false;
			}
		});

		WindowManager.LayoutParams p = feedbackDialog.getWindow()
				.getAttributes();

		// The size is applied through setAttributes after show(), once the dialog window exists.
		p.width = windowWidth;
		p.height = (int) (windowHeight * 0.5);

		feedbackDialog.show();
		feedbackDialog.getWindow().setAttributes(p);
	}

	/**
	 * Handles the reply to the assignment request, using the InternetUtil result codes. It reads
	 * gpPos and cPos, which showSelectStaffDialog sets before each request.
	 */
	private class MyHandler extends Handler {

		public int gpPos;
		public int cPos;

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:

				((AssignPersonActivity) getActivity()).toast("指派维修人员成功！");

				// The assigned task is removed from its building; the building stays in the list
				// even when no tasks remain in it.
				rbList.get(gpPos).getBuilding_repairList().remove(cPos);

				try {
					// Lowers the building's displayed count by one, e.g. "4" becomes "3"; if the
					// count does not parse, it is left unchanged.
					rbList.get(gpPos).setBuilding_repair_total(
							(Integer.parseInt(rbList.get(gpPos)
									.getBuilding_repair_total()) - 1)
									+ "");

				} catch (Exception e) {
				}

				tdElvAdapter.notifyDataSetChanged();

				break;
			case InternetUtil.PARAM_ERROR:
				((AssignPersonActivity) getActivity()).toast(new StringBuilder(
						String.valueOf((String) msg.obj)).toString());
				break;
			case InternetUtil.CLIENT_EXCEPTION:
				((AssignPersonActivity) getActivity()).toast("非常抱歉！程序内部错误！");
				break;
			case InternetUtil.INTERNET_ERROR:
				((AssignPersonActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
				break;
			}

			((AssignPersonActivity) getActivity()).dismissProgressDialog();
		}
	}

	private MyHandler handler2 = new MyHandler();

	/**
	 * Holds the checkbox found when the row is inflated, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class SelectStaffViewHolder {
		public CheckBox personName_cb;
	}

	/**
	 * Caches a building row's icon and two text views, which are found once at inflation.
	 */
	private class GroupViewHolder {
		public ImageView icon_building_iv;
		public TextView building_name_tv;
		public TextView tasknumber_tv;
	}

	/**
	 * Caches a repair row's five text lines and its assign button, which are found once at
	 * inflation.
	 */
	private class ChildViewHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv5;
		public Button assignstaff_btn;
	}
}
