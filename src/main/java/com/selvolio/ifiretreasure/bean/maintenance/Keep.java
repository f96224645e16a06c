/*
 * Plan with public fields whose two methods count points and treat a null point_hash as zero. For
 * example, five points of which three have is_keep 1 give 5 and 3.
 */
package com.selvolio.ifiretreasure.bean.maintenance;

import java.util.List;

/**
 * 一个保养计划：周期、起止时间（秒）和要保养的点位
 */
public class Keep {
	public int id;
	public int project_id;
	// 保养周期 1-每天一次，2-每周一次，3-每月一次，4-每二月，5-每三月，6-每半年，7-每年，8-临时
	public int cycle_type;
	public long started_at;
	public long end_at;
	public List<Maintenance_Point> point_hash;

	/**
	 * 点位总数
	 */
	public int getAllPointNum() {
		return point_hash == null ? 0 : point_hash.size();
	}

	/**
	 * 已保养的点位数
	 */
	public int point_overnum() {
		int num = 0;
		if (point_hash != null) {
			for (Maintenance_Point point : point_hash) {
				// Only exactly 1 counts; 0 or any other value is treated as not yet done.
				if (point.is_keep == 1) {
					num++;
				}
			}
		}
		return num;
	}
}
