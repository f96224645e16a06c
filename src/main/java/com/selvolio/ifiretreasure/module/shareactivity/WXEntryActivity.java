/*
 * Receives WeChat SDK requests and responses, prints their open id, transaction or error fields to
 * standard output, and then passes each one unchanged to the Umeng callback activity.
 */
package com.selvolio.ifiretreasure.module.shareactivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	public void onReq(BaseReq req) {
		System.out.println("WXEntryActivity"+req.openId+":"+req.transaction);
		super.onReq(req);
		
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("WXEntryActivity"+resp.errCode+":"+resp.errStr);
super.onResp(resp);
	}

}
