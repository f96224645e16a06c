package com.misatia.httpgosnutil;

/**
 * ------describe:关于网络访问处理类的常量
 */
public class InternetUtil {

	//数据返回正常
	public static final int SUCCRESS_OK = 1;
	//服务器返回的数据有异常
	public static final int PARAM_ERROR = 2;
	//服务器响应异常
	public static final int CLIENT_EXCEPTION = 7;
	//网络无法访问
	public static final int INTERNET_ERROR = 8;
	
}
