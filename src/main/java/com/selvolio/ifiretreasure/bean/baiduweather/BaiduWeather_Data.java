package com.selvolio.ifiretreasure.bean.baiduweather;

/**
 * Public-field holder of six strings for one weather_data entry, with no methods or checks.
 */
public class BaiduWeather_Data {
	public String date;
	public String dayPictureUrl;
	public String nightPictureUrl;
	public String weather;
	public String wind;
	public String temperature;

}
