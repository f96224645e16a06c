/*
 * Opens the analysis report screen after login and checks how its WebView is loaded. It checks
 * that the URL is the server's report page and that the request carries a Bearer Authorization
 * header. Because the shadow WebView renders nothing, the test fetches that page itself with the
 * same header. It then checks the page's host figures and that each script the page names gets a
 * response from the WebView client's shouldInterceptRequest.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 分析报告: the report page is loaded from the server with the login token; its scripts come from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisReportActivityTest {

	@Test
	public void reportPageShowsHostFiguresWithBundledCharts() throws Exception {
		V1Login.login("admin");
		AnalysisReportActivity screen = Robolectric.buildActivity(AnalysisReportActivity.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.myweb);
		// The shadow records the URL and extra headers of the last loadUrl call; nothing is
		// fetched by the WebView here.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(TestServer.start().origin() + "/analysis-report/index.html", url);
		Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
		assertTrue(headers.get("Authorization").startsWith("Bearer "));

		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// The token is copied from the WebView call, so a 200 here shows that the same header the
		// screen sends is accepted.
		page.setRequestProperty("Authorization", headers.get("Authorization"));
		assertEquals(200, page.getResponseCode());
		assertTrue(page.getContentType().startsWith("text/html"));
		String html = read(page.getInputStream());
		assertTrue(html.contains("滨江大厦消控室") && html.contains("建筑安全评分 86.5"));
		for (String js : new String[] {"/jquery-2.2.3.min.js", "/echarts.min.js", "/bootstrap.min.js", "/jquery.cookie.js"}) {
			assertTrue(html.contains("src=\"" + js + "\""));
			// A non-null response means the client answers the script URL on the server's origin
			// itself, which is how the page's scripts come from the app's assets.
			assertNotNull(js, shadowOf(web).getWebViewClient().shouldInterceptRequest(web, TestServer.start().origin() + js));
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reading stops when read returns 0 or -1; the bytes are decoded as UTF-8 only at the end,
		// so a multi-byte character split across buffers stays whole.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
