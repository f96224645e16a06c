/*
 * Patrol screen that catches NFC tags while it is in the foreground and opens a scan result screen
 * for each tag it reads. Foreground dispatch is turned on in onResume and off in onPause. The
 * pending intent routes a detected tag back to this same activity as a single-top intent, so the
 * tag arrives in onNewIntent. There the tag id is converted to hex and passed on with the role
 * value. A button leads to building selection for repairs, carrying the same role value.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppUtil;

public class FacilityPatrolActivity extends BaseActivity {

	private Button driverepair_btn;

	private NfcAdapter nfcAdapter;// NFC适配器
	private PendingIntent pendingIntent;// 延期意图
	private IntentFilter[] mFilters;
	private String[][] mTechLists;

	private ImageView bg_iv;
	private RelativeLayout bg_rl;

	/**
	 * Read from the intent extras with a default of 1. Value 2 selects the blue styling and any
	 * other value the green. It is forwarded to both screens this one opens.
	 */
	private int maintenanceOrProprietor;

	@Override
	public int setMyContentView() {
		return R.layout.proprietor_activity_facilitypatro;
	}

	@Override
	public void initView() {

		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor", 1);

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// FLAG_ACTIVITY_SINGLE_TOP delivers a tag to the running instance through onNewIntent
		// instead of stacking a new copy.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

		IntentFilter ndef = new IntentFilter(
				NfcAdapter.ACTION_TECH_DISCOVERED);

		ndef.addCategory("*/*");
		mFilters = new IntentFilter[] { ndef, };

		// Each inner array lists technologies a tag must all have, and the outer array is a set of
		// alternatives. A tag is therefore dispatched if it supports MifareClassic or NfcA.
		mTechLists = new String[][] { new String[] { MifareClassic.class.getName() },
				new String[] { NfcA.class.getName() } };

		bg_rl = (RelativeLayout) findViewById(R.id.bg_rl);
		bg_iv = (ImageView) findViewById(R.id.bg_iv);

		driverepair_btn = (Button) findViewById(R.id.driverepair_btn);

		driverepair_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent driverepairIntent = new Intent(getApplicationContext(),	RepairSelectBuildingActivity.class);

				driverepairIntent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);

				fadeStartActivity(driverepairIntent);
			}

		});

		if (maintenanceOrProprietor == 2) {// 维保人进入

			setTitleMsgToBarBackgroundColor(getResources().getString(R.string.facilitypatrol));

			bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			bg_iv.setImageResource(R.drawable.tieta_34p);

			driverepair_btn
					.setBackgroundResource(R.drawable.btn_blue_white_selector);
			driverepair_btn.setTextColor(getResources().getColor(R.color.blue_deep));

		} else {// 大楼管理人进入

			setTitleMsg(getResources().getString(R.string.facilitypatrol));

			bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			bg_iv.setImageResource(R.drawable.tieta_34m);

			driverepair_btn
					.setBackgroundResource(R.drawable.btn_green_white_selector);
			driverepair_btn.setTextColor(getResources().getColor(R.color.green_deep));
		}
	}

	@Override
	public void logic() {
		// A null adapter means the device has no NFC. The screen only warns and stays open, and
		// the repair button still works.
		if (nfcAdapter == null) {
			toast("\u62b1\u6b49\uff0c\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301NFC\uff01");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dispatch starts only when NFC is present and switched on. When it is present but off,
		// the reminder toast appears on every resume.
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters,
					mTechLists);
		} else {
			if(nfcAdapter != null){
				toast("\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00NFC\uff01");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			// Dispatch must be released before the activity leaves the foreground, mirroring the
			// enable call in onResume.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			// EXTRA_ID holds the tag's identifier bytes, which are turned into a hex string below.
			byte[] bytesId = intent
					.getByteArrayExtra(NfcAdapter.EXTRA_ID);

			String hexNfcId = AppUtil.getByteArrayToHexString(bytesId);

			// The result screen opens only when the conversion returns a string.
			if (hexNfcId != null) {

				Intent nfcScanResultIntent = new Intent(this, NFCScanResultActivity.class);

				nfcScanResultIntent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);

				nfcScanResultIntent.putExtra("nfcId", hexNfcId);

				this.fadeStartActivity(nfcScanResultIntent);

			}

		}

	}

}
