/*
 * Stores notification messages locally through ActiveAndroid in the table msgnotification. Static
 * queries find messages by id or type, fetch a page, count unread messages of given types and read
 * the newest update time. Paged queries sort by updated_at descending, fifteen rows per page.
 * saveone replaces any stored row with the same msg_id before saving. Every query reuses the one
 * static Delete and Select builder.
 */
package com.selvolio.ifiretreasure.bean.msgNotification;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "msgnotification")
public class MsgNotification extends Model {
	private static Delete delete = new Delete();
	private static Select select = new Select();
	/**
	 * Page size for both paged queries. Page n, counted from 1, skips 15*(n-1) rows, so page 2
	 * returns rows 16 to 30.
	 */
	private static int pageSize = 15;

	// 消息id
	@Column(name = "msg_id", notNull = true)
	public int id;
	// 状态 1未读 2已读
	@Column(name = "state")
	public int status;
	// 更新时间
	@Column(name = "updated_at")
	public long updated_at;
	// 详情内容
	@Column(name = "content")
	public String content;

	@Column(name = "title")
	public String title; // 标题
	/**
	 * Stored in the column type, which getMsgnByType and the IN filters match against.
	 */
	@Column(name = "type")
	public int xfb_msg_type;

	@Column(name = "describe")
	public String describe;

	@Column(name = "push_param_id")
	public String push_param_id;

	// 发送时间
	@Column(name = "send_time")
	public long send_time;

	@Column(name = "view_time")
	public long view_time;
	
	
	
//  删除全部信息
	
	public static void deleteAll(){
		delete.from(MsgNotification.class).execute();
	}
//  删除已读信息
	public static void cacheclean(){
		delete.from(MsgNotification.class).where("state = ?",2).execute(); 
	}
	
//  根据id查找
	public static MsgNotification getMsgnById(int id){
		return select.from(MsgNotification.class).where("msg_id = ?", id).executeSingle(); 
	}

// 根据TYPE查找
	public static List<MsgNotification> getMsgnByType(int type) {
		return select.from(MsgNotification.class).where("type = ?",type).execute();
	}
	
// 根据页码查找，此处默认根据更新时间排序
	public static List<MsgNotification> getMsgnByPageNum(int pageNum) {
		// Page 1 gives offset 0, so the newest fifteen messages come first.
		return select.from(MsgNotification.class).orderBy("updated_at DESC").limit(pageSize).offset(pageSize * (pageNum - 1)).execute();
	}
//  根据页码type查找 ,此处默认根据更新时间排序
	public static List<MsgNotification> getMsgnByPageNum(int pageNum, String type) {
		// type is inserted verbatim into the IN list, so callers pass comma-separated numbers such
		// as 1,3.
		return select.from(MsgNotification.class).where("type IN("+type+")")
				.orderBy("updated_at DESC")
				.limit(pageSize).offset(pageSize * (pageNum - 1)).execute();
	}
//  未读的type查找的消息数量
	public static int getMessageNofiticationNum(String type){
		// Counts only rows whose type is in the given list and whose state is 1.
		return select.from(MsgNotification.class).where("type IN("+type+") AND state = ?", 1).count();
	}
	
//  获得最大的更新时间
	public static long getLasetTime(){
		MsgNotification mn = select.from(MsgNotification.class).orderBy("updated_at DESC").executeSingle(); 
		// Returns 0 when the table has no rows.
		return mn != null?mn.updated_at:0;
	}
	
	
	
	 // 覆盖存储单个消息
	public void saveone(){
		// id is the server message id, not the Model row id, so save would insert a second row.
		// Deleting the match first keeps one row per msg_id.
		MsgNotification mNotification= 	getMsgnById(id);//根据id找到数据库中的一条信息
			if(mNotification!=null){
				mNotification.delete();
				}
		save();
		}
}
