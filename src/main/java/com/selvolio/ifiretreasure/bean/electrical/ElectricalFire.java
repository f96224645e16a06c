package com.selvolio.ifiretreasure.bean.electrical;

/**
 * 电气防火
 */
public class ElectricalFire {

    /**
     * 设备id
     */
    public int device_id;
    /**
     * 位置
     */
    public String position;
    /**
     * 设备名称
     */
    public String device_name;

    /**
     * 当前数据
     */
    public ElectricalData current_data;
}
