/*
 * Describes one missed-inspection or uncleared-defect entry: its id, start and end times, device
 * and maintenance type names, and the counts involved.
 */
package com.selvolio.ifiretreasure.bean.firefraction;

/**
 * 漏巡与未消缺
 */
public class MissUndoPolling {

    /**
     * 报错ID
     */
    public int id;
    /**
     * 巡检时间
     */
    public long start_at;
    /**
     * 结束时间
     */
    public long end_at;
    /**
     * 设备名称
     */
    public String table_name;
    /**
     * 维保类型
     */
    public String maintain_type_name;
    /**
     * 设备个数
     */
    public int miss_num;
    /**
     * Error count, kept beside miss_num in the same entry.
     */
    public int error_num;
}
