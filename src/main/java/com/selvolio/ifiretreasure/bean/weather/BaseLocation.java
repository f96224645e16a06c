/*
 * Location lookup reply: error code, address, and latitude, longitude and radius kept as strings.
 */
package com.selvolio.ifiretreasure.bean.weather;

public class BaseLocation {
    public int errcode;
    public String address;
    public String lat;
    public String lon;
    public String radius;
}
