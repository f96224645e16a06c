/*
 * Opens PhotoActivity with a "bundle" extra whose "url" is a file path: first a PNG written to the
 * cache directory, then a path with no file behind it. The image loads without blocking, so both
 * checks poll the main looper through TestServer.waitFor. The first waits for a BitmapDrawable of
 * the written width, and the second for the screen to finish after a failure toast.
 */
package com.selvolio.ifiretreasure.module.Photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo viewer: the bundle's url is shown, or the screen says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	private PhotoActivity open(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// The screen reads its url from the Bundle stored under "bundle", not from a top-level
		// extra.
		return Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
	}

	@Test
	public void showsPictureOrClosesWhenItCannotLoad() throws Exception {
		File picture = new File(RuntimeEnvironment.application.getCacheDir(), "repair.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 16 by 12 picture lets the width check tell this bitmap apart from a default one.
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final ImageView view = (ImageView) open("file://" + picture.getAbsolutePath()).findViewById(R.id.photoView1);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return view.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// Adding ".gone" names a file that was never written, so loading fails.
		final PhotoActivity missing = open("file://" + picture.getAbsolutePath() + ".gone");
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return missing.isFinishing();
			}
		});
		assertEquals("资源加载失败", ShadowToast.getTextOfLatestToast());
	}
}
