/*
 * Lists offline equipment handed over in the starting bundle under offequip, with no network call,
 * and opens Activity_Notification with the tapped item under the offline key.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.msgNotification.MsgNotification_Off_adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.home.OfflineEquip;

import java.util.ArrayList;

public class NotificationOffline_Acivity extends BaseFragmentActivity {

	private TextView title;
	private Bundle bundle;
	private ListView notification_list;
	private MsgNotification_Off_adapter messageadapter;
	private ArrayList<OfflineEquip> list = new ArrayList<OfflineEquip>();
	private LinearLayout has_nodate;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_off);
		title = (TextView) findViewById(R.id.title);
		has_nodate = (LinearLayout) findViewById(R.id.has_no_data);
		notification_list = (ListView) findViewById(R.id.notification_list);
		// Replaces the empty default list, so list is whatever the bundle holds and is null when
		// the extra is absent.
		list = this.getbundle().getParcelableArrayList("offequip");
		title.setText("离线");
		notification_list.setDividerHeight((int) this.getResources()
				.getDimension(R.dimen.notification_list_dividerheight));

		notification_list.setOnItemClickListener(onitem);
		// The empty-data panel shows when the extra was missing or held no items; otherwise it is
		// hidden.
		has_nodate.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);

		messageadapter = new MsgNotification_Off_adapter(list);
		notification_list.setAdapter(messageadapter);

	}

	@Override
	public void onClick(View v) {

	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			bundle = new Bundle();
			// No header is added to this plain ListView, so position indexes list directly, unlike
			// the pull-to-refresh screens that use position - 1.
			bundle.putParcelable("offline", list.get(position));
			NotificationOffline_Acivity.this.ChangeActivity(Power.base,
					Activity_Notification.class, bundle);
		}
	};

}
