/*
 * Extends BaseResponse with three statistics groups: alarm category counts, fault handling counts
 * and fire alarm counts.
 */
package com.selvolio.ifiretreasure.bean.alrmstatistics;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class ResponseAlrmStatistics extends BaseResponse {
    public Alarm_statistics alarm_statistics;
    public Fault_statistics fault_statistics;
    public Fire_statistics fire_statistics;

}
