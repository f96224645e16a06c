/*
 * A BaseResponse that reports fire and fault counts together with a MessageInfo list for each;
 * nothing here ties fire_num or fault_num to the sizes of those lists.
 */
package com.selvolio.ifiretreasure.bean.home;

import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.msgNotification.MessageInfo;

import java.util.List;

public class FireStatisticsResponse extends BaseResponse {

    public int fire_num;
    public int fault_num;
    public List<MessageInfo> fire_data;
    public List<MessageInfo> fault_data;

}
