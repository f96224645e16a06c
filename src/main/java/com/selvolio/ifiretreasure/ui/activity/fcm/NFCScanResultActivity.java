/*
 * Shows NFCPointDataFragment for one scanned tag while still listening for new tags. logic loads
 * every NFCDrive and AlreadyScanNFC record into memory once, reads the role, drive and record
 * extras, and adds the fragment only if the container is empty. Tags scanned here are matched
 * against those cached lists instead of new queries. A tag is either added to the pending queue,
 * or, when the queue was empty, opens another instance of this screen. startFragment lets the
 * shown fragment be swapped with back-stack support.
 */
package com.selvolio.ifiretreasure.ui.activity.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.db.fcm_dao.AlreadyScanNFCDao;
import com.selvolio.ifiretreasure.db.fcm_dao.NFCDriveDao;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.fragment.fcm.NFCPointDataFragment;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.List;

public class NFCScanResultActivity extends BaseActivity {
	private NfcAdapter nfcAdapter;
	private IntentFilter[] mFilters;				//过滤器组
	private PendingIntent pendingIntent;			//延迟意图
	private String[][] mTechLists; 					//TechList
	private int maintenanceOrProprietor;//登陆角色
	
	private FragmentManager fm;
	private NFCDriveDao nfcDriveDao;
	private AlreadyScanNFCDao alreadyScanNFCDao;
	/**
	 * Loaded once in logic; scanResult appends records it creates, so a tag scanned again in this
	 * instance is seen as already queued.
	 */
	private List<NFCDrive> nfcDriveList;
	private List<AlreadyScanNFC> alreadyScanNFCList;
	
	/**
	 * Taken from the launching intent and handed to the fragment as arguments.
	 */
	private NFCDrive nfcDrive;//当前需要扫描的NFCDrive
	private AlreadyScanNFC asNFC;//已扫描的AlreadyScanNFC

	@Override
	public int setMyContentView() {
		return R.layout.fcm_activity_nfcscanresult_layout;
	}

