/*
 * Pairs a point name with the time it was kept during a route run.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

public class KeepWatchPointTime {

    public long keep_at;

    public String point_name;
}
