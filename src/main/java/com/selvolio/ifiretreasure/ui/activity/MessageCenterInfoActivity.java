/*
 * Shows the details of one notification and offers a button that jumps to a related screen.
 * initView reads the unit-type extra, binds the views and themes the title, scroll area and
 * button: blue when the value is 2, green otherwise. It also hides the content layout. logic
 * requests the details for the current user and the MessageNotification passed in the intent.
 * LoadMessageInfoListener fills the title and four title/content rows, stores the server's
 * msg_url_type in actionFlag and reveals the layout. ActionBtnClickListener reads actionFlag to
 * choose the screen, so before a successful response it acts on the initial value 1.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.MessageCenterInfo;
import com.selvolio.ifiretreasure.bean.MessageNotification;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.ui.activity.fcm.MainActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.util.AppLog;

import org.json.JSONObject;

/**
 * 消息详情页面
 * */
public class MessageCenterInfoActivity extends BaseActivity {

	/** 日志标签 */
	private static final String TAG = MessageCenterInfoActivity.class
			.getSimpleName();

	/** 存放维保单位还是产权单位 */
	private int maintenanceOrProprietor;

	/** 操作标记 */
	private int actionFlag = 1;

	/**
	 * Root of the detail content. It is made visible only in the success branch of
	 * LoadMessageInfoListener, so a failed or malformed load leaves the empty rows hidden.
	 */
	private RelativeLayout messagecenterinfo_rl;
	private TextView title_tv, row_1_title_tv, row_1_content_tv,
			row_2_title_tv, row_2_content_tv, row_3_title_tv,
			row_3_content_tv, row_4_title_tv, row_4_content_tv;
	private Button action_btn;

	@Override
	public int setMyContentView() {
		return R.layout.activity_messagecenterinfo;
	}

	@Override
	public void initView() {
		// getInt without a default returns 0 when the key is absent, which falls into the green
		// branch below.
		this.maintenanceOrProprietor = this.getIntent().getExtras()
				.getInt("maintenanceOrProprietor");
		this.messagecenterinfo_rl = (RelativeLayout) this
				.findViewById(R.id.messagecenterinfo_rl);
		this.title_tv = (TextView) this.findViewById(R.id.title_tv);
		this.row_1_title_tv = (TextView) this.findViewById(R.id.row_1_title_tv);
		this.row_1_content_tv = (TextView) this
				.findViewById(R.id.row_1_content_tv);
		this.row_2_title_tv = (TextView) this.findViewById(R.id.row_2_title_tv);
		this.row_2_content_tv = (TextView) this
				.findViewById(R.id.row_2_content_tv);
		this.row_3_title_tv = (TextView) this.findViewById(R.id.row_3_title_tv);
		this.row_3_content_tv = (TextView) this
				.findViewById(R.id.row_3_content_tv);
		this.row_4_title_tv = (TextView) this.findViewById(R.id.row_4_title_tv);
		this.row_4_content_tv = (TextView) this
				.findViewById(R.id.row_4_content_tv);
		this.action_btn = (Button) this.findViewById(R.id.action_btn);
		this.action_btn.setOnClickListener(new ActionBtnClickListener());
		ScrollView messageinfo_sv = (ScrollView) this
				.findViewById(R.id.messageinfo_sv);
		if (maintenanceOrProprietor == 2) {
			this.setTitleMsgToBarBackgroundColor("消息中心");
			messageinfo_sv
					.setBackgroundResource(R.drawable.blue_circleangle_shape);
			this.action_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		} else {
			this.setTitleMsg("消息中心");
			messageinfo_sv
					.setBackgroundResource(R.drawable.green_circleangle_shape);
			this.action_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
		}
		this.messagecenterinfo_rl.setVisibility(View.INVISIBLE);
	}

	@Override
	public void logic() {
		// Closed again at the top of LoadMessageInfoListener.onResponse, before the response is
		// examined.
		showProgressDialog(null, null);
		MessageNotification mn = (MessageNotification) getIntent().getExtras()
				.get("MessageNotification");
		User user = ((IFireTreasureApplication) getApplication()).getUser_2();
		// The query joins the logged-in user's uid with the notification id, e.g. uid 7 and id 42
		// end the URL with "&uid=7&id=42".
		String url = "http://api.example/sys/connect/wap/message.php?action=get_message_info&uid="
				+ user.getUid() + "&id=" + mn.getId();
		sendHttpGet(url, new LoadMessageInfoListener());
	}

	/** 加载详情请求回调 */
	private final class LoadMessageInfoListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			dismissProgressDialog();
			try {
				// success is compared as a string with "0" as the fallback. A missing field or any
				// value other than 1 shows the server's msg, or the fixed text when msg is absent.
				if ("1".equals(response.optString("success", "0"))) {
					Gson gson = new Gson();
					MessageCenterInfo mci = gson.fromJson(
							response.getString("data"), MessageCenterInfo.class);
					// Appending "" turns a null getter result into the literal text "null" instead
					// of passing null to setText; the same holds for every row below.
					title_tv.setText(mci.getTitle() + "");
					row_1_title_tv.setText(mci.getRow_1_title() + "");
					row_2_title_tv.setText(mci.getRow_2_title() + "");
					row_3_title_tv.setText(mci.getRow_3_title() + "");
					row_4_title_tv.setText(mci.getRow_4_title() + "");
					row_1_content_tv.setText(mci.getRow_1_content() + "");
					row_2_content_tv.setText(mci.getRow_2_content() + "");
					row_3_content_tv.setText(mci.getRow_3_content() + "");
					row_4_content_tv.setText(mci.getRow_4_content() + "");
					// Read later by ActionBtnClickListener. Values 1 to 4 select specific screens
					// and any other value takes the default branch.
					actionFlag = mci.getMsg_url_type();
					messagecenterinfo_rl.setVisibility(View.VISIBLE);
				} else {
					toast(response.optString("msg", "消息详情加载失败！"));
				}
			} catch (Exception e) {
				// Reached when data is missing or Gson cannot map it. The layout stays invisible
				// and the user is asked to retry.
				AppLog.e(TAG, "onResponse", e);
				toast("加载通知消息失败，请重试！");
			}
		}
	}

	/** 操作按钮监听器 */
	private final class ActionBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cases 3 and 4 open the same activity and differ only in the string passed last. Case
			// 1 and the default open the same building list, but the default passes the current
			// maintenanceOrProprietor where case 1 passes a fixed 2.
			switch (actionFlag) {
			case 1: // 查看设备列表
				// 查看设备列表，需要提供的参数有：单位身份和权限值
				judgeUserAuthority(2, 3,
						com.selvolio.ifiretreasure.ui.activity.proprietor.SelectBuildingActivity.class,
						null);
				break;
			case 2: // 任务分配
				judgeUserAuthority(1, 32,
						AssignPersonActivity.class, null);
				break;
			case 3: // 查看故障列表
				judgeUserAuthority(1, 4,
						MainActivity.class, "show_repair");
				break;
			case 4: // 查看维保中心
				judgeUserAuthority(1, 4,
						MainActivity.class, "show_maintenance");
				break;
			default: // 默认时跳转到设备列表
				judgeUserAuthority(maintenanceOrProprietor, 3,
						com.selvolio.ifiretreasure.ui.activity.proprietor.SelectBuildingActivity.class,
						null);
				break;
			}
		}
	}
}
