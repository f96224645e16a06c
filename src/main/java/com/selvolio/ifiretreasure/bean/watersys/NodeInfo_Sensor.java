/*
 * A named sensor reading made of a type name, a float value and a unit.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import java.io.Serializable;

public class NodeInfo_Sensor implements Serializable {

    public String type_name;
    public float value;
    public String unit;


}
