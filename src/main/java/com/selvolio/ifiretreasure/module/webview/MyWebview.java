/*
 * Shows a web page whose URL, and optional POST body, come from the intent's "bundle" extra, in a
 * WebView with JavaScript, zoom and two script bridges. After a page finishes, injected script
 * sends every img src and data-src back through local_obj, and the first matching image is stored
 * under the URL being loaded; the share button later uses it as the thumbnail. The chrome client
 * drives the progress bar and title, and swaps a full-screen video view into rl_video, while
 * localvideo_obj toggles landscape full screen. A long-pressed image is offered for download, and
 * a network broadcast switches image blocking on mobile data; the receiver is registered in
 * onCreateActivity and unregistered in onDestroy.
 */
package com.selvolio.ifiretreasure.module.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.dialog.Univer_Dialog;
import com.selvolio.ifiretreasure.receiver.NetWorkReceiver;
import com.selvolio.ifiretreasure.util.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class MyWebview extends BaseFragmentActivity implements View.OnLongClickListener {

	private ProgressBar progressBar;
	private WebSettings settings;
	private WebView web;
	private String Url;
	/**
	 * When non-null, openweb sends the page as a POST with this body instead of a GET.
	 */
	private String body;
	private ImageButton share;
	private String title;

	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * 全屏时视频加载view
	 */
	private View video;
	private RelativeLayout rl_video;
	private boolean isfullscreen;
	private TextView webtitle;
	/**
	 * First image URL found for the current page; while it is null, onPageFinished injects the
	 * image-collecting script and getinageurl accepts the next match.
	 */
	private String resource;
	private SHARE_MEDIA[] displaylist;
	/**
	 * Maps each loading URL to the first image found on it, so share() can pick a thumbnail for
	 * the page now shown.
	 */
	private Map<String, String> imageresources = new HashMap<String, String>();
	/**
	 * Largest video time reported by the page so far; only a strictly larger value toggles full
	 * screen.
	 */
	private long playtime;
	private String downloadurl;
	/**
	 * URL being loaded, used as the key when an image is stored in imageresources.
	 */
	private String lodaingurl;
	private IntentFilter networkfilter = new IntentFilter(NetWorkReceiver.class.getName());
	private RelativeLayout tab;
	private Univer_Dialog downloadDialog;
	private int loadJS = 0;
	/**
	 * Kept in a field so that setFastjs can reach the same client that is installed on the
	 * WebView.
	 */
	private MyWebViewClient myWebViewClient = new MyWebViewClient();

	@Override
	public void onClick(View v) {

	}

	class MyWebViewClient extends YJWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Clearing resource and recording the new URL make the next onPageFinished collect
			// images again and file them under this URL.
			resource = null;
			lodaingurl = url;
			loadJS = 0;
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadJS++;
			// Skipped once an image is known, so a page that fires several finish events, or one
			// already looked up by share(), is not scanned again.
			if (resource == null) {
				// collect the src and data-src of every img on the page and hand them to local_obj
				String ja="javascript:var arrstr = new Array();" + "for (i = 0; i < document.getElementsByTagName('img').length; i++)" + "{" + "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('src');"
						+ "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('data-src');" + "}" + "local_obj.getimage1(arrstr);";
				// Each img adds its src and then its data-src, so the array holds twice as many
				// entries as there are images, and a missing attribute gives null.
				view.loadUrl(ja);

			}
			
			// Also kept as the file name passed to the download binder when an image is saved.
			title = web.getTitle();

			webtitle.setText(title);
			System.out.println("finished:" + url);
			super.onPageFinished(view, url);
			String videojavascript0= BrowserVoidoJsInject.fullScreenByJs(url);
            view.loadUrl(videojavascript0);
		}

	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void getimage1(final String[] html) {
			// Bridge methods are called off the UI thread, so the scan is posted to the handler
			// and runs on the thread that also reads and clears resource.
			handler.post(new Runnable() {

				@Override
				public void run() {
					getinageurl(html);
				}
			});
			System.gc();
		}
	}

	class MyWebChromeClient extends YJWebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			progressBar.setProgress(newProgress);
			// The bar stays visible while progress is below 100 and is hidden at 100.
			if (newProgress < 100) {

				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			webtitle.setText(title);
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			// The player view is moved into rl_video and the WebView is hidden; onHideCustomView
			// reverses each of these steps.
			isfullscreen = true;
			video = view;
			rl_video.addView(video);
			rl_video.setVisibility(View.VISIBLE);
			web.setVisibility(View.GONE);
			fullscreen();

			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {

			isfullscreen = false;
			video = null;
			rl_video.removeAllViews();
			rl_video.setVisibility(View.GONE);
			web.setVisibility(View.VISIBLE);

			hidefullscreen();
			super.onHideCustomView();
		}

	}

	/**
	 * Linear scan with the same result as imageresources.get(web): the stored image, or null when
	 * the URL was never recorded.
	 */
	private String getimagesource(String web) {
		for (Map.Entry<String, String> entry : imageresources.entrySet()) {

			if (entry.getKey().equals(web)) {
				return entry.getValue();

			}

		}
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.webview);
		share = (ImageButton) findViewById(R.id.share);
		rl_video = (RelativeLayout) findViewById(R.id.video);
		tab = (RelativeLayout) findViewById(R.id.tab);
		web = (WebView) findViewById(R.id.myweb);
		webtitle = (TextView) findViewById(R.id.title);

		// onKey below handles the back key for the WebView itself.
		web.setOnKeyListener(this);
		web.setOnLongClickListener(this);
		settings = web.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptEnabled(true);
		layoutParams = (RelativeLayout.LayoutParams) web.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCachePath(IFireApplication.storagestate + "webCache");
		settings.setPluginState(WebSettings.PluginState.ON);
		web.setWebChromeClient(new MyWebChromeClient());
		web.setWebViewClient(myWebViewClient);

		// The bridge names must match the script: the image scan calls local_obj.getimage1, and
		// the video script calls localvideo_obj.
		web.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");//注入js
		web.addJavascriptInterface(new VoidoJsInject(), "localvideo_obj");
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// getUrl may call finish() on a bad URL, but the remaining setup still runs, so the
		// receiver is registered and later unregistered in onDestroy.
		getUrl();
		registerReceiver(netReceiver, networkfilter);
		displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, };

		downloadDialog = new Univer_Dialog(this, "是否保存图片", dosomethinglistenner);
	}

	protected void getUrl() {
		// Throws if the intent carries no "bundle" extra.
		Url = getIntent().getBundleExtra("bundle").getString("url");
		lodaingurl = Url;
		body = getIntent().getBundleExtra("bundle").getString("body");
		if (Url != null && (Url.startsWith("Http") || Url.startsWith("http")))
			openweb(Url);
		else {

			toast("无效地址");
			finish();
		}
	}

	public void setshare(boolean share) {
		this.share.setVisibility(share ? View.VISIBLE : View.GONE);
	}

	public void setFastjs(boolean fastjs){
		// Takes effect for requests made after the call.
		myWebViewClient.setFastjs(fastjs);
	}
	
	@Override
	protected void onResume() {
		web.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		web.onPause();
		super.onPause();
	}

	protected void openweb(String WebUrl) {

		if (body != null) {
			// The body is encoded with the platform default charset.
			web.postUrl(ServerUrl.rewrite(WebUrl), body.getBytes());
		} else {
			web.loadUrl(ServerUrl.rewrite(WebUrl));
		}
	}

	protected void openweb(String WebUrl, Map<String, String> additionalHttpHeaders) {

		// Always a GET; body is not used here.
		web.loadUrl(ServerUrl.rewrite(WebUrl), additionalHttpHeaders);
	}

	public void webback(View view) {

		if (web.canGoBack()) {
			web.goBack();
		} else {

			finish();
		}
	}

	public void share(View view) {
		// The share text is the title followed at once by the URL, with no separator.
		ShareAction shareAction = new ShareAction(MyWebview.this).setDisplayList(displaylist).withText(web.getTitle() + web.getUrl()).withTitle(web.getTitle()).withTargetUrl(web.getUrl())
				.setListenerList(umShareListener);
		// Setting resource here also stops a later onPageFinished from rescanning; when the
		// current URL is not a key, for example after a redirect, the default drawable is used.
		resource = getimagesource(web.getUrl());
		UMImage image;

		if (resource != null)
			image = new UMImage(MyWebview.this, resource);
		else
			image = new UMImage(MyWebview.this, R.drawable.default_share);

		shareAction.withMedia(image);
		shareAction.open();

	}

	public void getinageurl(String[] html) {

		for (String string : html) {


			if (string != null && (string.startsWith("http://mmbiz.qpic.cn") || string.endsWith(".png") || string.endsWith("jpg") || string.endsWith("jpeg") || string.endsWith("gif"))) {

				if (resource == null) {
					resource = string;
					imageresources.put(lodaingurl, string);
				}

			}

		}

	}

	// 分享下监听
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			toast(platform + "-onResult--" + platform);

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			toast(platform + "onError---" + t.getMessage());
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			toast(platform + "onCancel---" + platform);
		}
	};

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setNetwork();

		}
	};

	public void setNetwork() {

		// Network images are blocked only on mobile data while the app-wide openimage flag is off;
		// this runs only when the broadcast arrives.
		if (IFireApplication.network_type == NetWorkReceiver.NetWork_Type.MOBILE && !IFireApplication.openimage) {

			settings.setBlockNetworkImage(true);
		} else {

			settings.setBlockNetworkImage(false);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onLongClick(View v) {
		WebView.HitTestResult result = web.getHitTestResult();
		int type = result.getType();
		// Both plain images and linked images store the image URL and ask whether to save it;
		// returning false leaves the long click unconsumed.
		switch (type) {
		case WebView.HitTestResult.IMAGE_TYPE:

			downloadurl = result.getExtra();
			downloadDialog.show();
			break;
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

			downloadurl = result.getExtra();
			downloadDialog.show();
			break;

		default:
			break;
		}
		return false;
	}

	Univer_Dialog.DosomethingListenner dosomethinglistenner = new Univer_Dialog.DosomethingListenner() {

		@Override
		public void dosomething(int tag) {
			// The tag is ignored; any confirmation downloads the last long-pressed image under the
			// current page title.
			if (downloadurl != null) {

				IFireApplication.filedownibinder.binderStartDown(title, false, downloadurl);
			}
		}
	};

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-up of back is consumed; in full screen with history it leaves full screen
		// instead of going back, and without history it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (web.canGoBack()) {
				if (isfullscreen)
					hidefullscreen();
				else
					web.goBack();
			} else {
				finish();
			}
			return true;
		}
		return false;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void finish() {
		// History and the cache, disk files included, are cleared on every close.
		web.clearHistory();
		web.clearCache(true);
		super.finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreateActivity.
		unregisterReceiver(netReceiver);
		web.destroy();
		super.onDestroy();
	}

	public void fullscreen() {
		
		System.out.println("web全屏");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tab.setVisibility(View.GONE);

	}

	public void hidefullscreen() {
		System.out.println("退出web全屏");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tab.setVisibility(View.VISIBLE);
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so posted work runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	final class VoidoJsInject {
		@JavascriptInterface
		public void playing(final int i, long videotime) {
			// Starting from 0, reports of 5, 5 and 8 toggle full screen at 5, ignore the second 5,
			// then toggle back at 8; the flag flips at once and the layout change is posted.
			if (videotime > playtime) {

				playtime = videotime;
				isfullscreen = !isfullscreen;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (isfullscreen) {
							fullscreen();
						} else {
							hidefullscreen();
						}
					}
				});
			}

		}
	}

}
