// Stand-in for the WeChat SDK's request from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String openId;
	public String transaction;
}
