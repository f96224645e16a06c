/*
 * Wraps the list of points in the common response fields.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class OwerPointResponse extends BaseResponse {
    public List<OwerPoint> point_hash;
}
