package com.selvolio.ifiretreasure;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvolio.ifiretreasure.module.LoginActivity;

import org.robolectric.Robolectric;

/** Logs admin in through the v1 login screen (token, user and permissions as the app keeps them); returns MainActivity's intent. */
public final class V1Login {

	public static Intent login() throws Exception {
		TestServer.start();
		IFireApplication.user = null;
		IFireApplication.Access_Token = null;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("admin");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(login).getNextStartedActivity();
	}
}
