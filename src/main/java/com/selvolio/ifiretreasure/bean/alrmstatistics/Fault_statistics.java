/*
 * Two counts of fault alarms: how many are handled and how many are unhandled.
 */
package com.selvolio.ifiretreasure.bean.alrmstatistics;

public class Fault_statistics {
        public int handled_alarm_num;
        public int unhandled_alarm_num;
}
