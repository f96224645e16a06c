/*
 * Dialog where the user types how a hazard was handled and submits it with the hazard id.
 * Submitting sends a request and shows a progress dialog. A success code replaces this dialog with
 * UndoPollingFinalDialog; any other code or a network error shows a toast and closes it. dismiss
 * also closes the progress dialog.
 */
package com.selvolio.ifiretreasure.module.firefraction;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/** 
 * 输入隐患处理结果
 */
public class InputUndoPolling extends Dialog{
	private LinearLayout close_dialog;//关闭按钮
	private Button submit;//提交按钮
	private EditText input_edit;//编辑框
    private Map<String,String>mMap=new HashMap<String, String>();//请求参数
    private int id;
    private CustomProgressDialog progressDialog;
    private ParamStringResquest submitRequest;
    BaseResponse baseResponse;
    UndoPollingFinalDialog undoPollingFinalDialog;
    
	/**
	 * The id is kept for the request and sent with the text when the user submits.
	 */
	public InputUndoPolling(Context context,int id) {
		super(context,R.style.signed_Dialog);
		this.id = id;
		setContentView(R.layout.dialog_inputundo);
		close_dialog=(LinearLayout)findViewById(R.id.close_dialog);
		submit=(Button)findViewById(R.id.submit);
		input_edit=(EditText)findViewById(R.id.input_edit);
		close_dialog.setOnClickListener(onclick);
		submit.setOnClickListener(onclick);
	}
	
	
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			baseResponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			// On 200 the confirmation dialog opens; on any other code the server message is
			// toasted, and this dialog closes in both cases.
			if (baseResponse.code == 200) {
				undoPollingFinalDialog=new UndoPollingFinalDialog(getContext());
				undoPollingFinalDialog.show();
			} else {
				Toast.makeText(getContext(), baseResponse.msg, Toast.LENGTH_SHORT).show();
			}
			dismiss();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			InputUndoPolling.this.dismiss();
			Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	};
	
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.close_dialog:
				InputUndoPolling.this.dismiss();
				break;
			case R.id.submit:
				String describe=input_edit.getText().toString();
				// Empty input is rejected with a prompt, and no request is sent.
				if(describe==null||describe.length()<=0){
					Toast.makeText(InputUndoPolling.this.getContext(), "请输入处理结果", Toast.LENGTH_SHORT).show();
				}else{
					// While a progress dialog from an earlier submit is still showing, a second
					// tap does nothing, which prevents duplicate requests.
					if (progressDialog != null && progressDialog.isShowing()) {
						break;
					}
					// The id is turned into a string because request parameters are a string map.
					mMap.put("id", id+"");
					mMap.put("describe", describe);
					submitRequest = new ParamStringResquest(BaseUrl.polling_error_excute,
							mMap, listener, errorListener);
					IFireApplication.rq.add(submitRequest);
					progressDialog = new CustomProgressDialog(
							InputUndoPolling.this.getContext());
					progressDialog.show();
				}
				break;
			}
		}
	};
	
	@Override
	public void dismiss() {
		// Closes any progress dialog along with this one, so no spinner is left on screen after a
		// response or error.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.dismiss();
	}
	
}
