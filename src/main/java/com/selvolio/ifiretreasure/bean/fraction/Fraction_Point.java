/*
 * Inspection-point counts: points with errors, missed points, and error points not yet handled.
 */
package com.selvolio.ifiretreasure.bean.fraction;

public class Fraction_Point {

    public int error_inspection_point;
    public int miss_inspection_point;
    public int no_handle_error_inspection_point;
}
