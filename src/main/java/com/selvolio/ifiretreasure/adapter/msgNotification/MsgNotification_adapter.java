/*
 * Renders notification rows with a title, content, description and send date, and marks rows whose
 * status is 1 with a state icon. Each row is styled as a fault or maintenance message according to
 * xfb_msg_type. Each styling helper sets both the background and the type icon, so whichever one
 * runs fully replaces the look a recycled row had before.
 */
package com.selvolio.ifiretreasure.adapter.msgNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.msgNotification.MsgNotification;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.List;

/**消息通知适配器类
 */
public class MsgNotification_adapter extends YJBaseAdapter<MsgNotification>{
	public MsgNotification_adapter(List<MsgNotification> list) {
		super(list);
		this.list=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder=null;
		// Views are inflated and looked up only for a new row; otherwise the cached holder comes
		// from the tag.
		if(convertView==null){
			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgnotofication, null);
			viewholder.layout_type=(LinearLayout) convertView.findViewById(R.id.layout_type);
			viewholder.type=(TextView) convertView.findViewById(R.id.type);
			viewholder.state=(ImageView) convertView.findViewById(R.id.state);
			viewholder.msg_type=(ImageView) convertView.findViewById(R.id.msg_type);
			viewholder.title=(TextView)convertView.findViewById(R.id.title);
			viewholder.position=(TextView)convertView.findViewById(R.id.position);
			viewholder.msg_time=(TextView)convertView.findViewById(R.id.msg_time);
			viewholder.work_time=(TextView)convertView.findViewById(R.id.work_time);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(getItem(position).title);
		// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not the
		// status is 1.
		if(getItem(position).status==1){
			viewholder.state.setVisibility(View.VISIBLE);
		}else{
			viewholder.state.setVisibility(View.INVISIBLE);
		}
		viewholder.msg_time.setText(DateUtil.getdateDay(getItem(position).send_time));
		viewholder.position.setText(getItem(position).content);
		viewholder.work_time.setText(getItem(position).describe);
		// Types 4 to 8 get the fault style, while 1 to 3 and every other value, including 0 or
		// negatives, get the maintenance style. For example, type 6 calls setMessageType_gz, and
		// type 9 falls to the default and calls setMessageType_wb.
		switch (getItem(position).xfb_msg_type) {
		case 1:
			setMessageType_wb(viewholder);
			break;
		case 2:
			setMessageType_wb(viewholder);
			break;
		case 3:
			setMessageType_wb(viewholder);
			break;
		case 4:
			setMessageType_gz(viewholder);
			break;
		case 5:
			setMessageType_gz(viewholder);
			break;
		case 6:
			setMessageType_gz(viewholder);
			break;
		case 7:
			setMessageType_gz(viewholder);
			break;
		case 8:
			setMessageType_gz(viewholder);
			break;
		default:
			setMessageType_wb(viewholder);
			break;
		}
		return convertView;
	}
	/**
	 * @方法名称:setMessageType_gz
	 * @功能描述:故障问题
	 */
	public void setMessageType_gz(ViewHolder viewholder) {
		viewholder.layout_type.setBackgroundResource(R.drawable.msgnotification_gz);
		viewholder.msg_type.setImageResource(R.drawable.item_notification2);
	}
	/**
	 * @方法名称:setMessageType_wb
	 * @功能描述:维保问题
	 */
	public void setMessageType_wb(ViewHolder viewholder) {
		viewholder.layout_type.setBackgroundResource(R.drawable.msgnotification_wb);
		viewholder.msg_type.setImageResource(R.drawable.item_notification1);
	}
	class ViewHolder{
		LinearLayout layout_type;
		TextView title,position,msg_time,type,work_time;
		ImageView msg_type,state;
	}
	
}
