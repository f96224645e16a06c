package com.selvolio.ifiretreasure;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import stubserver.ReplacementServer;

/**
 * Starts the replacement server once per test JVM and points the app at it (ifire.server);
 * waitFor runs the main looper until a condition holds, as Volley answers there.
 */
public final class TestServer {

	public interface Condition {
		boolean holds();
	}

	private static ReplacementServer server;

	public static synchronized ReplacementServer start() {
		if (server == null) {
			server = ReplacementServer.start(0, "stubs/seed.json");
			System.setProperty("ifire.server", server.origin());
		}
		return server;
	}

	public static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
