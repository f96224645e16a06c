/*
 * Drives the hidden-danger handling form against TestServer. One test checks that an empty result
 * is refused, then that a submitted result and a gallery photo reach the stored trouble. The other
 * checks that cancelling the camera on a filled slot keeps the earlier photo. pickPhoto, used by
 * other tests too, simulates the choose dialog and the picker result on a Robolectric activity.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import static com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Handling a hidden danger: a result is required; the result and a picked photo are stored. */
@RunWith(RobolectricTestRunner.class)
public class DanagerExecute_activityTest {

	@Test
	public void resultIsRequiredThenResultAndPhotoAreStored() throws Exception {
		V1Login.login("admin");
		// The screen is opened with the same bundle-wrapped id intent the detail screen uses.
		DanagerExecute_activity screen = Robolectric.buildActivity(DanagerExecute_activity.class, DanagerInfoActivityTest.open(401)).setup().get();
		// Submitting with no result is expected to stop at the empty-result toast.
		screen.findViewById(R.id.submit).performClick();
		assertEquals("处理结果不能为空", ShadowToast.getTextOfLatestToast());

		pickPhoto(screen, R.id.danager_image1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_image1).getVisibility());
		((EditText) screen.findViewById(R.id.et_danager)).setText("已清理杂物");
		// Resetting clears the earlier toast, so waitToast waits for the submit's own toast.
		ShadowToast.reset();
		screen.findViewById(R.id.submit).performClick();
		waitToast();
		assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// t stays null if trouble 401 is not stored, and the next assertion then throws.
		JsonObject t = null;
		for (JsonElement e : TestServer.start().stored("hidden_troubles")) {
			if (e.getAsJsonObject().get("id").getAsInt() == 401) {
				t = e.getAsJsonObject();
			}
		}
		// After handling, the stored trouble should have status 2 and the typed result, and its
		// handle_files should hold the photo under the key images[0].
		assertEquals(2, t.get("status").getAsInt());
		assertEquals("已清理杂物", t.get("handle_result").getAsString());
		assertTrue(t.getAsJsonObject("handle_files").has("images[0]"));
	}

	@Test
	public void cancelledCameraShotKeepsTheSlotsEarlierPhoto() throws Exception {
		V1Login.login("admin");
		DanagerExecute_activity screen = Robolectric.buildActivity(DanagerExecute_activity.class, DanagerInfoActivityTest.open(402)).setup().get();
		pickPhoto(screen, R.id.danager_image1);
		// the camera is opened for the same slot and cancelled
		screen.findViewById(R.id.danager_image1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		// Handing back RESULT_CANCELED with no data stands for leaving the camera; the slot's
		// gallery photo must still be uploaded.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		((EditText) screen.findViewById(R.id.et_danager)).setText("已更换指示灯");
		ShadowToast.reset();
		screen.findViewById(R.id.submit).performClick();
		waitToast();
		assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
		for (JsonElement e : TestServer.start().stored("hidden_troubles")) {
			if (e.getAsJsonObject().get("id").getAsInt() == 402) {
				assertTrue(e.getAsJsonObject().getAsJsonObject("handle_files").has("images[0]"));
			}
		}
	}

	/** Taps the photo slot, chooses the gallery and hands back a picture file as the picker would; returns that file. */
	static File pickPhoto(Activity screen, int slot) throws Exception {
		// The slot tap opens a choose dialog; choose_file starts the picker, whose started intent
		// is then answered directly.
		screen.findViewById(slot).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.choose_file).performClick();
		File png = File.createTempFile("pick", ".png");
		// Writes a real 8 by 8 PNG so the returned file holds a valid image, not empty bytes.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Intent request = shadowOf(screen).getNextStartedActivity();
		// The result carries the temp file as the intent's data URI, in the form a gallery pick
		// returns.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		return png;
	}
}
