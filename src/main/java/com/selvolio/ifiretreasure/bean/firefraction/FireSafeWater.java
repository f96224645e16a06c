/*
 * Holds the location of one fire-water network error node: building, floor, local position and
 * project, with the device name kept in the field called type.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

public class FireSafeWater {

    /**
     * 楼宇名称
     */
    public String building_name;
    /**
     * 局部位置
     */
    public String position;
    /**
     * 楼层信息
     */
    public String floor_name;
    /**
     * 项目名称
     */
    public String project_name;
    /**
     * 设备名称
     */
    public String type;
}
