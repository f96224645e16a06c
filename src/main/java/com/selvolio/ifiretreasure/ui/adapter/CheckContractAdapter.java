/*
 * Binds a list of Contract objects to list rows, one row per contract in list order. getView
 * inflates listview_checkcontract only when no recycled row is offered, caches its seven TextViews
 * in a ViewHolder kept as the row's tag, then fills them with the contract's date range, days
 * left, name, address, charge person and owner contact.
 */
package com.selvolio.ifiretreasure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.Contract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckContractAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private SimpleDateFormat sdf;
	/**
	 * The caller's list is stored by reference, so edits to it show up the next time the list view
	 * rebinds rows.
	 */
	private ArrayList<Contract> contractList;
	private Context context;
	public CheckContractAdapter(Context context,ArrayList<Contract> contractList) {
		this.contractList = contractList;
		this.inflater = LayoutInflater.from(context);
		// Date only, in the default time zone and locale; one instance is shared by every row.
		sdf = new SimpleDateFormat("yyyy.MM.dd");
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return contractList.size();
	}

	@Override
	public Object getItem(int position) {
		return contractList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once; a recycled row reuses the holder from its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listview_checkcontract, null);
			holder = new ViewHolder();
			holder.contractTimeTv = (TextView) convertView.findViewById(R.id.contractTimeTv);
			holder.day_leftTv = (TextView) convertView.findViewById(R.id.day_leftTv);
			holder.contractNameTv = (TextView) convertView.findViewById(R.id.contractNameTv);
			holder.contractAddressTv = (TextView) convertView.findViewById(R.id.contractAddressTv);
			holder.charge_personTv = (TextView) convertView.findViewById(R.id.charge_personTv);
			holder.owner_linkmanTv = (TextView) convertView.findViewById(R.id.owner_linkmanTv);
			holder.owner_linkman_telTv = (TextView) convertView.findViewById(R.id.owner_linkman_telTv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Times are seconds; the 1000L makes the product long, since for example 1600000000 s
		// times 1000 would overflow an int. The text takes the form yyyy.MM.dd-yyyy.MM.dd.
		holder.contractTimeTv.setText(sdf.format(new Date(contractList.get(position).getStart_time()*1000L))+"-"
								+sdf.format(new Date(contractList.get(position).getEnd_time()*1000L)));
		// A value of 30 or less, including zero or negative, is red, and 31 and above is black;
		// both branches set the colour because a recycled row keeps the previous contract's
		// colour.
		if(contractList.get(position).getDay_left()<=30){
			holder.day_leftTv.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.day_leftTv.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.day_leftTv.setText("剩余"+contractList.get(position).getDay_left()+"天");
		holder.contractNameTv.setText(contractList.get(position).getContract_name());
		holder.contractAddressTv.setText(contractList.get(position).getBuilding_address());
		holder.charge_personTv.setText(contractList.get(position).getCharge_person());
		holder.owner_linkmanTv.setText(contractList.get(position).getOwner_linkman());
		holder.owner_linkman_telTv.setText(contractList.get(position).getOwner_linkman_tel());
		return convertView;
	}

	/**
	 * Lets findViewById run only when a row is first inflated.
	 */
	private final class ViewHolder{
		public TextView contractTimeTv; //合同时间
		public TextView day_leftTv; //剩余天数
		public TextView contractNameTv; //合同名称
		public TextView contractAddressTv;  //建筑物地址
		public TextView charge_personTv; //负责人
		public TextView owner_linkmanTv; //业主联系人
		public TextView owner_linkman_telTv; //业主联系电话
	}
}
