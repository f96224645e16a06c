/*
 * Groups a building's safety score and fire score with the counts held in Fraction_Alarm,
 * Fraction_Point, Fraction_Smoke and Fraction_Node.
 */
package com.selvolio.ifiretreasure.bean.fraction;

public class FractionLoad {


    public float building_safety_score;
    public float building_fire_score;
    public Fraction_Alarm alarm_num;
    public Fraction_Point inspection_point;
    public Fraction_Smoke stwe_num;
    public Fraction_Node node_num;


}
