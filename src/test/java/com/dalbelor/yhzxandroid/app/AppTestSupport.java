package com.dalbelor.yhzxandroid.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.callalia.cache.RequestManager;
import com.dalbelor.yhzxandroid.app.yh.ui.LoginActivity;
import com.dalbelor.yhzxandroid.server.SchoolServer;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Test helpers: the school-server stand-in with the sample data (the SOCKS setting points every
 * connection of the app at it), waiting for the app's background requests, and driving screens.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static SchoolServer startServer() throws Exception {
		// the app's broadcast manager and the animation queue outlive a test: screens left open
		// by an earlier test must not hear this one's broadcasts or hold up its animations
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ValueAnimator.clearAllAnimations();
		// The path is relative to the test's working directory.
		SchoolServer server = SchoolServer.start(new File("stubs/server/data/sample.json"));
		server.useAsProxy();
		return server;
	}

	/**
	 * Ends a test: cancels the app's requests still under way (the request queue outlives the
	 * test, and a late answer would reach the next one), then stops the stand-in.
	 */
	public static void finish(SchoolServer server) {
		// Cancels only requests tagged "JSONRequest".
		RequestManager.getInstance().getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll("JSONRequest");
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// A 30-second limit for any one wait.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// A null answer counts as not yet.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time; latest toast: "
						+ ShadowToast.getTextOfLatestToast() + "; request workers: " + workers());
			}
			// The sleep lets worker threads progress. Advancing the main looper's clock makes
			// delayed posts, such as retries, come due.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** What the app's request workers are doing, and how many requests wait: for a wait that timed out. */
	private static String workers() {
		StringBuilder all = new StringBuilder();
		for (Map.Entry<Thread, StackTraceElement[]> worker : Thread.getAllStackTraces().entrySet()) {
			// The request queue names its worker threads this way.
			if (worker.getKey().getName().equals("netroid-worker")) {
				StackTraceElement[] stack = worker.getValue();
				all.append(worker.getKey().getState()).append(stack.length > 0 ? " at " + stack[0].getMethodName() : "");
				for (StackTraceElement frame : stack) {
					// The first frame in the queue's own package shows where the worker is stuck.
					if (frame.getClassName().startsWith("com.duowan")) {
						all.append(" in ").append(frame);
						break;
					}
				}
				all.append("; ");
			}
		}
		Object queue = RequestManager.getInstance().getRequestQueue(RuntimeEnvironment.getApplication());
		// "current" is the queue's set of requests not yet finished.
		return all + "requests not yet answered: " + ReflectionHelpers.<Set<?>>getField(queue, "current").size();
	}

	/** Waits for the activity to start another one, and returns that intent. */
	public static Intent awaitNextActivity(final Activity from) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Peek leaves the intent in place for getNextStartedActivity below.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts an activity of the app from the given intent, as the system would. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through the real login screen, and returns the intent that opens the main screen. */
	public static Intent logIn(String number, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(number);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		View button = login.findViewById(R.id.btn_login);
		button.performClick();
		// The intent only comes once the login request has been answered.
		return awaitNextActivity(login);
	}
}
