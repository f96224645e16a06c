/*
 * Loads one message's details by id and shows them; the button then opens a screen chosen by the
 * message's type. onCreateActivity reads message_id from the incoming bundle, which
 * MessageCenterActivity fills, posts it to BaseUrl.message_see, and shows a spinner dialog. The
 * response listener fills the text views and closes the dialog. onClick relies on the stored
 * response, so it does nothing until a response with message_info has arrived.
 */
package com.selvolio.ifiretreasure.module.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Message_Info_Bean;
import com.selvolio.ifiretreasure.module.actual.fragment.AlrmMainFrameActivitys;
import com.selvolio.ifiretreasure.module.actual.fragment.WaterLevelDetectionActivity;
import com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activity;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 * 
 */
public class MessageInfoActivity extends BaseFragmentActivity {
	private TextView content;

	private TextView date;

	private TextView message_title;

	private TextView receive;

	private Button watch_task;

	private Map<String, String> mMap;

	private ParamStringResquest messagerequest;

	private int message_id;
	/**
	 * Stays null until the detail request returns; onClick checks this before reading
	 * message_info.
	 */
	private Message_Info_Bean messageresponse;
	private ProgressDialog dialog;
	private Bundle bundle;

	Response.Listener<String> messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			messageresponse = IFireApplication.gson.fromJson(response,
					Message_Info_Bean.class);
			if (messageresponse.code == 200) {
				
				// Maps xfb_msg_type 0 to 4 to a fixed title label; any other type leaves the title
				// unchanged.
				switch (messageresponse.message_info.xfb_msg_type) {
				case 0:
					message_title.setText("其他提醒");
					break;
				case 1:
					message_title.setText("保养任务提醒");
					break;
				case 2:
					message_title.setText("维修任务提醒");
					break;
				case 3:
					message_title.setText("系统提醒");
					break;
				case 4:
					message_title.setText("水系统");
					break;
				}
				// send_time arrives as a numeric string; if it is not a number, Long.parseLong
				// throws NumberFormatException.
				date.setText(DateUtil.getdate_Bycurrent(Long
						.parseLong(messageresponse.message_info.send_time)));
				receive.setText(messageresponse.message_info.sender_name);
				message_title.setText(messageresponse.message_info.title);
				content.setText(messageresponse.message_info.content);
				if (messageresponse.code == -1) {
					toast(messageresponse.msg);
					UserLoader.TurnToLogin(messageresponse.code,
							MessageInfoActivity.this);
				}
				dialog.dismiss();
			}  else {
				toast(messageresponse.msg + "");
				UserLoader.TurnToLogin(messageresponse.code,
						MessageInfoActivity.this);
				dialog.dismiss();
			}
		}
	};
	/**
	 * Network failure: shows a toast and closes the dialog; the views keep their layout defaults.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			toast("请检查网络");
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_messageinfo);
		// Sets the application-wide progress_state to 2 when this screen opens.
		IFireApplication.progress_state = 2;
		date = (TextView) findViewById(R.id.date);
		receive = (TextView) findViewById(R.id.receive);
		message_title = (TextView) findViewById(R.id.message_title);
		content = (TextView) findViewById(R.id.content);
		mMap = new HashMap<String, String>();
		watch_task = (Button) findViewById(R.id.watch_task);
		setOnclick(watch_task);
		// The bundle must contain message_id; that id is the only request parameter.
		message_id = getbundle().getInt("message_id");
		mMap.put("message_id", message_id + "");
		messagerequest = new ParamStringResquest(BaseUrl.message_see,
				mMap, messagelistenner, errorListener);
		IFireApplication.rq.add(messagerequest);
		dialog = new ProgressDialog(MessageInfoActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key can cancel the dialog, but a touch outside it cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在加载网络数据，请稍后...");
		dialog.show();
	}

	/**
	 * Each case acts on xfb_msg_type: types 0 and 3 hide the button, 2 and 4 open their screens,
	 * and 5 opens the alarm screen with send_time.
	 */
	@Override
	public void onClick(View v) {
		if (null==messageresponse || null==messageresponse.message_info) {
			return;
		}
		switch (messageresponse.message_info.xfb_msg_type) {
		// 2 是维修
		// 1是保养
		// 0其他提醒
		case 0:
			watch_task.setVisibility(View.GONE);
			break;
		case 1:
			bundle = new Bundle();
			bundle.putInt("taskid", messageresponse.message_info.push_param_id);
			break;
		case 2:
			ChangeActivity(Power.base, OwnerRepairMain_activity.class);
			break;
		case 3:
			watch_task.setVisibility(View.GONE);
			break;
		case 4:
			ChangeActivity(Power.base, WaterLevelDetectionActivity.class);
			break;
		case 5:
			bundle = new Bundle();
			// Parses send_time to a long here too, so the alarm screen receives it as a number.
			bundle.putLong("send_time",
					Long.parseLong(messageresponse.message_info.send_time));
			ChangeActivity(Power.base, AlrmMainFrameActivitys.class, bundle);
			break;
		}
	}
}
