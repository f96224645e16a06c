/*
 * Previews the maintenance results recorded for one NFC-tagged device group and, once the user
 * confirms, posts them to a server. initData splits the DrivePoint lists passed in the arguments
 * into finished points, unfinished points and finished points with an exceptional work task.
 * onCreateView shows those counts and lists and picks a blue or green theme from the host
 * activity's user type. The submit button opens a confirm dialog that encodes every finished
 * point's work tasks into one dash-separated string and posts it. The handler then updates the
 * local database and returns to the scan screen.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.bean.fcm.CountDrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.AlreadyScanNFCDao;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.NFCDriveDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanActivity;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.FaultDrivePointAdapter;
import com.selvolio.ifiretreasure.ui.adapter.fcm.NoEnteringAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.ListViewHeightUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The host activity must be NFCScanResultActivity, because every screen call casts getActivity()
 * to it. BaseFragment is passed as the click listener, so onClick below receives the submit
 * button's clicks.
 */
public class SubmitMsgPreviewFragment extends BaseFragment {

	private static final String TAG="SubmitMsgPreviewFragment";
	private RelativeLayout bg_rl,bg_rl1;
	private LinearLayout noEntering_ll,bg_ll1;
	private ScrollView bg_sv;
	private TextView countfaultdrivepoint_tv,statement_tv,submithint_tv;
	private ListView faultdrivepoint_lv,noEnteringList_lv;
	private Button submit_btn;

	private NFCDrive nfcDrive;
	private AlreadyScanNFC asNFC;
	/**
	 * initData fills these lists once; faultDPList holds a subset of enteringList, and
	 * noEnteringList holds the points not yet finished.
	 */
	private ArrayList<DrivePoint> enteringList,noEnteringList,faultDPList;//子项未录入设备,若集合中不存在未录入设备,整个子项隐藏
	private ArrayList<CountDrivePoint> countDPList;
	private FaultDrivePointAdapter fdpAdapter;

