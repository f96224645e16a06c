/*
 * Hosts a WebView that loads the article page and opens every link the page tries to follow in the
 * MyWebview activity instead. When each page finishes, injected JavaScript gathers the page's
 * image addresses and returns them through the "local_obj" bridge. The first suitable image is
 * stored per page URL and used as the share thumbnail. A network receiver, registered in init and
 * unregistered in onDestroy, turns network images off on mobile data unless the user allowed them.
 * Long-pressing an image offers to save it, and going back swaps the back and user buttons.
 */
package com.selvolio.ifiretreasure.module.article.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.dialog.Univer_Dialog;
import com.selvolio.ifiretreasure.module.webview.MyWebview;
import com.selvolio.ifiretreasure.module.webview.YJWebChromeClient;
import com.selvolio.ifiretreasure.module.webview.YJWebViewClient;
import com.selvolio.ifiretreasure.receiver.NetWorkReceiver;
import com.selvolio.ifiretreasure.util.DataTraffic;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ArticleFragment extends Base_Fragment implements View.OnLongClickListener {

	/**
	 * Stays true until the first page finish or settitle, so the first onPageFinished does not
	 * write the title.
	 */
	private boolean frist = true;
	private TextView webtitle;
	private ImageView webback;
	private WebView web;
	private ProgressBar progressBar1;
	private String title;
	private String downloadurl;
	private Univer_Dialog downloadDialog;
	private WebSettings settings;
	private ImageView userbtn;
	/**
	 * Page URL used as the key in imageresources; it starts as the article URL and is overwritten
	 * by shouldOverrideUrlLoading.
	 */
	private String lodaingurl;
	private Bundle bundle;
	private IntentFilter networkfilter = new IntentFilter(NetWorkReceiver.class.getName());
	/**
	 * First image found for the current page; while it is null, onPageFinished injects the
	 * collector script and getinageurl may set it.
	 */
	private String resource;
	/**
	 * Maps a page URL to its first image URL; share reads it and webgoback removes the page being
	 * left.
	 */
	private Map<String, String> imageresources = new HashMap<>();
	/**
	 * Hands WebView downloads to the application's download binder, named with the current page
	 * title.
	 */
	DownloadListener download = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			IFireApplication.filedownibinder.binderStartDown(title, false, url);
		}

	};

	/**
	 * A null button falls back to the matching static view on MainActivity.
	 */
	public ArticleFragment(TextView webtitle, ImageView webback, ImageView userbtn) {
		if (webback == null) {
			webback = MainActivity.webback;
		}
		if (userbtn == null) {
			userbtn = MainActivity.openleft;
		}
		this.webtitle = webtitle;
		this.webback = webback;
		this.userbtn = userbtn;
	}

	/**
	 * Used when the system recreates the fragment; init then takes the buttons from MainActivity.
	 */
	public ArticleFragment() {
		super();
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void init() {
		DataTraffic.initDataTraffic(getActivity());
		web = (WebView) findView(R.id.webView1);
		web.setOnLongClickListener(this);
		progressBar1 = (ProgressBar) findView(R.id.progressBar1);
		settings = web.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false); // 隐藏缩放控件
		// Registered here and unregistered in onDestroy; setNetwork runs at once so the image
		// setting matches the current network before any broadcast arrives.
		getActivity().registerReceiver(netReceiver, networkfilter);
		setNetwork();
		// 允许js弹出窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The cache directory is created before its path is handed to the WebView settings.
		File file = new File(IFireApplication.storagestate + "webCache");
		if (!file.exists())
			file.mkdirs();
		settings.setAppCachePath(IFireApplication.storagestate + "webCache");// 设置缓存
		settings.setPluginState(WebSettings.PluginState.ON);// 设置支持插件
		settings.setSavePassword(true);// 保存密码
		// Value 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK, which uses cached content when present.
		settings.setCacheMode(1);
		web.setWebChromeClient(new MyWebChromeClient());
		web.setDownloadListener(download);
		web.setWebViewClient(new MyWebViewClient());
		// The name must match "local_obj" in the script injected by onPageFinished.
		web.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		lodaingurl = BaseUrl.article;
		web.loadUrl(lodaingurl);
		// 系统用无参构造重建时没有传入按钮，取主界面的
		if (webback == null)
			webback = MainActivity.webback;
		if (userbtn == null)
			userbtn = MainActivity.openleft;
		// Only the back button gets this fragment as click listener; onClick routes it to
		// webgoback.
		if (webback != null)
			setOnclick(webback);
		downloadDialog = new Univer_Dialog(getActivity(), "是否保存图片", dosomethinglistenner);
			displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
					SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS };
	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_article;
	}

	/**
	 * Blocks network images only on mobile data with openimage off; on mobile with openimage on,
	 * or on any other network type, images load.
	 */
	public void setNetwork() {
		if (IFireApplication.network_type == NetWorkReceiver.NetWork_Type.MOBILE && !IFireApplication.openimage) {
			settings.setBlockNetworkImage(true);
		} else {
			settings.setBlockNetworkImage(false);
		}

	}

	/**
	 * Runs when the save dialog is confirmed and downloads the image URL stored by the last long
	 * press.
	 */
	Univer_Dialog.DosomethingListenner dosomethinglistenner = new Univer_Dialog.DosomethingListenner() {

		@Override
		public void dosomething(int tag) {
			// 下载文件
			if (downloadurl != null) {
				IFireApplication.filedownibinder.binderStartDown(title, false, downloadurl);
			}
		}
	};
	private SHARE_MEDIA[] displaylist;

	@Override
	public void onClick(View v) {
		webgoback();
	}

	/**
	 * Shares the current title and URL. The thumbnail is the image stored for the current URL, or
	 * the default drawable if none is stored. This call also overwrites resource.
	 */
	public void share() {
		ShareAction setListenerList = new ShareAction(getActivity()).setDisplayList(displaylist)
				.withText(web.getTitle() + web.getUrl()).withTitle(web.getTitle())
				.withTargetUrl(web.getUrl()).setListenerList(umShareListener);
		resource = getimagesource(web.getUrl());
		UMImage image;
		if (resource != null) {
			image = new UMImage(getActivity(), resource);
		} else {
			image = new UMImage(getActivity(), R.drawable.default_share);
		}
		setListenerList.withMedia(image);
		setListenerList.open();
	}

	/**
	 * Removes the image entry of the page being left before going back. It returns whether a back
	 * step happened, and refreshes the buttons either way.
	 */
	public boolean webgoback() {
		boolean back = false;
		if (web.canGoBack()) {
			deleteimagesource(web.getUrl());
			web.goBack();
			back = true;
		}
		changestate();
		return back;
	}

	/**
	 * Breaks right after removing, because going on through the entry set after a change would
	 * throw ConcurrentModificationException.
	 */
	private void deleteimagesource(String key) {
		for (java.util.Map.Entry<String, String> entry : imageresources.entrySet()) {
			if (entry.getKey().equals(key)) {
				imageresources.remove(entry.getKey());
				break;
			}
		}

	}

	/**
	 * Returns the image stored for exactly this URL, or null when none matches.
	 */
	private String getimagesource(String key) {
		String value = null;
		for (java.util.Map.Entry<String, String> entry : imageresources.entrySet()) {
			if (entry.getKey().equals(key)) {
				value = entry.getValue();
				return value;
			}
		}
		return value;
	}

	/**
	 * Shows the back button when there is history and the user button otherwise; both buttons must
	 * be non-null here.
	 */
	public void changestate() {
		if (web.canGoBack()) {
			userbtn.setVisibility(View.GONE);
			webback.setVisibility(View.VISIBLE);
		} else {
			userbtn.setVisibility(View.VISIBLE);
			webback.setVisibility(View.GONE);
		}

	}

	/**
	 * Marks the first load as handled and shows the last page title, if there is one.
	 */
	public void settitle() {
		frist = false;
		if (webtitle != null && title != null) {
			webtitle.setText(title);
		}
	}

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
	// 接收网络变化
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setNetwork();
		}
	};

	/**
	 * For a plain image or an image inside a link, getExtra holds the image URL; it is kept for
	 * the save dialog. Returning false lets the default long-press handling go on.
	 */
	@Override
	public boolean onLongClick(View v) {
		WebView.HitTestResult hitTestResult = web.getHitTestResult();
		int type = hitTestResult.getType();
		switch (type) {
		case WebView.HitTestResult.IMAGE_TYPE:
			downloadurl = hitTestResult.getExtra();
			downloadDialog.show();
			break;
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			downloadurl = hitTestResult.getExtra();
			downloadDialog.show();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * The WebView is cleared and destroyed before the receiver registered in init is unregistered.
	 */
	@Override
	public void onDestroy() {
		web.clearHistory();
		web.clearCache(true);
		web.destroy();
		getActivity().unregisterReceiver(netReceiver);
		super.onDestroy();

	}

	/**
	 * The progress bar stays visible below 100 percent and hides at 100.
	 */
	class MyWebChromeClient extends YJWebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			progressBar1.setProgress(newProgress);
			if (newProgress < 100) {
				progressBar1.setVisibility(View.VISIBLE);
			} else {
				progressBar1.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@SuppressLint("NewApi")
	class MyWebViewClient extends YJWebViewClient {

		/**
		 * Every URL is opened in MyWebview with "url" in the bundle. Returning true keeps this
		 * WebView from loading it. resource is cleared so the next finished page collects images
		 * again.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			resource = null;
			lodaingurl = url;
			bundle = new Bundle();
			bundle.putString("url", url);
			ChangeActivity(Power.base, MyWebview.class, bundle);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		/**
		 * Runs the collector only while no image is known. It adds the src and the data-src of
		 * every img (two entries each, possibly null) and passes the array to local_obj.getimage1.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// 收集页面图片地址，交给 local_obj 处理
			if (resource == null) {
				view.loadUrl("javascript:" + "var arrstr = new Array();"
						+ "for (i = 0; i < document.getElementsByTagName('img').length; i++) {"
						+ "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('src');"
						+ "arrstr[arrstr.length] = document.getElementsByTagName('img')[i].getAttribute('data-src');"
						+ "}" + "local_obj.getimage1(arrstr);");
			}
			// On the first finish the title is stored but not shown, and frist is cleared; later
			// finishes show it.
			title = web.getTitle();
			if (webtitle != null && !frist) {
				webtitle.setText(title);
			} else {
				frist = false;
			}
			changestate();
			super.onPageFinished(view, url);
		}

	}

	/**
	 * Takes the first non-null entry that starts with the qpic host or ends with png, jpg, jpeg or
	 * gif, storing it under lodaingurl. Once resource is set, later matches are ignored. Example:
	 * ["a.svg", null, "b.png", "c.jpg"] picks "b.png".
	 */
	public void getinageurl(String[] html) {
		for (String src : html) {
			if (src != null) {
				if ((src.startsWith("http://mmbiz.qpic.cn") || src.endsWith(".png")
						|| src.endsWith("jpg") || src.endsWith("jpeg") || src.endsWith("gif"))
						&& resource == null) {
					resource = src;
					imageresources.put(lodaingurl, src);
				}

			}
		}
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void getimage1(final String[] html) {
			// JavaScript bridge calls arrive off the UI thread, so the work is posted to the
			// WebView's thread, where the other callbacks also read and write resource.
			web.post(new Runnable() {

				@Override
				public void run() {
					getinageurl(html);
				}
			});
		}
	}

}
