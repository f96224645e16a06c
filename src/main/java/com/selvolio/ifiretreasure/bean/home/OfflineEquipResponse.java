/*
 * A BaseResponse that wraps one OfflineEquipData in its data field.
 */
package com.selvolio.ifiretreasure.bean.home;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class OfflineEquipResponse extends BaseResponse {
    public OfflineEquipData data;
}
