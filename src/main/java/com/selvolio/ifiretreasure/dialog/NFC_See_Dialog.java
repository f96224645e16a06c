/*
 * Shows the two strings given to the constructor behind fixed labels, and OK closes the dialog.
 * The values are concatenated as given, so a null argument shows as the text "null".
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

/**
 * 显示贴它上记录的上次巡检人与巡检时间。
 */
public class NFC_See_Dialog extends Dialog {
	private TextView work_human, work_time;
	private Button ok;

	public NFC_See_Dialog(Context context, String work_human, String work_time) {
		super(context, R.style.Univer_dialog);
		setContentView(R.layout.dialog_nfc_see);
		this.work_human = (TextView) findViewById(R.id.work_human);
		this.work_time = (TextView) findViewById(R.id.work_time);
		ok = (Button) findViewById(R.id.ok);
		this.work_human.setText("上次巡检人：" + work_human);
		this.work_time.setText("巡检时间：" + work_time);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
