/*
 * Stores requests queued while offline in the ActiveAndroid table "request", each with a child
 * list of Parameter rows tied back by request_id. findById and getall read request rows and then
 * fill Parameters from the Parameter table. The instance delete and save methods wrap the parent
 * and its children in one transaction.
 */
package com.selvolio.ifiretreasure.bean;

import android.os.Environment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiretreasure.util.Asset;

import java.io.File;
import java.util.List;

@Table(name = "request")
public class Request_OffLine extends Model {

	private static Delete delete = new Delete();
	private static Select select = new Select();

	@Column(name = "request_url", notNull = true)
	public String request_url;
	@Column(name = "request_type", notNull = true)
	public String request_type;
	@Column(name = "date", notNull = true)
	public long date;
	@Column(name = "check_name")
	public String check_name;
	@Column(name = "building_name")
	public String building_name;
	@Column(name = "parameter", notNull = true)
	public List<Parameter> Parameters;

	private static String storagestate = Environment
	.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
	// saveone 的临时变量；transient 使 Gson 解析带 offilen 的 bean 时不去反射 File
	private transient String newpath;
	private transient File file;
	
	/**
	 * Counts request rows only; Parameter rows are not included.
	 */
	public static int size(){
		return select.from(Request_OffLine.class).count();
	}
	
	/**
	 * 删除所有
	 */
	public static void deleteall(){
		delete.from(Request_OffLine.class).execute();
		// Empties the whole Parameter table, not just the rows linked to requests.
		delete.from(Parameter.class).execute();
	}
	
	/**
	 * 通过ID获取
	 * 
	 * @param id
	 * @return
	 */
	public static Request_OffLine findById(long id) {
		Request_OffLine r_off = select.from(Request_OffLine.class)
				.where("Id = ?", id).executeSingle();
		if(r_off != null){
			// The query does not load the list column, so Parameters is filled here from the child
			// table using this row's id.
			r_off.Parameters = Parameter.findByRequestId(r_off.getId());
		}
		return r_off;
	}
	/**
	 * 获取所有
	 * 
	 * @return
	 */
	public static List<Request_OffLine> getall() {
		List<Request_OffLine> requests = select.from(Request_OffLine.class)
				.execute();
		// One transaction covers all the per-request child lookups below.
		ActiveAndroid.beginTransaction();
		try {
			for (Request_OffLine r : requests) {
				r.Parameters = Parameter.findByRequestId(r.getId());
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return requests;
	}
	
	/**
	 * 通过ID删除
	 * 
	 * @param id
	 */
	public static void deleteone(long id) {
		// findById returns null when no row matches; nothing is deleted then.
		Request_OffLine r_off = findById(id);
		if(r_off != null){
			r_off.deleteone();
		}
	}
	
	/**
	 * 删除
	 */
	public void deleteone() {
		// Parameters must already be loaded, as findById and getall do. Children are deleted
		// before the parent, so no Parameter row is left pointing at a removed id.
		ActiveAndroid.beginTransaction();
		try {
			for(Parameter p:Parameters){
				p.delete();
			}
			delete();
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
	
	/**
	 * 更新
	 */
	public void saveone(){
		ActiveAndroid.beginTransaction();
		try {
			// save() must run first so that getId() returns the row id used below as each child's
			// request_id and in the file name.
			save();
			for(Parameter p:Parameters){
				p.request_id = getId();
				// A type 1 parameter holds a file path, and the file is rewritten under
				// storagestate + id + file name. For example, id 7 and /x/a.jpg give storagestate
				// + "7a.jpg", with no separator between the id and the name.
				if(p.parameter_type == 1){
					file = new File(p.parameter_values);
					newpath = Asset.bitmap2file(file.getAbsolutePath(), 50,
							new StringBuilder(storagestate).append(getId())
									.append(file.getName()).toString(), false);
					// A null result keeps the original path.
					if(newpath != null){
						p.parameter_values = newpath;
					}
				}
				p.save();
			}
			// If any step throws, this call is skipped, and endTransaction rolls back the parent
			// and child saves together.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}
