/*
 * Integer counts for each alarm category, one field per category, such as fire, fault, offline,
 * shield and start_up.
 */
package com.selvolio.ifiretreasure.bean.alrmstatistics;

public class Alarm_statistics {
        public int fault;
        public int feedback;
        public int fire;
        public int offline;
        public int other;
        public int reset;
        public int shield;
        public int start_up;
        public int supervise;

    
}
