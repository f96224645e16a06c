/*
 * Adds the list of banner image addresses to the shared response fields.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

/**
 * 主页轮播图地址
 */
public class HomeImageRespone extends BaseResponse {
	public List<String> banner_url;
}
