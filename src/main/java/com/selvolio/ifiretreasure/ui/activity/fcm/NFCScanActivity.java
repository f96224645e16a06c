/*
 * Guides the user through scanning NFC tags for a maintenance plan and shows which tag to handle
 * next. initView builds the NFC foreground-dispatch setup that onResume and onPause turn on and
 * off. onNewIntent turns each scanned tag ID into a hex string for scanResult, and sends any other
 * intent to myLogic. showView refreshes the hint on every resume and fills asNfc and nowNFCDrive
 * from the first pending scan record, which the submit button forwards to NFCScanResultActivity.
 * scanResult queues a new pending record, and opens the result screen directly only when the queue
 * was empty.
 */
package com.selvolio.ifiretreasure.ui.activity.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.db.fcm_dao.AlreadyScanNFCDao;
import com.selvolio.ifiretreasure.db.fcm_dao.NFCDriveDao;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NFC扫描界面
 */
public class NFCScanActivity extends BaseActivity {
	private TextView wholename_tv,nfcscanhint_tv;//建筑物名称,NFC扫描提示信息
	private ImageView scannfcicon_img;//NFC扫描识别图标
	private Button submit_btn,checkallnfc_btn;//提交按钮,查看所有按钮
	
	/**
	 * Filled in initView and used only by onResume and onPause to route tag intents to this
	 * activity.
	 */
	private NfcAdapter nfcAdapter;
	private IntentFilter[] mFilters;				//过滤器组
	private PendingIntent pendingIntent;			//延迟意图
	private String[][] mTechLists; 					//TechList
	
	/**
	 * When null, showView and scanResult's queue check read records from every plan instead of
	 * filtering by this one.
	 */
	private KeepPlan kp;							//从上个界面传来的保养计划
	/**
	 * A value of 2 selects the blue buttons and a title painted on the bar background; any other
	 * value selects green buttons and a plain title.
	 */
	private int maintenanceOrProprietor;
	
	private NFCDriveDao nfcDriveDao;
	private AlreadyScanNFCDao alreadyScanNFCDao;
	
	/**
	 * Filled by showView from the first pending record and read by the submit button; it stays
	 * null when no NFCDrive has that record's nfc_code.
	 */
	private NFCDrive nowNFCDrive = null;			//待提交记录对应的NFCDrive
	private AlreadyScanNFC asNfc = null;			//已扫描待提交的记录
	
	@Override
	public int setMyContentView() {
		return R.layout.fcm_activity_nfcscan_layout;
	}

	@Override
	public void initView() {
		// getExtras() must not be null here; the role falls back to 1 when the extra is absent.
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor",1);
		//NFC功能相关的调用
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// With FLAG_ACTIVITY_SINGLE_TOP, a tag found while this screen is on top reaches
		// onNewIntent of the same instance instead of starting a new copy.
		pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter iFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);//TECH  
        iFilter.addCategory("*/*");  
        mFilters = new IntentFilter[] { iFilter };  
        // Each inner array is one alternative, so a tag that exposes either MifareClassic or NfcA
        // is dispatched here.
        mTechLists = new String[][] { new String[] { MifareClassic.class.getName() },new String[] { NfcA.class.getName() } };  
		
		wholename_tv = (TextView) findViewById(R.id.wholename_tv);
		nfcscanhint_tv = (TextView) findViewById(R.id.nfcscanhint_tv);
		scannfcicon_img = (ImageView) findViewById(R.id.scannfcicon_img);
		
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		checkallnfc_btn = (Button) findViewById(R.id.checkallnfc_btn);
		checkallnfc_btn.setOnClickListener(this);
		
		alreadyScanNFCDao = new AlreadyScanNFCDao(this);
		nfcDriveDao = new NFCDriveDao(this);
		
