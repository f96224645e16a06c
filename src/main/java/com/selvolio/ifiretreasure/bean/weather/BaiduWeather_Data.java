/*
 * One day's forecast entry; every field, temperature included, arrives as a plain string.
 */
package com.selvolio.ifiretreasure.bean.weather;

public class BaiduWeather_Data {
    public String date;
    public String dayPictureUrl;
    public String nightPictureUrl;
    public String weather;
    public String wind;
    public String temperature;

}
