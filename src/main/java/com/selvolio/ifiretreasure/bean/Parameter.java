/*
 * Stores each field of a queued offline request as its own row in the "parameter" table, linked
 * back by request_id; findByRequestId gathers the rows to rebuild the request.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 离线请求的一个参数，request_id 指向 Request_OffLine 的行号。
 * parameter_type 1 表示 parameter_values 是要上传的文件路径，0 表示普通表单值。
 */
@Table(name = "parameter")
public class Parameter extends Model {

	private static Select select = new Select();

	@Column(name = "request_id")
	public long request_id;
	@Column(name = "parameter_type")
	public int parameter_type;
	@Column(name = "parameter_name")
	public String parameter_name;
	@Column(name = "parameter_values")
	public String parameter_values;

	/**
	 * ActiveAndroid needs a no-argument constructor to create objects when it loads rows from the
	 * table.
	 */
	public Parameter() {
	}

	/**
	 * Leaves request_id at 0, so it must be set before save or findByRequestId will not find the
	 * row.
	 */
	public Parameter(int parameter_type, String parameter_name, String parameter_values) {
		this.parameter_type = parameter_type;
		this.parameter_name = parameter_name;
		this.parameter_values = parameter_values;
	}

	/**
	 * 查找某个离线请求的全部参数
	 */
	public static List<Parameter> findByRequestId(long request_id) {
		return select.from(Parameter.class).where("request_id = ?", request_id).execute();
	}
}
