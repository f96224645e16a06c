// Stand-in for the Umeng share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, EMAIL, SMS
}
