/*
 * A BaseResponse that carries the error nodes of the fire-water network as a list of FireSafeWater
 * locations.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

/**
 * 消防管网
 */
public class ResponseFireSafeWater extends BaseResponse {

    public List<FireSafeWater> water_system_error_node;
}
