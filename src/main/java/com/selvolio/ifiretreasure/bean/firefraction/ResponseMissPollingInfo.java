/*
 * A BaseResponse that carries missed inspection points, each given as a building name and a local
 * position.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class ResponseMissPollingInfo extends BaseResponse {

    public List<MissPollingInfo> miss_point_info;
}
