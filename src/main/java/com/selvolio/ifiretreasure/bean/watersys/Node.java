/*
 * One equipment reading: ids, brand, four place codes, a reading with its unit and collection
 * time, and part type and name.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import java.io.Serializable;

public class Node implements Serializable {
    public int equip_id;
    public int equip_brand;
    public int place0;//2#  1#
    public int place1;//19  1#
    public int place2;//20  1#
    public int place3;//46  1#  或者1# 阀门
    public String equip_name;
    public int isopen;//是否异常
    public String type;
    public long collect_at;
    /**
     * The reading is kept as a String here, while NodeInfo_Record keeps its value as a float.
     */
    public String value;
    public String unit;
    public String position;
    public int parts_type;
    public String parts_name;
}
