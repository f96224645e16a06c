/*
 * Server reply that adds the list of Node readings to the base response.
 */
package com.selvolio.ifiretreasure.bean.watersys;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class NodeReponse extends BaseResponse {
    public List<Node> node_list;
}
