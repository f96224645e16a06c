/*
 * Day task progress; it adds total and error equipment counts to the inherited task figures.
 */
package com.selvolio.ifiretreasure.bean.home;

public class Home_Day_task extends Home_Base_task {

    public int all_equip;
    public int error_equip;
}
