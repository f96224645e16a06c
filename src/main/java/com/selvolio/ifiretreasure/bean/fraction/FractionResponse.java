/*
 * A BaseResponse that carries one FractionLoad of building safety scores and counts.
 */
package com.selvolio.ifiretreasure.bean.fraction;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class FractionResponse extends BaseResponse {

    public FractionLoad building_safety;

}
