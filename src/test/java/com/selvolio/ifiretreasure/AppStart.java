package com.selvolio.ifiretreasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.ui.activity.AppGuidanceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start commands (not part of the test run): starts the replacement server, launches a
 * program's launcher activity, prints the text each screen shows and saves a PNG of it under target/.
 * Input by system properties: role=maintenance|owner (sys guidance page), login=user:password (typed
 * into the login form, then the login button is pressed). Each screen the app opens is followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void v1() throws Exception {
		run(LoginActivity.class, "v1");
	}

	@Test
	public void sys() throws Exception {
		run(AppGuidanceActivity.class, "sys");
	}

	private int shot;

	private void run(Class<? extends Activity> launcher, String name) throws Exception {
		TestServer.start();
		Activity activity = show(Robolectric.buildActivity(launcher).setup().get(), name);
		String role = System.getProperty("role");
		if (role != null) {
			ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class).get(0);
			pager.setCurrentItem("owner".equals(role) ? 0 : pager.getAdapter().getCount() - 1);
			activity = show(follow(activity), name);
		}
		String login = System.getProperty("login");
		if (login != null) {
			View root = activity.getWindow().getDecorView();
			List<EditText> fields = find(root, EditText.class);
			fields.get(0).setText(login.substring(0, login.indexOf(':')));
			fields.get(1).setText(login.substring(login.indexOf(':') + 1));
			for (Button button : find(root, Button.class)) {
				if (button.isShown() && button.getText().toString().contains("登录")) {
					button.performClick();
					break;
				}
			}
			activity = show(follow(activity), name);
		}
	}

	/** Lets replies arrive, then opens the activity the current one started, if any. */
	private Activity follow(Activity current) throws Exception {
		settle();
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null) {
			return current;
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Lets replies arrive and animations and delays run (the looper's clock moves 3 s in all). */
	private void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private Activity show(Activity activity, String name) throws Exception {
		settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("==== " + activity.getClass().getName());
		for (TextView text : find(root, TextView.class)) {
			if (text.isShown() && text.getText().length() > 0) {
				System.out.println(text.getText());
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + "-" + (++shot) + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("==== saved " + file);
		return activity;
	}

	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}
}
