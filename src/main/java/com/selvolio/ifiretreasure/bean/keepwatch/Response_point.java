/*
 * A BaseResponse that carries a list of KP_Point rows and a single point_info, and is Serializable
 * like KP_Point itself.
 */
package com.selvolio.ifiretreasure.bean.keepwatch;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class Response_point extends BaseResponse implements Serializable{

    public List<KP_Point> point_list;

    public KP_Point point_info;

}
