/*
 * Nests the message details in Message_Info. send_time arrives as a string, so it must be parsed
 * before it is used as a number.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 消息详情的返回
 */
public class Message_Info_Bean extends BaseResponse {

	public Message_Info message_info;

	public static class Message_Info {
		// 0 其他 1 保养任务 2 维修任务 3 系统 4 水系统
		public int xfb_msg_type;
		// 发送时间（秒），十进制字符串
		public String send_time;
		public String sender_name;
		public String title;
		public String content;
		public int push_param_id;
	}
}
