/*
 * Checks that the bound UpFileServer uploads every stored offline row and deletes only those the
 * stub server accepts. First it logs in through Volley with a RequestFuture and puts the token
 * into IFireApplication.Access_Token. It then stores three rows: an inspection record with a photo
 * file, a full patrol point, and a patrol point without way_id. After binder.start() it joins the
 * upload thread by its name. It expects only the incomplete row to remain, the stub to have one
 * new inspection record carrying the user and the file, and one new keep work.
 */
package com.selvolio.ifiretreasure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Parameter;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** The bound upload service sends the stored offline rows and deletes those the server accepts. */
@RunWith(RobolectricTestRunner.class)
public class UpFileServerTest {

	@Test
	public void sendsStoredRowsAndDeletesEachAccepted() throws Exception {
		final ReplacementServer server = TestServer.start();
		Map<String, String> login = new HashMap<String, String>();
		login.put("username", "weibao");
		login.put("password", "123456");
		RequestFuture<String> future = RequestFuture.newFuture();
		// Cleared so the login request goes out without a token left from earlier work.
		IFireApplication.Access_Token = null;
		// The future is both the success and the error listener, so either outcome completes it
		// and ends the wait.
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.login, login, future, future));
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return future.isDone();
			}
		});
		// Later uploads carry this token; the stub ties the stored record to user "weibao" through
		// it.
		IFireApplication.Access_Token = new JSONObject(future.get()).getString("token");
		// The counts before the upload; the assertions compare against these rather than against
		// fixed totals.
		int records = server.stored("inspection_records").size();
		int works = server.stored("keep_works").size();

		// an inspection record with a photo, as Change_Check_Table_Polling fills it and Polling_Doing saves it
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// Three bytes are enough for the stub to receive a file part under "file[0]".
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// The type-1 parameter holds a file path; the assertion on "files" shows it is sent as an
		// upload part, not as text.
		store(BaseUrl.addrecord, "巡检", new Parameter(0, "maintain_work", "[{\"work_id\":1,\"radio_value\":0}]"),
				new Parameter(0, "inspection_time", "1700000000"), new Parameter(0, "maintain_id", "11"),
				new Parameter(0, "nfc_code", "04A1B2C3"), new Parameter(0, "status", "0"),
				new Parameter(1, "file[0]", photo.getAbsolutePath()));
		// a patrol point as KeepWatchScan stores it, and one without its route, which the server refuses
		store(BaseUrl.keepwatch_keepwork, "巡更", new Parameter(0, "start_at", "1700000000"),
				new Parameter(0, "point_id", "5"), new Parameter(0, "type", "1"), new Parameter(0, "way_id", "3"),
				new Parameter(0, "keep_at", "1700000100"));
		// Only four parameters and no way_id; this is the row the server refuses, so it is the one
		// expected to stay.
		store(BaseUrl.keepwatch_keepwork, "巡更", new Parameter(0, "start_at", "1700000000"),
				new Parameter(0, "point_id", "6"), new Parameter(0, "type", "1"),
				new Parameter(0, "keep_at", "1700000200"));

		UpFileServer.UpFileBinder binder = (UpFileServer.UpFileBinder) Robolectric.buildService(UpFileServer.class)
				.create().get().onBind(new Intent());
		// start() returns at once because the upload runs on its own thread.
		binder.start();
		// start() uploads on its own thread; wait for it to end
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UpFileServer")) {
				thread.join(10000);
			}
		}

		List<Request_OffLine> left = Request_OffLine.getall();
		assertEquals(1, left.size());
		// Four parameters identify the leftover as the row stored without way_id.
		assertEquals(4, left.get(0).Parameters.size());
		JsonArray record = server.stored("inspection_records");
		assertEquals(records + 1, record.size());
		JsonObject last = record.get(record.size() - 1).getAsJsonObject();
		assertEquals("11", last.get("maintain_id").getAsString());
		assertEquals("weibao", last.get("user").getAsString());
		assertTrue(last.getAsJsonObject("files").has("file[0]"));
		assertEquals(works + 1, server.stored("keep_works").size());
	}

	/**
	 * Builds and saves one offline row stamped with the current time, keeping the parameters in
	 * the order given.
	 */
	private static void store(String url, String type, Parameter... parameters) {
		Request_OffLine offline = new Request_OffLine();
		offline.request_url = url;
		offline.request_type = type;
		offline.date = System.currentTimeMillis();
		offline.Parameters = new ArrayList<Parameter>();
		for (Parameter p : parameters) {
			offline.Parameters.add(p);
		}
		offline.saveone();
	}
}
