// Stand-in for the Umeng share action. No share service is present: open() sends nothing and
// tells each listener, through onError, that the share was not sent.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	private UMShareListener[] listeners = new UMShareListener[0];

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public void open() {
		SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
		for (UMShareListener listener : listeners) {
			listener.onError(platform, new UnsupportedOperationException("没有可用的分享服务，未发送"));
		}
	}
}
