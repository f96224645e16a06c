/*
 * One index entry of the weather reply, kept as four raw strings.
 */
package com.selvolio.ifiretreasure.bean.weather;

public class Baidu_Index {
    public String title;
    public String zs;
    public String tipt;
    public String des;
}
