/*
 * Summarizes one hidden-danger entry by its time, building floor, description and urgency.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

public class HiddenDanager {
    public int id;
    public long feedback_time;
    public String building_floor;
    public String describe;
    public int emergency_degree;
}
