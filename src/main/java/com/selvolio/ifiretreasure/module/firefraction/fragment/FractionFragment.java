/*
 * Shows a loading screen of five fire-safety check rows and animates them to a finished state one
 * at a time. init adds each row as an Item_fraction_loading to the content layout and to loadings,
 * in display order. startTask first calls the listener's showvalue, then runs LoadAsyncTask. That
 * task publishes one index per row, 400 ms apart, and each index sets that row's status to 1 on
 * the main thread. When the task ends it calls loadingOver. loadError sets every row to status 2.
 * Rows exist only after init, so startTask before init has nothing to animate.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.module.firefraction.view.Item_fraction_loading;

import java.util.ArrayList;
import java.util.List;

public class FractionFragment extends Base_Fragment {

	private static final long serialVersionUID = -6619623060229686078L;

	private String fire_safe_check = "消防安全管理检查";

	private String fire_water_auto = "消防灭火系统检查";

	private String fire_auto_alarm = "火灾自动报警系统检查";

	private String fire_independent_smock = "独立感烟探测器检查";

	private String fire_building_check = "建筑防火检查";

	private LinearLayout content;

	/**
	 * Holds the rows in the order createItem added them; the progress indexes published by
	 * LoadAsyncTask point into this list.
	 */
	private List<Item_fraction_loading> loadings = new ArrayList<Item_fraction_loading>();

	/**
	 * May be null; every use checks for null first, so the fragment works without a listener.
	 */
	private OnloadingOver onloadingOver;

	@Override
	protected void init() {
		content = (LinearLayout) findView(R.id.content);
		watch_info=(Button) findView(R.id.watch_info);
		setOnclick(watch_info);
		createItem(R.drawable.fire_safe_manager, fire_safe_check);
		createItem(R.drawable.fire_safe_water, fire_water_auto);
		createItem(R.drawable.fire_safe_autoalarm, fire_auto_alarm);
		createItem(R.drawable.fire_safe_smoke, fire_independent_smock);
		createItem(R.drawable.fire_safe_building, fire_building_check);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Adds the row to the layout and to loadings in the same call, so a row's index in the list
	 * matches its position on screen.
	 */
	public Item_fraction_loading createItem(int imageid, String title) {
		Item_fraction_loading loading = new Item_fraction_loading(getActivity(), imageid, title);
		content.addView(loading);
		loadings.add(loading);
		return loading;
	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_fraction_loading;
	}

	LoadAsyncTask task;
	private Button watch_info;

	/**
	 * Each call makes a new task and overwrites task; showvalue fires before the background work
	 * begins.
	 */
	public void startTask() {
		if (onloadingOver != null) {
			onloadingOver.showvalue();
		}
		task = new LoadAsyncTask();
		task.execute(loadings);
	}

	class LoadAsyncTask extends AsyncTask<List<Item_fraction_loading>, Integer, Integer> {

		@Override
		protected Integer doInBackground(List<Item_fraction_loading>... params) {
			try {
				for (int i = 0; i < params[0].size(); i++) {
					// With the five rows from init the loop takes about 5 × 400 ms = 2 s before
					// onPostExecute runs.
					Thread.sleep(400);
					publishProgress(i);
				}
			} catch (Exception e) {
			}
			// The result is never read beyond being passed to super. An exception in the loop,
			// such as an interrupt, ends it early and is swallowed, so the method still returns
			// normally.
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread once doInBackground returns, so the listener can touch
			// views.
			if (onloadingOver != null) {
				onloadingOver.loadingOver();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			try {
				// values[0] is the index from publishProgress. Any exception, such as an index
				// outside the list, is swallowed and that row simply isn't updated.
				loadings.get(values[0]).setStatus(1);
			} catch (Exception e) {
			}
			super.onProgressUpdate(values);

		}

	}

	@Override
	public void onClick(View v) {
	}

	public void setOnloadingOver(OnloadingOver onloadingOver) {
		this.onloadingOver = onloadingOver;
	}

	/**
	 * Marks every row with status 2, including rows the task already set to 1.
	 */
	public void loadError() {
		for (Item_fraction_loading item_fraction_loading : loadings) {
			item_fraction_loading.setStatus(2);
		}
	}

	/**
	 * The host implements both methods: showvalue is called when loading starts and loadingOver
	 * when the last row has been updated.
	 */
	public interface OnloadingOver {
		void loadingOver();

		void showvalue();
	}
}
