/*
 * Holds one unhandled alarm: where it is (building, position, project), which device type raised
 * it, the alarm point description, and when it was collected.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

/**
 * 未消报联实体类
 */
public class UndoRlarm {

    /**
     * Alarm record id, a long here while most other entries use int ids.
     */
    public long id;

    /**
     * 楼宇名称
     */
    public String building_name;
    /**
     * 局部位置
     */
    public String position;

    /**
     * 设备类型名称
     */
    public String device_type_name;
    /**
     * 项目名称
     */
    public String project_name;
    /**
     * 报警点描述
     */
    public String alarm_where_desc;
    /**
     * 采集时间
     */
    public long acquisition_time;
}
