/*
 * Loads the signed-in user's profile (name, ID card number, phone and skill categories) and shows
 * it, with entry points to edit the phone number and each skill category. logic clears the static
 * userInfo and requests the profile. GetUserInfoListener builds a UserInfo with nested SkillSort
 * and Skill lists, reveals the panel, fills the views and installs UserSkillListAdapter. Because
 * userInfo is static, onResume copies whatever it currently holds into the views and refreshes the
 * adapter, so the screen reflects its state each time it returns to the foreground. Views come
 * from initView, and the listener relies on them before the reply arrives.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Skill;
import com.selvolio.ifiretreasure.bean.SkillSort;
import com.selvolio.ifiretreasure.bean.UserInfo;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.activity.UpdataPhoneNumberActivity;
import com.selvolio.ifiretreasure.ui.activity.UpdataSkillActivity;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity {
	/**输出相关标记*/
	private static final String TAG = UpdateUserInfoActivity.class.getSimpleName();

	/**用户信息*/
	public static UserInfo userInfo;

	//*****************************************************View控件始****************************************************
	private LinearLayout userInfoLl;

	/**用户姓名,身份证号码,电话号码*/
	private TextView userNameTv,idCardTv,phoneNumberTv;

	/**用户技能列表ListView*/
	private ListView skillListLv;
	//*****************************************************View控件终****************************************************

	/**用户技能列表适配器*/
	private UserSkillListAdapter userSkillListAdapter;

	@Override
	public int setMyContentView() {
		setTitleMsgToBarBackgroundColor("个人信息");
		return R.layout.proprietor_activity_updateuserinfo;
	}

	@Override
	public void initView() {
		userInfoLl=(LinearLayout)findViewById(R.id.userInfoLl);
		// The panel stays INVISIBLE, keeping its layout space, until a successful reply sets it
		// VISIBLE. After a failure it remains hidden.
		userInfoLl.setVisibility(View.INVISIBLE);

		userNameTv=(TextView)findViewById(R.id.userNameTv);
		idCardTv=(TextView)findViewById(R.id.idCardTv);
		phoneNumberTv=(TextView)findViewById(R.id.phoneNumberTv);
		skillListLv=(ListView)findViewById(R.id.skillListLv);

		findViewById(R.id.phonenumber_rl).setOnClickListener(this);
	}

	@Override
	public void logic() {
		// Clearing first means setViewValue does nothing until the new reply arrives, rather than
		// showing data from an earlier load.
		userInfo=null;
		showProgressDialog("正在加载个人信息，请稍后...", null);
		String uid=((IFireTreasureApplication)getApplication()).getUser_2().getUid()+"";
		String url="http://app.example/sys/connect/wap/user.php?action=get_user_data&uid="+uid;
		sendHttpGet(url, new GetUserInfoListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the static userInfo into the views each time the screen resumes. Before the
		// first reply userInfo is null and this is a no-op.
		setViewValue();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phonenumber_rl:	//更新用户电话
			Intent updataTelIntent=new Intent(this, UpdataPhoneNumberActivity.class);
			// showTag 2 is the same value passed to the skill editor below. Its meaning is decided
			// by the receiving screen.
			updataTelIntent.putExtra("showTag", 2);
			fadeStartActivity(updataTelIntent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * setViewValue    设置界面的值
	 * <p>将用户信息重新读取进界面</p>
	 */
	private void setViewValue(){
		// A null userInfo leaves every view unchanged, which is what happens before loading
		// finishes or after a failed load.
		if (userInfo!=null) {
			userNameTv.setText(userInfo.getPerson_name());
			idCardTv.setText(userInfo.getId_card());
			phoneNumberTv.setText(userInfo.getPerson_tel());
			
			//更新技能列表
			if (userSkillListAdapter!=null) {
				// notifyDataSetChanged shows only changes made to the same list object the adapter
				// was built with. If userInfo were replaced by a new object, the adapter would
				// still show the old list.
				userSkillListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * GetUserInfoListener    获取用户信息监听者
	 * <p>监听服务器返回的用户信息数据</p>
	 */
	private final class GetUserInfoListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				if ("1".equals(response.optString("success", ""))) {
					JSONObject data=response.getJSONObject("data");

					// userInfo is assigned before the skill arrays are parsed. If a later
					// JSONException occurs, it stays partly filled while the panel stays hidden.
					userInfo=new UserInfo();
					userInfo.setPerson_name(data.optString("person_name", ""));
					userInfo.setId_card(data.optString("id_card", ""));
					userInfo.setPerson_tel(data.optString("person_tel", ""));

					SkillSort skillSort;
					Skill skill;

					// getJSONArray throws when person_skill or a nested skill_sub array is
					// missing. The catch then shows the internal-error toast. Missing ids default
					// to 0 and missing names to "".
					JSONArray person_skill=data.getJSONArray("person_skill");
					for (int i = 0; i < person_skill.length(); i++) {
						skillSort=new SkillSort();
						skillSort.setSort_id(person_skill.getJSONObject(i).optInt("sort_id",0));
						skillSort.setSort_name(person_skill.getJSONObject(i).optString("sort_name",""));
						JSONArray skill_sub=person_skill.getJSONObject(i).getJSONArray("skill_sub");
						for (int j = 0; j < skill_sub.length(); j++) {
							skill=new Skill();
							skill.setSkill_id(skill_sub.getJSONObject(j).optInt("skill_id",0));
							skill.setSkill_name(skill_sub.getJSONObject(j).optString("skill_name",""));
							skillSort.getSkillList().add(skill);
						}
						userInfo.getSkillSortList().add(skillSort);
					}

					userInfoLl.setVisibility(View.VISIBLE);
					// setViewValue runs here because userInfo is now set. The adapter field is
					// still null or stale at this point, so the adapter is attached separately
					// just after.
					setViewValue();
					//设置用户技能列表
					userSkillListAdapter=new UserSkillListAdapter(userInfo.getSkillSortList());
					skillListLv.setAdapter(userSkillListAdapter);
					//设置用户技能列表点击事件
					skillListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent updataSkillIntent=new Intent(getApplicationContext(), UpdataSkillActivity.class);
							updataSkillIntent.putExtra("showTag", 2);
							// The position is the index into userInfo's skill sort list, since the
							// adapter serves that list in order.
							updataSkillIntent.putExtra("position", position);
							fadeStartActivity(updataSkillIntent);
						}
					});
				}else {
					toast(response.optString("msg", "加载用户信息失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				toast("程序内部异常，请尝试重新加载！");
				AppLog.e(TAG, e.getMessage());
			}
			// Reached on success, on a server-reported failure and after the JSON error path
			// alike.
			dismissProgressDialog();
		}

	}

	/**
	 * UserSkillListAdapter    用户技能列表适配器
	 * <p>显示服务器返回的数据</p>
	 */
	private final class UserSkillListAdapter extends BaseAdapter	{
		/**技能列表*/
		private ArrayList<SkillSort> skillSortList;
		/**填充View*/
		private LayoutInflater inflater;

		public UserSkillListAdapter(ArrayList<SkillSort> skillSortList) {
			// The adapter keeps a reference to the list rather than a copy, so in-place changes
			// appear after notifyDataSetChanged.
			this.skillSortList=skillSortList;
			this.inflater=LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return skillSortList.size();
		}

		@Override
		public Object getItem(int position) {
			return skillSortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/**缓冲对象*/
			ViewHolder holder;

			// A row is inflated only when no recycled view is given. The ViewHolder tag caches its
			// three child views for reuse.
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.listview_userskilllist, null);
				holder=new ViewHolder();

				holder.skillSortNameTv=(TextView)convertView.findViewById(R.id.skillSortNameTv);
				holder.skillNameListTv=(TextView)convertView.findViewById(R.id.skillNameListTv);
				holder.adeptskill_iv=(ImageView)convertView.findViewById(R.id.adeptskill_iv);

				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			holder.skillSortNameTv.setText(skillSortList.get(position).getSort_name());

			// Skill names are joined, each followed by a space. For skills "A" and "B" the text
			// becomes "A B ", and a category with no skills shows "".
			StringBuilder sb=new StringBuilder();
			for (Skill skill : skillSortList.get(position).getSkillList()) {
				sb.append(skill.getSkill_name());
				sb.append(" ");
			}
			holder.skillNameListTv.setText(sb.toString());
			// The same icon is set on every row, so a recycled row never keeps a different image.
			holder.adeptskill_iv.setImageResource(R.drawable.butten2_1_69p);
			return convertView;
		}

	}

	/**
	 * ViewHolder    组合控件
	 * <p>存放listview list所要使用到的控件</p>
	 */
	private final class ViewHolder{
		private TextView skillSortNameTv;
		private TextView skillNameListTv;
		private ImageView adeptskill_iv;
	}
}
