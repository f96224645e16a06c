/*
 * Renders message rows as a title, a date and a location trail, choosing fields by brand_type.
 * Rows with type 1 use the device type name and the acquisition time and get the alarm description
 * appended to the trail; all other rows use the device name and the creation time.
 */
package com.selvolio.ifiretreasure.adapter.msgNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.msgNotification.MessageInfo;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.List;

public class MsgNotificationExecute_adapter extends YJBaseAdapter<MessageInfo>{
	public MsgNotificationExecute_adapter(List<MessageInfo> list) {
		super(list);
		this.list=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder=null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if(convertView==null){
			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgnotofication_execute, null);
			viewholder.layout_type=(LinearLayout) convertView.findViewById(R.id.layout_type);
			viewholder.title=(TextView)convertView.findViewById(R.id.title);
			viewholder.position=(TextView)convertView.findViewById(R.id.position);
			viewholder.msg_time=(TextView)convertView.findViewById(R.id.msg_time);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		// The trail is project, building and position, each followed by ">". For example, A, B and
		// C give "A>B>C>", and a brand_type 1 row with alarm description D gives "A>B>C>D".
		String content="";
		content+=getItem(position).project_name+">";
		content+=getItem(position).building_name+">";
		content+=getItem(position).position+">";
		if(getItem(position).brand_type==1){
			viewholder.title.setText(getItem(position).device_type_name);
			viewholder.msg_time.setText(DateUtil.getdateDay(getItem(position).acquisition_time));
			content+=getItem(position).alarm_where_desc;
		}else{
			viewholder.title.setText(getItem(position).device_name);
			viewholder.msg_time.setText(DateUtil.getdateDay(getItem(position).created_at));
			
		}
		viewholder.position.setText(content);
		return convertView;
	}
	class ViewHolder{
		LinearLayout layout_type;
		TextView title,position,msg_time;
	}
	
}
