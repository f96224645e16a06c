/*
 * Posts the trimmed feedback text to the feedback endpoint and closes the page on a 200 reply. The
 * click handler validates the text and queues the request with a progress dialog. The success
 * listener dismisses the dialog, toasts the server's msg, and either finishes or passes the code
 * to UserLoader.TurnToLogin. The error listener dismisses the dialog and toasts a network message.
 */
package com.selvolio.ifiretreasure.module.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：提交反馈内容
 */
public class FeedbackActivity extends BaseFragmentActivity {

	private EditText feedback_content;
	private Button submit;
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		submit = (Button) findViewById(R.id.submit);
		setOnclick(submit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			String content = feedback_content.getText().toString().trim();
			// Trimming first means whitespace-only input is rejected and no request is sent.
			if (content.length() == 0) {
				toast("请输入反馈内容");
				return;
			}
			mMap.clear();
			mMap.put("content", content);
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.feedback, mMap, mListener, errorListener));
			showProgressDialog("提交中...", null);
			break;
		}
	}

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			BaseResponse baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			// The server's msg is toasted on both success and failure.
			toast(baseresponse.msg);
			if (baseresponse.code == 200) {
				finish();
			} else {
				UserLoader.TurnToLogin(baseresponse.code, FeedbackActivity.this);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The page stays open with the text intact, so the user can submit again.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};
}
