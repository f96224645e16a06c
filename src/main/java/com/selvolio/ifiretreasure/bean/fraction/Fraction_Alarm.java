/*
 * Alarm counts: the error total and the fire total, plus how many of each are still unhandled.
 */
package com.selvolio.ifiretreasure.bean.fraction;

public class Fraction_Alarm {

    public int alarm_error_num;
    public int alarm_fire_total_num;
    public int alarm_no_handle_error_num;
    public int alarm_no_handle_fire_num;
}
