/*
 * Maps one maintenance work order to the ORMLite table WorkTask, one column per annotated field.
 * Its DrivePoint is stored as a foreign reference that ORMLite fills in when the row is read. Each
 * order carries up to three input events, each with a parameter type, parameter text, sign and
 * error code. It also holds a result value, type and unit, and three display switches. Equality
 * rests on work_id alone, so two objects for the same order are equal whatever their local row id
 * or other fields hold.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * <li>巡检养护-保养工单类</li>
 */
@DatabaseTable(tableName = "WorkTask")
public class WorkTask implements Serializable {
	/**
	 * Fixed stream version, so Java serialization does not derive one from the class shape and
	 * reject objects written before a field was added.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Local primary key that ORMLite assigns on insert; it stays 0 on a new object until the row
	 * is created, and equals ignores it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**工单id**/
	@DatabaseField
	private int work_id;
	//工单用户id
	@DatabaseField
	private int uid;
	//点位  与点位信息进行一对多连接
	@DatabaseField(foreign = true,foreignAutoRefresh = true)
	private DrivePoint drivePoint;
	//工单编号
	@DatabaseField
	private String work_code;
	
	//任务项事件一名称
	@DatabaseField
	private String work_name_1;
	//任务项事件二名称
	@DatabaseField
	private String work_name_2;
	
	//任务项事件一输入参数
	@DatabaseField
	private int param_type_1;
	/**
	 * Events one to three share one layout of four columns: an int param_type, a String param, an
	 * int sign and a String error_code, each suffixed with the event number.
	 */
	@DatabaseField
	private String param_1;
	@DatabaseField
	private int sign_1;
	@DatabaseField
	private String error_code_1;
	
	//任务项事件二输入参数
	@DatabaseField
	private int param_type_2;
	@DatabaseField
	private String param_2;
	@DatabaseField
	private int sign_2;
	@DatabaseField
	private String error_code_2;
	
	//任务项事件三输入参数
	@DatabaseField
	private int param_type_3;
	@DatabaseField
	private String param_3;
	@DatabaseField
	private int sign_3;
	@DatabaseField
	private String error_code_3;
	
	//保养结果值类型
	@DatabaseField
	private String result_type;
	//保养结果值
	@DatabaseField
	private String result_value;
	//保养结果值单位
	@DatabaseField
	private String result_unit;
	
	@DatabaseField
	private String pre_work_id;
	
	/**工单类型**/
	@DatabaseField
	private String work_type;
	/**安全色**/
	@DatabaseField
	private String safety_type;
	
	//设备列表多选框是否选中
	@DatabaseField
	private boolean isCheck;
	
	//保存的是参数数据
	@DatabaseField
	private String parameters;
	
	/**
	 * ORMLite names each column after its field, so renaming any field here changes the schema and
	 * needs a higher DATABASE_VERSION in the database helper.
	 */
	@DatabaseField
	private boolean isException;
	
	/**
	 * p1 to p3 are stored separately from the event parameter columns, and nothing in this class
	 * ties one to the other.
	 */
	@DatabaseField
	private boolean p1;//p1事件前台显示开关
	
	@DatabaseField
	private boolean p2;//p2事件前台显示开关
	
	@DatabaseField
	private boolean p3;//p3事件前台显示开关
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWork_id() {
		return work_id;
	}

