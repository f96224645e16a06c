/*
 * Holds all_task and has_task as floats, so dividing one by the other gives a fractional ratio
 * directly.
 */
package com.selvolio.ifiretreasure.bean.home;

import java.io.Serializable;

public class Home_Base_task implements Serializable {
    public float all_task;
    public float has_task;
}
