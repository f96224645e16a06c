/*
 * Extends BaseResponse with a list of Maintenance_history entries held in sign_in_hash.
 */
package com.selvolio.ifiretreasure.bean.aintenancesign;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class SignhirstroyResponse   extends BaseResponse {
    public List<Maintenance_history> sign_in_hash;
}
