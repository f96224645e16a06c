/*
 * Holds the detail of one route log: keep and last durations, each split into hours, minutes and
 * seconds, the timing records for each point, and the omitted points as strings.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import java.util.List;

public class KeepWayLogInfo  {

    public int keep_hour;
    public int keep_min;
    public int keep_sec;
    public int last_hour;
    public int last_min;
    public int last_sec;

    public List<KeepWatchPointTime> keep_record;

    public List<String> omit_point;

}
