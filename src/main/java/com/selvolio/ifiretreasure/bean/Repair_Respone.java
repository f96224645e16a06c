/*
 * Repair update reply; saveall writes every listed Repair through overrideSave inside one
 * ActiveAndroid transaction.
 */
package com.selvolio.ifiretreasure.bean;

import com.activeandroid.ActiveAndroid;

import java.util.List;

/**
 * 维修任务更新的返回；success 为状态码
 */
public class Repair_Respone {

	public int success;
	public List<Repair> repair_hash;

	/**
	 * 在一个事务里保存全部维修任务
	 */
	public void saveall() {
		ActiveAndroid.beginTransaction();
		try {
			if (repair_hash != null) {
				for (Repair repair : repair_hash) {
					repair.overrideSave();
				}
			}
			// Success is marked only after the whole loop finishes, so an exception from any
			// overrideSave makes endTransaction roll back every write.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}
}
