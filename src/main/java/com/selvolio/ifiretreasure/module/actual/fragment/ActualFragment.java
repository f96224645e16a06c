/*
 * Shows a list of Actual entries and opens the screen for a tapped entry. init runs
 * LoadActual.initdata, then fills the list from Actual.sellect_anable through ActualAdapter. A tap
 * resolves the entry's Actual_class name by reflection and starts it through ChangeActivity with
 * the entry's permission. Two Volley callbacks route to other screens. machinelistener, after
 * getmachine, opens an alarm screen or a web view login depending on machinetype. managerslistener
 * opens the water sensor node list or falls back to getmachine(1). The bundle and the positions
 * index are shared between these paths.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.ActualAdapter;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Actual;
import com.selvolio.ifiretreasure.bean.MachineUser;
import com.selvolio.ifiretreasure.bean.watersys.ManagerResponse;
import com.selvolio.ifiretreasure.module.actual.water_sys.WaterSensor_NodeList;
import com.selvolio.ifiretreasure.module.webview.MyWebview;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActualFragment extends Base_Fragment implements View.OnClickListener {

	private ListView lv_actual;
	private TextView projectname;
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * One Bundle reused across launches; it is cleared only in managerslistener and replaced only
	 * in the web view branch, so keys can carry over between other launches.
	 */
	private Bundle bundle = new Bundle();
	private List<Actual> ActualAll = new ArrayList<>();
	private int machinetype = 0;
	private IntentFilter intentfilter = new IntentFilter(ActualFragment.class.getName());
	MachineUser machineuser;
	private ParamStringResquest managersresquest;
	@Override
	protected void init() {
		projectname = (TextView) findView(R.id.projectname);
		lv_actual = (ListView) findView(R.id.lv_actual);
		lv_actual.setOnItemClickListener(onitem);
		mMap.clear();
        LoadActual.initdata();
		setOnclick(projectname);
		ActualAll = Actual.sellect_anable();
		actualadapter = new ActualAdapter(ActualAll);
		lv_actual.setAdapter(actualadapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected int getFragmentid() {
		return R.layout.actual_fragment;
	}
    
  public void startanimation(){
		ListViewAnimUtil.listview_addAnimation(lv_actual,
				R.anim.anim_3dscale);
		lv_actual.startLayoutAnimation();
	}
	
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored so machinelistener's non-200 branch can look up the tapped entry after the
			// asynchronous reply.
			positions = position;
			int feedback_type = ActualAll.get(position).feedback_type;
			try {
				// Actual_class must be a fully qualified class name; if no such class exists the
				// exception is caught and the tap does nothing.
				openservice(position,ActualAll.get(position).message,Class.forName(ActualAll.get(position).Actual_class),ActualAll.get(position).permission);
			} catch (ClassNotFoundException e) {
			}
		}
	};
	private ActualAdapter actualadapter;
	private int positions;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.projectname:
			break;

		default:
			break;
		}
	}

	public void openservice(int position,String message,Class clazz,int power) {
		ChangeActivity(power, clazz);
	}

	    String body = "";
	 public static	boolean start = false;

	  /**
	   * machinetype is saved in a field because the response callback gets only the raw body and
	   * must know which branch to take; the request itself sends no parameters.
	   */
	  private void getmachine(int type) {
	        machinetype = type;
	        machinerequest = new ParamStringResquest(BaseUrl.machineuserinfo, null,
	                machinelistener,errorListener);
	        IFireApplication.rq.add(machinerequest);
	        showProgressDialog(null, null);
	    }
	  ParamStringResquest machinerequest;
	  private Response.Listener<String> machinelistener = new Response.Listener<String>() {

	        @Override
	        public void onResponse(String arg0) {
	            machineuser = IFireApplication.gson.fromJson(arg0, MachineUser.class);
	            // Code 200 leads to a screen chosen by machinetype; types other than 0 and 1 open
	            // nothing but still dismiss the dialog.
	            if (machineuser.code == 200) {
	                if (machinetype == 0) {
	                    ChangeActivity(Power.base, AlrmMainFrameActivitys.class);
	                } else if (machinetype == 1) {// 登陆火眼系统
	                    // Type 1 builds a form body of credentials from the response and passes it
	                    // with the login URL to MyWebview through a fresh bundle.
	                    bundle = new Bundle();
	                    body = "";
	                    body += "servicetype=http://203.0.113.10:3800/Service1/";
	                    // role_id is turned into a letter by adding 96 to it, so role_id 1 gives
	                    // char 97, which is 'a'.
	                    body += "&usertype=" + (char) (machineuser.user_info.role_id + 96);
	                    body += "&username=" + machineuser.user_info.user_name;
	                    body += "&password=" + machineuser.user_info.user_password;
	                    body += "&urlLgin=http://203.0.113.10:3800/Service1/";
	                    bundle.putString("url", "http://203.0.113.20:9091/Login/Log");
	                    bundle.putString("body", body);
	                    ChangeActivity(Power.base, MyWebview.class, bundle);
	                }
	            } else {
					// Any non-200 reply opens the static page for the entry at positions, which is
					// the last tapped row.
					bundle.putInt("Actual_tag", ActualAll.get(positions).Actual_tag);
					bundle.putInt("feedback_type", ActualAll.get(positions).feedback_type);
					ChangeActivity(Power.base, Static_PageActivity.class, bundle);
	            }
	            dismissProgressDialog();
	        }
	    };
	    

	    Response.ErrorListener errorListener = new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError arg0) {
	            dismissProgressDialog();
	            toast("请检查网络");
	        }
	    };

	   
	    Response.Listener<String> managerslistener = new Response.Listener<String>() {
	    	
	    	@Override
	    	public void onResponse(String response) {
	    		// A null parse result skips both branches and only dismisses the dialog.
	    		ManagerResponse managerresponse = IFireApplication.gson.fromJson(
	    				response, ManagerResponse.class);
	    		if (managerresponse != null&&managerresponse.code == 200) {
					// A non-empty manager list goes to WaterSensor_NodeList; an empty or missing
					// list falls back to the web view login through getmachine(1).
					if (managerresponse.manager_list != null&&managerresponse.manager_list.size()>0) {
						// Cleared first because the shared bundle may still hold keys from an
						// earlier launch.
						bundle.clear();
						bundle.putSerializable("managers", managerresponse);
						ChangeActivity(Power.time_mainframe,
								WaterSensor_NodeList.class,bundle);
					}else {
						getmachine(1);
					}
				}else if (managerresponse!=null) {
				// Any code other than 200 shows the server message and hands the code to
				// UserLoader.TurnToLogin with the hosting activity.
				toast(managerresponse.msg);
				UserLoader.TurnToLogin(managerresponse.code,getActivity());
				}
				dismissProgressDialog();
			}
	    };
}
