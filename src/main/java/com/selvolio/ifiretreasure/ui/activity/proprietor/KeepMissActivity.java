/*
 * Loads the logged-in owner's missed-maintenance records and shows them in an expandable list
 * grouped by year and month, then building, then equipment. logic() shows a progress dialog and
 * passes the URL, the "data" key, listHandler and the shared keepMissDatas list to HttpLoadData.
 * listHandler closes the dialog and, on success, reads that same list to bind an adapter or to
 * report that it is empty. GetKeepMissListener parses the same three-level JSON by hand into
 * keepMissDatas and binds it in the same way.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.KeepMissBuilding;
import com.selvolio.ifiretreasure.bean.KeepMissDate;
import com.selvolio.ifiretreasure.bean.MissEquip;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.proprietor.KeepMissElvAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeepMissActivity extends BaseActivity
{
	/**
	 * Launch mode taken from the intent; only the value "maintenance" selects the plain title
	 * style.
	 */
	private String args;
	private static final String TAG = "KeepMissActivity";
	/**
	 * Shared by the loader, both response paths and the adapter, so the success branch can only
	 * see data if this exact instance is the one handed to loadDataToList.
	 */
	private ArrayList<KeepMissDate> keepMissDatas = new ArrayList<KeepMissDate>();
	private ExpandableListView keepmiss_elv;

	@Override
	public int setMyContentView()
	{
		return R.layout.proprietor_activity_keepmiss;
	}

	@Override
	public void initView()
	{
		keepmiss_elv = (ExpandableListView) findViewById(R.id.keepmiss_elv);
		// The launching intent must carry extras, because getExtras() is dereferenced directly;
		// the extra is read as a Serializable and cast to String.
		args = (String) getIntent().getExtras().getSerializable("args");
		// The constant is the receiver, so a missing "args" (null) falls to the bar-background
		// title instead of throwing.
		if ("maintenance".equals(args))
			setTitleMsg("保养遗漏");
		else setTitleMsgToBarBackgroundColor("保养遗漏");
	}

	@Override
	public void logic()
	{
		showProgressDialog("正在加载保养遗漏信息，请稍后...", null);
		// getUser_2() is dereferenced, so a logged-in user must exist before this screen runs
		// logic().
		String url = "http://app-server.example/sys/connect/wap/keep.php?action=get_keep_miss_data_for_owner&uid="
				+ ((IFireTreasureApplication) getApplication()).getUser_2().getUid();
		HttpLoadData<KeepMissDate> hld = new HttpLoadData<KeepMissDate>();
		hld.loadDataToList(url, "data", listHandler, KeepMissDate.class, keepMissDatas, this);
	}

	/**
	 * Receives the InternetUtil result codes in msg.what; the dialog is dismissed first so every
	 * outcome, including unknown codes, closes it.
	 */
	private Handler listHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			dismissProgressDialog();
			switch (msg.what)
			{
			case InternetUtil.SUCCRESS_OK:
			{
				// An empty result shows a toast and no adapter is set, so the list stays blank.
				if (keepMissDatas.size() <= 0)
				{
					toast("没有遗漏的数据！");
				}
				else
				{
					keepmiss_elv.setAdapter(new KeepMissElvAdapter(getApplicationContext(), keepMissDatas));

					keepmiss_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
					{

						@Override
						public void onGroupExpand(int groupPosition)
						{
							// Accordion behaviour: expanding group 2 in a list of four collapses
							// groups 0, 1 and 3, so at most one month is open.
							for (int i = 0; i < keepMissDatas.size(); i++)
							{
								if (groupPosition != i)
								{
									keepmiss_elv.collapseGroup(i);
								}
							}

						}
					});
				}
			}
				break;
			case InternetUtil.PARAM_ERROR:
				// The error text travels in msg.obj; appending "" turns a null obj into the text
				// "null" rather than throwing.
				toast((String) msg.obj + "");
				break;
			case InternetUtil.CLIENT_EXCEPTION:// 程序内部异常
				toast("非常抱歉！程序内部错误，请刷新重试！");
				break;
			case InternetUtil.INTERNET_ERROR:// 网络连接异常
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			default:
				break;
			}
		}
	};

	private final class GetKeepMissListener implements Response.Listener<JSONObject>
	{
		@Override
		public void onResponse(JSONObject response)
		{
			try
			{
				// Success must be the string "1"; a missing key defaults to "" and goes to the
				// failure toast.
				if ("1".equals(response.optString("success", "")))
				{
					// The getJSONArray/getJSONObject calls throw JSONException when a key is
					// missing, which ends parsing in the catch below; the opt* fields fall back to
					// "" or 0 instead.
					JSONArray data = response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++)
					{
						KeepMissDate kmd = new KeepMissDate();
						kmd.setYear(data.getJSONObject(i).optString("year", ""));
						kmd.setMonth(data.getJSONObject(i).optString("month", ""));
						kmd.setEquip_miss_total(data.getJSONObject(i).optInt("equip_miss_total", 0));
						JSONArray equip_miss_keep_data = data.getJSONObject(i).getJSONArray("equip_miss_keep_data");
						for (int j = 0; j < equip_miss_keep_data.length(); j++)
						{
							KeepMissBuilding kmb = new KeepMissBuilding();
							kmb.setBuilding_name(equip_miss_keep_data.getJSONObject(j).optString("building_name", ""));
							kmb.setStart_time(equip_miss_keep_data.getJSONObject(j).optLong("start_time", 0));
							kmb.setEnd_time(equip_miss_keep_data.getJSONObject(j).optLong("end_time", 0));
							kmb.setMaintenance_corp_name(equip_miss_keep_data.getJSONObject(j).optString(
									"maintenance_corp_name", ""));
							JSONArray equip_miss_data = equip_miss_keep_data.getJSONObject(j).getJSONArray(
									"equip_miss_data");
							for (int k = 0; k < equip_miss_data.length(); k++)
							{
								MissEquip me = new MissEquip();
								me.setEquip_name(equip_miss_data.getJSONObject(k).optString("equip_name", ""));
								me.setEquip_num(equip_miss_data.getJSONObject(k).optInt("equip_num", 0));
								me.setEquip_positon(equip_miss_data.getJSONObject(k).optString("equip_positon", ""));
								// Each equipment entry is appended to the list returned by the
								// building's getter, and each building to its month's list.
								kmb.getEquip_miss_data_for_owner().add(me);
							}
							kmd.getEquip_miss_keep_data_for_owner().add(kmb);
						}
						keepMissDatas.add(kmd);
					}
					if (keepMissDatas.size() <= 0)
					{
						toast("没有遗漏的数据！");
					}
					else
					{
						keepmiss_elv.setAdapter(new KeepMissElvAdapter(getApplicationContext(), keepMissDatas));

						keepmiss_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
						{

							@Override
							public void onGroupExpand(int groupPosition)
							{
								for (int i = 0; i < keepMissDatas.size(); i++)
								{
									if (groupPosition != i)
									{
										keepmiss_elv.collapseGroup(i);
									}
								}

							}
						});
					}

				}
				else
				{
					toast(response.optString("msg", "加载技能列表失败，请尝试重新加载！"));
				}
			}
			catch (JSONException e)
			{
				toast("程序内部异常，请尝试重新加载！");
				AppLog.e(TAG, e.getMessage());
			}
			// Placed after try/catch so the dialog closes on success, on server failure and on
			// parse errors alike.
			dismissProgressDialog();
		}
	}

}
