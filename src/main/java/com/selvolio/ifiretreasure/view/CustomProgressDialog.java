/*
 * A loading dialog using the signed_Dialog style and the dialog_customprogree layout, showing a
 * message in its text view.
 */
package com.selvolio.ifiretreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

/**
 * 获取数据时加载样式对话框工具类
 */
public class CustomProgressDialog extends Dialog {

    private TextView tvmsg;

    public CustomProgressDialog(Context context, String msg) {
        super(context, R.style.signed_Dialog);
        setContentView(R.layout.dialog_customprogree);
        tvmsg = (TextView) findViewById(R.id.msg);
        // A null message falls back to the same default loading text used by the one-argument
        // constructor.
        if (msg != null) {
            tvmsg.setText(msg);
        } else {
            tvmsg.setText("数据加载中……");
        }
    }

    public CustomProgressDialog(Context context) {
        super(context, R.style.signed_Dialog);
        setContentView(R.layout.dialog_customprogree);
        tvmsg = (TextView) findViewById(R.id.msg);
        tvmsg.setText("数据加载中……");
    }
}
