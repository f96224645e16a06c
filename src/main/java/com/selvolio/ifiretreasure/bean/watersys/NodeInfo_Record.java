/*
 * One timestamped reading with type, status, equipment name, a float value and its unit.
 */
package com.selvolio.ifiretreasure.bean.watersys;

public class NodeInfo_Record {
    public String type;
    public String status;
    public long collect_at;
    public String equip_name;
    public float value;
    public String unit;
}
