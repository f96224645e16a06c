/*
 * Opens the fire control management page in the shared web view screen, with cookies synced first
 * and sharing turned off.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.os.Bundle;

import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.module.webview.MyWebview;
import com.selvolio.ifiretreasure.module.webview.WebCookie;
import com.selvolio.ifiretreasure.util.Header;

/**智能分析*/
public class AnalysisReportActivity extends MyWebview {
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // Cookies are synced and setFastjs set before the parent setup runs, while setshare is
        // applied only after it.
        WebCookie.synCookies(context);
        setFastjs(true);
        super.onCreateActivity(savedInstanceState);
        setshare(false);
    }

    /**
     * Passes the page address and the headers from Header.getheader to openweb.
     */
    @Override
    protected void getUrl() {
        openweb(BaseUrl.fire_control_management, Header.getheader());
    }
}
