/*
 * Top level of the weather reply: error code, status, date and a list of per-city results.
 */
package com.selvolio.ifiretreasure.bean.weather;

import java.util.List;

public class Baidu_Weather {
    public int error;
    public String status;
    public String date;
    public List<BaiduResults> results;
}
