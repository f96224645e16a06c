/*
 * One smoke-detector node: id, type, status, position text and building name.
 */
package com.selvolio.ifiretreasure.bean.smoke;

public class Smoke {
    public int id;
    public String type;
    public String status;
    public String position;
    public String building_name;
}
