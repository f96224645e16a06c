/*
 * Public-field holder for one result: a city, pm25, and lists of Baidu_Index and BaiduWeather_Data
 * entries.
 */
package com.selvolio.ifiretreasure.bean.baiduweather;

import java.util.List;

public class BaiduResults {
	public String currentCity;
	public String pm25;
	public List<Baidu_Index> index;
	public List<BaiduWeather_Data> weather_data;

}
