/*
 * Lets the user change the phone number held in a UserInfo object that belongs to one of two
 * profile screens, chosen by the showTag extra. initView picks the colours and which screen's
 * static userInfo to use, and logic puts the current number in the text field. The click listener
 * checks the input and sends a GET with the uid and the new number. The response listener writes
 * the number back into that shared UserInfo only when the server reports success, so the calling
 * screen sees the change.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.UserInfo;
import com.selvolio.ifiretreasure.ui.activity.maintenance.UpdateUserInfoActivity;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @title UpdataPhoneNumberActivity.java
 *
 *Description: 修改手机号activity
 */
public class UpdataPhoneNumberActivity extends BaseActivity {
	
	private LinearLayout updataPhoneNumberLl;
	private EditText updataPhoneNumberEt;
	private Button submitUpdataBtn;
	private UserInfo userInfo;
	private String newPhone;
	private Pattern pattern;
	private int showTag;	    //标识，1-维保，其他-业主
	
	@Override
	public int setMyContentView() {
		return R.layout.activity_updataphonenumber;
	}

	@Override
	public void initView() {
		// Needs exactly 11 digits: a leading 1, then 3-9, then nine more. For example
		// "13812345678" matches, "12812345678" fails on the second digit, and "138123456789" fails
		// because matches() must cover the whole string.
		pattern = Pattern.compile("[1][3-9]\\d{9}");
		
		updataPhoneNumberLl = (LinearLayout)findViewById(R.id.updataPhoneNumberLl);
		updataPhoneNumberEt = (EditText)findViewById(R.id.updataPhoneNumberEt);
		submitUpdataBtn = (Button)findViewById(R.id.submitUpdataBtn);
		submitUpdataBtn.setOnClickListener(new SubmitUpdataOnClickListener());
		
		// If the extra has no "showTag" key, this yields 1, which selects the green styling and
		// the maintenance screen's userInfo.
		showTag = getIntent().getExtras().getInt("showTag", 1);
		if(showTag==1) {
			setTitleMsg("修改手机号");
			updataPhoneNumberLl.setBackgroundResource(R.drawable.green_circleangle_shape);
			submitUpdataBtn.setBackgroundResource(R.drawable.btn_green_white_selector);
			submitUpdataBtn.setTextColor(getResources().getColor(R.color.green_deep));
			// This holds a reference to the other screen's static object, not a copy, so
			// setPerson_tel in the response listener changes what that screen shows.
			userInfo = UpdateUserInfoActivity.userInfo;
		} else {
			setTitleMsgToBarBackgroundColor("修改手机号");
			updataPhoneNumberLl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			submitUpdataBtn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			submitUpdataBtn.setTextColor(getResources().getColor(R.color.blue_deep));
			userInfo = com.selvolio.ifiretreasure.ui.activity.proprietor.UpdateUserInfoActivity.userInfo;
		}
	}

	@Override
	public void logic() {
		// A null number becomes "", so the field starts empty and the unchanged-number check in
		// onClick compares against "".
		if(userInfo.getPerson_tel()==null) {
			userInfo.setPerson_tel("");
		}
		updataPhoneNumberEt.setText(userInfo.getPerson_tel());
	}

	
	private final class SubmitUpdataOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			newPhone = updataPhoneNumberEt.getText().toString();
			if(newPhone==null || "".equals(newPhone)) {
				toast("请输入手机号码！");
			}else if(newPhone.equals(userInfo.getPerson_tel())) {
				fadeFinish();
				toast("手机号码未作任何修改，无需提交！");
			}else if(!pattern.matcher(newPhone).matches()) {
				toast("手机号码格式不正确，请核对！");
			}else {
				// The cancel callback is empty, so dismissing the dialog does not stop the request
				// already sent.
				showProgressDialog("提交修改中，请稍后...", new DialogInterface.OnCancelListener(){
					public void onCancel(DialogInterface dialog) {
					}
				});
				StringBuilder sb = new StringBuilder();
				sb.append("http://server.example/sys/connect/wap/user.php?action=edit_person_tel&");
				sb.append("uid="+((IFireTreasureApplication)getApplication()).getUser_2().getUid());
				sb.append("&person_tel="+newPhone);
				// newPhone stays in a field so that SubmitUpdataTelListener can store the same
				// value after the reply.
				sendHttpGet(sb.toString(), new SubmitUpdataTelListener());
			}
		}
	}
	
	private final class SubmitUpdataTelListener implements Response.Listener<JSONObject> {

		public void onResponse(JSONObject response) {
			if("1".equals(response.optString("success", ""))) {
				toast(response.optString("msg", "修改手机号码成功！"));
				userInfo.setPerson_tel(newPhone);
				fadeFinish();
			}else {
				toast(response.optString("msg", "修改手机号码失败，请重试！"));
			}
			// The dialog is dismissed on both success and failure.
			dismissProgressDialog();
		}
	}

}
