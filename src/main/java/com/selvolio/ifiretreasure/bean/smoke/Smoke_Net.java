/*
 * One concentrator entry: its id, position text and the id of its building.
 */
package com.selvolio.ifiretreasure.bean.smoke;

public class Smoke_Net {
    public int id;
    public String position;
    public int building_id;
}
