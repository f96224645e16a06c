/*
 * Wraps a single message's detail record in the common response fields.
 */
package com.selvolio.ifiretreasure.bean.msgNotification;

import com.selvolio.ifiretreasure.bean.BaseResponse;

public class Reponse_NotificationInfo extends BaseResponse {

	public MessageInfo message_info;
}
