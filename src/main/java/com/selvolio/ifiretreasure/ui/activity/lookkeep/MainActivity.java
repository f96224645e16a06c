/*
 * Reads NFC tags while this screen is in front. onResume turns on foreground dispatch for
 * MifareClassic or NfcA tags, and the system then re-delivers each tag to this same activity.
 * onNewIntent converts the tag id to hex and opens NFCScanResultActivity with it and the side. The
 * side from the launch intent, 1 for maintenance by default or 2 for proprietor, picks a green or
 * blue title and artwork.
 */
package com.selvolio.ifiretreasure.ui.activity.lookkeep;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppUtil;

/**
 * 贴贴看看：扫描贴它，打开该贴它的设备信息（无需登陆）
 */
public class MainActivity extends BaseActivity {

	private NfcAdapter nfcAdapter;// NFC适配器
	private PendingIntent pendingIntent;// 延期意图
	private IntentFilter[] mFilters;
	private String[][] mTechLists;

	/**
	 * 维保端(1)还是业主端(2)
	 */
	private int maintenanceOrProprietor;

	@Override
	public int setMyContentView() {
		return R.layout.lookkeep_activity_main;
	}

	@Override
	public void initView() {
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor", 1);

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
		ndef.addCategory("*/*");
		mFilters = new IntentFilter[] { ndef };
		// Each inner array lists techs that a tag must all have, and the outer array offers
		// alternatives, so a tag matches with either MifareClassic or NfcA.
		mTechLists = new String[][] { new String[] { MifareClassic.class.getName() },
				new String[] { NfcA.class.getName() } };

		RelativeLayout bg_rl = (RelativeLayout) findViewById(R.id.bg_rl);
		ImageView bg_iv = (ImageView) findViewById(R.id.bg_iv);

		if (maintenanceOrProprietor == 2) {// 业主端
			setTitleMsgToBarBackgroundColor("贴贴看看");
			bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			bg_iv.setImageResource(R.drawable.nfc_44p);
		} else {// 维保端
			setTitleMsg("贴贴看看");
			bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			bg_iv.setImageResource(R.drawable.nfc_44);
		}
	}

	@Override
	public void logic() {
		if (nfcAdapter == null) {
			toast("抱歉，您的设备不支持NFC！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			// Foreground dispatch may run only while the activity is resumed, so it is paired with
			// the disable in onPause.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
		} else if (nfcAdapter != null) {
			toast("请在系统设置中打开NFC！");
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
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			// A null result from the conversion means no screen is opened for this tag.
			String hexNfcId = AppUtil.getByteArrayToHexString(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
			if (hexNfcId != null) {
				Intent i = new Intent(this, NFCScanResultActivity.class);
				i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
				// Only nfcId and the side are passed here, so the result screen's nfcDrive key
				// stays unset.
				i.putExtra("nfcId", hexNfcId);
				fadeStartActivity(i);
			}
		}
	}
}
