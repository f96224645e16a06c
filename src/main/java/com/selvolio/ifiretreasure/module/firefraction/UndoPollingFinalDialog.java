/*
 * Confirmation dialog shown after a hazard result has been submitted; it has nothing to do except
 * close.
 */
package com.selvolio.ifiretreasure.module.firefraction;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvolio.ifiretreasure.R;

/** 
 * 隐患提交成功
 */
public class UndoPollingFinalDialog extends Dialog{
	
	private Button iknow;//确认按钮
	private LinearLayout close_dialog;//关闭按钮
    
	public UndoPollingFinalDialog(Context context) {
		super(context,R.style.signed_Dialog);
		setContentView(R.layout.dialog_undopolling_submitover);
		iknow=(Button)findViewById(R.id.iknow);
		close_dialog=(LinearLayout)findViewById(R.id.close_dialog);
		iknow=(Button)findViewById(R.id.iknow);
		close_dialog.setOnClickListener(onclick);
		iknow.setOnClickListener(onclick);
	}
	
	/**
	 * Both the confirm button and the close area use this listener, so a click on either one just
	 * dismisses the dialog.
	 */
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UndoPollingFinalDialog.this.dismiss();
		}
	};
}
