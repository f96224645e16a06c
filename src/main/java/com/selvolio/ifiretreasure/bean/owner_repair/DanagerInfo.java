/*
 * Holds one hidden-danger report: feedback time, urgency, description, up to three image URLs, and
 * building, floor and position names.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

public class DanagerInfo {
    public int id;
    public long feedback_time;
    public int emergency_degree;
    public String describe;
    public String img_url_1;
    public String img_url_2;
    public String img_url_3;
    public String building_name;    //楼房名称
    public String floor_name;    //楼层名
    public String position;    //部位名称
}