	@Override
	public void initView() {
		//NFC功能相关的调用
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// Single-top makes a tag found on this screen arrive in onNewIntent of the same instance.
		pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter iFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);//TECH  
        iFilter.addCategory("*/*");
        mFilters = new IntentFilter[] { iFilter };  
        mTechLists = new String[][] { new String[] { MifareClassic.class.getName() }, new String[] { NfcA.class.getName() } };
        //FragmentManager
        fm = getSupportFragmentManager();
	}

	@Override
	public void logic() {
		alreadyScanNFCDao = new AlreadyScanNFCDao(this);
		nfcDriveDao = new NFCDriveDao(this);
		// Unlike NFCScanActivity, this loads drives and pending records from all plans, not one.
		nfcDriveList = nfcDriveDao.getAll();
		alreadyScanNFCList = alreadyScanNFCDao.getAll();
		// The role falls back to 1 when the extra is absent, and getExtras() must not be null.
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor",1);
		nfcDrive = (NFCDrive)getIntent().getExtras().get("NFCDrive");
		asNFC = (AlreadyScanNFC)getIntent().getExtras().get("AlreadyScanNFC");
		
		NFCPointDataFragment nfcPointDataFragment =  new NFCPointDataFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("NFCDrive", nfcDrive);
		bundle.putSerializable("AlreadyScanNFC", asNFC);
		nfcPointDataFragment.setArguments(bundle);
		// When the container already holds a fragment, for example after recreation, the new one
		// built above is dropped and the existing fragment keeps its earlier arguments.
		if (fm.findFragmentById(R.id.showfragment_fl) == null) {
			fm.beginTransaction().add(R.id.showfragment_fl, nfcPointDataFragment).commit();
		}
	}
	
	public void startFragment(Fragment f){
		FragmentTransaction ft = fm.beginTransaction();
		// The first two fade animations play on replace and the last two when the back stack is
		// popped.
		ft.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,//进入,推出
				android.R.anim.fade_in,android.R.anim.fade_out);//返回动画
		ft.replace(R.id.showfragment_fl, f);
		// Adding to the back stack lets Back return to the fragment that was replaced.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {  
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);  
        } else if (nfcAdapter != null){  
            Toast.makeText(this, "请在系统设置中打开NFC！", Toast.LENGTH_SHORT).show();  
        }  
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {  
            nfcAdapter.disableForegroundDispatch(this);  
        }  
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only tag intents are handled here; other intents delivered to this instance are ignored.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {  
            byte[] ids = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);  
            String nfcId = AppUtil.getByteArrayToHexString(ids);
            scanResult(nfcId);
        }
	}

	/**
	 * 处理扫描结果
	 */
	private void scanResult(String nfcId) {
		// The dialog is shown and dismissed within this same synchronous call.
		showProgressDialog("正在解析贴它，请稍后...",null);
		if(nfcDriveList!=null && nfcDriveList.size()>0){
			NFCDrive hintNFCDrive = null;
			for(NFCDrive n:nfcDriveList){
				// The first cached drive with this code matches, whatever plan it belongs to.
				if(nfcId.equals(n.getNfc_code())){
					hintNFCDrive = n;
					break;
				}
			}
			if(hintNFCDrive!=null){
				//查询是否已完成
				if("0".equals(hintNFCDrive.getIs_finish())){		//这个贴它还没有做保养记录
					if(alreadyScanNFCList!=null && alreadyScanNFCList.size()>0){
						AlreadyScanNFC asNFC = null;
						for(AlreadyScanNFC myasNFC:alreadyScanNFCList){
							// The duplicate check compares the tag code only, across all plans.
							if(nfcId.equals(myasNFC.getNfc_code())){
								asNFC = myasNFC;
								break;
							}
						}
						if(asNFC!=null){ //此扫描贴它已存在待提交任务队列中
							toast("该贴它已存在待提交任务队列中，请依次提交！");
						}else{ //不存在
							AlreadyScanNFC newAsNFC = new AlreadyScanNFC();
							newAsNFC.setNfcId(hintNFCDrive.getNfc_id());
							newAsNFC.setNfc_code(hintNFCDrive.getNfc_code());
							newAsNFC.setName(hintNFCDrive.getName());
							// The plan comes from the matched drive, since this screen holds no
							// chosen plan.
							newAsNFC.setKeepPlan(hintNFCDrive.getKeepPlan());
							newAsNFC.setIs_finish(hintNFCDrive.getIs_finish());
							alreadyScanNFCDao.create(newAsNFC);
							// Adding the record to the cache keeps later scans in this instance
							// consistent with the database.
							alreadyScanNFCList.add(newAsNFC);
							toast("已将贴它存放至待提交任务队列中，请依次提交！");
						}
					}else{
						// An empty queue means this tag is the only pending one, so it opens a new
						// result screen for it.
						AlreadyScanNFC newAsNFC = new AlreadyScanNFC();
						newAsNFC.setNfcId(hintNFCDrive.getNfc_id());
						newAsNFC.setNfc_code(hintNFCDrive.getNfc_code());
						newAsNFC.setName(hintNFCDrive.getName());
						newAsNFC.setKeepPlan(hintNFCDrive.getKeepPlan());
						newAsNFC.setIs_finish(hintNFCDrive.getIs_finish());
						alreadyScanNFCDao.create(newAsNFC);
						alreadyScanNFCList.add(newAsNFC);
						Intent i = new Intent(this,NFCScanResultActivity.class);
						i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
						i.putExtra("NFCDrive", hintNFCDrive);
						i.putExtra("AlreadyScanNFC", newAsNFC);
						fadeStartActivity(i);
					}
				}else{	//此NFC已保养过
					toast("该贴它下的保养工作已提交！不能重复扫描或提交！");
				}
			}else{
				toast("抱歉！该贴它不在保养保养工作任务中！");
			}
		}else{
			toast("抱歉！该贴它不在保养保养工作任务中！");
		}
		dismissProgressDialog();
	}
	
	/**
	 * @return maintenanceOrProprietor
	 */
	public int getMaintenanceOrProprietor() {
		// Holds the role read in logic, or a value set later through the setter.
		return maintenanceOrProprietor;
	}

	/**
	 * @param maintenanceOrProprietor 要设置的 maintenanceOrProprietor
	 */
	public void setMaintenanceOrProprietor(int maintenanceOrProprietor) {
		// Only the stored value changes; nothing already shown is restyled.
		this.maintenanceOrProprietor = maintenanceOrProprietor;
	}

}
