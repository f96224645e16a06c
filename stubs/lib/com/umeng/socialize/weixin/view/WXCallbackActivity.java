// Stand-in for the Umeng WeChat callback screen. No WeChat is present, so nothing calls it and
// it has nothing to pass on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}
}
