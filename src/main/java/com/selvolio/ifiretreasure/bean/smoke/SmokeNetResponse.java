/*
 * Server reply that adds a list of concentrator entries to the base response.
 */
package com.selvolio.ifiretreasure.bean.smoke;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class SmokeNetResponse extends BaseResponse {
    public List<Smoke_Net> concentrator_hash;//集中器
}
