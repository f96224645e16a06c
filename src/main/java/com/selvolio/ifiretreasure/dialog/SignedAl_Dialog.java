/*
 * A dialog that asks for text describing an abnormal condition. Ok passes non-empty text to the
 * callback and closes. Empty text shows a centered toast and keeps the dialog open. Cancel just
 * closes.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvolio.ifiretreasure.R;

public class SignedAl_Dialog extends Dialog {
	private OngetValueBySignedAl ongetvaluebysignedal;
	private EditText inputtype;
	private Button cancel, ok;
	private Toast t;

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				// With a null callback, ok does nothing and the dialog stays open. Non-empty text
				// means at least one character; whitespace counts.
				if (ongetvaluebysignedal != null
						&& inputtype.getText().toString().length() > 0) {
					ongetvaluebysignedal.getvaluebysignedal(inputtype.getText()
							.toString());
					dismiss();
				} else if (ongetvaluebysignedal != null
						&& inputtype.getText().toString().length() < 1) {
					// Uses the application context so the toast does not depend on the dialog's
					// window.
					t = Toast.makeText(
							v.getContext().getApplicationContext(),
							"请输入异常内容", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
				break;
			case R.id.cancel:
				dismiss();
				break;
			}
		}
	};

	public interface OngetValueBySignedAl {
		public void getvaluebysignedal(String value);
	}

	public SignedAl_Dialog(Context context,
			OngetValueBySignedAl ongetvaluebysignedal) {
		super(context, R.style.Univer_dialog);
		this.ongetvaluebysignedal = ongetvaluebysignedal;
		setContentView(R.layout.dialog_signedal);
		inputtype = (EditText) findViewById(R.id.editText_sigedal);
		cancel = (Button) findViewById(R.id.cancel);
		ok = (Button) findViewById(R.id.ok);
		cancel.setOnClickListener(onclick);
		ok.setOnClickListener(onclick);
	}

}
