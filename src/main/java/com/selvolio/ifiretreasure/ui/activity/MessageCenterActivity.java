/*
 * Lists the user's notification messages and keeps the list current while the screen is open.
 * logic fetches the list for the application's user. LoadMessageListListener builds messageList
 * and mlAdapter and wires item taps to the detail screen. New messages arrive by two routes, both
 * of which prepend to messageList only once it and mlAdapter exist. The push receiver calls
 * NewMessageListener, which is registered only between onResume and onPause. onNewIntent handles a
 * "new_message_action" intent from a notification.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.MessageNotification;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.receiver.XFBPushMessageReceiver;
import com.selvolio.ifiretreasure.ui.adapter.MessageListAdapter;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppPushUtil;
import com.selvolio.ifiretreasure.util.MultimediaTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity {

	private int maintenanceOrProprietor;
	private ListView messagelist_lv;
	private ArrayList<MessageNotification> messageList;
	private MessageListAdapter mlAdapter;
	// 标签名称
	private static final String TAG = MessageCenterActivity.class.getSimpleName();
	private NewMessageListener newMessageListener;

	@Override
	public int setMyContentView() {
		return R.layout.activity_messagecenter;
	}

	@Override
	public void initView() {
		
		//关闭app通用的push消息通知
		AppPushUtil.setMessageHant(MessageCenterActivity.this, false);
		
		// Falls back to role 1, the green styling, when the extra is absent. getExtras itself must
		// not be null.
		maintenanceOrProprietor = getIntent().getExtras().getInt(
				"maintenanceOrProprietor", 1);
		messagelist_lv = (ListView) findViewById(R.id.messagelist_lv);

		if (maintenanceOrProprietor == 2) {
			setTitleMsgToBarBackgroundColor("消息中心");
			messagelist_lv.setBackgroundResource(R.drawable.blue_circleangle_shape);
		} else {
			setTitleMsg("消息中心");
			messagelist_lv.setBackgroundResource(R.drawable.green_circleangle_shape);
		}
		//新消息回调
		newMessageListener = new NewMessageListener();
	}

	@Override
	public void logic() {
		// 显示提示框
		showProgressDialog(null, null);
		String url = "http://api.example/sys/connect/wap/message.php?action=get_message_list&uid=";
		User user = ((IFireTreasureApplication) getApplication()).getUser_2();
		url = url + user.getUid();
		sendHttpGet(url, new LoadMessageListListener());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//注册新消息监听
		XFBPushMessageReceiver.registOnMessageListener(newMessageListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//当这个对象不需要使用的时候，记得移出绑定
		XFBPushMessageReceiver.removeOnMessageListener();
	}
	
	/**
	 * 从通知栏启动时，把传入的新消息加入列表
	 * */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Other actions are ignored, and so is a message that arrives before the list has loaded.
		if("new_message_action".equals(intent.getAction())){
			if(messageList != null && mlAdapter != null){
				MessageNotification mn = (MessageNotification) intent.getExtras().get("new_message_object_key");
				// contains relies on MessageNotification's equality, so an instance equal to one
				// already shown is not added again.
				if(mn != null && !messageList.contains(mn)){
					messageList.add(0, mn);
					mlAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 处理获取到的通知消息信息
	 * */
	private final class LoadMessageListListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			// Dismissed before parsing, so the dialog closes on the success, failure and
			// JSONException paths alike.
			dismissProgressDialog();
			try {
				// The "0" default sends a reply without a success field to the failure branch.
				if ("1".equals(response.optString("success", "0"))) {
					// A fresh list replaces any earlier one. The click handler reads the
					// messageList field at tap time, so it always indexes the list the adapter was
					// built from.
					messageList = new ArrayList<MessageNotification>();
					Gson gson = new Gson();
					JSONArray data = response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject json = data.getJSONObject(i);
						MessageNotification mn = gson.fromJson(json.toString(),
								MessageNotification.class);
						messageList.add(mn);
					}

					// An empty result still gets an adapter, so later pushed messages can be
					// prepended to it.
					if (messageList.size() <= 0) {
						toast("没有需要查看的通知消息！");
					}
					// 显示数据
					mlAdapter = new MessageListAdapter(MessageCenterActivity.this,
							messageList);
					messagelist_lv.setAdapter(mlAdapter);
					// 点击查看消息详情
					messagelist_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									MessageNotification mn = messageList.get(position);
									// Only the local copy is marked read: is_read 0 becomes 1 and
									// the row is redrawn before the detail screen opens.
									if(mn.getIs_read() == 0){
										mn.setIs_read(1);
										mlAdapter.notifyDataSetChanged();
									}
									Intent intent = new Intent(MessageCenterActivity.this, MessageCenterInfoActivity.class);
									intent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
									intent.putExtra("MessageNotification", mn);
									fadeStartActivity(intent);
								}
							});
				} else {
					toast(response.optString("msg", "消息列表加载失败！"));
				}
			} catch (JSONException e) {
				AppLog.e(TAG, "onResponse", e);
				toast("加载通知消息失败，请重试！");
			}
		}
	}
	
	/**
	 * 新消息到达时通过该对象的回调函数通知Activity
	 * */
	private final class NewMessageListener implements XFBPushMessageReceiver.OnMessageListener{

		@Override
		public void onNewMessage(MessageNotification mn) {
			// Unlike onNewIntent, this path does not check for an existing equal message before
			// prepending, and it vibrates only when the message is shown.
			if(messageList != null && mlAdapter != null){
				messageList.add(0,mn);
				mlAdapter.notifyDataSetChanged();
				MultimediaTools.controlVibrator(MessageCenterActivity.this);
			}
		}
		/**
		 * 不在这里发通知,自己控制消息提醒
		 */
		@Override
		public boolean isSendNotification() { return false; }
	}
}
