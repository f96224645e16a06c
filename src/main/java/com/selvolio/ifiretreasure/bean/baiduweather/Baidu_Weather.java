package com.selvolio.ifiretreasure.bean.baiduweather;

import java.util.List;

/**
 * Top-level public-field holder: status, date, an int error and a list of BaiduResults.
 */
public class Baidu_Weather {

	public String status;
	public String date;
	public List<BaiduResults> results;
	public int error;

}
