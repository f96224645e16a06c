/*
 * Dialog shell for adding inspection devices; its constructor only applies the building_Dialog
 * style and sets no content view.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;

import com.selvolio.ifiretreasure.R;

/**
 * 巡检添加设备的对话框。巡检表页面只声明了它，尚无地方打开。
 */
public class Polling_Adddevices_Dialog extends Dialog {

	public Polling_Adddevices_Dialog(Context context) {
		super(context, R.style.building_Dialog);
	}
}
