/*
 * Shows the inspection types in a grid, always built from the locally stored Polling_type records.
 * loadtypes requests the server list. On success the local types are replaced by the reply before
 * the grid is rebuilt; on a server error or a network failure the grid shows whatever is stored.
 * Tapping a type opens its table list, tapping the add entry (id -2) opens Polling_GridAdd and
 * closes this page, and long-pressing a type with a non-negative id offers deletion, after which
 * the list is reloaded.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Polling_grid_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;
import com.selvolio.ifiretreasure.bean.polling.Pollinglist_Res;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡检管理：巡检类型GRID。点击类型进入其检查表列表，"添加"进入添加类型，长按自定义类型删除
 */
public class Polling_Gridtype extends BaseFragmentActivity {

	private GridView polling_grid;
	/**
	 * This is exactly the list given to the adapter, so click positions index it directly.
	 */
	private List<Polling_type> types;
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_gridtype);
		polling_grid = (GridView) findViewById(R.id.polling_grid);
		polling_grid.setOnItemClickListener(onitem);
		polling_grid.setOnItemLongClickListener(onlongitem);
		loadtypes();
	}

	@Override
	public void onClick(View v) {
	}

	private void loadtypes() {
		mMap.clear();
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.maintaintypelist, mMap, listlistener, errorListener));
		showProgressDialog("数据加载中...", null);
	}

	/**
	 * 启用的类型，其他、添加排在最后；请求失败时显示本地保存的类型
	 */
	private void showtypes() {
		types = Polling_type.enchoose();
		polling_grid.setAdapter(new Polling_grid_Adapter(Polling_grid_Adapter.Mode.SHOW, types, ""));
	}

	/**
	 * 类型列表：替换本地类型，没有可添加的系统类型时隐藏"添加"
	 */
	Response.Listener<String> listlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			Pollinglist_Res pollinglist_res = IFireApplication.gson.fromJson(response, Pollinglist_Res.class);
			if (pollinglist_res.code == 200) {
				// Deleting before saving means types removed on the server do not remain in the
				// local store.
				Polling_type.deleteall();
				pollinglist_res.save();
				Polling_load.initdate(pollinglist_res.did_not_add_num > 0 ? 0 : 1);
			} else {
				toast(pollinglist_res.msg);
				UserLoader.TurnToLogin(pollinglist_res.code, Polling_Gridtype.this);
			}
			// Runs on both branches, so a non-200 reply still shows the stored types.
			showtypes();
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Polling_type type = types.get(position);
			// Only id -2 is the add entry. Every other entry, including any other negative id,
			// opens Polling_List with its id and name.
			if (type.id == -2) {
				// 添加成功后 Polling_GridAdd 会重新打开本页
				ChangeActivity(Power.base, Polling_GridAdd.class);
				finish();
			} else {
				Bundle bundle = new Bundle();
				bundle.putLong("id", type.id);
				bundle.putString("name", type.maintain_type_name);
				ChangeActivity(Power.base, Polling_List.class, bundle);
			}
		}
	};

	AdapterView.OnItemLongClickListener onlongitem = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			final Polling_type type = types.get(position);
			// Entries with negative ids, such as the add entry, cannot be deleted. Returning false
			// leaves the long press unconsumed.
			if (type.id < 0)
				return false;
			new AlertDialog.Builder(Polling_Gridtype.this).setMessage("确定删除" + type.maintain_type_name + "?")
					.setNegativeButton("取消", null)
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mMap.clear();
							mMap.put("type_id", type.id + "");
							IFireApplication.rq.add(new ParamStringResquest(BaseUrl.delmaintaintype, mMap, dellistener,
									errorListener));
							showProgressDialog(null, null);
						}
					}).show();
			return true;
		}
	};

	Response.Listener<String> dellistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			BaseResponse baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			toast(baseresponse.msg);
			if (baseresponse.code == 200) {
				// Reloading fetches from the server again, which also rewrites the local store.
				loadtypes();
			} else {
				UserLoader.TurnToLogin(baseresponse.code, Polling_Gridtype.this);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
			// A network failure still fills the grid from the local store.
			showtypes();
		}
	};
}
