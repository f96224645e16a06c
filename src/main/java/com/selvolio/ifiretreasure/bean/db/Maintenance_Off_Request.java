/*
 * Links a maintenance record, identified by equip_id and keep_id, to the id of a queued
 * Request_OffLine row. getRequestById looks up that link and loads the full request with its
 * parameters. saveone first deletes every existing link for the same pair, along with the request
 * each link points to, and then saves this one. When links are saved through saveone, each pair
 * therefore keeps only its latest request.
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
 * 联网后更新维保数据的唯一标识(设备ID、维保ID)和联网请求ID
 * 
 */
@Table(name = "maintenance_request")
@SuppressWarnings("unchecked")
public class Maintenance_Off_Request extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "keep_id")
	public int keep_id;
	@Column(name = "equip_id", notNull = true)
	public int equip_id;
	@Column(name = "request_id", notNull = true)
	public long request_id;
	
	/**
	 * 查询是否存在联网请求
	 * 
	 * @param cid
	 *            设备ID
	 * @param tid
	 *            维保ID
	 * @return
	 */
	public static Request_OffLine getRequestById(int cid, int tid) {
		Maintenance_Off_Request m_off = select.from(Maintenance_Off_Request.class)
				.where("equip_id = ? AND keep_id = ?", cid, tid)
				.executeSingle();
		// Null when no link exists or when the linked request row is gone.
		return m_off == null ? null : Request_OffLine.findById(m_off.request_id);
	}	
	
	/**
	 * 替换存储联网请求ID标识
	 */
	public void saveone(){
		List<Maintenance_Off_Request> Maintenancerequestlist = select.from(Maintenance_Off_Request.class)
		 			.where("equip_id = ? AND keep_id = ?", equip_id, keep_id)
		 			.execute();
		if(Maintenancerequestlist != null){
			for(Maintenance_Off_Request miantenance : Maintenancerequestlist){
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
