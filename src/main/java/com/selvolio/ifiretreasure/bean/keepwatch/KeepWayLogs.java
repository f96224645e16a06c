/*
 * Summary row of a route log: id, route name, is_omit flag, user name, and start and end times.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

public class KeepWayLogs {

    public int id;

    public String way_name;

    public int is_omit;

    public String user_name;

    public long start_at;
    public long end_at;
}
