/*
 * Lists offline equipment using the same row layout as the execute message list, showing the
 * equipment name as the title and a trail of building, equipment and position.
 */
package com.selvolio.ifiretreasure.adapter.msgNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.home.OfflineEquip;

import java.util.List;

public class MsgNotification_Off_adapter extends YJBaseAdapter<OfflineEquip>{
	public MsgNotification_Off_adapter(List<OfflineEquip> list) {
		super(list);
		this.list=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder=null;
		// Views are inflated and looked up only for a new row, including exe_show, which this list
		// hides; recycled rows reuse the holder from the tag.
		if(convertView==null){
			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgnotofication_execute, null);
			viewholder.layout_type=(LinearLayout) convertView.findViewById(R.id.layout_type);
			viewholder.title=(TextView)convertView.findViewById(R.id.title);
			viewholder.position=(TextView)convertView.findViewById(R.id.position);
			viewholder.exe_show=(TextView)convertView.findViewById(R.id.exe_show);
			viewholder.msg_time=(TextView)convertView.findViewById(R.id.msg_time);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(getItem(position).equip_name);
		// Every bind clears the time text and hides exe_show, so these rows never show either one.
		viewholder.msg_time.setText("");
		viewholder.exe_show.setVisibility(View.GONE);
		// Example: building B, equipment E and position P give the trail "B>E>P".
		viewholder.position.setText(getItem(position).building_name+">"+getItem(position).equip_name+">"+getItem(position).position);
		return convertView;
	}
	class ViewHolder{
		LinearLayout layout_type;
		TextView title,position,msg_time,exe_show;
	}
	
}
