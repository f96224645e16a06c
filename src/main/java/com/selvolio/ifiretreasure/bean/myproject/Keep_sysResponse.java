/*
 * Wraps the list of equipment-system summaries in the common response fields.
 */
package com.selvolio.ifiretreasure.bean.myproject;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class Keep_sysResponse extends BaseResponse {
	
	
    public List<Equip_sys> equip_system_hash;
}
