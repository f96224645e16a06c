/*
 * Loads the current user's buildings, floors and device groups, lets the user pick one building
 * from a popup and one device group from an expandable list, then submits a request binding that
 * group to the scanned NFC tag. onCreate starts the load request and onCreateView wires the views.
 * The load response builds two trees: every building, and only the buildings, floors and groups
 * that are still unbound. bildingList points at one of these two trees and is switched by the
 * checkbox. driveGroup holds the single current selection, shared by the click handlers and both
 * adapters.
 */
package com.selvolio.ifiretreasure.ui.fragment.nfcbinding;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selvolio.ifiretreasure.bean.nfcbinding.NFCDrive;
import com.selvolio.ifiretreasure.ui.activity.nfcbinding.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将NFC贴贴与具体的设备组进行绑定的Fragment
 */
public class NFCBindingFragment extends BaseFragment {

	/**
	 * After loading, this is a reference to either allBildingList or noBindBildingList, not a
	 * separate copy. The popup adapter and its item click both read it by position.
	 */
	private ArrayList<Bilding> bildingList = new ArrayList<Bilding>();// 当前可供选择的大楼列表
	/**
	 * Holds separate Bilding and Floor objects that contain only unbound groups. Floors with no
	 * unbound group, and buildings left with no such floor, are dropped.
	 */
	private ArrayList<Bilding> noBindBildingList = new ArrayList<Bilding>();// 含有未绑定设备组的大楼
	private ArrayList<Bilding> allBildingList = new ArrayList<Bilding>();// 全部大楼

	/**
	 * Read from the fragment arguments. Its status decides the state text shown in onCreateView.
	 */
	private NFCDrive nfcDrive;
	/**
	 * Tag code sent as nfc_code in the bind request.
	 */
	private String nfcId;

	private RelativeLayout selectbuilding_rl;
	private TextView building_tv;
	private CheckBox noandall_cb;
	private LinearLayout main_ll;
	private ImageView down_img;
	private Button affirmbind_btn;
	private Button return_btn;
	private TextView nfcstate_tv;
	private ExpandableListView elv;

	private PopupWindow popupWindow;
	private DriveGroupELVAdapter dgELVAdapter;

	/**
	 * The one selected group. While it is referenced its opt flag is true, and every handler
	 * clears that flag before dropping or replacing it.
	 */
	private DriveGroup driveGroup;

	/**
	 * Never filled. It is handed to the adapter to empty the expandable list.
	 */
	private ArrayList<Floor> nullFloorList = new ArrayList<Floor>();// 当没有显示设备组的时候，清掉elv上的所有数据项时用的data

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry both keys. nfcDrive is used again in onCreateView, which runs
		// after onCreate.
		nfcDrive = (NFCDrive) getArguments().getSerializable("nfcDrive");// 适配器上选中的item的贴贴实体类
		nfcId = getArguments().getString("nfcId");// 选中的贴贴的贴贴编号

