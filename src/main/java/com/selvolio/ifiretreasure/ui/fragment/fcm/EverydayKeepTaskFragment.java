/*
 * Lists the unfinished, checked drive points of one NFC tag, grouped by equipment, and sends a
 * tapped group either to result entry or to the check record view. initData runs inside
 * onCreateView, so each return through the back stack queries again and drops points that
 * CheckRecordResultFragment has saved as finished. One button goes back to the previous screen,
 * and the other opens SubmitMsgPreviewFragment with the tag, the scanned-tag record and the
 * current groups. The host must be NFCScanResultActivity, which sets the title and starts the next
 * fragment.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.bean.fcm.CountDrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.EverydayKeepTaskAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日常保养任务集合显示
 * 
 */
public class EverydayKeepTaskFragment extends BaseFragment {
	// Fragment比较常用的标识
	public static final String TAG = "EverydayKeepTaskFragment";

	private DrivePointDao drivePointDao;

	private NFCDrive nfcDrive;// 获得上层传过来的nfc点位
	private AlreadyScanNFC asNFC;

	private ArrayList<CountDrivePoint> countDPList;

	private WorkTaskDao workTaskDao;

	private ListView everyday_lv;// 任务列表

	private EverydayKeepTaskAdapter ektAdapter;// 任务列表适配器

	private Button checkallnfc_btn;// 检查所有点位按钮
	private TextView nfcpointname_tv;

	private Button submitpreview_btn;// 提交预览按钮

