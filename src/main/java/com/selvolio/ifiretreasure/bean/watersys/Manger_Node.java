/*
 * One list entry holding an id, a building name and a position text.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import java.io.Serializable;

public class Manger_Node implements Serializable {
    public int id;
    public String building_name;
    public String position;
}
