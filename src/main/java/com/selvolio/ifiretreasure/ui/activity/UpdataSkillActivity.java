/*
 * Loads every skill in one category, with the user's checked state, and shows them as checkboxes
 * in a grid. The user can add a custom skill and submit the checked set. initView takes the
 * category from the calling screen's static userInfo by the "position" extra. logic requests the
 * full list, and GetUserSkillListener builds skillSort and the adapter, then reveals the hidden
 * controls. Custom skills are posted on a background thread and the results come back to
 * AddSkillHandler. Submitting sends the checked ids, and on success rebuilds userSkillSort's list
 * from the checked skills.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.MyHttpClient;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Skill;
import com.selvolio.ifiretreasure.bean.SkillSort;
import com.selvolio.ifiretreasure.ui.activity.maintenance.UpdateUserInfoActivity;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title UpdataSkillActivity.java
 *
 *Description: 修改用户指定技能分类的技能列表activity
 */
public class UpdataSkillActivity extends BaseActivity {
	private static final String TAG = UpdataSkillActivity.class.getSimpleName();
	
	private LinearLayout updataPhoneNumberLl;
	private TextView skillSortTv;
	private GridView skillGv;
	private EditText othersSkillEt;
	private ImageView addskill_iv;
	private Button submitUpdataBtn;
	private UpdataSkillGridAdapter updataSkillGridAdapter;
	private SkillSort skillSort;		//某一技能分类的全部信息【skillSort.getSkillList()包括该分类的所有技能项】
	private SkillSort userSkillSort;	//用户选择的技能信息【userSkillSort.getSkillList()只包括用户选中的技能项】
	private int showTag; 	//标识，1-维保，其他-业主

	@Override
	public int setMyContentView() {
		return R.layout.activity_updataskill;
	}

	@Override
	public void initView() {
		showTag = getIntent().getExtras().getInt("showTag", 1);
		
		updataPhoneNumberLl = (LinearLayout)findViewById(R.id.updataPhoneNumberLl);
		skillSortTv = (TextView)findViewById(R.id.skillSortTv);
		skillGv = (GridView)findViewById(R.id.skillGv);
		othersSkillEt = (EditText)findViewById(R.id.othersSkillEt);
		addskill_iv = (ImageView)findViewById(R.id.addskill_iv);
		addskill_iv.setOnClickListener(new AddSkillIvOnClickListener());
		submitUpdataBtn = (Button)findViewById(R.id.submitUpdataBtn);
		submitUpdataBtn.setOnClickListener(new SubmitUpdataBtnOnClickListener());
		
		// Both stay invisible until GetUserSkillListener succeeds. An invisible button takes no
		// clicks, so submit cannot run before skillSort exists.
		updataPhoneNumberLl.setVisibility(View.INVISIBLE);
		submitUpdataBtn.setVisibility(View.INVISIBLE);
		
		if(showTag==1) {
			setTitleMsg("擅长技能");
			// The category is picked by index, and "position" defaults to 0. userSkillSort is the
			// object inside the caller's list, so SubmitSkillListener's changes to its skill list
			// show up on that screen.
			userSkillSort = UpdateUserInfoActivity.userInfo.getSkillSortList().get(getIntent().getExtras().getInt("position", 0));
			updataPhoneNumberLl.setBackgroundResource(R.drawable.green_circleangle_shape);
			submitUpdataBtn.setBackgroundResource(R.drawable.btn_green_white_selector);
			submitUpdataBtn.setTextColor(getResources().getColor(R.color.green_deep));
			addskill_iv.setImageResource(R.drawable.butten2_1_69);
		} else {
			setTitleMsgToBarBackgroundColor("擅长技能");
			userSkillSort = com.selvolio.ifiretreasure.ui.activity.proprietor.
					UpdateUserInfoActivity.userInfo.getSkillSortList().get(getIntent().getExtras().getInt("position", 0));
			updataPhoneNumberLl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			submitUpdataBtn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			submitUpdataBtn.setTextColor(getResources().getColor(R.color.blue_deep));
			addskill_iv.setImageResource(R.drawable.butten2_1_69p);
		}
	}