	private RelativeLayout bg_rl;
	private LinearLayout bg_ll1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		ektAdapter = new EverydayKeepTaskAdapter(getActivity(), countDPList);
		View rootView = inflater.inflate(
				R.layout.fcm_fragment_everydaykeeptask_layout, null);
		submitpreview_btn = (Button) rootView.findViewById(R.id.submitpreview_btn);
		// The fragment itself is the listener, so both buttons are handled by the onClick switch
		// at the end of the class.
		submitpreview_btn.setOnClickListener(this);
		checkallnfc_btn = (Button) rootView.findViewById(R.id.checkallnfc_btn);
		checkallnfc_btn.setOnClickListener(this);
		nfcpointname_tv = (TextView) rootView.findViewById(R.id.nfcpointname_tv);
		nfcpointname_tv.setText(nfcDrive.getName());
		bg_rl = (RelativeLayout) rootView.findViewById(R.id.bg_rl);
		bg_ll1 = (LinearLayout) rootView.findViewById(R.id.bg_ll1);
		everyday_lv = (ListView) rootView.findViewById(R.id.everyday_lv);
		everyday_lv.setAdapter(ektAdapter);
		everyday_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isOne becomes true if any point in the group has a type "2" task, while isExist
				// is tracked separately for each point.
				boolean isOne = false;
				for (DrivePoint dp : countDPList.get(position).getDpList()) {
					Map<String, Object> conditionMap = new HashMap<String, Object>();
					conditionMap.put("DrivePoint_id", dp);
					List<WorkTask> wtList = workTaskDao
							.queryCondition(conditionMap);
					boolean isExist = false;
					for (WorkTask task : wtList) {
						if ("2".equals(task.getWork_type())) {
							isExist = true;
							isOne = true;
						}
					}
					// A point with no type "2" task is marked finished only on the in-memory
					// object that the bundle passes on. Nothing is saved here.
					if (!isExist)
						dp.setFinish(true);
				}
				// A group with any entry task goes to ResultEnteringListFragment. Otherwise
				// CheckRecordResultFragment receives the TAG, so its confirm pops once and lands
				// back here.
				if (isOne) {
					ResultEnteringListFragment relFragment = new ResultEnteringListFragment();
					Bundle b = new Bundle();
					b.putSerializable("CountDrivePoint",
							countDPList.get(position));
					relFragment.setArguments(b);
					((NFCScanResultActivity) getActivity())
							.startFragment(relFragment);
				} else {
					CheckRecordResultFragment crf = new CheckRecordResultFragment();
					Bundle b = new Bundle();
					b.putSerializable("CountDrivePoint",
							countDPList.get(position));
					b.putString("TAG", "EverydayKeepTaskFragment");
					crf.setArguments(b);
					((NFCScanResultActivity) getActivity()).startFragment(crf);
				}
			}
		});

		// A value of 2 also colours the title bar through setTitleMsgToBarBackgroundColor and uses
		// blue drawables. Any other value sets a plain title and uses green.
		if (((NFCScanResultActivity) getActivity())
				.getMaintenanceOrProprietor() == 2) {
			((NFCScanResultActivity) getActivity()).setTitleMsgToBarBackgroundColor(nfcDrive.getName());
			bg_rl.setBackgroundResource(R.drawable.fcm_stroke_blue_gray_top_bg);
			bg_ll1.setBackgroundResource(R.drawable.fcm_stroke_blue_white_bottom_notop_bg);
			checkallnfc_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			submitpreview_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			submitpreview_btn.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.blue_deep));
		} else {
			((NFCScanResultActivity) getActivity()).setTitleMsg(nfcDrive.getName());
			bg_rl.setBackgroundResource(R.drawable.fcm_stroke_green_gray_top_bg);
			bg_ll1.setBackgroundResource(R.drawable.fcm_stroke_green_white_bottom_notop_bg);
			checkallnfc_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			submitpreview_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			submitpreview_btn.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.green_deep));
		}

		return rootView;
	}

	// 初始化数据集合
	private void initData() {
		workTaskDao = new WorkTaskDao(getActivity());
		drivePointDao = new DrivePointDao(getActivity());
		nfcDrive = (NFCDrive) getArguments().getSerializable("NFCDrive");
		asNFC = (AlreadyScanNFC) getArguments().getSerializable(
				"AlreadyScanNFC");
		// 保存所有点位的集合
		Map<String, Object> condition = new HashMap<String, Object>();
		// Only points of this tag that have isCheck true and is_finish "0" are passed through as
		// DAO conditions.
		condition.put("nfcDrive_id", nfcDrive);
		condition.put("isCheck", true);
		condition.put("is_finish", "0");// 查询未完成的drivepoint
		List<DrivePoint> selectDpList = drivePointDao.queryCondition(condition);

		countDPList = new ArrayList<CountDrivePoint>();// 需要显示的电气点显示类列表

		// One group is created for each selected point, unless CountDrivePoint's equals finds an
		// equal group already listed.
		for (DrivePoint dp : selectDpList) {
			CountDrivePoint cdp = new CountDrivePoint();
			cdp.setDp(dp);
			if (!countDPList.contains(cdp))
				countDPList.add(cdp);
		}
		// Each point is added to every group whose representative has the same equip_id and
		// equip_type. For example, points A and B on the same equipment both go into A's group,
		// and A also appears in its own list.
		for (DrivePoint dp : selectDpList) {
			for (CountDrivePoint mycdp : countDPList) {
				if (dp.getEquip_id().equals(mycdp.getDp().getEquip_id())
						&& dp.getEquip_type().equals(
								mycdp.getDp().getEquip_type())) {
					mycdp.getDpList().add(dp);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The check-all button returns to the previous screen. The preview button passes the
		// current grouping on, including finish flags set by item taps.
		switch (v.getId()) {
		case R.id.checkallnfc_btn:
			getFragmentManager().popBackStack();
			break;
		case R.id.submitpreview_btn:
			SubmitMsgPreviewFragment smpFragment = new SubmitMsgPreviewFragment();
			Bundle b = new Bundle();
			b.putSerializable("NFCDrive", nfcDrive);
			b.putSerializable("AlreadyScanNFC", asNFC);
			b.putSerializable("countDPList", countDPList);
			smpFragment.setArguments(b);
			((NFCScanResultActivity) getActivity()).startFragment(smpFragment);
			break;
		default:
			break;
		}
	}
}
