/*
 * A BaseResponse that carries the list of electrical fire devices, each with its current
 * ElectricalData.
 */
package com.selvolio.ifiretreasure.bean.electrical;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class ResponseElectrica extends BaseResponse{

    public List<ElectricalFire> device_list;
}
