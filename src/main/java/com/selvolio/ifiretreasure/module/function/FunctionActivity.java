/*
 * Shows every entry from Function.GridAllFunction in a grid and opens the page for the tapped one.
 * The adapter and the click handler share listfunction, so a grid position indexes the same list.
 * The tap passes the entry's Function_tag under the key tag, and its permission, to
 * ChangeActivity.
 */
package com.selvolio.ifiretreasure.module.function;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.bean.Function;

import java.util.List;

/**
 * 全部功能：按功能排序显示所有功能，点击按权限打开对应页面
 */
public class FunctionActivity extends BaseFragmentActivity {

	private GridView functiongrid;
	private List<Function> listfunction;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_function);
		functiongrid = (GridView) findViewById(R.id.FunctionGrid);
		listfunction = Function.GridAllFunction();
		functiongrid.setAdapter(new FunctionGridHome_Adapter(listfunction));
		functiongrid.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Function function = listfunction.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("tag", function.Function_tag);
			try {
				// The target class is looked up at runtime from its fully qualified name string.
				// If no class has that name, the exception is caught and the tap opens nothing.
				ChangeActivity(function.permission, Class.forName(function.Function_class), bundle);
			} catch (ClassNotFoundException e) {
			}
		}
	};
}
