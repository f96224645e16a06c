/*
 * Seeds the local function table that the home grid and the function grid read. Its one static
 * method deletes every stored row and then saves a fixed list of entries, each with an id, a small
 * int, a display name, a screen class name, an icon, two flags, a Power permission, another int
 * and, for most rows, one more int. All of this runs inside one ActiveAndroid transaction.
 * HomeFragment calls it only when Function.GridAllFunction returns an empty list, before it reads
 * the table.
 */
package com.selvolio.ifiretreasure.module.function;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.module.actual.fragment.Alrm_Statistics_activity;
import com.selvolio.ifiretreasure.module.actual.fragment.AnalysisReportActivity;
import com.selvolio.ifiretreasure.module.checkpointwatch.Scan_NFCCheck_Watch;
import com.selvolio.ifiretreasure.module.eventfolder.EventFolder_Activity;
import com.selvolio.ifiretreasure.module.home.polling.DoPolling_SacnNFC;
import com.selvolio.ifiretreasure.module.home.polling.Polling_Gridtype;
import com.selvolio.ifiretreasure.module.home.polling.Table_Check_Nfc;
import com.selvolio.ifiretreasure.module.keepwatch.KeepWatchBind_Scan;
import com.selvolio.ifiretreasure.module.keepwatch.KeepWatchList_Activity;
import com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activity;
import com.selvolio.ifiretreasure.module.person.Off_LineActivity;

public class LoadFunction {
	/**
	 * Rebuilds the whole function table on every call. Its callers call it only while the table
	 * is empty, so the saved order and choices stay.
	 */
	public static void initdata() {
		System.currentTimeMillis();
		// The delete and every save share one transaction, so the database writes made inside it
		// are committed together or rolled back together.
		ActiveAndroid.beginTransaction();
		try {
			Function.deleteall();
			// Class names are stored through getName(), so the grids can rebuild each class with
			// Class.forName on a tap, and a renamed or moved activity is picked up here. Three
			// later entries open Alrm_Statistics_activity and differ in the second argument (1, 2,
			// 3) and in their other numbers.
			Function.save(37, 0, "维修", OwnerRepairMain_activity.class.getName(),
					R.drawable.fuction_wx, true, true, Power.repair_list, 6,
					-4207484);
			Function.save(2, 0, "贴它看看", Scan_NFCCheck_Watch.class.getName(),
					R.drawable.fuction_ttkk, true, true, Power.nfc_watch, 4,
					-6519604);
			Function.save(33, 0, "离线提交", Off_LineActivity.class.getName(),
					R.drawable.off_lines, true, true, Power.base, 7, -8085044);

			/**
			 * 巡检 16
			 */
			Function.save(16, 0, "巡检管理",
					Polling_Gridtype.class.getName(),
					R.drawable.fuction_polling, true, true, Power.polling, 17);
			Function.save(18, 0, "巡检解绑",
					Table_Check_Nfc.class.getName(),
					R.drawable.polling_removenfc, true, true, Power.unbind_polling, 19);

			Function.save(17, 0, "日常巡检",
					DoPolling_SacnNFC.class.getName(),
					R.drawable.fuction_polling, true, true, Power.polling_task,
					18);
			/**
			 * 日常巡更 38
			 */
			Function.save(38, 0, "日常巡更",
					KeepWatchList_Activity.class.getName(),
					R.drawable.function_kp_work, true, true,
					Power.KeepWatch_work, 20, -15624739);

			/**
			 * 绑定巡更 39
			 */
			Function.save(39, 0, "绑定巡更",
					KeepWatchBind_Scan.class.getName(),
					R.drawable.function_kw_bind, true, true,
					Power.KeepWatch_bind, 21, -10893948);
			/**
			 * 事件夹 40
			 */
			Function.save(40, 0, "事件夹",
					EventFolder_Activity.class.getName(),
					R.drawable.function_eventfolder, true, true,
					Power.eventfolder, 22, -726486);
			/**
			 * 警情占比 41
			 */
			Function.save(41, 1, "警情占比",
					Alrm_Statistics_activity.class.getName(),
					R.drawable.alrm_jjzb, true, true,
					Power.alrmstatistics, 23, -12272898);
			/**
			 * 故障分析 42
			 */
			Function.save(42, 2, "故障分析",
					Alrm_Statistics_activity.class.getName(),
					R.drawable.alrm_gzfx, true, true,
					Power.alrmstatistics, 24, -12272898);
			/**
			 * 火警分析 43
			 */
			Function.save(43, 3, "火警分析",
					Alrm_Statistics_activity.class.getName(),
					R.drawable.alrm_hqfx, true, true,
					Power.alrmstatistics, 25, -726486);
			/**
			 * 分析报告 44
			 */
			Function.save(44, 0, "分析报告",
					AnalysisReportActivity.class.getName(),
					R.drawable.alrm_fxbg, true, true,
					Power.alrmstatistics, 26, -6448897);
			// This line is reached only when every save above returned normally, and it marks the
			// batch for commit.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// This runs even when a save throws, so the transaction is always closed. Without the
			// success mark the writes are rolled back, and the exception still goes to the caller.
			ActiveAndroid.endTransaction();
		}
	}
}
