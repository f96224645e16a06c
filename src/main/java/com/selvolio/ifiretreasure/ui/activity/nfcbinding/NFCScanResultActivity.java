/*
 * Hosts NFCScanResultFragment in showfragment_fl, passing it nfcDrive and nfcId from the launching
 * intent, and colours the title by side. startFragment lets later fragments replace it in the same
 * container, with back-stack entries.
 */
package com.selvolio.ifiretreasure.ui.activity.nfcbinding;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.fragment.nfcbinding.NFCScanResultFragment;

/**
 * 贴贴绑定：显示扫描到的贴贴的绑定状态，绑定/解除绑定在碎片中进行
 */
public class NFCScanResultActivity extends BaseActivity {

	/**
	 * 维保端(1)还是业主端(2)，碎片读取
	 */
	public int maintenanceOrProprietor;

	@Override
	public int setMyContentView() {
		return R.layout.nfcbinding_activity_nfcscanresult_layout;
	}

	@Override
	public void initView() {
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor", 1);
		if (maintenanceOrProprietor == 2) {
			setTitleMsgToBarBackgroundColor("贴贴绑定");
		} else {
			setTitleMsg("贴贴绑定");
		}
	}

	@Override
	public void logic() {
		// After recreation, the FragmentManager restores the fragment already in the container, so
		// adding another would stack a duplicate.
		if (getSupportFragmentManager().findFragmentById(R.id.showfragment_fl) != null) {
			return;
		}
		NFCScanResultFragment nfcScanResultFragment = new NFCScanResultFragment();
		Bundle bundle = new Bundle();
		// getSerializable gives null when the launcher sent no nfcDrive, as happens when this
		// screen is opened from the NFC scan screen.
		bundle.putSerializable("nfcDrive", getIntent().getExtras().getSerializable("nfcDrive"));
		bundle.putString("nfcId", getIntent().getExtras().getString("nfcId"));
		nfcScanResultFragment.setArguments(bundle);
		// 首个碎片不入回退栈，返回即退出界面
		getSupportFragmentManager().beginTransaction().add(R.id.showfragment_fl, nfcScanResultFragment).commit();
	}

	public void startFragment(Fragment fragment) {
		super.startFragment(fragment, R.id.showfragment_fl);
	}
}