	public void setWork_id(int work_id) {
		this.work_id = work_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * With foreignAutoRefresh set, reading a WorkTask runs a second query that fills every field
	 * of this point, not only its id.
	 */
	public DrivePoint getDrivePoint() {
		return drivePoint;
	}

	public void setDrivePoint(DrivePoint drivePoint) {
		this.drivePoint = drivePoint;
	}

	public String getWork_code() {
		return work_code;
	}

	public void setWork_code(String work_code) {
		this.work_code = work_code;
	}
	
	public String getWork_name_1() {
		return work_name_1;
	}
	public void setWork_name_1(String work_name_1) {
		this.work_name_1 = work_name_1;
	}
	public String getWork_name_2() {
		return work_name_2;
	}
	public void setWork_name_2(String work_name_2) {
		this.work_name_2 = work_name_2;
	}
	public int getParam_type_1() {
		return param_type_1;
	}
	public void setParam_type_1(int param_type_1) {
		this.param_type_1 = param_type_1;
	}
	public String getParam_1() {
		return param_1;
	}
	public void setParam_1(String param_1) {
		this.param_1 = param_1;
	}
	public int getSign_1() {
		return sign_1;
	}

	public void setSign_1(int sign_1) {
		this.sign_1 = sign_1;
	}

	public String getError_code_1() {
		return error_code_1;
	}

	public void setError_code_1(String error_code_1) {
		this.error_code_1 = error_code_1;
	}

	public int getParam_type_2() {
		return param_type_2;
	}

	public void setParam_type_2(int param_type_2) {
		this.param_type_2 = param_type_2;
	}

	public String getParam_2() {
		return param_2;
	}

	public void setParam_2(String param_2) {
		this.param_2 = param_2;
	}

	public int getSign_2() {
		return sign_2;
	}

	public void setSign_2(int sign_2) {
		this.sign_2 = sign_2;
	}

	public String getError_code_2() {
		return error_code_2;
	}

	public void setError_code_2(String error_code_2) {
		this.error_code_2 = error_code_2;
	}

	public int getParam_type_3() {
		return param_type_3;
	}

	public void setParam_type_3(int param_type_3) {
		this.param_type_3 = param_type_3;
	}

	public String getParam_3() {
		return param_3;
	}

	public void setParam_3(String param_3) {
		this.param_3 = param_3;
	}

	public int getSign_3() {
		return sign_3;
	}

	public void setSign_3(int sign_3) {
		this.sign_3 = sign_3;
	}

	public String getError_code_3() {
		return error_code_3;
	}

	public void setError_code_3(String error_code_3) {
		this.error_code_3 = error_code_3;
	}

	public String getResult_type() {
		return result_type;
	}
	public void setResult_type(String result_type) {
		this.result_type = result_type;
	}
	public String getResult_value() {
		return result_value;
	}
	public void setResult_value(String result_value) {
		this.result_value = result_value;
	}
	
	public String getPre_work_id() {
		return pre_work_id;
	}
	public void setPre_work_id(String pre_work_id) {
		this.pre_work_id = pre_work_id;
	}
	public String getWork_type() {
		return work_type;
	}
	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}
	public String getSafety_type() {
		return safety_type;
	}
	public void setSafety_type(String safety_type) {
		this.safety_type = safety_type;
	}
	/**
	 * The accessor names drop the is prefix, but ORMLite reads the field itself, so the column is
	 * still named isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getResult_unit() {
		return result_unit;
	}

	public void setResult_unit(String result_unit) {
		this.result_unit = result_unit;
	}

	public boolean isException() {
		return isException;
	}

	public void setException(boolean isException) {
		this.isException = isException;
	}

	public boolean isP1() {
		return p1;
	}

	public void setP1(boolean p1) {
		this.p1 = p1;
	}

	public boolean isP2() {
		return p2;
	}

	public void setP2(boolean p2) {
		this.p2 = p2;
	}

	public boolean isP3() {
		return p3;
	}

	public void setP3(boolean p3) {
		this.p3 = p3;
	}

	/**
	 * Compares only work_id, and a null or non-WorkTask argument yields false because instanceof
	 * fails. Example: rows with ids 1 and 2 that both hold work_id 7 are equal, so list calls such
	 * as contains or remove treat them as the same order.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof WorkTask) {
			WorkTask workTask = (WorkTask) o;
			if (this.getWork_id() == workTask.getWork_id()) {
				flag = true;
			}
		}
		return flag;
		
	}

}
