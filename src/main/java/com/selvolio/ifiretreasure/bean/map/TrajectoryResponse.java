/*
 * Wraps the inspection-trajectory reply, adding a list of trajectory entries, each with its
 * signed-in users, to the common response fields.
 */
package com.selvolio.ifiretreasure.bean.map;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

// 巡检轨迹日志
public class TrajectoryResponse extends BaseResponse implements Serializable {

	public List<Trajectory> trajectory;
}
