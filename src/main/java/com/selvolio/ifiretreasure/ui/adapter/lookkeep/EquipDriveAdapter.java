/*
 * Lists EquipDrive entries with a submit button per row; tapping it sends that entry's repair id
 * to a server through Volley. On a success reply of "1" the entry is removed from the shared list
 * and the list refreshes. Replies and network errors are reported with toasts. Both request
 * callbacks end by dismissing the host MainActivity's progress dialog. The activity serves as
 * inflater context, toast host and dialog owner.
 */
package com.selvolio.ifiretreasure.ui.adapter.lookkeep;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.lookkeep.EquipDrive;
import com.selvolio.ifiretreasure.ui.activity.lookkeep.MainActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipDriveAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference; submit removes entries from this same list, so the caller's list shrinks
	 * with it.
	 */
	private ArrayList<EquipDrive> edList;
	private MainActivity mainActivity;
	
	
	public EquipDriveAdapter(MainActivity mainActivity,
			ArrayList<EquipDrive> edList) {
		inflater=LayoutInflater.from(mainActivity);
		this.edList = edList;
		this.mainActivity=mainActivity;
	}

	@Override
	public int getCount() {
		return edList.size();
	}

	@Override
	public Object getItem(int position) {
		return edList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.lookkeep_listview_equipdrive_layout, null);
			vHolder=new ViewHolder();
			vHolder.tv1=(TextView) convertView.findViewById(R.id.tv1);
			vHolder.tv2=(TextView) convertView.findViewById(R.id.tv2);
			vHolder.submit_btn=(Button) convertView.findViewById(R.id.submit_btn);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		vHolder.tv1.setText(edList.get(position).getEquip_name());
		vHolder.tv2.setText(edList.get(position).getPosition());
		
		// The listener is replaced on every bind, so a recycled row's button submits the entry now
		// at this position, not the one the row first showed.
		vHolder.submit_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				submit(edList.get(position));
			}
		});

		return convertView;
	}
	
	/**
	 * 检修单提交
	 * @param equipDrive
	 */
	private void submit(final EquipDrive equipDrive){
		// The GET query carries the repair id, the current time in whole seconds (e.g. 1,234,567
		// ms / 1000 gives 1,234 by integer division), status 1 and an empty remark; the request
		// body is null.
		RequestQueue rq=IFireTreasureApplication.getRequestQueue();
		JsonObjectRequest jr=new JsonObjectRequest(Request.Method.GET, "http://203.0.113.10:8010/connect/nfc/json_nologin.php?action=submit_maintaince_info" +
				"&id="+equipDrive.getRepair_id()+"&date_time="+(new Date().getTime()/1000)+"&status=1&remark=", null, new Response.Listener<JSONObject>() {	
			@Override
			public void onResponse(JSONObject response) {
				// A null or empty reply counts as a server failure; otherwise the "success" field
				// decides: "1" removes the entry and shows the server's msg, "0" only shows msg,
				// and any other value shows an internal-error toast.
				if (response==null||"".equals(response.toString())) {
					Toast.makeText(mainActivity, "服务器响应失败，请联系管理员解决！", Toast.LENGTH_SHORT).show();
				}else{	
					try {		
						if ("1".equals(response.getString("success"))) {
							// remove(Object) drops the first element equal to equipDrive, and
							// notifyDataSetChanged then makes the list re-read the count and
							// rebind rows.
							edList.remove(equipDrive);
							notifyDataSetChanged();
							Toast.makeText(mainActivity, response.optString("msg", ""), Toast.LENGTH_SHORT).show();
						}else if ("0".equals(response.getString("success"))) {
							Toast.makeText(mainActivity, response.optString("msg", ""), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mainActivity, "非常抱歉！程序内部错误！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {	
						e.printStackTrace();
					}
				}
				mainActivity.dismissProgressDialog();
			}			
		}, new Response.ErrorListener() {			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures arrive here, closing the dialog before the toast
				// appears.
				mainActivity.dismissProgressDialog();
				Toast.makeText(mainActivity, "网络连接错误，请检查您的网络是否打开！", Toast.LENGTH_SHORT).show();
			}
		});
		rq.add(jr);
		rq.start();
	}
	
	private class ViewHolder{
		private TextView tv1;
		private TextView tv2;
		private Button submit_btn;
	}

}
