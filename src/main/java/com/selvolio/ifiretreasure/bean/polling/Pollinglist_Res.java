/*
 * Type list response whose save writes only maintain_type_list to storage, inside one
 * ActiveAndroid transaction.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.ActiveAndroid;

import java.util.List;

public class Pollinglist_Res {
	public int code;
	public String msg;
	public String img_domain;//图片前缀
	public List<Polling_type> system_maintain_type_list;//系统维保类型
	public List<Polling_type> maintain_type_list;//自定义巡检类型
	
	public int did_not_add_num;
	
	public void save() {
		ActiveAndroid.beginTransaction();
		try {
			// system_maintain_type_list is not written by this method.
			if (maintain_type_list != null) {
				for (Polling_type maintain_type : maintain_type_list) {
					// Prefixes the stored image path with img_domain on the object itself before
					// it is saved.
					maintain_type.maintain_type_img=img_domain+maintain_type.maintain_type_img;
					maintain_type.checksave();
				}
			}
			ActiveAndroid.setTransactionSuccessful();
		}
		catch (Exception e) {
			return;
		}
		finally {
			ActiveAndroid.endTransaction();
		}

	}
}
