/*
 * BaseResponse carrying the list of Bind_point entries under point_hash.
 */
package com.selvolio.ifiretreasure.bean.point;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class Response_BindPoint extends BaseResponse{
	public List<Bind_point> point_hash;
}
