/*
 * Grid of function cells, each with an icon, a name and a background color, plus an optional
 * checkbox. The adapter never changes Function_choose itself. A checkbox change goes to the
 * listener set by setOnchange, which gets the position from the CheckBox tag and must update the
 * model.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Function;

import java.util.List;

/**
 * 功能格子：图标、名称，底色为 Fuction_color（为 0 时用默认蓝色）。
 * setDisview(View.VISIBLE) 时每格显示一个选择框，勾选状态为 Function_choose，
 * 选择框的 tag 是格子位置（Integer），勾选变化交给 setOnchange 设置的监听。
 * getItem 返回列表里的对象本身（拖动表格按对象找被拖动的格子）。
 */
public class FunctionGridHome_Adapter extends YJBaseAdapter<Function> {

	/**
	 * Applied to every cell's checkbox; starts as GONE, so checkboxes are hidden until setDisview
	 * is called.
	 */
	private int disview = View.GONE;
	private CompoundButton.OnCheckedChangeListener onchange;

	public FunctionGridHome_Adapter(List<Function> list) {
		super(list);
	}

	/**
	 * 主页设置页用这个构造（mode 传 0），显示与单参数构造相同
	 */
	public FunctionGridHome_Adapter(List<Function> list, int mode) {
		// mode is ignored; this constructor only forwards to the one-argument form.
		this(list);
	}

	public void setDisview(int visibility) {
		this.disview = visibility;
		// Refreshes immediately so that cells already on screen pick up the new visibility.
		notifyDataSetChanged();
	}

	public void setOnchange(CompoundButton.OnCheckedChangeListener onchange) {
		this.onchange = onchange;
		// Refreshes so that the new listener is attached to cells already on screen.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_grid, null);
			holderView.function_image = (ImageView) convertView.findViewById(R.id.function_image);
			holderView.function_name = (TextView) convertView.findViewById(R.id.function_name);
			holderView.function_check = (CheckBox) convertView.findViewById(R.id.function_check);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Function function = getItem(position);
		// A color of 0 (fully transparent) cannot be used, because 0 always maps to the default
		// blue.
		convertView.setBackgroundColor(function.Fuction_color != 0 ? function.Fuction_color : 0xFF4A90D9);
		holderView.function_image.setImageResource(function.Function_ImageID);
		holderView.function_name.setText(function.Function_name);
		holderView.function_check.setVisibility(disview);
		// 先去掉监听再设置状态，复用的格子不会误报勾选变化
		holderView.function_check.setOnCheckedChangeListener(null);
		// The tag is refreshed on every bind, so a recycled cell reports its current position
		// rather than the one it was first built for.
		holderView.function_check.setTag(position);
		holderView.function_check.setChecked(function.Function_choose);
		// onchange may be null, in which case checkbox changes are not reported.
		holderView.function_check.setOnCheckedChangeListener(onchange);
		return convertView;
	}

	class HolderView {
		ImageView function_image;
		TextView function_name;
		CheckBox function_check;
	}
}