		// is_all=1 asks for all groups of the user, bound and unbound. The split into two trees
		// happens on the client in the response handler.
		String url = "http://xfb.example/sys/connect/wap/nfc.php?action=get_nfc_list&uid="
				+ ((IFireTreasureApplication) getActivity().getApplication()).getUser_2().getUid() + "&is_all=1";// 获取该权限下所有的设备组信息
		((NFCScanResultActivity) getActivity()).showProgressDialog("数据加载中...", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the progress dialog leaves the screen by popping this fragment off
				// the back stack.
				getFragmentManager().popBackStack();
			}
		});
		RequestQueue rq = IFireTreasureApplication.getRequestQueue();
		// The request is tagged with this fragment, so onDestroy can cancel it by tag.
		rq.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// An empty or null response shows a server-failure toast. The progress dialog is
				// still dismissed at the end of onResponse.
				if (response == null || "".equals(response.toString())) {
					((NFCScanResultActivity) getActivity()).toast("服务器响应失败，请联系管理员解决！");
				} else {
					try {
						// 设备组分组显示，就像一颗树一样
						if ("1".equals(response.getString("success"))) {
							// Only a success value of "1" is parsed. "0" shows the server's msg,
							// and any other value shows an internal-error toast.
							JSONArray data = response.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								Bilding bilding = new Bilding();
								// Missing ids default to an empty string instead of failing the
								// parse.
								bilding.setId(data.getJSONObject(i).optString("id", ""));
								bilding.setName(data.getJSONObject(i).optString("building_name"));// 最外层是大楼信息

								Bilding noBindBilding = new Bilding();
								noBindBilding.setId(data.getJSONObject(i).optString("id", ""));
								noBindBilding.setName(data.getJSONObject(i).optString("building_name"));

								JSONArray floor = data.getJSONObject(i).optJSONArray("floor");// 大楼里面是楼层信息
								// A building without a floor array is still added to the full
								// list, with no floors.
								if (floor == null) {
									floor = new JSONArray();
								}
								ArrayList<Floor> floorList = new ArrayList<Floor>();
								ArrayList<Floor> noBindFloorList = new ArrayList<Floor>();
								for (int x = 0; x < floor.length(); x++) {
									Floor f = new Floor();
									f.setId(floor.getJSONObject(x).optString("id", ""));
									f.setName(floor.getJSONObject(x).optString("name", ""));

									// A second Floor with the same id and name is built for the
									// unbound tree, so the full floor's group list stays intact.
									Floor noBindF = new Floor();
									noBindF.setId(floor.getJSONObject(x).optString("id", ""));
									noBindF.setName(floor.getJSONObject(x).optString("name", ""));

									JSONArray driveGroup = floor.getJSONObject(x).optJSONArray("nfc");// 楼层信息里面是设备组信息
									if (driveGroup == null) {
										driveGroup = new JSONArray();
									}
									ArrayList<DriveGroup> driveGroupList = new ArrayList<DriveGroup>();
									ArrayList<DriveGroup> noBindDriveGroupList = new ArrayList<DriveGroup>();
									for (int y = 0; y < driveGroup.length(); y++) {
										Gson gson = new Gson();
										// The same DriveGroup instance goes into both group lists,
										// so its opt flag is shared by both trees. A selection
										// made in one view is still set when the other list is
										// shown.
										DriveGroup dg = gson.fromJson(driveGroup.getJSONObject(y).toString(), DriveGroup.class);
										driveGroupList.add(dg);
										// A group is unbound when nfc_code is null or empty. For
										// example, a group with nfc_code "" lands in both lists,
										// while one with a code lands only in the full list.
										if (dg.getNfc_code() == null || "".equals(dg.getNfc_code())) {
											noBindDriveGroupList.add(dg);// 未绑定的设备组另外记录
										}
									}
									f.setDriveGroupList(driveGroupList);
									floorList.add(f);

									noBindF.setDriveGroupList(noBindDriveGroupList);
									if (noBindF.getDriveGroupList().size() > 0) {
										noBindFloorList.add(noBindF);
									}
								}
								bilding.setFloorList(floorList);
								bildingList.add(bilding);

								noBindBilding.setFloorList(noBindFloorList);
								if (noBindBilding.getFloorList().size() > 0) {
									noBindBildingList.add(noBindBilding);
								}
							}

							// This makes allBildingList the same list object that was just filled,
							// without copying it.
							allBildingList = bildingList;
							if (allBildingList.size() <= 0) {
								((NFCScanResultActivity) getActivity()).toast("非常抱歉，没有可用的数据！");
							}

							// The building list starts unbound-only, which matches the unchecked
							// branch of the checkbox listener.
							bildingList = noBindBildingList;

							// The adapter starts empty. Floors appear only after a building is
							// picked from the popup.
							dgELVAdapter = new DriveGroupELVAdapter(new ArrayList<Floor>());
							elv.setAdapter(dgELVAdapter);

							// The building selector becomes visible only after a successful load.
							selectbuilding_rl.setVisibility(View.VISIBLE);
						} else if ("0".equals(response.getString("success"))) {
							((NFCScanResultActivity) getActivity()).toast(response.optString("msg", ""));
						} else {
							((NFCScanResultActivity) getActivity()).toast("非常抱歉！程序内部错误！");
						}

					} catch (JSONException e) {
						// A missing "success" key or a malformed data array ends up here, showing
						// the internal-error toast.
						e.printStackTrace();
						((NFCScanResultActivity) getActivity()).toast("非常抱歉！程序内部错误！");
					}
				}

				((NFCScanResultActivity) getActivity()).dismissProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				((NFCScanResultActivity) getActivity()).dismissProgressDialog();
				((NFCScanResultActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
			}
		}).setTag(this));
		// Starts the queue shared through the application class.
		rq.start();
	}

	@Override
	public void onDestroy() {
		// Cancels any pending load or bind request, since both are tagged with this fragment.
		IFireTreasureApplication.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nfcbinding_fragment_nfcbinding_layout, null);

		selectbuilding_rl = (RelativeLayout) rootView.findViewById(R.id.selectbuilding_rl);
		// The fragment itself is the click listener. onClick dispatches on the view id.
		selectbuilding_rl.setOnClickListener(this);
		building_tv = (TextView) rootView.findViewById(R.id.building_tv);

		noandall_cb = (CheckBox) rootView.findViewById(R.id.noandall_cb);

		main_ll = (LinearLayout) rootView.findViewById(R.id.main_ll);
		down_img = (ImageView) rootView.findViewById(R.id.down_img);

		affirmbind_btn = (Button) rootView.findViewById(R.id.affirmbind_btn);
		return_btn = (Button) rootView.findViewById(R.id.return_btn);
		affirmbind_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);

		nfcstate_tv = (TextView) rootView.findViewById(R.id.nfcstate_tv);
		// Status "0" means unbound and "1" means bound, which shows the bound group's name. Any
		// other value is reported as an unrecognised tag.
		if ("0".equals(nfcDrive.getStatus())) {
			nfcstate_tv.setText("该贴贴未绑定设备组");
		} else if ("1".equals(nfcDrive.getStatus())) {
			nfcstate_tv.setText("已绑定设备组  " + nfcDrive.getName());
		} else {
			nfcstate_tv.setText("无法识别的贴贴！");
		}

		// 切换显示全部大楼或仅含未绑定设备组的大楼
		noandall_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isOpt) {
				// Checked shows every building. Unchecked shows only buildings with unbound
				// groups.
				if (isOpt) {
					bildingList = allBildingList;
				} else {
					bildingList = noBindBildingList;
				}

				// 切换后清除已选的设备组和大楼
				if (driveGroup != null) {
					// The flag is cleared because the object stays in the lists, and the adapter
					// draws its checkbox from this flag.
					driveGroup.setOpt(false);
					driveGroup = null;
				}
				building_tv.setText("请选择大楼");
				// The floors of the previously chosen building are removed, because that building
				// may not be in the newly selected list.
				dgELVAdapter.setFloorList(nullFloorList);
				dgELVAdapter.notifyDataSetChanged();
			}
		});

		// 按楼层分组显示设备组
		elv = (ExpandableListView) rootView.findViewById(R.id.elv);
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView melv, View v, int groupPos, int childPos, long childId) {
				// 由于每次只能选择一个，所以变相的使用复选框达到单选效果
				DriveGroup dg = (DriveGroup) dgELVAdapter.getChild(groupPos, childPos);
				// Together these branches make the checkboxes behave as a single choice. For
				// example, with A selected, tapping A deselects it. Tapping B instead sets A's
				// flag to false, sets B's to true, and makes driveGroup B.
				if (dg.isOpt()) {
					dg.setOpt(false);
					driveGroup = null;
				} else {
					if (driveGroup != null) {
						driveGroup.setOpt(false);
					}
					dg.setOpt(true);
					driveGroup = dg;
				}
				dgELVAdapter.notifyDataSetChanged();
				// Returning true marks the child click as handled.
				return true;
			}
		});

		// When the activity's mode field equals 2, blue resources are used; otherwise green ones.
		// getGroupView applies the same test to the arrow icons.
		if (2 == ((NFCScanResultActivity) getActivity()).maintenanceOrProprietor) {
			main_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			down_img.setImageResource(R.drawable.xia1_44);
			affirmbind_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
			return_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
		} else {
			main_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			down_img.setImageResource(R.drawable.fangxiang2_2_34);
			affirmbind_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
			return_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectbuilding_rl:// 点击选择大楼，弹出一个PopupWindow供选择
			// An empty building list shows a toast instead of an empty popup.
			if (bildingList.size() <= 0) {
				((NFCScanResultActivity) getActivity()).toast("抱歉，没有可以选择的大楼！");
			} else {
				createPopupWindow(v);
			}
			break;
		case R.id.affirmbind_btn:// 确认绑定，提交数据、网络连接
			// Binding needs a selection whose flag is still set. Any other case shows a prompt to
			// choose a group.
			if (driveGroup != null && driveGroup.isOpt()) {
				// The request combines the user id, the selected group's id and the scanned tag
				// code.
				String url = "http://xfb.example/sys/connect/wap/nfc.php?action=bind_nfc&uid="
						+ ((IFireTreasureApplication) getActivity().getApplication()).getUser_2().getUid() + "&id="
						+ driveGroup.getId() + "&nfc_code=" + nfcId;
				((NFCScanResultActivity) getActivity()).showProgressDialog("正在提交数据...", new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						getFragmentManager().popBackStack();
					}
				});
				RequestQueue rq = IFireTreasureApplication.getRequestQueue();
				rq.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response == null || "".equals(response.toString())) {
							((NFCScanResultActivity) getActivity()).toast("服务器响应失败，请联系管理员解决！");
						} else {
							try {
								if ("1".equals(response.getString("success"))) {
									((NFCScanResultActivity) getActivity()).toast(response.optString("msg", "绑定设备组成功！"));
									// On success a toast is shown and the hosting activity is
									// finished. The dismiss call after this block still runs.
									getActivity().finish();
								} else if ("0".equals(response.getString("success"))) {
									((NFCScanResultActivity) getActivity()).toast(response.optString("msg", ""));
								} else {
									((NFCScanResultActivity) getActivity()).toast("非常抱歉！程序内部错误！");
								}

							} catch (JSONException e) {
								e.printStackTrace();
								((NFCScanResultActivity) getActivity()).toast("非常抱歉！程序内部错误！");
							}
						}

						((NFCScanResultActivity) getActivity()).dismissProgressDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						((NFCScanResultActivity) getActivity()).dismissProgressDialog();
						((NFCScanResultActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
					}
				}).setTag(this));
				rq.start();
			} else {
				((NFCScanResultActivity) getActivity()).toast("请选择一个要绑定到该贴贴的设备组！");
			}
			break;
		case R.id.return_btn:// 返回上一页
			// Returns to the previous page by popping this fragment.
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}

	// 选择大楼时弹出的PopupWindow载体
	private void createPopupWindow(View v) {
		// Builds a fresh popup, listing the current bildingList, every time the selector is
		// tapped.
		View windowView = LayoutInflater.from(getActivity()).inflate(R.layout.nfcbinding_dialog_selectbuilding_layout, null);
		ListView selectbuilding_lv = (ListView) windowView.findViewById(R.id.selectbuilding_lv);
		selectbuilding_lv.setAdapter(new SelectBuildingAdapter());
		selectbuilding_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long itemId) {
				// The popup is closed first. Then the old selection is cleared, because its floor
				// is no longer shown.
				popupWindow.dismiss();
				// 换了大楼，之前选中的设备组不再显示，清除它
				if (driveGroup != null) {
					driveGroup.setOpt(false);
					driveGroup = null;
				}
				building_tv.setText(bildingList.get(pos).getName());
				// setFloorList also refreshes the list. The building title and the floors both
				// come from the same position pos.
				dgELVAdapter.setFloorList(bildingList.get(pos).getFloorList());
				// An empty floor list can only come from the all-buildings view, because the
				// unbound tree drops buildings without floors.
				if (bildingList.get(pos).getFloorList().size() <= 0) {
					((NFCScanResultActivity) getActivity()).toast("抱歉!该大楼下暂无可绑定的设备组！");
				}
			}
		});

		// 设置popwindow
		popupWindow = new PopupWindow(windowView, v.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(windowView);
		// A background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.pop_anim_in_up_to_down);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup is anchored below the selector and is as wide as the selector, as set in the
		// constructor.
		popupWindow.showAsDropDown(v);
	}

	/**
	 * Reads the fragment's bildingList directly. An adapter built after the checkbox switches the
	 * list shows the new list.
	 */
	private class SelectBuildingAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		public SelectBuildingAdapter() {
		}

		@Override
		public int getCount() {
			return bildingList.size();
		}

		@Override
		public Object getItem(int pos) {
			return bildingList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The row position serves as the row id.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			SelectBuildingViewHolder holder;

			// Reuses a row's holder, which is stored in the view tag, so findViewById runs only
			// when a row is inflated.
			if (convertView == null) {
				holder = new SelectBuildingViewHolder();
				convertView = inflater.inflate(R.layout.nfcbinding_listview_selectbuilding_layout, null);
				holder.buildingname_tv = (TextView) convertView.findViewById(R.id.buildingname_tv);

				convertView.setTag(holder);
			} else {
				holder = (SelectBuildingViewHolder) convertView.getTag();
			}

			holder.buildingname_tv.setText(bildingList.get(pos).getName());

			return convertView;
		}
	}

	private class SelectBuildingViewHolder {
		public TextView buildingname_tv;
	}

	/**
	 * Groups are floors and children are device groups. The data comes from whichever building was
	 * last picked.
	 */
	private class DriveGroupELVAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		private ArrayList<Floor> floorList;

		public DriveGroupELVAdapter(ArrayList<Floor> floorList) {
			this.floorList = floorList;
		}

		/**
		 * Replaces the list reference and redraws. Callers do not need their own refresh, though
		 * some still call one.
		 */
		public void setFloorList(ArrayList<Floor> floorList) {
			this.floorList = floorList;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPos, int childPos) {
			return floorList.get(groupPos).getDriveGroupList().get(childPos);
		}

		@Override
		public long getChildId(int groupPos, int childPos) {
			// Positions serve as ids, and hasStableIds reports them as stable.
			return childPos;
		}

		@Override
		public View getChildView(int groupPos, int childPos, boolean isExpan, View view, ViewGroup parent) {
			DriveGroupELVChildViewHolder childHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.nfcbinding_listview_drivegroupchild_layout, null);
				childHolder = new DriveGroupELVChildViewHolder();
				childHolder.drivegroupname_tv = (TextView) view.findViewById(R.id.drivegroupname_tv);
				childHolder.selectdg_cb = (CheckBox) view.findViewById(R.id.selectdg_cb);

				view.setTag(childHolder);
			} else {
				childHolder = (DriveGroupELVChildViewHolder) view.getTag();
			}

			childHolder.selectdg_cb.setVisibility(View.VISIBLE);
			// The checked state is set on every bind, so a recycled row never keeps another
			// group's check mark.
			childHolder.selectdg_cb.setChecked(floorList.get(groupPos).getDriveGroupList().get(childPos).isOpt());

			StringBuilder name = new StringBuilder();
			String nfc_code = floorList.get(groupPos).getDriveGroupList().get(childPos).getNfc_code();
			// Bound groups get a prefix. They only appear in the all-buildings view, since the
			// unbound tree leaves them out.
			if (nfc_code != null && !"".equals(nfc_code)) {
				name.append("（已绑定）");
			}
			name.append(floorList.get(groupPos).getDriveGroupList().get(childPos).getName());
			childHolder.drivegroupname_tv.setText(name.toString());

			return view;
		}

		@Override
		public int getChildrenCount(int groupPos) {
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
		public View getGroupView(int groupPos, boolean isExpan, View view, ViewGroup parent) {
			FloorELVGroupViewHolder groupHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.nfcbinding_listview_floorgroup_layout, null);
				groupHolder = new FloorELVGroupViewHolder();
				groupHolder.floorname_tv = (TextView) view.findViewById(R.id.floorname_tv);
				groupHolder.down_img = (ImageView) view.findViewById(R.id.down_img);

				view.setTag(groupHolder);
			} else {
				groupHolder = (FloorELVGroupViewHolder) view.getTag();
			}

			// The arrow icon follows both the expansion state and the same mode test used in
			// onCreateView.
			if (isExpan) {
				if (2 == ((NFCScanResultActivity) getActivity()).maintenanceOrProprietor) {
					groupHolder.down_img.setImageResource(R.drawable.shang1_44);
				} else {
					groupHolder.down_img.setImageResource(R.drawable.fangxiang2_1_34);
				}
			} else {
				if (2 == ((NFCScanResultActivity) getActivity()).maintenanceOrProprietor) {
					groupHolder.down_img.setImageResource(R.drawable.xia1_44);
				} else {
					groupHolder.down_img.setImageResource(R.drawable.fangxiang2_2_34);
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
			// Children must be selectable, otherwise the list never delivers child clicks to
			// onChildClick.
			return true;
		}

	}

	/**
	 * Holds the floor-row views, stored in the row's tag, so a recycled floor row needs no further
	 * view lookups.
	 */
	private class FloorELVGroupViewHolder {
		private TextView floorname_tv;
		private ImageView down_img;
	}

	/**
	 * Holds the group-row views, stored in the row's tag, so a recycled group row needs no further
	 * view lookups.
	 */
	private class DriveGroupELVChildViewHolder {
		private TextView drivegroupname_tv;
		private CheckBox selectdg_cb;
	}
}
