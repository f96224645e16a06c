/*
 * Wraps an equipment list in the common response fields.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

public class OwnerEquipResponse extends BaseResponse {
    public List<OwerEquip> equip_hash;
}
