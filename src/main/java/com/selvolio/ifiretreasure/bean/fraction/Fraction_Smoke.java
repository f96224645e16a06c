/*
 * Has the same shape as Fraction_Alarm under the stwe prefix: error and fire totals plus their
 * unhandled counts.
 */
package com.selvolio.ifiretreasure.bean.fraction;

public class Fraction_Smoke {

    public int stwe_error_num;
    public int stwe_fire_total_num;
    public int stwe_no_handle_error_num;
    public int stwe_no_handle_fire_num;
}
