/*
 * Checks that the Application's shared Volley queue, as booted under Robolectric, reaches the test
 * server through ifire.server. A plain StringRequest posts a seed account's login form to
 * BaseUrl.login, and the test waits on TestServer until a listener has stored the reply, then
 * reads its JSON code.
 */
package com.selvolio.ifiretreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiretreasure.base.BaseUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The booted Application's queue reaches the replacement server through the ifire.server setting. */
	@Test
	public void bootedQueueLogsInAtReplacementServer() throws Exception {
		// A one-element array lets the anonymous listeners store a result for the test thread. The
		// error listener also stores a string, so the wait still ends on failure and the JSON
		// parse or the code assertion fails instead.
		final String[] reply = new String[1];
		IFireApplication.rq.add(new StringRequest(Request.Method.POST, BaseUrl.login,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						reply[0] = response;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						reply[0] = "error " + error;
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", "admin");
				params.put("password", "123456");
				return params;
			}
		});
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return reply[0] != null;
			}
		});
		JSONObject json = new JSONObject(reply[0]);
		assertEquals(200, json.getInt("code"));
		assertNotNull(IFireApplication.gson);
	}
}
