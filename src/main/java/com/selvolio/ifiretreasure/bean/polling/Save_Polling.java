/*
 * Sync payload whose save writes points, tables, devices and indices in one ActiveAndroid
 * transaction, each through its replace-by-id saveone; null lists are skipped. If an exception
 * occurs, the transaction is never marked successful, so endTransaction rolls it back and the
 * exception reaches the caller.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.ActiveAndroid;

import java.util.List;

public class Save_Polling {
	public int code ;
	public String msg;
	public  List<Polling_table>  table_template_list;
	public List<Poing_point> point_list;
	public List<Polling_devices>  maintain_list;	
	public  List<Polling_index> work_list;
	public void save() {
		ActiveAndroid.beginTransaction();
		try {
			if (point_list!=null) {
				for(Poing_point point:point_list){
					point.saveone();
				}
			}
			if (table_template_list!=null) {
				for(Polling_table table:table_template_list){
					table.saveone();
				}
			}
			if (maintain_list!=null) {
				for(Polling_devices devices:maintain_list){
					devices.saveone();
				}
			}
			if (work_list!=null) {
				for(Polling_index index:work_list){
					index.saveone();
				}
			}
			ActiveAndroid.setTransactionSuccessful();
		}
		finally {
			ActiveAndroid.endTransaction();
		}

	}
}
