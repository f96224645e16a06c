/*
 * Scans an NFC tag while this screen is in front and looks up the device bound to it. onResume()
 * turns on foreground dispatch for tags with MifareClassic or NfcA tech, and the PendingIntent
 * brings new tags back to this instance through onNewIntent(). analysisNFCTag() turns the tag ID
 * into a string and sends it with the user's uid in an HTTP GET, and a success reply is copied
 * into an NFCDrive and passed to NFCScanResultActivity. flag allows one scan per resume, and
 * isSkip drops a reply once the progress dialog has been cancelled. maintenanceOrProprietor, read
 * from the launch extras, picks the title style and the colors, with 2 taking the blue variant.
 */
package com.selvolio.ifiretreasure.ui.activity.nfcbinding;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.nfcbinding.NFCDrive;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	
	/**
	 * 维保端(1)还是业主端(2)
	 */
	public static int maintenanceOrProprietor;
	private PendingIntent pendingIntent;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	/**
	 * Set false when a scan starts and true again in onResume(), so further tags are ignored until
	 * the user leaves and returns.
	 */
	private boolean flag = true;
	private NfcAdapter nfcAdapter;
	/**
	 * Kept as a field because the response listener forwards it to the result screen.
	 */
	private String nfcId;
	//是否是首次扫描
	private boolean isFirst = true;
	//进度框未被取消时才处理响应
	private boolean isSkip = true;
	
	@Override
	public int setMyContentView() {
		return R.layout.nfcbinding_activity_main;
	}

	@Override
	public void initView() {
		//接收参数，判断是维保还是业主端进行UI的更改
		maintenanceOrProprietor = getIntent().getExtras().getInt(
				"maintenanceOrProprietor");
		//未绑定的按钮
		Button nobinding_btn = (Button) findViewById(R.id.nobinding_btn);
		nobinding_btn.setOnClickListener(this);
		//NFC扫描图标
		ImageView nfcscanicon_iv = (ImageView) findViewById(R.id.nfcscanicon_iv);
		//获取手机NFC适配器
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		//判断设备是否支持NFC功能
		if (nfcAdapter == null) {
			toast("您的设备不支持NFC！");
		}else {
			//判断是否打开NFC功能
			if(!nfcAdapter.isEnabled()){
				toast("请在系统设置中打开NFC功能！");
			}
		}
	    // SINGLE_TOP lets a discovered tag be delivered to this running instance via onNewIntent()
	    // rather than starting a new activity.
	    pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);  
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);  
        ndef.addCategory("*/*");  
        mFilters = new IntentFilter[] { ndef };  
        // Each inner array must match in full and the outer array matches any one of them, so a
        // tag with either MifareClassic or NfcA qualifies.
        mTechLists = new String[][] { new String[] { MifareClassic.class.getName() }, new String[] { NfcA.class.getName() } };  
		//判断是维保端，还是业主端
		if(maintenanceOrProprietor ==2){
			//设置顶部栏背景颜色
			setTitleMsgToBarBackgroundColor("贴贴绑定");
			nobinding_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			nfcscanicon_iv.setImageResource(R.drawable.nfc_44p);
		}else {
			setTitleMsg("贴贴绑定");
			nobinding_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			nfcscanicon_iv.setImageResource(R.drawable.nfc_44);
		}
	}

	@Override
	public void logic() {
		
	}
	//前台分发收到NFC标签时进行解析
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		analysisNFCTag(intent);
	}
	/**
	 * 解析NFC标签，获取设备编号ID
	 * @param intent
	 */
	private void analysisNFCTag(Intent intent){
		// The action check makes a plain launch intent, passed in on the first resume, do nothing.
		if(flag && NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())){  
        	// Reset for every scan because a cancel during an earlier request left it false.
        	isSkip=true;
            flag = false;  
            byte[] ids = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);  
            nfcId = AppUtil.getByteArrayToHexString(ids); 
            String url = "http://api.example/sys/connect/wap/nfc.php?action=scan_nfc&uid="+
            		((IFireTreasureApplication) getApplication()).getUser_2().getUid()+"&nfc_code="+nfcId;
            showProgressDialog("数据加载中...", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The request keeps running; its reply is only ignored, and the dialog is
					// still dismissed.
					isSkip=false;
				}
			});
            RequestQueue rq = IFireTreasureApplication.getRequestQueue();
			rq.add(new JsonObjectRequest(Method.GET, 
	        		url, 
	        		null,
	        		new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if(isSkip){
								// Any JSONException from a missing success or data key is caught
								// below and shown as the generic error.
								if(response!=null&&!"".equals(response.toString())){
									try {
										if("1".equals(response.getString("success"))){
											JSONObject data = response.getJSONObject("data");
											NFCDrive nfcDrive = new NFCDrive();
											nfcDrive.setId(data.optString("id", ""));
											nfcDrive.setName(data.optString("name", ""));
											nfcDrive.setStatus(data.optString("status", ""));
											nfcDrive.setBuilding_id(data.optInt("building_id", 0));
											nfcDrive.setBuilding_name(data.optString("building_name", ""));
											Intent i = new Intent(MainActivity.this,NFCScanResultActivity.class);
											i.putExtra("nfcDrive", nfcDrive);
											i.putExtra("nfcId", nfcId);
											i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
											fadeStartActivity(i);
										}else if("0".equals(response.getString("success"))){
											toast(response.optString("msg", ""));
										}else{
											toast("非常抱歉！程序内部错误！");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										toast("非常抱歉！程序内部错误！");
									}
								}else{
									toast("服务器响应失败，请联系管理员解决！");
								}
							}
							dismissProgressDialog();
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Unlike the success path, this does not check isSkip, so the network
							// error toast shows even after a cancel.
							dismissProgressDialog();
							toast("网络连接错误，请检查您的网络是否打开！");
						}
					}));
			rq.start();
        }
	}
	 
	@Override
	protected void onResume() {
		super.onResume();  
		// Re-arms scanning each time the screen comes back, for example after returning from the
		// result screen.
		flag = true;
		if (nfcAdapter != null ){
		    if (nfcAdapter.isEnabled()) {  
		    	nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);       
		        // Handles the launching intent only once, covering a start caused by tag discovery
		        // without reprocessing it on later resumes.
		        if(isFirst){
		        	isFirst = false;
		        	analysisNFCTag(getIntent());
		        } 
		    }
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with enableForegroundDispatch in onResume() so tags are not routed here while
		// another screen is in front.
		if (nfcAdapter != null ) {  
		    if (nfcAdapter.isEnabled())  
		        nfcAdapter.disableForegroundDispatch(this);  
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nobinding_btn:
			Intent i = new Intent(MainActivity.this,NOBindingDriveGroupActivity.class);
			// Passes the same side value on so the next screen can apply the matching style.
			i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
			fadeStartActivity(i);
			break;
		}
	}
}
