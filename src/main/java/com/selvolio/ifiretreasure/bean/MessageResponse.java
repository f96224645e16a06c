/*
 * Wraps the message list, one Auto_Bean per message, beside the shared code and msg.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

public class MessageResponse extends BaseResponse {
	public List<Auto_Bean> message_list;
}
