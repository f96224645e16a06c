package com.selvolio.ifiretreasure.bean.firefraction;

/**
 * 漏巡信息
 */
public class MissPollingInfo {

    /**
     * 楼宇名称
     */
    public String building_name;

    /**
     * 局部位置
     */
    public String position;
}
