/*
 * ActiveAndroid model for a standard work item. The server's item number is stored in the work_id
 * column, apart from the Model's own row id, and findByid looks it up by that column.
 */
package com.selvolio.ifiretreasure.bean.maintenance;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;

/**
 * 标准保养工作项。result_type 1 需要填写数值（单位 result_unit），其他为是/否。
 * inputvalues 和 check1 是填写结果，不保存。
 */
@Table(name = "standard_equip_work")
public class Standard_Equip_work extends Model implements Serializable {

	private static Select select = new Select();

	/**
	 * The column name work_id keeps this number apart from the Id column that Model keeps for
	 * itself.
	 */
	@Column(name = "work_id")
	public int id;
	@Column(name = "title1")
	public String title1;
	@Column(name = "title2")
	public String title2;
	@Column(name = "result_type")
	public int result_type;
	@Column(name = "result_unit")
	public String result_unit;

	public String inputvalues;
	public boolean check1;

	public static Standard_Equip_work findByid(int id) {
		return select.from(Standard_Equip_work.class).where("work_id = ?", id).executeSingle();
	}
}