	@Override
	public void logic() {
		skillSortTv.setText(userSkillSort.getSort_name());
		showProgressDialog("正在加载技能信息，请稍后...", null);
		StringBuilder sb = new StringBuilder();
		sb.append("http://server.example/sys/connect/wap/user.php?action=get_person_skill_data&");
		sb.append("uid="+((IFireTreasureApplication)getApplication()).getUser_2().getUid());
		// The category id comes from the user's entry. The reply's own sort_id is only stored in
		// skillSort.
		sb.append("&sort_id="+userSkillSort.getSort_id());
		sendHttpGet(sb.toString(), new GetUserSkillListener());
	}
	/**
	 * 提交添加自定义技能的方法
	 * @param httpUrl	服务器请求接口
	 * @param params	请求参数
	 * @param handler	接收结果的Handler
	 * @param context	用于检查网络连接
	 */
	public static void submitDataPost(final String httpUrl, final List<NameValuePair> params,
			final Handler handler, Context context) {
		// With no connection, this sends code 8 without starting a thread, the same code used for
		// an empty reply.
		if (!HttpLoadData.isConnect(context)) {
			handler.sendEmptyMessage(8); 
		} else {
			// The HTTP post runs off the main thread. The Handler passed in from onClick was made
			// on the main thread, so its handleMessage runs there and may touch views.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String backjson = MyHttpClient.post(httpUrl, params);
					if (backjson != null) {
						backjson = backjson.trim();
					}
					// A null reply, or one that is only whitespace, counts as a network error
					// (code 8).
					if (null != backjson && !"".equals(backjson)) {
						// 当获得返回的json数据不为空时
						try {
							/* 将得到的json串转化为JSONObject */
							JSONObject jobj = new JSONObject(backjson);
							// If "success" is missing, getString throws and the catch sends code
							// 7. A value other than "1" or "0" sends no message.
							if ("1".equals(jobj.getString("success"))) {
								// success为1时，添加成功，返回新技能的skill_id
								Message msg = new Message();
								msg.what = 1;
								// The new id is boxed as an Integer, which case 1 casts back. It
								// becomes 0 if the reply has no skill_id.
								msg.obj = jobj.optInt("skill_id", 0);
								handler.sendMessage(msg);
							} else if ("0".equals(jobj.getString("success"))) {
								Message msg = new Message();
								msg.what = 2;
								// Unlike skill_id, "msg" is required here. If it is absent,
								// getString throws and this becomes code 7.
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							// 当转化Json串成JSONObject 出现错误时
							AppLog.e(TAG, "submitDataPost", e);
							handler.sendEmptyMessage(7); 
						} 
					} else {
						// 当获得返回的json数据为空时，返回网络连接错误
						handler.sendEmptyMessage(8); 
					}
				}
			}).start();
		}
	}
	/**
	 * @title AddSkillHandler.java
	 *
	 *Description: 添加自定义技能的Handler
	 */
	private final class AddSkillHandler extends Handler {
		private String othersSkillName;
		/**
		 * The name is kept because the server replies with only the new skill's id.
		 */
		public AddSkillHandler(String sname) {
			othersSkillName = sname;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the switch, so every code closes it.
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Skill skill = new Skill();
				// The new skill is added unchecked at the end of the full list and the grid is
				// redrawn. The user must still tick it and submit.
				skill.setIs_checked("0");
				skill.setSkill_id((Integer)msg.obj);
				skill.setSkill_name(othersSkillName);
				skillSort.getSkillList().add(skill);
				updataSkillGridAdapter.notifyDataSetChanged();
				othersSkillEt.setText("");
				break;
			case 2:
				toast(msg.obj+"");
				break;
			case 7:
				toast("非常抱歉！程序内部错误，请刷新重试！");
				break;
			case 8:
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			}
		}
	}
	private final class AddSkillIvOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// skillSort stays null until the skill list has loaded.
			if(skillSort==null) {
				toast("添加自定义技能失败，请刷新界面重试！");
			}else {
				// The name is trimmed, so input that is only spaces is rejected as empty.
				String othersSkill = othersSkillEt.getText().toString().trim();
				if("".equals(othersSkill)) {
					toast("请输入自定义技能名称！");
				}else {
					showProgressDialog("正在提交自定义技能信息，请稍后...", null);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("uid", ((IFireTreasureApplication)getApplication())
							.getUser_2().getUid()+""));
					params.add(new BasicNameValuePair("sort_id", userSkillSort.getSort_id()+""));
					params.add(new BasicNameValuePair("skill_name", othersSkill));
					// The context is used only for the connectivity check in submitDataPost.
					submitDataPost("http://server.example/sys/connect/wap/user.php?action=add_person_skill_basic", params,
							new AddSkillHandler(othersSkill), getApplicationContext());
				}
			}
		}
	}
	/**
	 * @title GetUserSkillListener.java
	 *
	 *Description: 获得用户的技能列表的网络请求监听器
	 */
	private final class GetUserSkillListener implements Response.Listener<JSONObject> {

		public void onResponse(JSONObject response) {
			try {
				if("1".equals(response.optString("success", ""))) {
					// Each successful reply builds a new SkillSort, replacing any earlier one.
					skillSort = new SkillSort();
					// getJSONObject and getJSONArray throw when "data" or "skill_sub" is missing,
					// which leads to the catch below. Per-skill fields fall back to defaults
					// instead.
					JSONObject data = response.getJSONObject("data");
					skillSort.setSort_id(data.optInt("sort_id", 0));
					skillSort.setSort_name(data.optString("sort_name", ""));
					JSONArray skill_sub = data.getJSONArray("skill_sub");
					for(int i=0; i<skill_sub.length(); i++) {
						Skill skill = new Skill();
						skill.setSkill_id(skill_sub.getJSONObject(i).optInt("skill_id", 0));
						skill.setSkill_name(skill_sub.getJSONObject(i).optString("skill_name", ""));
						skill.setIs_checked(skill_sub.getJSONObject(i).optString("is_checked", "0"));
						skillSort.getSkillList().add(skill);
					}
					// The adapter is made only after skillSort is filled, because every adapter
					// method reads skillSort directly.
					updataSkillGridAdapter = new UpdataSkillGridAdapter();
					skillGv.setAdapter(updataSkillGridAdapter);
					
					updataPhoneNumberLl.setVisibility(View.VISIBLE);
					submitUpdataBtn.setVisibility(View.VISIBLE);
				}else {
					toast(response.optString("msg", "加载技能列表失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				toast("程序内部异常，请尝试重新加载！");
				AppLog.e(TAG, "GetUserSkillListener", e);
			}
			// This runs after both branches and after the catch, so the loading dialog always
			// closes.
			dismissProgressDialog();
		}
	}
	/**
	 * @title UpdataSkillGridAdapter.java
	 *
	 *Description: 技能列表GridView的适配器
	 */
	private final class UpdataSkillGridAdapter extends BaseAdapter {
		
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		public UpdataSkillGridAdapter() {
			super();
		}
		
		@Override
		public int getCount() {
			return skillSort.getSkillList().size();
		}

		@Override
		public Object getItem(int position) {
			return skillSort.getSkillList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when none is recycled, and the ViewHolder saves the
			// findViewById lookup on reuse.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.listview_updataskillgrid, null);
				holder = new ViewHolder();
				
				holder.selectSkillCb = (CheckBox)convertView.findViewById(R.id.selectSkillCb);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.selectSkillCb.setText(skillSort.getSkillList().get(position).getSkill_name());
			// The old listener is removed first. Otherwise setChecked on a recycled view would
			// fire the listener of the row it last showed and change that skill's is_checked.
			holder.selectSkillCb.setOnCheckedChangeListener(null);
			if("1".equals(skillSort.getSkillList().get(position).getIs_checked())) {
				holder.selectSkillCb.setChecked(true);
			}else {
				holder.selectSkillCb.setChecked(false);
			}
			// The listener captures this row's position and writes "1" or "0" into that Skill,
			// which is the flag the submit listener reads.
			holder.selectSkillCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked) {
						skillSort.getSkillList().get(position).setIs_checked("1");
					}else {
						skillSort.getSkillList().get(position).setIs_checked("0");
					}
				}
			});
			return convertView;
		}
		
		private final class ViewHolder {
			public CheckBox selectSkillCb;
		}
	}
	/**
	 * @title SubmitSkillListener.java
	 *
	 *Description: 修改用户的技能列表的网络请求监听器
	 */
	private final class SubmitSkillListener implements Response.Listener<JSONObject> {

		public void onResponse(JSONObject response) {
			if("1".equals(response.optString("success", ""))) {
				toast(response.optString("msg", "修改擅长技能成功！"));
				// The list is cleared and refilled in place, so the caller's userInfo sees the new
				// selection. The same Skill objects are added, not copies.
				userSkillSort.getSkillList().clear();
				for(Skill skill : skillSort.getSkillList()) {
					if("1".equals(skill.getIs_checked())) {
						userSkillSort.getSkillList().add(skill);
					}
				}
				// The screen closes only on success. On failure it stays open with the user's
				// selection intact.
				fadeFinish();
			}else {
				toast(response.optString("msg", "修改擅长技能失败！"));
			}
			dismissProgressDialog();
		}
	}
	/**
	 * @title SubmitUpdataBtnOnClickListener.java
	 *
	 *Description: 提交用户选中的技能项监听器
	 */
	private final class SubmitUpdataBtnOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			showProgressDialog("正在提交修改信息，请稍后...", null);
			StringBuilder sb = new StringBuilder();
			sb.append("http://server.example/sys/connect/wap/user.php?action=edit_person_skill&");
			sb.append("uid="+((IFireTreasureApplication)getApplication()).getUser_2().getUid());
			sb.append("&sort_id="+userSkillSort.getSort_id());
			// Checked ids are joined with "-". For example, ids 3 and 7 give "skill_ids=3-7-", and
			// the trailing dash is cut to "3-7". With nothing checked the value is empty.
			sb.append("&skill_ids=");
			for(Skill skill : skillSort.getSkillList()) {
				if("1".equals(skill.getIs_checked())) {
					sb.append(skill.getSkill_id()+"-");
				}
			}
			String urlstring = sb.toString();
			if(urlstring.endsWith("-")) {
				urlstring = urlstring.substring(0, urlstring.length()-1);
			}
			sendHttpGet(urlstring, new SubmitSkillListener());
		}
	}
}
