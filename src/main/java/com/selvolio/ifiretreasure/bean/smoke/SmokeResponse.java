/*
 * Server reply that adds a list of smoke nodes, each parsed into a Smoke.
 */
package com.selvolio.ifiretreasure.bean.smoke;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class SmokeResponse extends BaseResponse {
    public List<Smoke> node_hash;//节点
}
