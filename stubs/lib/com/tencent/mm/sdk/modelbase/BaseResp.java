// Stand-in for the WeChat SDK's response from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
}
