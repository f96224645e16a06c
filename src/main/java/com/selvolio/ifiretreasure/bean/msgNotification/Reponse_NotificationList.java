/*
 * Carries the message-center list and saves it locally in one transaction, replacing each stored
 * message that has the same msg_id.
 */
package com.selvolio.ifiretreasure.bean.msgNotification;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiretreasure.bean.BaseResponse;

import java.util.List;

// 消息中心的返回
public class Reponse_NotificationList extends BaseResponse {
	public List<MsgNotification> message_list;

	public void saveAll(){
		ActiveAndroid.beginTransaction();
		try{
			ActiveAndroid.setTransactionSuccessful();
			if(message_list != null){
				for(MsgNotification msgn: message_list){
					msgn.saveone();
				}
			}
		} catch (Exception e){
			// 保存失败时忽略
		} finally{
			// Sits in finally, so the transaction is always ended, even after an exception.
			ActiveAndroid.endTransaction();
		}

	}

}
