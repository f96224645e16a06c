/*
 * Shows the current user's contracts in a list, with a summary line counting how many expire
 * within 30 days. initView picks blue or green styling from the "args" extra. logic requests
 * contract data for the uid of the application's user. GetContractListListener parses the JSON
 * reply into contractList, binds it to CheckContractAdapter and fills contractCountTv.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Contract;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.ui.adapter.CheckContractAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同反馈查看类
 */
public class CheckContractActivity extends BaseActivity {
	private LinearLayout checkContractLl;
	private TextView contractCountTv;
	private ListView contractListLv;
	/***合同列表信息**/
	private ArrayList<Contract> contractList = new ArrayList<Contract>();
	/***收集活动跳转过来的数据**/
	private String args;
	
	//标签名称
	private static final String TAG = "CheckContractActivity";
	
	@Override
	public int setMyContentView() {
		return R.layout.activity_checkcontract;
	}

	@Override
	public void initView() {
		checkContractLl = (LinearLayout) findViewById(R.id.checkContractLl);
		contractCountTv = (TextView) findViewById(R.id.contractCountTv);
		contractListLv = (ListView) findViewById(R.id.contractListLv);
		// The extra is read with getSerializable and cast to String. Only the exact value
		// "proprietor" selects the blue styling with the bar-coloured title; any other value, or
		// null, gives the green styling.
		this.args = (String) getIntent().getExtras().getSerializable("args");
		if("proprietor".equals(this.args)){
			setTitleMsgToBarBackgroundColor("合同查看");
			checkContractLl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			contractCountTv.setBackgroundResource(R.drawable.bg_bluethin_top_bg);
		}else{
			setTitleMsg("合同查看");
			checkContractLl.setBackgroundResource(R.drawable.green_circleangle_shape);
			contractCountTv.setBackgroundResource(R.drawable.bg_greenthin_top_bg);
		}
	}

	@Override
	public void logic() {
		//显示进度条
		showProgressDialog("正在加载合同信息，请稍后...", null);
		String url = "http://api.example/sys/connect/wap/contract.php?action=get_contract_data&uid=";
		User user = ((IFireTreasureApplication)getApplication()).getUser_2();
		url = url + user.getUid();
		sendHttpGet(url, new GetContractListListener());
	}
	
	/**
	 * 处理获取到的合同信息
	 * */
	private final class GetContractListListener implements Response.Listener<JSONObject>{
		@Override
		public void onResponse(JSONObject response) {
			try {
				// optString with an empty default sends a missing or non-"1" success field to the
				// failure branch. That branch shows the server's msg or a fallback text.
				if("1".equals(response.optString("success", ""))){
					//添加到数组
					Gson gson = new Gson();
					JSONArray data = response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject json = data.getJSONObject(i);
						Contract ct = gson.fromJson(json.toString(), Contract.class);
						// contractList is not cleared here, so a repeated successful response
						// appends to the rows already held.
						contractList.add(ct);
					}
					
					if(contractList.size() > 0){
						//适配数据
						CheckContractAdapter cca = new CheckContractAdapter(getApplicationContext(),contractList);
						contractListLv.setAdapter(cca);
					}else{
						toast("没有可以查看的合同！");
					}
					//统计即将到期合同数量
					int small30DayCount = 0;
					for (Contract contract : contractList) {
						// The test is inclusive and also counts zero or negative day_left. For
						// example, day_left values 10, 45 and 30 give small30DayCount 2.
						if(contract.getDay_left() <= 30){
							small30DayCount++;
						}
					}
					// With 3 contracts of which 2 are counted, the text becomes
					// "合计3份合同：30天内即将到期2份". When none are counted, only the total part is shown.
					String countString = "合计"+contractList.size()+"份合同：";
					if(small30DayCount > 0 ){
						countString = countString + ""+30+"天内即将到期"+small30DayCount+"份";
					}
					contractCountTv.setText(countString);
				}else{
					toast(response.optString("msg", "加载技能列表失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				toast("程序内部异常，请尝试重新加载！");
				AppLog.e(TAG, e.getMessage());
			}
			// Reached after the success branch, the failure branch and a caught JSONException
			// alike, so the dialog opened in logic is closed in each case.
			dismissProgressDialog();
		}
	}
}
