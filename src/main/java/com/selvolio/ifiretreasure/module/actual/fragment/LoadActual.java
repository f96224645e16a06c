/*
 * Replaces every Actual record with five fixed entries. Each entry carries ids, a notice text, a
 * title, the class name of the screen to open, a Power value and an icon. All writes run in one
 * ActiveAndroid transaction.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Actual;
import com.selvolio.ifiretreasure.module.actual.electrical.ElectricalListActivity;
import com.selvolio.ifiretreasure.module.actual.monitoring.Monitoring;
import com.selvolio.ifiretreasure.module.actual.smoke.SmokeNetList_Activity;
import com.selvolio.ifiretreasure.module.actual.water_sys.WaterSensor_NodeList;

public class LoadActual {
	
	public static void initdata(){
		// If the delete or any save throws, setTransactionSuccessful is skipped, and
		// endTransaction in finally rolls the whole batch back.
		ActiveAndroid.beginTransaction();
		try {
			Actual.deleteall();
			Actual.save(10, 10, 0, 1, "报警主机设备未安装，请联系 000-0000-0000","火灾报警系统",AlrmMainFrameActivitys.class.getName(),Power.time_mainframe,R.drawable.main);
			Actual.save(8,8,0,2, "视频监控设备未安装，请联系 000-0000-0000","视频远程监控",Monitoring.class.getName(),Power.time_video,R.drawable.see);
			Actual.save(12,12,0,4, "水系统监测设备未安装，请联系 000-0000-0000","消防用水系统",WaterSensor_NodeList.class.getName(),Power.time_mainframe,R.drawable.wang);
			Actual.save(11,11,0,5, "账号未添加，请联系000-0000-0000","无线独立烟感",SmokeNetList_Activity.class.getName(),Power.time_mainframe,R.drawable.time_smoke);
			Actual.save(13, 13, 0, 6, "电气火灾未添加，请联系000-0000-0000", "电气火灾系统",ElectricalListActivity.class.getName(), Power.time_mainframe, R.drawable.time_electrical);
			ActiveAndroid.setTransactionSuccessful();
		} finally {
		    ActiveAndroid.endTransaction();
		}
	}
}
