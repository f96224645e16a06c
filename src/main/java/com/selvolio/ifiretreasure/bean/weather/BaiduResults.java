/*
 * One per-city result of the weather reply: city name, PM2.5, index entries and daily forecasts.
 */
package com.selvolio.ifiretreasure.bean.weather;

import java.util.List;

public class BaiduResults {
    public String currentCity;
    public String pm25;
    public List<Baidu_Index> index;
    public List<BaiduWeather_Data> weather_data;
}
