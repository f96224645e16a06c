/*
 * Lets the user change which staff are assigned to a maintenance task and pick the visit day, then
 * submits the change. onCreate requests the staff list for the task passed under the "Task"
 * argument. A successful load triggers loadTaskInfo, whose worker thread fetches the task details
 * and equipment rows and hands them to uiHandler on the main thread. uiHandler fills the labels,
 * builds dateList from the task's start and end days, and feeds the equipment list. staffList,
 * dateList, visitDate and taskInfo are shared by the handlers, the two selection dialogs and the
 * adapters, and the save button reads staffList and visitDate to build the submit request.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.misatia.httpgosnutil.MyHttpClient;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.DriveInfo;
import com.selvolio.ifiretreasure.bean.Staff;
import com.selvolio.ifiretreasure.bean.Task;
import com.selvolio.ifiretreasure.bean.TaskInfo;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be AssignPersonActivity, because every toast and progress dialog call
 * casts getActivity() to it and would throw a ClassCastException in any other activity.
 */
public class TaskChangesFragment extends BaseFragment {
	protected static final String TAG = "TaskChangesFragment";
	private TextView taskType_tv;
	private TextView assignstaff_tv1;
	private TextView visitdate_tv;
	private TextView visitdate_tv1;
	private ListView taskDriveInfo_lv;
	private GridView selectstaff_lv;
	private ListView selectDate_lv;
	private Dialog feedbackDialog;
	private Dialog selectDateDialog;
	/**
	 * Screen size in pixels, read once in onCreate and used only to size the staff and date
	 * dialogs.
	 */
	private int windowWidth;
	private int windowHeight;
	private Task task;
	private DriveInfoAdapter diAdapter;
	private Thread loadTaskThread;
	/**
	 * Each Staff carries is_select "1" when chosen. The dialog checkboxes write it and save reads
	 * it, so this list is the single place where the selection lives.
	 */
	private List<Staff> staffList = new ArrayList<Staff>();
	/**
	 * Filled once, in uiHandler's success case, with every day from start_time to end_time. It
	 * backs the date dialog.
	 */
	private List<String> dateList = new ArrayList<String>();
	/**
	 * Empty means no visit day has been chosen, and save refuses to submit until the server's
	 * visit_time or a picked date sets it.
	 */
	private String visitDate = "";
	/**
	 * A day-only pattern used both to parse server times and to format the list entries, so parsed
	 * values always fall at local midnight.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds the loaded task. Its equipment list is exactly what DriveInfoAdapter displays.
	 */
	private TaskInfo taskInfo = new TaskInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		// The task id from this argument goes into all three requests, so a missing argument fails
		// here with a null task.
		task = (Task) getArguments().getSerializable("Task");
		diAdapter = new DriveInfoAdapter();