		if(maintenanceOrProprietor==2){
			submit_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			submit_btn.setTextColor(getResources().getColor(R.color.blue_deep));
			checkallnfc_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		}else{
			submit_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			submit_btn.setTextColor(getResources().getColor(R.color.green_deep));
			checkallnfc_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
		}
	}

	@Override
	public void logic() {
		// The launching intent goes through the same action routing as intents later delivered to
		// onNewIntent.
		myLogic(getIntent());
	}
	
	private void myLogic(Intent intent){
		// kp is cleared on every call except action_scannfc, and only action_onclick sets it again.
		// After an unknown action, showView falls back to all records.
		if(!"action_scannfc".equals(intent.getAction())){
			kp = null;
		}
        if("action_onclick".equals(intent.getAction())){
        	// An action_onclick intent must carry a KeepPlan extra, because its building name is
        	// read on the next line.
        	kp = (KeepPlan)intent.getExtras().get("KeepPlan");
        	wholename_tv.setText(kp.getBuilding_name());
        	if(maintenanceOrProprietor==2){
        		setTitleMsgToBarBackgroundColor(kp.getBuilding_name());
        	}else{
        		setTitleMsg(kp.getBuilding_name());
        	}
        }else if("action_scannfc".equals(intent.getAction())){
        	// This path keeps the current kp, so the tag code is matched against the plan chosen
        	// earlier.
        	String nfcId = intent.getExtras().getString("nfcId");
        	scanResult(nfcId);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the hint and the pending record are refreshed after returning
		// from the result screen.
		showView();
		// When the device has no NFC adapter, neither dispatch nor the toast happens.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {  
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);  
        } else if (nfcAdapter != null){  
            Toast.makeText(this, "请在系统设置中打开NFC！", Toast.LENGTH_SHORT).show();  
        }  
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Disables only when enabled, matching the condition under which onResume enabled
		// dispatch.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {  
            nfcAdapter.disableForegroundDispatch(this);  
        }  
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {  
            // EXTRA_ID holds the tag's raw ID bytes, which are converted to hex so they can be
            // compared with the stored nfc_code values.
            byte[] ids = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            String nfcId = AppUtil.getByteArrayToHexString(ids);
            scanResult(nfcId);
        }else{
        	// Android resumes the activity after onNewIntent, so onResume's showView redraws using
        	// the kp set here.
        	myLogic(intent);
        }
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		case R.id.submit_btn://提交按钮跳转
			// Submitting needs the NFCDrive that belongs to the pending record, not only the
			// record itself.
			if(nowNFCDrive!=null){
				i = new Intent(this,NFCScanResultActivity.class);
				i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
				i.putExtra("NFCDrive", nowNFCDrive);
				i.putExtra("AlreadyScanNFC", asNfc);
				fadeStartActivity(i);
			}else{
				toast("抱歉,数据错误！请重新扫描贴它！");
			}
			break;
		case R.id.checkallnfc_btn://查看所有按钮
			// Viewing all tags needs a chosen plan, because the plan is passed as the filter.
			if(kp!=null){
				i = new Intent(this,CheckNFCInfoActivity.class);
				i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
				i.putExtra("KeepPlan", kp);
				fadeStartActivity(i);
			}else{
				toast("请先选择保养计划！");
			}
			break;
		}
	}
	
	/**
	 * 显示界面
	 */
	private void showView(){
		List<AlreadyScanNFC> alreadyScanNFCList;
		if(kp!=null){//查询该保养计划下已经扫描过的NFCDrive的列表
			Map<String,Object> cMapAlready = new HashMap<String,Object>();
			// The whole KeepPlan object is passed as the keepPlan_id condition; the DAO resolves
			// it.
			cMapAlready.put("keepPlan_id", kp);
			alreadyScanNFCList = alreadyScanNFCDao.queryCondition(cMapAlready);
		}else{
			alreadyScanNFCList = alreadyScanNFCDao.getAll();
		}
		
		if(alreadyScanNFCList!=null && alreadyScanNFCList.size()>0){//如果查询到已扫描待提交的记录
			// Only the first pending record is shown; the rest wait until it is submitted and the
			// screen refreshes.
			asNfc = alreadyScanNFCList.get(0);
			// Cleared first, so a drive found on an earlier refresh cannot be submitted with a
			// different record.
			nowNFCDrive = null;
			Map<String,Object> cMapNFC = new HashMap<String,Object>();
			cMapNFC.put("nfc_code", asNfc.getNfc_code());
			List<NFCDrive> nfcDriveList = nfcDriveDao.queryCondition(cMapNFC);
			if(nfcDriveList!=null && nfcDriveList.size()>0){
				nowNFCDrive = nfcDriveList.get(0);
			}
			//提示提交保养记录
			nfcscanhint_tv.setText("贴它（"+asNfc.getName()+"）未提交保养记录\n请提交保养记录！");
			scannfcicon_img.setImageResource(R.drawable.waring_07);
			submit_btn.setVisibility(View.VISIBLE);
		}else{//没有已扫描待提交的记录
			List<NFCDrive> nfcDriveList;
			if(kp!=null){//查询该保养计划下的NFCDrive的列表
				Map<String,Object> cMapNFC = new HashMap<String,Object>();
				cMapNFC.put("keepPlan_id", kp);
				nfcDriveList = nfcDriveDao.queryCondition(cMapNFC);
			}else{//建筑物下
				nfcDriveList = nfcDriveDao.getAll();
			}
			if(nfcDriveList!=null && nfcDriveList.size()>0){//该保养计划或建筑物下有数据
				// Counts unfinished drives (is_finish "0") and keeps the first one as the
				// suggestion; for example, 2 of 5 unfinished gives the "2 remaining" hint, 5 of 5
				// gives the "start from" hint, and 0 of 5 gives the completion message.
				int count = 0;
				NFCDrive hintNFCDrive = null;
				for(NFCDrive n:nfcDriveList){
					if("0".equals(n.getIs_finish())){
						count++;
						if(hintNFCDrive==null)
							hintNFCDrive = n;
					}
				}
				if(count>0 && count==nfcDriveList.size()){//这个保养计划或建筑物未开始做保养计划
					nfcscanhint_tv.setText("您还没有扫描过贴它\n"
							+ "建议从"+hintNFCDrive.getName()+"开始哦");
					scannfcicon_img.setImageResource(R.drawable.nfc_07);
				}else if(count>0 && count<nfcDriveList.size()){//此建筑物保养计划正在进行中
					nfcscanhint_tv.setText("今日还剩余"+count+"个贴它"+"\n"
							+ "建议下一个贴它是"+hintNFCDrive.getName());
					scannfcicon_img.setImageResource(R.drawable.nfc2_07);
				}else{//保养计划已处理完成
					nfcscanhint_tv.setText("恭喜！您今日的保养工作任务全部完成！");
					scannfcicon_img.setImageResource(R.drawable.nfc_07);
				}
				// Nothing is pending in this branch, so there is nothing to submit.
				submit_btn.setVisibility(View.INVISIBLE);
			}else{//没有数据
				nfcscanhint_tv.setText("暂无需要完成的保养工作任务！");
				scannfcicon_img.setImageResource(R.drawable.nfc_07);
				submit_btn.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 处理扫描结果
	 */
	private void scanResult(String nfcId) {
		Map<String,Object> cMapScanNFC = new HashMap<String,Object>();
		cMapScanNFC.put("nfc_code", nfcId);
		// The tag must belong to the current plan as well as match the code, otherwise it is
		// reported as not part of the task.
		cMapScanNFC.put("keepPlan_id", kp);
		List<NFCDrive> nfcDriveList = nfcDriveDao.queryCondition(cMapScanNFC);
		if(nfcDriveList!=null && nfcDriveList.size()>0){
			NFCDrive nfcDrive = nfcDriveList.get(0);
			// kp is dereferenced here, so this path expects a plan to have been chosen.
			wholename_tv.setText(kp.getBuilding_name());
			if(maintenanceOrProprietor==2){
        		setTitleMsgToBarBackgroundColor(kp.getBuilding_name());
        	}else{
        		setTitleMsg(kp.getBuilding_name());
        	}
			//查询是否已完成
			if("0".equals(nfcDrive.getIs_finish())){	//这个贴它还没有做保养记录 
				Map<String,Object> cMapAlready = new HashMap<String,Object>();//查询已完成但待提交的任务列表
				cMapAlready.put("nfc_code", nfcId);
				cMapAlready.put("keepPlan_id", kp);
				// Same code and plan as an existing pending record means the tag is already
				// queued.
				List<AlreadyScanNFC> alreadyScanNFCList = alreadyScanNFCDao.queryCondition(cMapAlready);
				if(alreadyScanNFCList!=null && alreadyScanNFCList.size()>0){ //此扫描贴它已存在待提交任务队列中
					toast("该贴它已存在待提交任务队列中，请依次提交！");
				}else{ //不存在
					List<AlreadyScanNFC> list;
					// The queue is read before the new record is created, so an empty result means
					// the new record will be the only pending one.
					if(kp!=null){//查询该保养计划下已经扫描过的NFCDrive的列表
						Map<String,Object> newCMapAlready = new HashMap<String,Object>();
						newCMapAlready.put("keepPlan_id", kp);
						list = alreadyScanNFCDao.queryCondition(newCMapAlready);
					}else{
						list = alreadyScanNFCDao.getAll();
					}
					AlreadyScanNFC newAsNFC = new AlreadyScanNFC();
					newAsNFC.setNfcId(nfcDrive.getNfc_id());
					newAsNFC.setNfc_code(nfcDrive.getNfc_code());
					newAsNFC.setName(nfcDrive.getName());
					newAsNFC.setKeepPlan(kp);
					newAsNFC.setIs_finish(nfcDrive.getIs_finish());
					// The record is stored in both cases; only what happens next differs.
					alreadyScanNFCDao.create(newAsNFC);
					if(list!=null && list.size()>0){//已有待提交的记录,放入队列
						toast("已将贴它存放至待提交任务队列中，请依次提交！");
					}else{//没有待提交的记录,直接进入提交界面
						// With nothing queued before, the user goes straight to the result screen
						// for this tag instead of being told to wait.
						Intent i = new Intent(this,NFCScanResultActivity.class);
						i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
						i.putExtra("NFCDrive", nfcDrive);
						i.putExtra("AlreadyScanNFC", newAsNFC);
						fadeStartActivity(i);
					}
				}
			}else{	//此NFC已保养过
				toast("该贴它下的保养工作已提交！不能重复扫描或提交！");
			}
		}else{
			toastLong("该贴它不在本次保养工作任务中！");
		}
	}
	
}
