/*
 * Server reply that adds a list of NodeInfo_Record readings to the base response.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class NodeInfoResponse extends BaseResponse {
    public List<NodeInfo_Record> record;

}
