/*
 * Empty WebChromeClient subclass that keeps the platform default behaviour.
 */
package com.selvolio.ifiretreasure.module.webview;

import android.webkit.WebChromeClient;

public class YJWebChromeClient extends WebChromeClient {

}
