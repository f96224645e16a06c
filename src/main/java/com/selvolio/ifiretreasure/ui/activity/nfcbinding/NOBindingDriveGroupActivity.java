/*
 * Loads the current user's buildings, each with its floors and the device groups not yet bound to
 * a tag, from a web service, and shows them per building. The user picks a building from a
 * dropdown popup, and that building's floors then appear as expandable groups whose children are
 * device groups. The response handler in logic fills bildingList. The popup's adapter and item
 * click read that list, and the click swaps the chosen building's floors into the expandable list
 * adapter. maintenanceOrProprietor, read once in initView, picks the title style and arrow icons
 * both here and in each group row. NFC foreground dispatch is prepared in initView, turned on in
 * onResume and off in onPause, so matching tags are delivered to this activity while it is in
 * front.
 */
package com.selvolio.ifiretreasure.ui.activity.nfcbinding;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.nfcbinding.Bilding;
import com.selvolio.ifiretreasure.bean.nfcbinding.DriveGroup;
import com.selvolio.ifiretreasure.bean.nfcbinding.Floor;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Activity未绑定标签的设备组
 */
public class NOBindingDriveGroupActivity extends BaseActivity {
	/**
	 * Building selector row; it is made visible only after a successful load, and its width also
	 * sets the popup's width.
	 */
	private RelativeLayout selectbuilding_rl;
	private ImageView down_img;
	/**
	 * Shows the name of the building last picked in the popup.
	 */
	private TextView building_tv;
	private ExpandableListView elv;

	/* 我的大楼信息集合 */
	private ArrayList<Bilding> bildingList = new ArrayList<Bilding>();
	/* 设备组可扩展ListView的适配器 */
	private DriveGroupELVAdapter dgELVAdapter;
	/* pop选择大楼弹窗 */
	private PopupWindow popupWindow;

	/**
	 * maintenanceOrProprietor=2为维保，其他为业主
	 */
	public int maintenanceOrProprietor;

	@Override
	public int setMyContentView() {
		return R.layout.nfcbinding_activity_nobindingdrivegroup_layout;
	}

	/* NFC感应模块 */
	private IntentFilter[] mFilters;
	/**
	 * Each inner array is one alternative, and a tag matches if it supports every tech in any one
	 * of them, so either MifareClassic or NfcA is enough.
	 */
	private String[][] mTechLists;
	private NfcAdapter nfcAdapter;
	/**
	 * Reopens this same activity class with FLAG_ACTIVITY_SINGLE_TOP, so a tag read while this
	 * screen is on top reaches the existing instance instead of stacking a new one.
	 */
	private PendingIntent pendingIntent;

	@Override
	public void initView() {
		// A value of 2 selects the maintenance styling and any other value the owner styling; the
		// group rows read the same field.
		maintenanceOrProprietor = getIntent().getExtras().getInt(
				"maintenanceOrProprietor");
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter ndef = new IntentFilter(
				NfcAdapter.ACTION_TECH_DISCOVERED);
		ndef.addCategory("*/*");
		// The filters and the tech lists are handed together to enableForegroundDispatch in
		// onResume.
		mFilters = new IntentFilter[] { ndef, };
		mTechLists = new String[][] { new String[] { MifareClassic.class
				.getName() }, new String[] { NfcA.class.getName() } };
		
		selectbuilding_rl = (RelativeLayout) findViewById(R.id.selectbuilding_rl);
		selectbuilding_rl.setOnClickListener(this);
		building_tv = (TextView) findViewById(R.id.building_tv);
		down_img = (ImageView) findViewById(R.id.down_img);
		elv = (ExpandableListView) findViewById(R.id.elv);

		// Mode 2 uses the bar-background title and the xia1_44 arrow, and other modes use the
		// plain title and fangxiang2_2_34; getGroupView repeats the same split for each floor row.
		if (maintenanceOrProprietor == 2) {
			setTitleMsgToBarBackgroundColor("贴贴绑定");
			down_img.setImageResource(R.drawable.xia1_44);
		} else {
			setTitleMsg("贴贴绑定");
			down_img.setImageResource(R.drawable.fangxiang2_2_34);
		}
	}

