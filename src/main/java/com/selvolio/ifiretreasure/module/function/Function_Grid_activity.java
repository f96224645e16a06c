/*
 * A screen where the user reorders the home grid's functions by dragging. On creation it seeds the
 * function data if none exists and hands the resulting list to the grid adapter. Each move during
 * a drag reorders that list, rewrites every item's Grid_Series to its new index, saves each item
 * and refreshes the grid. When the drag ends, the screen sends a broadcast whose action is this
 * class's name.
 */
package com.selvolio.ifiretreasure.module.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragGridView;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.bean.Function;

import java.util.List;

public class Function_Grid_activity extends BaseFragmentActivity {
	//所有关于功能的类型
	private DragGridView functiongrid;
	private FunctionGridHome_Adapter functiongrid_adapter;
	private List<Function> listfunction;

	// 临时存放数据
	private Function formfunction;
	private Function tofunction;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diy_function);
		//获取grid主体界面，设置adapter
		functiongrid=(DragGridView) findViewById(R.id.FunctionGrid);
		//加载数据
		if (Function.GridAllFunction().isEmpty()) {
			LoadFunction.initdata();
		}
		//获取全部的主页功能
		listfunction=Function.GridAllFunction();
		// The adapter is given listfunction, the same list that onChange later reorders before
		// calling notifyDataSetChanged.
		functiongrid_adapter=new FunctionGridHome_Adapter(listfunction);
		functiongrid.setAdapter(functiongrid_adapter);
		//功能可点击，并且可以成为拖放界面
		functiongrid.setOnItemClickListener(onitem);
		
		functiongrid.setOnChangeListener(onchange);
	

	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 主页功能的点击监听，点击时不做处理
	 */
	AdapterView.OnItemClickListener onitem=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position,
				long id) {
		}
	};
	
	/**
	 * 用来拖动gridview的监听设置
	 */
	DragGridView.OnChanageListener onchange=new DragGridView.OnChanageListener() {
		
		@Override
		public void ondragfinal() {
			// Sent once per completed drag, so any receiver listening for this action can reload
			// the order.
			gointent=new Intent(Function_Grid_activity.class.getName());
			sendBroadcast(gointent);
		}
		
		@Override
		public void onChange(int form, int to) {
			// Moves the item at index form to index to. For example, with [A,B,C] and
			// onChange(0,2), removing A gives [B,C], and inserting it at 2 gives [B,C,A].
			formfunction=listfunction.get(form);
			if(formfunction!=null){
				listfunction.remove(formfunction);
				listfunction.add(to, formfunction);
				undatefunction();
				functiongrid_adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 更新主页系列
	 */
	private void undatefunction(){
		// Each item's Grid_Series becomes its list index and is saved, so the whole order is
		// persisted after every single move. In the example above, B=0, C=1 and A=2.
		for (int i = 0; i < listfunction.size(); i++) {
			listfunction.get(i).Grid_Series=i;
			listfunction.get(i).save();
		}
	}
}
