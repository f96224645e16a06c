/*
 * Shows a building's maintenance log or patrol log in an expandable list. initView reads the
 * maintenanceOrProprietor extra, where 1 (also the default) selects maintenance and any other
 * value selects patrol. It builds the request URL from the logged-in user's uid and the selected
 * building's id, shows a progress dialog, and passes the URL, the "data" key, the handler and
 * maintenanceInfoList to HttpLoadData. The handler reads that same list once a result message
 * arrives, so the list must exist before the load starts.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.MaintenanceInfo;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.proprietor.CheckMaintenanceElvAdapter;

import java.util.ArrayList;

/**
 * 查保养、查巡逻
 */
public class CheckMaintenanceActivity extends BaseActivity {
	private static final String TAG = "CheckMaintenanceActivity";
	private ExpandableListView checkmaintenance_elv;
	/**
	 * Filled through HttpLoadData and read by the handler; each entry becomes one expandable
	 * group.
	 */
	private ArrayList<MaintenanceInfo> maintenanceInfoList;
	private int maintenanceOrProprietor;
	private Building selectedBuilding;// 当前选择的建筑
	@Override
	public int setMyContentView() {
		return R.layout.proprietor_activity_checkmantenance;
	}

	@Override
	public void initView() {
		// 控件初始化
		checkmaintenance_elv = (ExpandableListView) findViewById(R.id.checkmaintenance_elv);
		// If the extra is missing, the value falls back to 1, so the maintenance log opens.
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor",1);
		selectedBuilding = (Building) getIntent().getExtras().getSerializable("args");
		// Both branches end the base URL with "&", so the uid parameter appended below joins the
		// query directly.
		StringBuilder checkMaintenanceUrl = new StringBuilder();
		if(maintenanceOrProprietor==1){
			setTitleMsgToBarBackgroundColor("查保养");
			checkMaintenanceUrl.append("http://app.example/sys/connect/wap/json.php?action=get_keep_log_data&");
		}else{
			setTitleMsgToBarBackgroundColor("查巡逻");
			checkMaintenanceUrl.append("http://app.example/sys/connect/wap/json.php?action=get_check_log_data&");
		}
		// 加载建筑保养/巡逻信息url
		checkMaintenanceUrl.append("uid=")
				.append(((IFireTreasureApplication)getApplication()).getUser_2().getUid())
				.append("&building_id=").append(selectedBuilding.getId());
		showProgressDialog(null, null);
		// 保存保养数据Info
		maintenanceInfoList = new ArrayList<MaintenanceInfo>();
		HttpLoadData<MaintenanceInfo> load = new HttpLoadData<MaintenanceInfo>();
		load.loadDataToList(checkMaintenanceUrl.toString(), "data", handler, MaintenanceInfo.class, maintenanceInfoList,this);
	}

	@Override
	public void logic() {

	}
	
	/* Handler 消息机制*/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// The dialog is dismissed for every message, including codes not listed below, which
			// then show nothing else.
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
				// A successful load with no items shows a toast instead of setting an adapter, so
				// the list stays empty.
				if(maintenanceInfoList.size()>0){
					checkmaintenance_elv.setAdapter(new CheckMaintenanceElvAdapter(maintenanceInfoList,getApplicationContext()));
					// 展开一组时收起其余组
					checkmaintenance_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// Walks every group index up to the list size, so only one group stays
							// open. For example, expanding group 2 of 4 collapses groups 0, 1 and
							// 3.
							for (int i = 0; i < maintenanceInfoList.size(); i++) {
								if (groupPosition != i) {
									checkmaintenance_elv.collapseGroup(i);
								}
							}
						}
					});
				}else{
					toast("没有可用的数据！");
				}
				break;
			case InternetUtil.PARAM_ERROR:
				// Concatenating with "" turns msg.obj into text, and a null obj becomes "null"
				// rather than throwing.
				toast(msg.obj + "");
				break;
			case InternetUtil.CLIENT_EXCEPTION:
				toast("非常抱歉！程序内部错误，请刷新重试！");
				break;
			case InternetUtil.INTERNET_ERROR:
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			}
		}
	};
}
