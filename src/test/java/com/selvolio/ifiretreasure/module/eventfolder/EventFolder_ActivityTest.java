/*
 * Opens the event-folder screen after login and submits descriptions with or without photos.
 * pickPhoto writes a small PNG into the cache dir, taps the first image slot, takes the gallery
 * choice and returns the file's Uri as the chooser result. The camera tests instead take the
 * camera choice and return a cancelled result. submit() counts the server's stored event_folders
 * before tapping submit, waits for a new one and returns the newest, whose files object maps part
 * names such as images[0] to the uploaded file names.
 */
package com.selvolio.ifiretreasure.module.eventfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 事件夹: a description with photos from the gallery or camera, posted as multipart. */
@RunWith(RobolectricTestRunner.class)
public class EventFolder_ActivityTest {

	private EventFolder_Activity screen;

	@Before
	public void open() throws Exception {
		V1Login.login("admin");
		screen = Robolectric.buildActivity(EventFolder_Activity.class).setup().get();
	}

	private JsonObject submit(String describe) throws Exception {
		// Counting first lets the wait spot exactly the entry this submit added, even after
		// earlier tests have stored others.
		final int before = TestServer.start().stored("event_folders").size();
		((EditText) screen.findViewById(R.id.describe)).setText(describe);
		screen.findViewById(R.id.submit).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return TestServer.start().stored("event_folders").size() > before;
			}
		});
		JsonArray stored = TestServer.start().stored("event_folders");
		// The newest stored entry is the last in the array, so it is the one this submit created.
		return stored.get(stored.size() - 1).getAsJsonObject();
	}

	/** the first slot gets a picture of that name from the gallery */
	private void pickPhoto(String name) throws Exception {
		File picked = new File(screen.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(picked);
		// An 8×8 PNG is enough for a real image file that the screen can read; the file name is
		// what the server stores for the upload.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		screen.findViewById(R.id.repair_image1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_file).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The gallery choice must start a chooser intent for a result; receiveResult then answers
		// that very intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	@Test
	public void galleryPhotoIsPostedWithTheDescription() throws Exception {
		pickPhoto("fire-exit.png");

		JsonObject event = submit("3F安全出口被杂物堵塞");
		assertEquals("3F安全出口被杂物堵塞", event.get("describe").getAsString());
		// The first slot's image is sent as part images[0] under the picked file's name.
		assertEquals("fire-exit.png", event.getAsJsonObject("files").get("images[0]").getAsString());
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return screen.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledShotSendsNoPhoto() throws Exception {
		screen.findViewById(R.id.repair_image1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// A cancelled camera result carries no data intent, so null is passed.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// With no photo picked, the stored files object has no entries.
		assertTrue(submit("消防栓箱门损坏").getAsJsonObject("files").entrySet().isEmpty());
	}

	@Test
	public void cancelledShotKeepsTheSlotsEarlierPhoto() throws Exception {
		// The slot is first filled from the gallery, so the cancelled shot that follows must not
		// clear it.
		pickPhoto("hydrant.png");
		// the same slot again: camera chosen, then the shot cancelled
		screen.findViewById(R.id.repair_image1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);

		JsonObject files = submit("消防栓箱门损坏").getAsJsonObject("files");
		assertTrue(files.has("images[0]"));
		// The earlier gallery file still goes out under images[0] after the cancelled shot.
		assertEquals("hydrant.png", files.get("images[0]").getAsString());
	}
}