	private Dialog dialog;
	/**
	 * Screen width in pixels, measured once and used as the confirm dialog's width.
	 */
	private int windowWidth;
	private DrivePointDao drivePointDao;
	private WorkTaskDao workTaskDao;
	/**
	 * Preferences file read for the "custon" time string when submitting and wiped in onDestroy,
	 * so onCreateView must have run before the fragment is destroyed.
	 */
	private SharedPreferences sp;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fcm_fragment_submitmsgpreview_layout, null);
		sp=getActivity().getSharedPreferences("couston_text",Activity.MODE_PRIVATE);
		// Must run before the adapter and texts below, because they all read the three lists built
		// here.
		initData();
		
		fdpAdapter = new FaultDrivePointAdapter(getActivity(), faultDPList);
		bg_rl = (RelativeLayout) root.findViewById(R.id.bg_rl);
		bg_rl1 = (RelativeLayout) root.findViewById(R.id.bg_rl1);
		bg_sv=(ScrollView)root.findViewById(R.id.bg_sv);
		bg_ll1=(LinearLayout)root.findViewById(R.id.bg_ll1);
		
		submit_btn = (Button) root.findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		submithint_tv=(TextView)root.findViewById(R.id.submithint_tv);
		// For example, 5 finished points of which 2 have an exceptional task gives counts of 5 and
		// 2.
		submithint_tv.setText("本次保养包含："+enteringList.size()+"个设备/其中故障设备"+faultDPList.size()+"个");
		countfaultdrivepoint_tv = (TextView) root.findViewById(R.id.countfaultdrivepoint_tv);//提交信息预览界面的故障消防设备数量显示
		countfaultdrivepoint_tv.setText("故障设备："+faultDPList.size()+" 个");
		statement_tv = (TextView) root.findViewById(R.id.statement_tv);
		statement_tv.setText("本次数据由" + ((IFireTreasureApplication)getActivity().getApplication()).getUser_2().getNickname() + "录入，并对数据真实性承担责任！");
		faultdrivepoint_lv = (ListView) root.findViewById(R.id.faultdrivepoint_lv);
		faultdrivepoint_lv.setAdapter(fdpAdapter);
		ListViewHeightUtil.setListViewHeightBasedOnChildren(faultdrivepoint_lv);
		
		//未录入设备集合中不为0,显示未录入设备数据
		noEntering_ll=(LinearLayout)root.findViewById(R.id.noEntering_ll);
		// The unfinished section is shown only when at least one point is unfinished; otherwise it
		// is removed from the layout.
		if (noEnteringList.size()>0) {
			noEntering_ll.setVisibility(View.VISIBLE);
			noEnteringList_lv=(ListView)root.findViewById(R.id.noEnteringList_lv);
			// The adapter receives this fragment and the user type read from the host activity.
			NoEnteringAdapter adapter=new NoEnteringAdapter(this,noEnteringList,((NFCScanResultActivity) getActivity()).getMaintenanceOrProprietor());
			noEnteringList_lv.setAdapter(adapter);
			ListViewHeightUtil.setListViewHeightBasedOnChildren(noEnteringList_lv);
		}else{
			noEntering_ll.setVisibility(View.GONE);
		}

		//根据不同用户设置背景颜色
		if (((NFCScanResultActivity) getActivity())
				.getMaintenanceOrProprietor() == 2) {
			((NFCScanResultActivity) getActivity())
					.setTitleMsgToBarBackgroundColor("提交信息预览");

			// User type 2 gets the blue theme and sets the title through the bar-colour method;
			// any other value gets the green theme below.
			bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			bg_sv.setBackgroundResource(R.drawable.blue_circleangle_shape);
			bg_rl1.setBackgroundResource(R.drawable.fcm_stroke_blue_gray_top_bg);
			bg_ll1.setBackgroundResource(R.color.blue_deep);
			submit_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			submithint_tv.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.blue_deep));
		} else {
			((NFCScanResultActivity) getActivity()).setTitleMsg("提交信息预览");
			
			bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			bg_sv.setBackgroundResource(R.drawable.green_circleangle_shape);
			bg_rl1.setBackgroundResource(R.drawable.fcm_stroke_green_gray_top_bg);
			bg_ll1.setBackgroundResource(R.color.green_deep);
			submit_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			submithint_tv.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.green_deep));
		}

		return root;
	}

	@SuppressLint("UseSparseArrays")
	private void initData() {
		drivePointDao=new DrivePointDao(getActivity());
		nfcDrive = (NFCDrive) getArguments().getSerializable(
				"NFCDrive");
		asNFC=(AlreadyScanNFC)getArguments().getSerializable(
				"AlreadyScanNFC");
		// Unchecked cast; if "countDPList" is absent, getSerializable gives null and the loop
		// below throws a NullPointerException.
		countDPList=(ArrayList<CountDrivePoint>)getArguments().getSerializable(
				"countDPList");
		enteringList=new ArrayList<DrivePoint>();
		noEnteringList=new ArrayList<DrivePoint>();
		faultDPList=new ArrayList<DrivePoint>();
		workTaskDao=new WorkTaskDao(getActivity());
		
		for (CountDrivePoint cdp: countDPList) {
			for (DrivePoint dp : cdp.getDpList()) {
				// Each point goes to exactly one of enteringList or noEnteringList. For example, a
				// group with finished A and unfinished B puts A in enteringList and B in
				// noEnteringList.
				if (dp.isFinish()) {//进行故障筛查
					enteringList.add(dp);
					// Tasks are looked up with the DrivePoint object itself as the "DrivePoint_id"
					// value; the submit code repeats this query.
					Map<String,Object> condition=new HashMap<String, Object>();
					condition.put("DrivePoint_id", dp);
					List<WorkTask> wtList=workTaskDao.queryCondition(condition);
					
					// The first exceptional task marks the point as faulty and ends the scan. The
					// contains check keeps a point from being added twice if it appears in more
					// than one group.
					for (WorkTask wt:wtList) {
						if (wt.isException()) {
							if (!faultDPList.contains(dp)) {
								faultDPList.add(dp);
							}
							break;
						}
					}
				}else{
					noEnteringList.add(dp);
				}
			}
		}
	}

	
	private void showCancelHint() {
		dialog = new Dialog(getActivity());
		// Because the dialog is not cancelable, the back key closes it only through the key
		// listener below.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fcm_dialog_submitaffirm_layout);

		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		p.width = windowWidth;
		dialog.show();
		// The width comes from the display width measured in onCreate and is applied after show().
		dialog.getWindow().setAttributes(p);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				// Returning false leaves the key event unconsumed after the dismiss.
				return false;
			}
		});

		RelativeLayout bg_rl,bg_rl1;
		Button affirm_btn, cancel_btn;
		bg_rl = (RelativeLayout) dialog.findViewById(R.id.bg_rl);
		bg_rl1=(RelativeLayout)dialog.findViewById(R.id.bg_rl1);
		affirm_btn = (Button) dialog.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent when no point is finished; a toast is shown instead.
				if (enteringList.size()>0) {
					StringBuilder sb=new StringBuilder();
				
					String custonDate=sp.getString("custon", "");//获取提交时间串
					// Set once any work task has type "1"; it causes one extra entry to be
					// appended after the loop.
					boolean isAdd=false;
					// Captured when the user confirms; keep_time sends it in whole seconds.
					Date date=new Date();
					for (DrivePoint dp:enteringList) {
						Map<String,Object> condition=new HashMap<String, Object>();
						condition.put("DrivePoint_id", dp);
						List<WorkTask> wtList=workTaskDao.queryCondition(condition);
						for (WorkTask wt:wtList) {
							// A type "1" entry is nfc:point:work:N:error:time- when exceptional,
							// or the Y form otherwise. For example, nfc 7, point 12, work 3, error
							// E1 and time string d give "7:12:3:N:E1:d-".
							if ("1".equals(wt.getWork_type())) {//工作类型为界面
								isAdd=true;
								if (wt.isException()) {
									sb.append(nfcDrive.getNfc_id()+":"+dp.getId()+":"+wt.getWork_id()+":N:"+wt.getError_code_1()+":"+custonDate+"-");
								}else{
									sb.append(nfcDrive.getNfc_id()+":"+dp.getId()+":"+wt.getWork_id()+":Y:"+":"+custonDate+"-");
								}
							}else if ("2".equals(wt.getWork_type())) {//工作类型为现场
								// A result-type "1" entry carries the parameters and then the
								// error codes of the exceptional parts P1 to P3, joined by "|".
								// For example, with P1 and P3 exceptional and codes a and c, the
								// tail is "params:a|c-".
								if ("1".equals(wt.getResult_type())) {//点检结果类型为数据
									// A null parameters value is replaced by "" so that string
									// concatenation does not write the text "null".
									if (wt.getParameters()==null) {
										wt.setParameters("");
									}
									if (wt.isException()) {
										sb.append(nfcDrive.getNfc_id()+":"+dp.getId()+":"+wt.getWork_id()+":"+wt.getParameters()+":");
										if (wt.isP1()) {//P1出现异常
											sb.append(wt.getError_code_1());
											if (wt.isP2()) {//P2出现异常
												sb.append("|"+wt.getError_code_2());
											}
											if (wt.isP3()) {//P3出现异常
												sb.append("|"+wt.getError_code_3());
											}
										}else if (wt.isP2()) {//P2出现异常
											sb.append(wt.getError_code_2());
											if (wt.isP3()) {//P3出现异常
												sb.append("|"+wt.getError_code_3());
											}
										}else if(wt.isP3()){//P3出现异常
											sb.append(wt.getError_code_3());
										}
										sb.append("-");
									}else{
										sb.append(nfcDrive.getNfc_id()+":"+dp.getId()+":"+wt.getWork_id()+":"+wt.getParameters()+":-");
									}
								}else if ("2".equals(wt.getResult_type())) {//点检结果类型为状态
									if (wt.isException()) {
										sb.append(nfcDrive.getNfc_id()+":"+dp.getId()+":"+wt.getWork_id()+":N:"+wt.getError_code_1()+"-");
									}else{
										sb.append(nfcDrive.getNfc_id()+":"+dp.getId()+":"+wt.getWork_id()+":Y"+":-");
									}
								}
							}
						}
					}
					if (isAdd) {//把除当前设备界面点检之外的所有界面合并为一个数据上传
						sb.append(nfcDrive.getNfc_id()+":"+":"+":N:"+":"+custonDate+"-");
					}
					String urlCondition=sb.toString();
					// Entries are separated by "-", so only the trailing dash is removed; for
					// example, "a-b-" becomes "a-b".
					if (urlCondition.endsWith("-")) {
						urlCondition=urlCondition.substring(0, urlCondition.length()-1);
					}
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("uid", ((IFireTreasureApplication)getActivity().getApplication()).getUser_2().getUid() + ""));
					params.add(new BasicNameValuePair("kp_id", nfcDrive.getKeepPlan().getId() + ""));
					params.add(new BasicNameValuePair("keep_time", date.getTime()/1000 + ""));
					params.add(new BasicNameValuePair("keep_work", urlCondition));
					
					((NFCScanResultActivity) getActivity()).showProgressDialog(
							"正在提交...", null);
					// The outcome reaches the handler below as msg.what, set to one of the
					// InternetUtil codes.
					HttpLoadData.submitDataPost("http://keepinfo.example/sys/connect/wap/keep.php?action=submit_keep_info", params, handler, getActivity().getApplicationContext(),null);//数据提交
				}else{
					((NFCScanResultActivity) getActivity()).toast("没有可提交的保养设备！");
				}
				
				// The dialog is closed both after a submission and after the empty-list toast.
				dialog.dismiss();
			}
		});

		cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The same user-type theme rule as in onCreateView is applied to the dialog.
		if (((NFCScanResultActivity) getActivity())
				.getMaintenanceOrProprietor() == 2) {
			bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			bg_rl1.setBackgroundResource(R.color.blue_deep);
			affirm_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			cancel_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		} else {
			bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			bg_rl1.setBackgroundResource(R.color.green_deep);
			affirm_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			cancel_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; any other view id is ignored.
		switch (v.getId()) {
		case R.id.submit_btn:
			showCancelHint();
			break;
		}
	}


	/**
	 * Receives the result codes of submitDataPost. The progress dialog opened before the post is
	 * closed after every case, including unknown codes.
	 */
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
				//清除NFC扫描过的数据
				for (DrivePoint dp : enteringList) {
					// Every submitted point is saved with is_finish set to "1".
					dp.setIs_finish("1");
					drivePointDao.update(dp);//将消防设备状态设置为1
				}
				AlreadyScanNFCDao asDao=new AlreadyScanNFCDao(getActivity());
				// Deletes the scanned-NFC record that was passed in the "AlreadyScanNFC" argument.
				asDao.delete(asNFC);//删除此NFC相关数据
				
				//判断当前子项是否完成,若完成状态值设为1
				NFCDrive nfcDrive=enteringList.get(0).getNfcDrive();
				Map<String,Object> condition=new HashMap<String, Object>();
				condition.put("NFCDrive_id", nfcDrive);
				List<DrivePoint> allDpList=drivePointDao.queryCondition(condition);
				// The flag becomes true as soon as any point of the drive still has is_finish "0".
				// The drive is marked "1" only when no such point remains; for example, 3 points
				// all at "1" mark the drive finished.
				boolean isFinishNfc=false;
				for (DrivePoint dp : allDpList) {
					if ("0".equals(dp.getIs_finish())) {
						isFinishNfc=true;
						break;
					}
				}
				if (!isFinishNfc) {
					nfcDrive.setIs_finish("1");
					boolean isSuccess=new NFCDriveDao(getActivity()).update(nfcDrive);
					AppLog.i("SubmitMsgPreviewFragment.submit", isSuccess+"");
				}
				
				
				((NFCScanResultActivity) getActivity()).toast("保养任务提交成功！");
				// Returns to the scan screen with the action "action_onclick", passing the keep
				// plan and the user type.
				Intent intent=new Intent(getActivity(),NFCScanActivity.class);//执行后到NFC扫描界面
				intent.setAction("action_onclick");
				intent.putExtra("KeepPlan", nfcDrive.getKeepPlan());
				intent.putExtra("maintenanceOrProprietor", ((NFCScanResultActivity) getActivity()).getMaintenanceOrProprietor());
				((NFCScanResultActivity)getActivity()).fadeStartActivity(intent);
				((NFCScanResultActivity) getActivity()).toast((String)msg.obj+"");
				break;
				
			case InternetUtil.PARAM_ERROR:
				((NFCScanResultActivity) getActivity()).toast((String)msg.obj+"");
				break;

			case InternetUtil.CLIENT_EXCEPTION:
				//服务端出现异常
				((NFCScanResultActivity) getActivity()).toast("非常抱歉！程序内部错误！");
				break;
				
			case InternetUtil.INTERNET_ERROR:
				//网络请求超时
				((NFCScanResultActivity) getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
				break;
		
			default:
				break;
			}
			((NFCScanResultActivity) getActivity()).dismissProgressDialog();
		}
		
	};
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every key in the "couston_text" file, including the "custon" time string read at
		// submit.
		SharedPreferences.Editor edit=sp.edit();
		edit.clear();
		edit.commit();
	}
}