	@Override
	public void logic() {
		// The request is scoped to the logged-in user by the uid taken from the application's user
		// object.
		String url = "http://api.service.example/sys/connect/wap/nfc.php?action=get_nfc_list"
				+ "&uid="
				+ ((IFireTreasureApplication) getApplication()).getUser_2()
						.getUid() + "&is_all=0";
		/* 弹出圆形进度条对话框 */
		showProgressDialog("数据加载中...", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the loading dialog closes the whole screen rather than leaving it
				// open with no data.
				finish();
			}
		});
		// 获取全局的Volley请求队列
		RequestQueue rq = IFireTreasureApplication.getRequestQueue();
		// 把JsonObjectRequest加入Volley请求队列中
		rq.add(new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A null or empty body skips parsing and falls through to the
						// server-failure toast.
						if (response != null
								&& !"".equals(response.toString())) {
							try {
								// "success" of "1" parses data, "0" shows the server's msg, and
								// any other value gives a generic error; a missing success or data
								// key throws JSONException and is caught below.
								if ("1".equals(response.getString("success"))) {
									JSONArray data = response
											.getJSONArray("data");
									for (int i = 0; i < data.length(); i++) {
										Bilding bilding = new Bilding();
										// A missing id becomes an empty string, while
										// building_name is read without an explicit default.
										bilding.setId(data.getJSONObject(i)
												.optString("id", ""));
										bilding.setName(data.getJSONObject(i)
												.optString("building_name"));
										JSONArray floor = data.getJSONObject(i)
												.optJSONArray("floor");
										// A missing floor array is treated as empty, so the
										// building is still listed with zero floors.
										if (floor == null) {
											floor = new JSONArray();
										}
										ArrayList<Floor> floorList = new ArrayList<Floor>();
										for (int x = 0; x < floor.length(); x++) {
											Floor f = new Floor();
											f.setId(floor.getJSONObject(x)
													.optString("id", ""));
											f.setName(floor.getJSONObject(x)
													.optString("name", ""));
											JSONArray driveGroup = floor
													.getJSONObject(x)
													.optJSONArray("nfc");
											// A floor without an nfc array likewise gets an empty
											// device-group list, so getChildrenCount returns 0 for
											// it rather than failing.
											if (driveGroup == null) {
												driveGroup = new JSONArray();
											}
											ArrayList<DriveGroup> driveGroupList = new ArrayList<DriveGroup>();
											for (int y = 0; y < driveGroup
													.length(); y++) {
												Gson gson = new Gson();
												// Gson maps each nfc object onto DriveGroup by field
												// name, and a new Gson instance is made for every
												// item.
												DriveGroup dg = gson.fromJson(
														driveGroup
																.getJSONObject(
																		y)
																.toString(),
														DriveGroup.class);
												driveGroupList.add(dg);
											}
											f.setDriveGroupList(driveGroupList);
											floorList.add(f);
										}
										bilding.setFloorList(floorList);
										// Buildings are appended to the existing list, not
										// replacing it.
										bildingList.add(bilding);
									}
									// An empty result only shows a toast; the adapter and the
									// selector are still set up below.
									if (bildingList.size() <= 0) {
										toast("非常抱歉，没有可用的数据！");
									}
									// The list starts with no floors, so nothing shows until a
									// building is picked and its floors are swapped in.
									dgELVAdapter = new DriveGroupELVAdapter(
											new ArrayList<Floor>());
									elv.setAdapter(dgELVAdapter);
									// The selector becomes visible only here, after dgELVAdapter
									// exists, so the popup's click handler always has an adapter
									// to update.
									selectbuilding_rl.setVisibility(View.VISIBLE);
								} else if ("0".equals(response
										.getString("success"))) {
									toast(response.optString("msg", ""));
								} else {
									toast("非常抱歉！程序内部错误！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								toast("非常抱歉！程序内部错误！");
							}
						} else {
							toast("服务器响应失败，请联系管理员解决！");
						}
						// Runs after every branch of the success callback, including parse errors,
						// so the dialog is always closed.
						dismissProgressDialog();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog closes and the lists stay empty, with the
						// selector not shown by this code.
						dismissProgressDialog();
						toast("网络连接错误，请检查您的网络是否打开！");
					}
				}));
		rq.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectbuilding_rl:
			// The popup is anchored under the tapped selector row.
			createPopupWindow(v);
			break;
		default:
			break;
		}
	}

	/* 选择大楼弹窗 */
	private void createPopupWindow(View v) {
		View windowView = LayoutInflater.from(NOBindingDriveGroupActivity.this)
				.inflate(R.layout.nfcbinding_dialog_selectbuilding_layout,
						null);
		ListView selectbuilding_lv = (ListView) windowView
				.findViewById(R.id.selectbuilding_lv);
		// The popup list reads bildingList directly, so its positions match the indexes used in
		// the click handler.
		selectbuilding_lv.setAdapter(new SelectBuildingAdapter());
		selectbuilding_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long itemId) {
				// Closes the popup first, then shows the chosen building's name and floors.
				popupWindow.dismiss();
				building_tv.setText(bildingList.get(pos).getName());
				dgELVAdapter.setFloorList(bildingList.get(pos).getFloorList());
				// For example, a building whose response had no floor array has a floor list of
				// size 0, which lands here and shows the notice.
				if (bildingList.get(pos).getFloorList().size() <= 0) {
					toast("抱歉!该大楼下暂无未绑定的设备组！");
				}
			}
		});
		// The popup is as wide as the anchor row and as tall as its content.
		popupWindow = new PopupWindow(windowView, v.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(windowView);
		// A background drawable is set so that touching outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.pop_anim_in_up_to_down);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(v);
	}

	/* 设备组可扩展ListView的适配器 */
	private class DriveGroupELVAdapter extends BaseExpandableListAdapter {
		/**
		 * Holds the building's own list by reference; setFloorList swaps the reference and does
		 * not copy it.
		 */
		private ArrayList<Floor> floorList;

		public DriveGroupELVAdapter(ArrayList<Floor> floorList) {
			this.floorList = floorList;
		}

		/* 更新数据 */
		public void setFloorList(ArrayList<Floor> floorList) {
			this.floorList = floorList;
			// Tells the ExpandableListView to rebuild its groups from the new list.
			notifyDataSetChanged();
		}

		private LayoutInflater inflater = LayoutInflater
				.from(NOBindingDriveGroupActivity.this);

		@Override
		public Object getChild(int groupPos, int childPos) {
			// Group positions index floors, and child positions index that floor's device groups.
			return floorList.get(groupPos).getDriveGroupList().get(childPos);
		}

		@Override
		public long getChildId(int groupPos, int childPos) {
			// Ids are just positions within the group, the same scheme getGroupId uses for floors.
			return childPos;
		}

		@Override
		public View getChildView(int groupPos, int childPos, boolean isExpan,
				View view, ViewGroup vg) {
			DriveGroupELVChildViewHolder childHolder = null;
			// Reuses recycled rows through the holder stored in the view tag, inflating only when
			// no view is passed in.
			if (view == null) {
				view = inflater.inflate(
						R.layout.nfcbinding_listview_drivegroupchild_layout,
						null);
				childHolder = new DriveGroupELVChildViewHolder();
				childHolder.drivegroupname_tv = (TextView) view
						.findViewById(R.id.drivegroupname_tv);
				view.setTag(childHolder);
			} else {
				childHolder = (DriveGroupELVChildViewHolder) view.getTag();
			}
			childHolder.drivegroupname_tv
					.setText(floorList.get(groupPos).getDriveGroupList()
							.get(childPos).getName());
			return view;
		}

		@Override
		public int getChildrenCount(int groupPos) {
			// Counts the device groups on that floor; a floor built from an empty nfc array gives
			// 0.
			return floorList.get(groupPos).getDriveGroupList().size();
		}

		@Override
		public Object getGroup(int groupPos) {
			return floorList.get(groupPos);
		}

		@Override
		public int getGroupCount() {
			return floorList.size();
		}

		@Override
		public long getGroupId(int groupPos) {
			return groupPos;
		}

		@Override
		public View getGroupView(int groupPos, boolean isExpan, View view,
				ViewGroup vg) {
			FloorELVGroupViewHolder groupHolder = null;
			if (view == null) {
				view = inflater.inflate(
						R.layout.nfcbinding_listview_floorgroup_layout, null);
				groupHolder = new FloorELVGroupViewHolder();
				groupHolder.floorname_tv = (TextView) view
						.findViewById(R.id.floorname_tv);
				groupHolder.down_img = (ImageView) view
						.findViewById(R.id.down_img);
				view.setTag(groupHolder);
			} else {
				groupHolder = (FloorELVGroupViewHolder) view.getTag();
			}
			// Expanded rows show the up arrow and collapsed rows the down arrow: shang1_44 or
			// xia1_44 in mode 2, and fangxiang2_1_34 or fangxiang2_2_34 otherwise.
			if (isExpan) {
				if (maintenanceOrProprietor == 2) {
					groupHolder.down_img.setImageResource(R.drawable.shang1_44);
				} else {
					groupHolder.down_img
							.setImageResource(R.drawable.fangxiang2_1_34);
				}
			} else {
				if (maintenanceOrProprietor == 2) {
					groupHolder.down_img.setImageResource(R.drawable.xia1_44);
				} else {
					groupHolder.down_img
							.setImageResource(R.drawable.fangxiang2_2_34);
				}
			}
			groupHolder.floorname_tv.setText(floorList.get(groupPos).getName());
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPos, int childPos) {
			return true;
		}
	}

	/**
	 * Caches the floor row's views so recycled group rows skip findViewById.
	 */
	private class FloorELVGroupViewHolder {
		private TextView floorname_tv;
		private ImageView down_img;
	}

	/**
	 * Caches the device-group row's text view for recycled child rows.
	 */
	private class DriveGroupELVChildViewHolder {
		private TextView drivegroupname_tv;
	}

	/* 选择大楼列表Adapter */
	private class SelectBuildingAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater
				.from(NOBindingDriveGroupActivity.this);

		@Override
		public int getCount() {
			// Reads the shared building list live, so the count reflects everything appended by
			// the load.
			return bildingList.size();
		}

		@Override
		public Object getItem(int pos) {
			return bildingList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			SelectBuildingViewHolder holder = null;
			// Inflates a row only when no recycled view is given, otherwise reuses the holder in
			// its tag.
			if (v == null) {
				holder = new SelectBuildingViewHolder();
				v = inflater.inflate(
						R.layout.nfcbinding_listview_selectbuilding_layout,
						null);
				holder.buildingname_tv = (TextView) v
						.findViewById(R.id.buildingname_tv);
				v.setTag(holder);
			} else {
				holder = (SelectBuildingViewHolder) v.getTag();
			}
			holder.buildingname_tv.setText(bildingList.get(pos).getName());
			return v;
		}
	}

	private class SelectBuildingViewHolder {
		public TextView buildingname_tv;
	}

	/* NFC前台调度 */
	@Override
	protected void onResume() {
		super.onResume();
		// Devices without NFC get a null adapter, and a disabled adapter is skipped, so dispatch
		// is only requested when a tag could actually be read.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters,
					mTechLists);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			// Dispatch has to be turned off while the activity pauses, pairing with the enable
			// call in onResume under the same conditions.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}
}