		((AssignPersonActivity) getActivity()).showProgressDialog("加载中...",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// Cancelling the loading dialog leaves the screen entirely rather than
						// showing a half-loaded form.
						getFragmentManager().popBackStack();
					}
				});
		// The staff request carries the current user's uid and the task id, and loadHandler is
		// handed the outcome. The request starts before the views are inflated.
		HttpLoadData<Staff> loadData = new HttpLoadData<Staff>();
		loadData.loadDataToList("http://service.example/sys/connect/wap/keep.php"
				+ "?action=kp_update_person_list&uid="
				+ ((IFireTreasureApplication) getActivity().getApplication())
						.getUser_2().getUid() + "&id=" + task.getId(), "data",
				loadHandler, Staff.class, staffList, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.maintenance_fragment_taskchanges_layout, null);
		taskType_tv = (TextView) view.findViewById(R.id.taskType_tv);
		assignstaff_tv1 = (TextView) view.findViewById(R.id.assignstaff_tv1);
		visitdate_tv = (TextView) view.findViewById(R.id.visitdate_tv);
		// This listener, assignstaff_tv and save_btn all route to onClick below, which works
		// because the fragment itself serves as the click listener.
		visitdate_tv.setOnClickListener(this);
		visitdate_tv1 = (TextView) view.findViewById(R.id.visitdate_tv1);
		view.findViewById(R.id.assignstaff_tv).setOnClickListener(this);
		view.findViewById(R.id.save_btn).setOnClickListener(this);
		taskDriveInfo_lv = (ListView) view.findViewById(R.id.taskDriveInfo_lv);
		// The adapter is bound while taskInfo has no rows; rows appear only after uiHandler adds
		// them.
		taskDriveInfo_lv.setAdapter(diAdapter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the reference is dropped. A worker that is still running finishes and posts to
		// uiHandler, which ignores messages once getActivity() returns null.
		loadTaskThread = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assignstaff_tv:
			showSelectStaffDialog();
			break;
		case R.id.visitdate_tv:
			selectDateDialog();
			break;
		case R.id.save_btn:
			// Nothing is sent without a visit day; the toast asks the user to choose one.
			if ("".equals(visitDate)) {
				((AssignPersonActivity) getActivity()).toast("请选择上门时间！");
				return;
			}
			// cp_ids joins the cp_id of each selected staff with "-". num counts the ids already
			// added, so a separator goes before every id but the first. Example: selected staff
			// with cp_id 5 and 9 give "5-9".
			StringBuilder cp_ids = new StringBuilder();
			int num = 0;
			for (int i = 0; i < staffList.size(); i++) {
				if ("1".equals(staffList.get(i).getIs_select())) {
					if (num > 0 && num < staffList.size()) {
						cp_ids.append("-");
					}
					cp_ids.append(staffList.get(i).getCp_id());
					num++;
				}
			}
			// An empty string means no staff is selected, so the request is refused.
			if ("".equals(cp_ids.toString())) {
				((AssignPersonActivity) getActivity()).toast("请至少指派一名人员！");
				return;
			}
			StringBuilder url_submit = new StringBuilder();
			url_submit
					.append("http://service.example/sys/connect/wap/keep.php"
							+ "?action=kp_update_do&");
			url_submit.append("&uid="
					+ ((IFireTreasureApplication) getActivity()
							.getApplication()).getUser_2().getUid());
			url_submit.append("&id=" + task.getId());
			url_submit.append("&cp_ids=" + cp_ids.toString());
			// visit_time is sent in seconds: the day is parsed at local midnight, and getTime() in
			// milliseconds is divided by 1000. If parsing throws, the stack trace is printed and
			// the parameter stays empty, while the request is still sent.
			url_submit.append("&visit_time=");
			try {
				url_submit.append(sdf.parse(visitDate).getTime() / 1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			((AssignPersonActivity) getActivity()).showProgressDialog(
					"正在更新任务人员...", new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling while the update runs pops this fragment.
							getFragmentManager().popBackStack();
						}
					});
			// submitHandler receives the outcome on the main thread.
			HttpLoadData.submitData(url_submit.toString(), submitHandler,
					getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the submit result. Success toasts the server text and returns to the previous screen;
	 * a refusal stays on the form. The progress dialog is dismissed after every code, unknown ones
	 * included.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once the fragment is detached the message is dropped, including the dismiss call.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
				((AssignPersonActivity) getActivity()).toast((String) msg.obj
						+ "");
				getFragmentManager().popBackStack();
				break;
			case InternetUtil.PARAM_ERROR:
				((AssignPersonActivity) getActivity()).toast((String) msg.obj
						+ "");
				break;
			case InternetUtil.CLIENT_EXCEPTION:
				((AssignPersonActivity) getActivity()).toast("非常抱歉！程序内部错误！");
				break;
			case InternetUtil.INTERNET_ERROR:
				((AssignPersonActivity) getActivity())
						.toast("网络连接错误，请检查您的网络是否打开！");
				break;
			default:
				break;
			}
			((AssignPersonActivity) getActivity()).dismissProgressDialog();
		}
	};

	/**
	 * Receives the staff list load result. Success moves on to task info. A refusal dismisses the
	 * progress dialog; codes 7 and 8 are forwarded so that uiHandler dismisses it.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
				// The progress dialog stays open here, because uiHandler closes it after the task
				// info finishes loading.
				loadTaskInfo();
				break;
			case InternetUtil.PARAM_ERROR:
				((AssignPersonActivity) getActivity()).toast((String) msg.obj
						+ "");
				((AssignPersonActivity) getActivity()).dismissProgressDialog();
				break;
			case InternetUtil.CLIENT_EXCEPTION:
				uiHandler.sendEmptyMessage(7);
				break;
			case InternetUtil.INTERNET_ERROR:
				uiHandler.sendEmptyMessage(8);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches the task details on a background thread and reports every result to uiHandler by
	 * message code.
	 */
	private void loadTaskInfo() {
		// Offline sends code 8, so uiHandler shows the network toast and closes the progress
		// dialog.
		if (!HttpLoadData.isConnect(getActivity())) {
			uiHandler.sendEmptyMessage(8);
			return;
		}
		// The uid is read here on the main thread, before the worker starts, so the worker never
		// touches the activity.
		final String uid = "" + ((IFireTreasureApplication) getActivity()
				.getApplication()).getUser_2().getUid();
		loadTaskThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String res = MyHttpClient.get("http://service.example/sys/connect/wap/keep.php"
						+ "?action=kp_update_keep_plan_info&uid="
						+ uid
						+ "&id=" + task.getId());
				res = res.trim();
				// An empty reply is reported as a network error (code 8).
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jobj = new JSONObject(res);
						// "1" parses the data, and "0" forwards the server's msg as code 2. Any
						// other value sends no message, so the progress dialog stays open.
						if ("1".equals(jobj.getString("success"))) {
							JSONObject data = jobj.getJSONObject("data");
							// Each field is read with getString, so a missing key throws
							// JSONException and ends in code 7. The scalar fields are written into
							// taskInfo on this worker thread before the message is sent.
							taskInfo.setStart_time(data
									.getString("start_time"));
							taskInfo.setEnd_time(data.getString("end_time"));
							taskInfo.setVisit_time(data.getString("visit_time"));
							taskInfo.setType(data.getString("type"));
							JSONArray equip_data = data
									.getJSONArray("equip_data");
							List<DriveInfo> diList = new ArrayList<DriveInfo>();
							for (int i = 0; i < equip_data.length(); i++) {
								DriveInfo di = new DriveInfo();
								di.setType(equip_data.getJSONObject(i)
										.getString("type"));
								di.setEquip_id(equip_data.getJSONObject(i)
										.getString("equip_id"));
								di.setName(equip_data.getJSONObject(i)
										.getString("name"));
								di.setNum_total(equip_data.getJSONObject(i)
										.getString("num_total"));
								di.setNum_over(equip_data.getJSONObject(i)
										.getString("num_over"));
								di.setNum_left(equip_data.getJSONObject(i)
										.getString("num_left"));
								di.setIs_effect(equip_data.getJSONObject(i)
										.getString("is_effect"));
								// Equipment rows are collected here and handed to the main
								// thread, which appends them to the list DriveInfoAdapter displays.
								diList.add(di);
							}
							// Code 1 carries the equipment rows as msg.obj for uiHandler to
							// append.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = diList;
							uiHandler.sendMessage(msg);
						} else if ("0".equals(jobj.getString("success"))) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = jobj.getString("msg");
							uiHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppLog.e(TAG, "e.toString() ----   " + e.toString());
						// Malformed JSON is reported as an internal error (code 7).
						uiHandler.sendEmptyMessage(7);
					}
				} else {
					uiHandler.sendEmptyMessage(8);
				}
			}
		});
		loadTaskThread.start();
	}

	/**
	 * Runs on the main thread. Code 1 fills the screen, 2 toasts the server message, 7 toasts an
	 * internal error and 8 a network error. The progress dialog is dismissed after any code.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Type "1" selects one label; any other value, including null, selects the other.
				if ("1".equals(taskInfo.getType())) {
					taskType_tv.setText("非联动工作");
				} else {
					taskType_tv.setText("联动工作");
				}
				// Names of the selected staff are joined with a full-width comma and appended to
				// the label's existing text. Example: two selected staff named A and B show "A，B".
				int num = 0;
				for (int i = 0; i < staffList.size(); i++) {
					if ("1".equals(staffList.get(i).getIs_select())) {
						if (num > 0 && num < staffList.size()) {
							assignstaff_tv1.append("，");
						}
						assignstaff_tv1.append(staffList.get(i)
								.getPerson_name());
						num++;
					}
				}
				// Both ends are inclusive. A start three days before the end gives four entries,
				// equal days give one, and an end before the start gives none. If either time
				// fails to parse, dateList stays empty.
				try {
					Calendar calendarFirst = Calendar.getInstance();
					calendarFirst.setTime(sdf.parse(taskInfo.getStart_time()));
					Calendar calendarSecond = Calendar.getInstance();
					calendarSecond.setTime(sdf.parse(taskInfo.getEnd_time()));
					while (calendarFirst.compareTo(calendarSecond) <= 0) {
						dateList.add(sdf.format(calendarFirst.getTime()));
						calendarFirst.add(Calendar.DAY_OF_MONTH, 1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The server's visit_time becomes the default, so save works without opening the
				// date dialog.
				visitDate = taskInfo.getVisit_time();
				visitdate_tv1.setText("上门时间："+taskInfo.getVisit_time());
				// Equipment rows built on the worker thread are appended here, on the main
				// thread. The list view only sees them after this notify.
				taskInfo.getDiList().addAll((List<DriveInfo>) msg.obj);
				diAdapter.notifyDataSetChanged();
				break;
			case 2:
				((AssignPersonActivity) getActivity()).toast((String) msg.obj
						+ "");
				break;
			case 7:
				((AssignPersonActivity) getActivity()).toast("非常抱歉！程序内部错误！");
				break;
			case 8:
				((AssignPersonActivity) getActivity())
						.toast("网络连接错误，请检查您的网络是否打开！");
				break;
			default:
				break;
			}
			if(TaskChangesFragment.this != null && TaskChangesFragment.this.getActivity() != null)
		    ((AssignPersonActivity) getActivity()).dismissProgressDialog();
		}
	};

	/**
	 * Ticking a checkbox writes is_select straight into staffList. Cancel and the back key put back
	 * the values the dialog opened with, and confirm only rebuilds the names label from them.
	 */
	private void showSelectStaffDialog() {
		// Snapshot of each staff's is_select, taken in list order, which the cancel and back
		// handlers copy back by index.
		final List<String> selected = new ArrayList<String>();
		for (Staff st : staffList) {
			selected.add(st.getIs_select());
		}
		feedbackDialog = new Dialog(getActivity());
		// Not cancelable, so the dialog closes only through its buttons or the key listener below,
		// and every path first decides about the selection.
		feedbackDialog.setCancelable(false);
		feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		feedbackDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		feedbackDialog.setContentView(R.layout.dialog_selectstaff_layout);
		selectstaff_lv = (GridView) feedbackDialog
				.findViewById(R.id.selectstaff_lv);
		selectstaff_lv.setAdapter(new SelectStaffAdapter());
		feedbackDialog.findViewById(R.id.repeal_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < selected.size(); i++) {
							staffList.get(i).setIs_select(selected.get(i));
						}
						feedbackDialog.dismiss();
					}
				});
		feedbackDialog.findViewById(R.id.confirm_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label is cleared before it is rebuilt, so repeated confirms do not
						// duplicate names.
						assignstaff_tv1.setText("");
						int num = 0;
						for (int i = 0; i < staffList.size(); i++) {
							if ("1".equals(staffList.get(i).getIs_select())) {
								if (num > 0 && num < staffList.size()) {
									assignstaff_tv1.append("，");
								}
								assignstaff_tv1.append(staffList.get(i)
										.getPerson_name());
								num++;
							}
						}
						feedbackDialog.dismiss();
					}
				});
		feedbackDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					for (int i = 0; i < selected.size(); i++) {
						staffList.get(i).setIs_select(selected.get(i));
					}
					dialog.dismiss(); // 按下返回键退出
				}
				// Returning false leaves the key event unconsumed.
				return false;
			}
		});
		android.view.WindowManager.LayoutParams p = feedbackDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Full screen width and half its height. The attributes are applied after show().
		p.width = windowWidth;// 宽度设置成手机屏幕的宽度
		p.height = (int) (windowHeight * 0.5);// 高度设置成手机屏幕的一半
		feedbackDialog.show();
		feedbackDialog.getWindow().setAttributes(p);
	}

	/**
	 * Lists the days in dateList. Picking one sets visitDate and the label, while cancel or back
	 * leave both unchanged.
	 */
	private void selectDateDialog() {
		selectDateDialog = new Dialog(getActivity());
		selectDateDialog.setCancelable(true);
		selectDateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectDateDialog.setContentView(R.layout.dialog_selectdate_layout);
		selectDateDialog.getWindow()
				.setBackgroundDrawable(new BitmapDrawable());
		selectDate_lv = (ListView) selectDateDialog
				.findViewById(R.id.selectDate_lv);
		selectDate_lv.setAdapter(new selectDateAdapter());
		selectDate_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes dateList directly, because selectDateAdapter shows that list in the
				// same order.
				visitDate = dateList.get(pos);
				visitdate_tv1.setText("上门时间："+visitDate);
				selectDateDialog.dismiss();
			}
		});
		selectDateDialog.findViewById(R.id.repeal_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectDateDialog.dismiss();
					}
				});
		selectDateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss(); // 按下返回键退出
				}
				return false;
			}
		});
		android.view.WindowManager.LayoutParams p = selectDateDialog
				.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (windowHeight * 0.5);// 高度设置成手机屏幕的一半
		selectDateDialog.show();
		selectDateDialog.getWindow().setAttributes(p);
	}

	/**
	 * Reads taskInfo's equipment list live on each call, so added rows appear only after
	 * notifyDataSetChanged.
	 */
	private class DriveInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskInfo.getDiList().size();
		}

		@Override
		public Object getItem(int pos) {
			return taskInfo.getDiList().get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			// The row position doubles as the item id.
			return itemId;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent) {
			DriveInfoViewHolder holder;
			// A null view is inflated once and its text views are cached in a holder tag; recycled
			// views reuse that holder.
			if (v == null) {
				LayoutInflater inflater = LayoutInflater
						.from(TaskChangesFragment.this.getActivity());
				v = inflater.inflate(
						R.layout.maintenance_listview_taskdriveinfo_layout,
						null);
				holder = new DriveInfoViewHolder();
				holder.drivename_tv = (TextView) v
						.findViewById(R.id.drivename_tv);
				holder.drivenum_total_tv = (TextView) v
						.findViewById(R.id.drivenum_total_tv);
				holder.drivenum_over_tv = (TextView) v
						.findViewById(R.id.drivenum_over_tv);
				holder.drivenum_left_tv = (TextView) v
						.findViewById(R.id.drivenum_left_tv);
				v.setTag(holder);
			} else {
				holder = (DriveInfoViewHolder) v.getTag();
			}
			holder.drivename_tv.setText("设备名称："
					+ taskInfo.getDiList().get(pos).getName() + "");
			holder.drivenum_total_tv.setText("总 数  量："
					+ taskInfo.getDiList().get(pos).getNum_total() + "");
			holder.drivenum_over_tv.setText("完成数量："
					+ taskInfo.getDiList().get(pos).getNum_over() + "");
			holder.drivenum_left_tv.setText("剩余数量："
					+ taskInfo.getDiList().get(pos).getNum_left() + "");
			return v;
		}
	}

	private class DriveInfoViewHolder {
		public TextView drivename_tv;
		public TextView drivenum_total_tv;
		public TextView drivenum_over_tv;
		public TextView drivenum_left_tv;
	}

	/**
	 * Rows map by position onto staffList, one checkbox per staff.
	 */
	private class SelectStaffAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return staffList.size();
		}

		@Override
		public Object getItem(int pos) {
			return staffList.get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			return itemId;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent) {
			SelectStaffViewHolder holder;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater
						.from(TaskChangesFragment.this.getActivity());
				v = inflater.inflate(
						R.layout.maintenance_listview_selectstaff_layout, null);
				holder = new SelectStaffViewHolder();
				holder.personName_cb = (CheckBox) v
						.findViewById(R.id.personName_cb);
				v.setTag(holder);
			} else {
				holder = (SelectStaffViewHolder) v.getTag();
			}
			// Only "1" counts as selected; any other value, including null, shows the box
			// unchecked.
			boolean isSelect = false;
			if ("1".equals(staffList.get(pos).getIs_select())) {
				isSelect = true;
			}
			holder.personName_cb.setText(staffList.get(pos).getPerson_name());
			// drop the listener of a recycled row so it does not change another staff
			holder.personName_cb.setOnCheckedChangeListener(null);
			holder.personName_cb.setChecked(isSelect);
			// The new listener captures this row's pos, so a tick writes "1" or "0" into the
			// matching Staff at once, before confirm or cancel.
			holder.personName_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isSelect) {
					if (isSelect) {
						staffList.get(pos).setIs_select("1");
					} else {
						staffList.get(pos).setIs_select("0");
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
	 * One text row for each day string in dateList, in list order.
	 */
	private class selectDateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dateList.size();
		}

		@Override
		public Object getItem(int pos) {
			return dateList.get(pos);
		}

		@Override
		public long getItemId(int itemId) {
			return itemId;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			selectDateViewHolder holder;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater
						.from(TaskChangesFragment.this.getActivity());
				v = inflater.inflate(
						R.layout.maintenance_listview_selectdate_layout, null);
				holder = new selectDateViewHolder();
				holder.date_tv = (TextView) v.findViewById(R.id.date_tv);
				v.setTag(holder);
			} else {
				holder = (selectDateViewHolder) v.getTag();
			}
			// The stored day string is shown exactly as formatted by sdf.
			holder.date_tv.setText(dateList.get(pos));
			return v;
		}
	}

	private class selectDateViewHolder {
		public TextView date_tv;
	}
}
