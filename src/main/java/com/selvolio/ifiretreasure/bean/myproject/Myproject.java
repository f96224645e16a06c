/*
 * Caches projects in the ActiveAndroid table myproject, keyed by project_id and tagged with the
 * login username so that getProjectByuser returns one user's projects. ActiveAndroid writes only
 * the fields annotated with @Column. The location, corporation, timestamp and keep_ids fields
 * therefore live only on the in-memory object.
 */
package com.selvolio.ifiretreasure.bean.myproject;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

// 我的项目

@Table(name = "myproject")
public class Myproject extends Model implements Serializable {

	private static Delete delete = new Delete();
	private static Select select = new Select();


	@Column(name = "username")
	public String username; // 登录用户名

	@Column(name = "project_id", notNull = true)
	public int id;
	@Column(name = "project_name", notNull = true)
	public String name;
	public String province;
	public String city;
	public String district; // 所属地区
	public int corp_id;
	public String address;
	public long updated_at;
	public long created_at;
	public double latitude; // 纬度
	public double longitude; // 经度
	public List<Integer> keep_ids;
	
// ----------------------------------------------------  数据库操作
	
//  getsize
	public static int getsize() {
		return select.from(Myproject.class).count();
	}

//  delete all	
	public static void deleteall() {
		// Counts the rows first and skips the delete when the table is already empty.
		if(getsize() != 0){
		delete.from(Myproject.class).execute();}
	}

//  查询id     
    public static Myproject getById(int id) {
    	// Takes the first row whose project_id matches.
    	return select.from(Myproject.class).where("project_id = ?", id).executeSingle();  
    	}

//    查找一个用户的项目
    public static List<Myproject> getProjectByuser(String user){
    	return select.from(Myproject.class).where("username = ?", user).execute();    //查出用户下保存的项目
    }

}
