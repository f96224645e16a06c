/*
 * Robolectric tests that queue ParamStringResquest on the app's request queue against TestServer:
 * without IFireApplication.Access_Token the message URL answers code 401, with the token from a
 * login post it answers 200, and a request keeps the body its map held when it was built. All
 * posts share one map field, and Reply turns the asynchronous callback into a value the test can
 * wait for.
 */
package com.selvolio.ifiretreasure.util;

import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.base.BaseUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The v1 form request against the replacement server: the login token, and the body as built. */
@RunWith(RobolectricTestRunner.class)
public class ParamStringResquestTest {

	private final Map<String, String> map = new HashMap<String, String>();

	@Before
	public void setUp() {
		TestServer.start();
		// The token is static, so it is cleared before each test; sendsLoginToken relies on its
		// first post going out without one.
		IFireApplication.Access_Token = null;
	}

	@Test
	public void sendsLoginToken() throws Exception {
		assertEquals(401, post(BaseUrl.message).getInt("code"));
		login();
		assertEquals(200, post(BaseUrl.message).getInt("code"));
	}

	@Test
	public void bodyIsTheMapAsBuilt() throws Exception {
		login();
		map.put("message_type", "2");
		Reply reply = new Reply();
		ParamStringResquest request = new ParamStringResquest(BaseUrl.message, map, reply, reply);
		// the caller clears and refills its map for its next request, as MessageCenterActivity does
		map.clear();
		map.put("message_type", "3");
		IFireApplication.rq.add(request);
		JSONArray list = reply.await().getJSONArray("message_list");
		// Every returned message having type 2 means the server got message_type 2, not the 3 put
		// in afterwards.
		assertEquals(2, list.length());
		for (int i = 0; i < list.length(); i++) {
			assertEquals(2, list.getJSONObject(i).getInt("xfb_msg_type"));
		}
	}

	private void login() throws Exception {
		map.put("username", "admin");
		map.put("password", "123456");
		// The username and password stay in map, so later posts in the same test send them too.
		IFireApplication.Access_Token = post(BaseUrl.login).getString("token");
	}

	private JSONObject post(String url) throws Exception {
		Reply reply = new Reply();
		IFireApplication.rq.add(new ParamStringResquest(url, map, reply, reply));
		return reply.await();
	}

	private static class Reply implements Response.Listener<String>, Response.ErrorListener {
		String text;

		@Override
		public void onResponse(String response) {
			text = response;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// An error still sets text, as code -1, so await stops waiting and the caller's code
			// assertion fails.
			text = "{\"code\":-1}";
		}

		JSONObject await() throws Exception {
			TestServer.waitFor(new TestServer.Condition() {
				public boolean holds() {
					return text != null;
				}
			});
			return new JSONObject(text);
		}
	}
}
