/*
 * A screen for choosing and ordering the home page's functions. findall holds the chosen functions
 * followed by the unchosen ones, and enchoose is the index where the unchosen part begins.
 * Dragging moves items only within their own part. Ticking or unticking moves an item between the
 * parts and rebuilds findall. Both paths end in undatefunction, which saves each item's position,
 * refreshes the grid and sends a broadcast whose action is HomeFragment's class name.
 */
package com.selvolio.ifiretreasure.module.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mobeta.android.dslv.DragGridView;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.module.home.fragment.HomeFragment;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 改变主页的设置
 */
public class HomeFunctionSetting extends BaseFragmentActivity{
	private DragGridView gridview;
	private FunctionGridHome_Adapter homefuctionadapter;
	private volatile List<Function> function_en;
	private volatile List<Function> function_un;
	private volatile int enchoose;
	private volatile List<Function> findall = new ArrayList<Function>();
	/**
	 * The broadcast's action is HomeFragment's class name.
	 */
	private Intent homebroadcast=new Intent(HomeFragment.class.getName());

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_homefunction);
		gridview = (DragGridView) findViewById(R.id.gridview);
		
		//数据处理
		function_en = Function.enchoose();
		function_un = Function.unchoose();

		findall.addAll(function_en);
		findall.addAll(function_un);


		// The boundary index: positions below it are chosen functions and positions from it on are
		// unchosen ones.
		enchoose=function_en.size();
		
		//加载数据
		homefuctionadapter=new FunctionGridHome_Adapter(
				findall,0);
		//显示图标
		homefuctionadapter.setDisview(View.VISIBLE);
		
		gridview.setAdapter(homefuctionadapter);

		
		gridview.setOnChangeListener(onchange);
		
		homefuctionadapter.setOnchange(checkchange);
		
		//增加动画
		ListViewAnimUtil.listview_addAnimation(gridview, R.anim.anim_alpha, 0.7f);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 改变主页拖动
	 */
	DragGridView.OnChanageListener onchange = new DragGridView.OnChanageListener() {

		@Override
		public void ondragfinal() {
			// Rebuilds both part lists from findall after a drag, splitting at enchoose, since
			// drags only reorder findall.
			function_en.clear();
			function_un.clear();
			
			//处理数据
			function_en.addAll(findall.subList(0, enchoose));
			function_un.addAll(findall.subList(enchoose, findall.size()));

			undatefunction();
		}

		@Override
		public void onChange(int form, int to) {
			// 首先取出当前拖动的对象
			Function formfunction = findall.get(form);
			if (formfunction != null) {
				//不允许对象在已选择和未选择两部分之间拖动
				if(form<enchoose&&to>=enchoose){
					to=enchoose-1;
				}else if(form>=enchoose&&to<enchoose){
					to=enchoose;
				}
				findall.remove(formfunction);
				findall.add(to, formfunction);

			}
		}
	};
	
	/**
	 * 更新主页系列
	 */
	private void undatefunction(){
		for (int i = 0; i < findall.size(); i++) {
			// Each item's List_Series becomes its index in findall and the item is saved. The
			// adapter is then refreshed and the broadcast is sent.
			findall.get(i).List_Series=i;
			findall.get(i).save();
		}
		//更新数据
		homefuctionadapter.notifyDataSetChanged();
		//发送广播
		sendBroadcast(homebroadcast);
	}
	
	/**
	 * 当发生选择改变的时候，将对象在已选择和未选择之间移动。
	 */
	CompoundButton.OnCheckedChangeListener checkchange=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// The button's tag is read as an Integer giving the item's position in findall.
			int position=(Integer) buttonView.getTag();
			
			chaeckmove(isChecked,position);
		}
	};
	
	/**
	 * 选择改变
	 * @param isChecked
	 * @param position
	 */
	public void chaeckmove(boolean isChecked,int position){
		try {
			Function function;
			// Ticking maps the findall position to an index in function_un and moves that item to
			// the end of function_en. For example, with en=[A,B] and un=[C,D], ticking position 3
			// picks D, giving en=[A,B,D], un=[C] and enchoose=3.
			if(isChecked){
				//加载一个对象
					  function=function_un.get(position-enchoose);
					  function.Function_choose=isChecked;
					  function_un.remove(function);
					  function_en.add(function);
			}else{
				  // Unticking moves the item to the front of function_un, so it sits right after
				  // the new boundary.
				  function=function_en.get(position);
				  function.Function_choose=isChecked;
				  function_en.remove(function);
				  function_un.add(0,function);
			}
			  enchoose=function_en.size();
			  
			  // findall is rebuilt from both parts so that positions and enchoose agree again
			  // before the order is saved.
			  findall.clear();
			  findall.addAll(function_en);
			  findall.addAll(function_un);
			  
			  // Any exception, such as an out-of-range position, is caught here and the toggle is
			  // dropped without saving.
			  undatefunction();
		} catch (Exception e) {
		}
	}
	
	
}
