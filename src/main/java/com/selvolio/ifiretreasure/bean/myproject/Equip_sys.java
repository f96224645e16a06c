/*
 * Summarizes one equipment system by its name, its success rate as text, its total device count
 * and the devices under inspection.
 */
package com.selvolio.ifiretreasure.bean.myproject;

public class Equip_sys {
    public int id;
    public String name; //类型名字
    public String success_rates;//成功率
    public int equip_count;//设备总数
    public int keep_equip_count;//巡检中

}
