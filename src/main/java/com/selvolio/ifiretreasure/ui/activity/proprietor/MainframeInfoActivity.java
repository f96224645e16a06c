/*
 * Fetches the logged-in user's host unit data and shows its date, position, model, brand and
 * device count, followed by a list of log entries. logic() shows a dialog and sends a GET handled
 * by LoadMainframeInfoListener. The listener parses "data" as a JSON string, fills the text views,
 * builds cpu_logs with Gson and binds LogInfoListAdapter, which reads cpu_logs. A blank data
 * string shows the no-host view instead of the main layout.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Cpu_log;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainframeInfoActivity extends BaseActivity
{
	private TextView mainframeinfo_tv1, mainframeinfo_tv2;
	private ListView log_lv;
	private RelativeLayout main_rl;
	private TextView date_tv;
	private TextView mainframe_no_tv;
	/**
	 * Stays null until a successful response fills it; the adapter that reads it is only created
	 * afterwards.
	 */
	private List<Cpu_log> cpu_logs;

	@Override
	public int setMyContentView()
	{
		setTitleMsgToBarBackgroundColor("主机信息");
		return R.layout.proprietor_activity_mainframeinfo;
	}

	@Override
	public void initView()
	{
		mainframeinfo_tv1 = (TextView) (findViewById(R.id.mainframeinfo_tv1));
		mainframeinfo_tv2 = (TextView) (findViewById(R.id.mainframeinfo_tv2));
		date_tv = (TextView) (findViewById(R.id.date_tv));
		mainframe_no_tv = (TextView) (findViewById(R.id.mainframe_no_tv));
		log_lv = (ListView) findViewById(R.id.log_lv);
		main_rl = (RelativeLayout) findViewById(R.id.main_rl);
	}

	@Override
	public void logic()
	{
		showProgressDialog(null, null);
		String url = "http://app-server.example/sys/connect/wap/cpu.php?action=get_cpu_data&uid="
				+ ((IFireTreasureApplication) getApplication()).getUser_2().getUid();
		sendHttpGet(url, new LoadMainframeInfoListener());

	}

	private final class LoadMainframeInfoListener implements Response.Listener<JSONObject>
	{

		@Override
		public void onResponse(JSONObject response)
		{
			// Dismissed before parsing, so every branch, including exceptions, closes the dialog.
			dismissProgressDialog();
			try
			{
				if ("1".equals(response.optString("success", "0")))
				{
					// "data" is read as a string and parsed again below; if the key is missing
					// optString gives "", which leads to the no-host branch.
					String jsonData = response.optString("data");
					if (jsonData != null && !"".equals(jsonData.trim()))
					{
						JSONObject data = new JSONObject(jsonData);
						JSONObject cpu_info = data.getJSONObject("cpu_info");

						// cpu_time defaults to 0 and is formatted with the given pattern, then
						// wrapped in full-width parentheses.
						date_tv.setText("（" + AppUtil.getTimeToString(data.optLong("cpu_time", 0), "yyyy.MM.dd") + "）");// 设置日期
						mainframeinfo_tv1.setText("位置：" + cpu_info.optString("position", "") + "\n型号：" + cpu_info.optString("spec", ""));
						mainframeinfo_tv2.setText("品牌：" + cpu_info.optString("brand", "") + "\n设备数：" + cpu_info.optString("equip_total", ""));

						JSONArray cpu_log = data.getJSONArray("cpu_log");
						cpu_logs = new ArrayList<Cpu_log>();
						Gson gson = new Gson();
						for (int i = 0; i < cpu_log.length(); i++)
						{
							// Each log object is turned back into text so Gson can map it onto
							// Cpu_log.
							Cpu_log log = gson.fromJson(cpu_log.getJSONObject(i).toString(), Cpu_log.class);
							cpu_logs.add(log);
						}
						log_lv.setAdapter(new LogInfoListAdapter());

						// The two views swap visibility so only one of the host panel and the
						// no-host message is shown.
						mainframe_no_tv.setVisibility(View.GONE);
						main_rl.setVisibility(View.VISIBLE);
					}
					else
					{
						mainframe_no_tv.setVisibility(View.VISIBLE);
						main_rl.setVisibility(View.GONE);
					}
				}
				else
				{
					toast(response.optString("msg", "服务器响应失败，重新试试吧！"));
				}
			}
			catch (Exception e)
			{
				// Catches JSONException from missing nested keys as well as Gson failures; the
				// views keep whatever state they had before.
				toast("抱歉，程序内部异常，重新试试吧！");
			}

		}

	}

	private final class LogInfoListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = LayoutInflater.from(MainframeInfoActivity.this);

		@Override
		public int getCount()
		{
			return cpu_logs.size();
		}

		@Override
		public Object getItem(int position)
		{
			return cpu_logs.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				// Rows are inflated only when there is no recycled view, and the holder is stored
				// in the tag so later calls skip findViewById.
				convertView = inflater.inflate(R.layout.proprietor_listview_loginfolist, null);
				holder = new ViewHolder();
				holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				holder.loglist_tv = (TextView) convertView.findViewById(R.id.loglist_tv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.time_tv.setText(cpu_logs.get(position).getTime());
			// Cleared first because a recycled row still holds the previous item's text, and the
			// loop below appends to it.
			holder.loglist_tv.setText("");
			// Joins messages with newlines and no trailing break: ["a","b"] becomes "a\nb".
			for (int i = 0; i < cpu_logs.get(position).getMsg().size(); i++)
			{
				holder.loglist_tv.append(cpu_logs.get(position).getMsg().get(i));
				if (i != cpu_logs.get(position).getMsg().size() - 1)
				{
					holder.loglist_tv.append("\n");
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches one row's two TextViews in the row's tag.
	 */
	private final class ViewHolder
	{
		public TextView time_tv, loglist_tv;
	}
}
