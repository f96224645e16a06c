package com.selvolio.ifiretreasure.bean.firefraction;

/**
 * 未消的烟感警报
 */
public class UndoSmoke {

    /**
     * 警报ID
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
     * 设备名称
     */
    public String device_name = "烟感";
    /**
     * 项目名称
     */
    public String project_name;

    /**
     * 产生时间
     */
    public long created_at;

}
