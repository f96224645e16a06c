/*
 * Links a repair record, identified by repair_id and repair_progress, to the id of a queued
 * Request_OffLine row. getRequestById binds its two int arguments against those columns and loads
 * the linked request with its parameters. It returns null when no link or request row exists.
 */
package com.selvolio.ifiretreasure.bean.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiretreasure.bean.Request_OffLine;

import java.util.List;

/**
 * 联网后更新(维修管理-进度)数据的唯一标识和联网请求ID
 * 
 */
@Table(name = "repair_request")
@SuppressWarnings("unchecked")
public class Repair_Off_Request extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "repair_id", notNull = true)
	public String repair_id;
	@Column(name = "repair_progress")
	public String repair_progress;
	@Column(name = "request_id", notNull = true)
	public long request_id;
	
	/**
	 * 查询是否存在联网请求
	 * 
	 * @param cid
	 *            维修ID
	 * @param tid
	 *            维修进度
	 * @return
	 */
	public static Request_OffLine getRequestById(int cid, int tid) {
		Repair_Off_Request m_off = select.from(Repair_Off_Request.class)
				.where("repair_id = ? AND repair_progress = ?", cid, tid)
				.executeSingle();
		return m_off == null ? null : Request_OffLine.findById(m_off.request_id);
	}	
	
	/**
	 * 替换存储联网请求ID标识
	 */
	public void saveone(){
		// Each earlier link for the same repair_id and repair_progress is removed together with
		// its queued request before this link is saved. The pair then keeps only the newest
		// request.
		List<Repair_Off_Request> Maintenancerequestlist = select.from(Repair_Off_Request.class)
		 			.where("repair_id = ? AND repair_progress = ?", repair_id, repair_progress)
		 			.execute();
		if(Maintenancerequestlist != null){
			for(Repair_Off_Request miantenance : Maintenancerequestlist){
				Request_OffLine r = Request_OffLine.findById(miantenance.request_id);
				if(r != null){
					r.deleteone();
				}
				miantenance.delete();
			}
		}
		save();
	}

}
