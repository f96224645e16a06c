/*
 * One sensor entry with two ids, a position, a string value with its unit, and open and close
 * texts.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import java.io.Serializable;

public class Node_Sensor implements Serializable {

    public int sensor_id;
    public String value;
    public String type_name;
    public String position;
    public String unit;
    public String open;
    public String close;
    public int id;

}
