/*
 * Lets the user choose which unfinished drive points of a scanned NFC drive to work on, then opens
 * EverydayKeepTaskFragment. onCreate loads the points from DrivePointDao, filtered by the NFCDrive
 * argument and is_finish "0", and builds the adapter on that same list. Item taps and the
 * select-all checkbox flip each point's check flag in place, and any unchecking first passes
 * through a confirmation dialog. The next button writes every point back to the database and moves
 * on only if at least one point is checked. The host must be NFCScanResultActivity; a
 * getMaintenanceOrProprietor value of 2 picks blue styling, and any other value picks green.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.SelectDriveAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NFCPointDataFragment extends BaseFragment {
	private LinearLayout ll1,bg_ll2;
	private TextView nfcpointname_tv;
	private Button next_btn;
	private ListView driveinfo_lv;
	private CheckBox selectall_cb;
	private RelativeLayout rl1;
	private int windowWidth;
	private Dialog dialog;
	private DrivePointDao drivePointDao;
	private NFCDrive nfcDrive;
	private AlreadyScanNFC asNFC;
	/**
	 * Starts empty, but initData replaces this reference with the query result before the adapter
	 * is built.
	 */
	private List<DrivePoint> dpList = new ArrayList<DrivePoint>();
	private SelectDriveAdapter sdAdapter;
	/**
	 * Guard flag: it is true only while code sets selectall_cb itself, so the checkbox listener
	 * ignores that change.
	 */
	private boolean isSelectAll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drivePointDao = new DrivePointDao(getActivity());
		nfcDrive = (NFCDrive) getArguments().getSerializable("NFCDrive");
		asNFC = (AlreadyScanNFC) getArguments().getSerializable("AlreadyScanNFC");
		// Must run before the adapter is created on the next line, because initData swaps dpList
		// for a new list; an adapter built earlier would keep the old empty one.
		initData();
		sdAdapter = new SelectDriveAdapter(getActivity(), dpList);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored so that showCancelHint can make the confirmation dialog as wide as the screen.
		windowWidth = dm.widthPixels;// 获取屏幕分辨率宽度
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fcm_fragment_nfcpoint_layout, null);
		nfcpointname_tv = (TextView) rootView
				.findViewById(R.id.nfcpointname_tv);
		// nfcDrive comes from the arguments read in onCreate; if they are missing, this throws.
		nfcpointname_tv.setText(nfcDrive.getName());
		rl1 = (RelativeLayout) rootView.findViewById(R.id.rl1);
		ll1 = (LinearLayout) rootView.findViewById(R.id.ll1);
		bg_ll2 = (LinearLayout) rootView.findViewById(R.id.bg_ll2);
		next_btn = (Button) rootView.findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		driveinfo_lv = (ListView) rootView.findViewById(R.id.driveinfo_lv);
		driveinfo_lv.setAdapter(sdAdapter);
		driveinfo_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final DrivePoint dp = dpList.get(position);
				// Tapping a checked point asks for confirmation through a one-item list, not in
				// select-all mode. Tapping an unchecked point checks it at once.
				if (dp.isCheck()) {
					List<DrivePoint> cancelList = new ArrayList<DrivePoint>();
					cancelList.add(dp);
					showCancelHint(false, cancelList);
				} else {
					dp.setCheck(true);
					sdAdapter.notifyDataSetChanged();
				}
			}
		});
		selectall_cb = (CheckBox) rootView.findViewById(R.id.selectall_cb);
		selectall_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// A user uncheck asks to clear every point; a user check marks every point
						// at once without asking.
						if (!isSelectAll) {
							if (!isChecked) {
								showCancelHint(true,dpList);
							} else {
								setDriveChect(isChecked, dpList);
							}
						}
					}
				});
		// Casting assumes the host activity is NFCScanResultActivity, and the same value drives
		// the dialog colours.
		if (((NFCScanResultActivity) getActivity())
				.getMaintenanceOrProprietor() == 2) {
			((NFCScanResultActivity) getActivity())
					.setTitleMsgToBarBackgroundColor(nfcDrive.getName());
			rl1.setBackgroundResource(R.drawable.blue_circleangle_shape);
			ll1.setBackgroundResource(R.drawable.fcm_stroke_blue_gray_top_bg);
			bg_ll2.setBackgroundResource(R.drawable.fcm_stroke_blue_white_bottom_notop_bg);
			next_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			next_btn.setTextColor(getResources().getColor(R.color.blue_deep));
		} else {
			((NFCScanResultActivity) getActivity()).setTitleMsg(nfcDrive
					.getName());
			rl1.setBackgroundResource(R.drawable.green_circleangle_shape);
			ll1.setBackgroundResource(R.drawable.fcm_stroke_green_gray_top_bg);
			bg_ll2.setBackgroundResource(R.drawable.fcm_stroke_green_white_bottom_notop_bg);
			next_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			next_btn.setTextColor(getResources().getColor(R.color.green_deep));
		}
		return rootView;
	}

	//批量选中改变布尔值
	private  void setDriveChect(boolean isCheck,List<DrivePoint> selectList){
		// The items in selectList are the same objects held in dpList, so the adapter sees the new
		// flags after the notify call.
		for (DrivePoint dp : selectList) {
			dp.setCheck(isCheck);
		}
		sdAdapter.notifyDataSetChanged();
	}
	
	
	private void initData() {
		Map<String, Object> condition = new HashMap<String, Object>();
		// The NFCDrive object itself is the filter value, and is_finish is matched as the string
		// "0".
		condition.put("NFCDrive_id", nfcDrive);
		condition.put("is_finish", "0");
		dpList = drivePointDao.queryCondition(condition);
	}

	
	//取消选中确认对话框
	private void showCancelHint(final boolean isCancelAll,final List<DrivePoint> cancelList) {
		 dialog = new Dialog(getActivity());
		// Not cancelable, so back presses reach the key listener below, which restores the
		// checkbox before dismissing.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.fcm_dialog_cancelhint_layout);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = windowWidth;// 设置dialog宽度为屏幕宽度
		dialog.show();
		dialog.getWindow().setAttributes(params);
		dialog.setOnKeyListener(new Dialog.OnKeyListener(){ 
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					// In select-all mode the user has already unchecked the box; backing out
					// re-checks it under the guard, and the points stay checked.
					if(isCancelAll){
						isSelectAll = true;
						selectall_cb.setChecked(true);
						isSelectAll = false;
					}
					dialog.dismiss();
				}
				return false;
			}
			
		}); 
		LinearLayout bg_ll = (LinearLayout) dialog.findViewById(R.id.bg_ll);
		Button affirm_btn = (Button) dialog.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the chosen points, then forces the select-all box off under the guard,
				// even when only one point was cleared.
				setDriveChect(false, cancelList);
				isSelectAll = true;
				selectall_cb.setChecked(false);
				isSelectAll = false;
				dialog.dismiss();
			}
		});
		Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling keeps every point as it is; in select-all mode the box is checked
				// again without firing the listener's logic.
				if(isCancelAll){
					isSelectAll = true;
					selectall_cb.setChecked(true);
					isSelectAll = false;
				}
				dialog.dismiss();
			}
		});
		if (((NFCScanResultActivity) getActivity())
				.getMaintenanceOrProprietor() == 2) {
			bg_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			affirm_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			cancel_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		} else {
			bg_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			affirm_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			cancel_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			
			boolean isSelect = false;
			// The loop never breaks early, because each point's current check state must be saved
			// by update, not just those up to the first checked one.
			for (DrivePoint dp : dpList) {
				if(dp.isCheck()){
					isSelect = true;
				}
				//更新数据库中检查点表
				drivePointDao.update(dp);
				
			}
			// The same NFCDrive and AlreadyScanNFC arguments are passed on to the next fragment.
			if(isSelect){
				EverydayKeepTaskFragment ektFragment = new EverydayKeepTaskFragment();
				Bundle b = new Bundle();
				b.putSerializable("NFCDrive", nfcDrive);
				b.putSerializable("AlreadyScanNFC", asNFC);
				ektFragment.setArguments(b);
				((NFCScanResultActivity) getActivity())
						.startFragment(ektFragment);
			}else{
				((NFCScanResultActivity) getActivity()).toast("您尚未选择任何设备！请先选择设备！");
			}
			break;

		default:
			break;
		}
	}

}
