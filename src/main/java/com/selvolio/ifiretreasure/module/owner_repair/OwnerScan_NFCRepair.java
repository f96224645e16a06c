/*
 * Scan screen that passes the scanned code of a device point straight to
 * OwnerCallRepairByPoint_activity, and makes no request itself. The NFC callback sends type 0 and
 * the QR callback sends type 1, each with the raw code, in one bundle.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import android.os.Bundle;
import android.view.View;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.base.Power;

/**
 * 扫码报修：读到设备点的贴它（NFC）或二维码后打开 OwnerCallRepairByPoint_activity
 */
public class OwnerScan_NFCRepair extends Base_NFC_FragmentActivity {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ownerscan_nfcrepair);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void process(String NFCID) {
		torepair(0, NFCID);
	}

	@Override
	protected void getcameraid(String cameraid) {
		torepair(1, cameraid);
	}

	/**
	 * type 0 是 NFC，1 是二维码；OwnerCallRepairByPoint_activity 按它选 nfc_code 或 qr_code
	 */
	private void torepair(int type, String code) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("code", code);
		ChangeActivity(Power.base, OwnerCallRepairByPoint_activity.class, bundle);
	}
}
