/*
 * Counts of fire alarms, split into detection, false, real and unhandled totals.
 */
package com.selvolio.ifiretreasure.bean.alrmstatistics;

public class Fire_statistics {
        public int detection_alarm_num;
        public int false_alarm_num;
        public int real_alarm_num;
        public int unhandled_alarm_num;

}
