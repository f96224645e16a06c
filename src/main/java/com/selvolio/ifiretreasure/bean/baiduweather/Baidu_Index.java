package com.selvolio.ifiretreasure.bean.baiduweather;

/**
 * Public-field holder of four strings forming one entry of BaiduResults.index.
 */
public class Baidu_Index {
	public String title;
	public String zs;
	public String tipt;
	public String des;

}
