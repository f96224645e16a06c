/*
 * Shows a one-line confirm prompt with ok and cancel buttons and forwards a caller-chosen integer
 * tag to a listener when ok is pressed, so one listener can tell several prompts apart. Both
 * constructors end in the four-argument one, which inflates the layout and wires both buttons to a
 * shared handler.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

/**
 * 通用确认对话框：显示一句提示，确定时把构造时的 tag 交给监听，取消只关闭。
 */
public class Univer_Dialog extends Dialog {
	private int tag;
	private TextView msg;
	private Button ok, cancel;
	private DosomethingListenner dosomethinglistenner;

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The dialog is dismissed before the listener runs; with a null listener, ok behaves
			// like cancel.
			case R.id.ok:
				dismiss();
				if (dosomethinglistenner != null)
					dosomethinglistenner.dosomething(tag);
				break;
			case R.id.cancel:
				dismiss();
				break;
			}
		}
	};

	/**
	 * 不带 tag 的形式，确定时交回 0。
	 */
	public Univer_Dialog(Context context, String msg, DosomethingListenner dosomethinglistenner) {
		this(context, 0, msg, dosomethinglistenner);
	}

	public Univer_Dialog(Context context, int tag, String msg, DosomethingListenner dosomethinglistenner) {
		super(context, R.style.Univer_dialog);
		this.tag = tag;
		this.dosomethinglistenner = dosomethinglistenner;
		setContentView(R.layout.dialog_univer);
		this.msg = (TextView) findViewById(R.id.msg);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		this.msg.setText(msg);
		ok.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
	}

	/**
	 * The tag passed back is the one given at construction, unchanged.
	 */
	public interface DosomethingListenner {
		void dosomething(int tag);
	}
}
