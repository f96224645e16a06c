/*
 * Home screen with a banner pager on top and a grid of the chosen functions, followed by a fixed
 * "全部" tile that opens HomeFunctionSetting. init seeds the function table through LoadFunction
 * when it is empty. It then shows cached banner images, or four bundled drawables when there are
 * none, fills the grid, and registers a receiver so that any broadcast with HomeFragment's class
 * name as its action refills the grid. The first grid fill also sends one Volley request for
 * banner URLs, and a successful reply replaces the FileCache rows and redraws the pager.
 */
package com.selvolio.ifiretreasure.module.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.FileCache;
import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.bean.HomeImageRespone;
import com.selvolio.ifiretreasure.module.function.HomeFunctionSetting;
import com.selvolio.ifiretreasure.module.function.LoadFunction;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;
import com.selvolio.ifiretreasure.view.ShowPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Base_Fragment {
	private GridView gridfunction;
	private FunctionGridHome_Adapter functiongrid_adapter;
	Bundle bundle;
	private ShowPager showPager1;
	private int[] imageids = new int[] { R.drawable.panel1, R.drawable.panel2,
			R.drawable.panel3, R.drawable.panel4, };
	private List<FileCache> imageurls = new ArrayList<FileCache>();
	private int pagerSpeet = 5;
	/**
	 * One list instance backs the adapter for the fragment's whole life. initfun clears and
	 * refills it in place, so notifyDataSetChanged is enough on later calls.
	 */
	private List<Function> functions = new ArrayList<Function>();
	private Map<String, String> mMap = new HashMap<String, String>();
	IntentFilter filter = new IntentFilter(HomeFragment.class.getName());
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initfun();
		}
	};
	/**
	 * This handler uses the same routing as the function grid's tap handler. The appended last
	 * tile goes through it too, opening HomeFunctionSetting with Power.base as its permission.
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				String classname = functions.get(position).Function_class;
				bundle = new Bundle();
				bundle.putInt("tag", functions.get(position).Function_tag);
				if (functions.get(position).Function_id == 6
						|| functions.get(position).Function_id == 10) {
					bundle.putBoolean("nochecknfc", true);
				}
				if (classname.equals("person")) {
					toast("请前往PC端注册企业账号使用");
				} else if (classname.equals("researching")) {
					toast("敬请期待...");
				} else {
					ChangeActivity(functions.get(position).permission, Class.forName(classname),
							bundle);
				}
			} catch (Exception e) {
			}

		}

	};

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getFragmentid() {
		return R.layout.home_fragment;
	}

	@Override
	protected void init() {
		showPager1 = (ShowPager) findView(R.id.showPager1);
		gridfunction = (GridView) findView(R.id.gridfunction);
		// Fills the function table, when it is empty, before initfun reads it with Function.enchoose.
		if (Function.GridAllFunction().isEmpty()) {
			LoadFunction.initdata();
		}
		// The cached banner URLs are read before initcacheimage runs. It falls back to the bundled
		// images when this is null or empty.
		imageurls = FileCache.getall();
		initcacheimage();
		initfun();
		// This registration is undone by the unconditional unregister in onDestroy.
		getActivity().registerReceiver(br, filter);
	}

	@Override
	public void onResume() {
		// Replays the grid fade-in on every resume, not only the first.
		startanimation();
		super.onResume();
	}

	public void startanimation() {
		ListViewAnimUtil.listview_addAnimation(gridfunction, R.anim.anim_alpha,
				0.5f);
		gridfunction.startLayoutAnimation();
	}

	private void initfun() {
		functions.clear();
		functions.addAll(Function.enchoose());
		// This tile is built in memory on every call and never saved, and because it is appended
		// after Function.enchoose's entries it is always last in the grid.
		Function addfuction = new Function();
		addfuction.Enable = true;
		addfuction.Function_choose = true;
		addfuction.Fuction_color = -7484284;
		addfuction.Function_name = "全部";
		addfuction.Function_class = HomeFunctionSetting.class.getName();
		addfuction.Function_ImageID = R.drawable.fuction_all;
		addfuction.permission = Power.base;
		addfuction.List_Series = Integer.MAX_VALUE;
		functions.add(addfuction);
		// The adapter and click listener are set only on the first call. Later calls, from the
		// broadcast receiver, just notify the existing adapter.
		if (functiongrid_adapter == null) {
			functiongrid_adapter = new FunctionGridHome_Adapter(functions);
			gridfunction.setAdapter(functiongrid_adapter);
			gridfunction.setOnItemClickListener(onitem);
		} else {
			functiongrid_adapter.notifyDataSetChanged();
		}

		// homeimagerequest is only ever assigned here, so the banner request is queued at most
		// once per fragment instance, although initfun runs on every broadcast.
		if (homeimagerequest == null) {
			mMap.clear();
			mMap.put("version_code",
					new StringBuilder(String.valueOf(IFireApplication.versionCode))
							.toString());
			homeimagerequest = new ParamStringResquest(BaseUrl.homeimage,
					mMap,
					homeimagelistenner, errorListener);
			IFireApplication.rq.add(homeimagerequest);
		}

	}

	/**
	 * 设置grid高度满足能被3整除
	 * 
	 * @param gridfunctions2
	 */
	private void setgridfunctionsize(List<Function> gridfunctions2) {
		// Pads the list with nulls until its size is a multiple of 3. For example, 7 entries get
		// two nulls to reach 9, and an empty list stays empty.
		if (gridfunctions2.size() % 3 != 0) {
			gridfunctions2.add(null);
			setgridfunctionsize(gridfunctions2);
		}
	}

	public void initcacheimage() {
		// With an empty cache, the four bundled drawables become the image list. The pager is
		// rebuilt in either case.
		if (imageurls == null || imageurls.size() == 0) {
			imageurls = new ArrayList<FileCache>();
			for (int imgid : imageids) {
				FileCache file = new FileCache();
				file.NetUrl = "drawable://" + imgid;
				imageurls.add(file);
			}
		}
		// (int)(20 * density) turns 20 dp into pixels, for example 60 px at density 3.0.
		showPager1
				.setUrlViews(getActivity(), imageurls,
						(int) (20.0f * IFireApplication.dm.density), true,
						pagerSpeet, false);
	}

	public void initnetimageview(List<String> urls) {
		// Old URLs are deleted before the new ones are saved and then read back from the table, so
		// the pager shows exactly the server's list.
		FileCache.deleteall();
		for (String url : urls) {
			FileCache.saveone(url);
		}
		imageurls = FileCache.getall();
		initcacheimage();
	}

	/**
	 * 获取首页图片网络请求
	 */
	private ParamStringResquest homeimagerequest;
	Response.Listener<String> homeimagelistenner = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// Gson yields null for an empty body, which the null checks below cover by skipping
			// both branches.
			HomeImageRespone res = IFireApplication.gson.fromJson(response,
					HomeImageRespone.class);
			// Banners are replaced only for code 200 with at least one URL. Any other parsed
			// reply, including 200 with no URLs, goes to UserLoader.TurnToLogin with its code.
			if (res != null && res.code == 200 && res.banner_url != null
					&& res.banner_url.size() > 0) {
				initnetimageview(res.banner_url);
			} else if (res != null) {
				UserLoader.TurnToLogin(res.code, getActivity());
			}
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed request leaves the cached or bundled banners in place and only shows a
			// network toast.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(br);
		super.onDestroy();
	}
}
