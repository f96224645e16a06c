/*
 * Serializable record of one equipment fault and its follow-up: equipment name and position, a
 * repair id and reason, the responsible person, and long timestamps for the fault, completion,
 * delegated task and maintenance back-entry. The three status flags (is_send, is_task,
 * is_maintenance) are strings, not booleans, so callers compare their text. Maintenance staff are
 * kept as a nested list of MaintenancePerson name and phone pairs. That list has no initializer,
 * so getMaintenance_person returns null until it is set.
 */
package com.selvolio.ifiretreasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description: 异常设备
 * 
 */
public class ExceptionEquipment implements Serializable {

	/**
	 * Fixed serialization version for the outer class only.
	 */
	private static final long serialVersionUID = 1L;
	//设备名称
	private String equipment_name;
	//位置
	private String position;
	//异常id
	private int repair_id;
	//异常原因
	private String repair_reason;
	//维修人姓名
	private String person_name;
	//异常时间
	private long repair_time;
	//是否已完工
	private String is_send;
	
	//完工时间
	private long report_time;
	
	//是否是委托任务
	private String is_task;
	
	//委托任务时间
	private long task_time;
	
	//是否进行了维保补录
	private String is_maintenance;
	//维保补录时间
	private long maintenance_time;

	//维保员信息
	private ArrayList<MaintenancePerson> maintenance_person;
	
	public String getEquipment_name() {
		return equipment_name;
	}
	public void setEquipment_name(String equipment_name) {
		this.equipment_name = equipment_name;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	public int getRepair_id() {
		return repair_id;
	}
	public void setRepair_id(int repair_id) {
		this.repair_id = repair_id;
	}
	public String getRepair_reason() {
		return repair_reason;
	}
	public void setRepair_reason(String repair_reason) {
		this.repair_reason = repair_reason;
	}
	public String getPerson_name() {
		return person_name;
	}
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	public long getRepair_time() {
		return repair_time;
	}
	public void setRepair_time(long repair_time) {
		this.repair_time = repair_time;
	}
	/**
	 * String flag; its values are not checked here.
	 */
	public String getIs_send() {
		return is_send;
	}
	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}
	public long getReport_time() {
		return report_time;
	}
	public void setReport_time(long report_time) {
		this.report_time = report_time;
	}
	public String getIs_task() {
		return is_task;
	}
	public void setIs_task(String is_task) {
		this.is_task = is_task;
	}
	public long getTask_time() {
		return task_time;
	}
	public void setTask_time(long task_time) {
		this.task_time = task_time;
	}
	public String getIs_maintenance() {
		return is_maintenance;
	}
	public void setIs_maintenance(String is_maintenance) {
		this.is_maintenance = is_maintenance;
	}
	public long getMaintenance_time() {
		return maintenance_time;
	}
	public void setMaintenance_time(long maintenance_time) {
		this.maintenance_time = maintenance_time;
	}
	/**
	 * Null unless setMaintenance_person has been called.
	 */
	public ArrayList<MaintenancePerson> getMaintenance_person() {
		return maintenance_person;
	}
	public void setMaintenance_person(ArrayList<MaintenancePerson> maintenance_person) {
		this.maintenance_person = maintenance_person;
	}
	/**
	 * Static nested class, so it serializes without an outer instance. It declares no
	 * serialVersionUID, so its serial id is computed from the class's shape and changes if its
	 * fields change.
	 */
	public static final class MaintenancePerson implements Serializable {
		private String person_name;
		private String person_tel;
		public String getPerson_name() {
			return person_name;
		}
		public void setPerson_name(String person_name) {
			this.person_name = person_name;
		}
		public String getPerson_tel() {
			return person_tel;
		}
		public void setPerson_tel(String person_tel) {
			this.person_tel = person_tel;
		}

		
	}
	
	
}
