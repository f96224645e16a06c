/*
 * Opens the app's SQLite database through ORMLite as one shared helper and defines its schema.
 * onCreate builds eight tables from the fcm beans, and onUpgrade drops those same tables and calls
 * onCreate again. Callers get the helper from getInstance, and deleteDatabase removes the file by
 * name.
 */
package com.selvolio.ifiretreasure.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selvolio.ifiretreasure.bean.fcm.AlreadyScanNFC;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.bean.fcm.RepairTask;
import com.selvolio.ifiretreasure.bean.fcm.Weather;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;

import java.sql.SQLException;

/**
 * <li>
 * 数据库帮助类</li>
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	private static DatabaseHelper mInstance;
	public static final String DATABASE_NAME = "yjkj_xfb.db";
	// 如果项目升级,需要改变DATABASE_VERSION值
	private static final int DATABASE_VERSION = 4;
	
	/**
	 * Synchronized so that concurrent first calls build a single helper; only the first call's
	 * context is used, and later ones are ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}
	
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			db.execSQL("PRAGMA foreign_keys=ON");
			// 创建表结构
			TableUtils.createTable(connectionSource, DrivePoint.class);
			//巡检养护保养计划
			TableUtils.createTable(connectionSource, KeepPlan.class);
			//巡检养护NFC工单
			TableUtils.createTable(connectionSource, NFCDrive.class);
			// WorkTask is created after DrivePoint, the table its drivePoint column refers to.
			TableUtils.createTable(connectionSource, WorkTask.class);
			TableUtils.createTable(connectionSource, Weather.class);
			TableUtils.createTable(connectionSource, Building.class);
			//维修
			TableUtils.createTable(connectionSource, RepairTask.class);
			//记录每个保养项的操作
			TableUtils.createTable(connectionSource, AlreadyScanNFC.class);
		} catch (SQLException e) {
			// A failed createTable skips every table after it and is only printed, so onCreate
			// still returns normally with the schema partly built.
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs when the stored version is below DATABASE_VERSION; every row in these tables is lost,
	 * since nothing is migrated before the drop.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// 1.删除表结构
			TableUtils.dropTable(connectionSource, DrivePoint.class, true);
			// The true flag ignores errors, so an older database that lacks one of these tables
			// still upgrades.
			TableUtils.dropTable(connectionSource, KeepPlan.class, true);
			TableUtils.dropTable(connectionSource, NFCDrive.class, true);
			TableUtils.dropTable(connectionSource, WorkTask.class, true);
			TableUtils.dropTable(connectionSource, Weather.class, true);
			TableUtils.dropTable(connectionSource, Building.class, true);
			TableUtils.dropTable(connectionSource, RepairTask.class, true);
			TableUtils.dropTable(connectionSource, AlreadyScanNFC.class, true);
			// 2.创建表结构
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除数据库
	 */
	public static boolean deleteDatabase(Context context) {
		// Returns true only when Android found the file under DATABASE_NAME and deleted it.
		return context.deleteDatabase(DATABASE_NAME);
	}
}
