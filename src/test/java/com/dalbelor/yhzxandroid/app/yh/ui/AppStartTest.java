/*
 * Walks a first start and a later one: the splash sends a version request and, with no guide seen,
 * starts GuideActivity; a touch on guide page 3 starts LoginActivity; after logging in, a second
 * splash goes straight to MainActivity and finishes itself. Each activity is built from the intent
 * the previous one started, so the chain depends on the order of these steps.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash, version check, guide on first use, then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void aFreshInstallReachesLoginThroughTheGuideAndALaterStartGoesToMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = awaitNextActivity(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The first recorded request is the version check, made before the guide starts.
		assertTrue(server.requests().get(0).path.contains("version"));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps without animation to index 3, the page the test touches; idling lets the pager
		// settle first.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN at (10, 10) is enough to start the login screen; no move or up event
		// follows.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent login = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// logIn returns the intent for MainActivity once the login succeeds.
		Intent main = AppTestSupport.logIn("1001", "123456");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// the guide was seen and the session is stored: the next start skips both
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The guide flag and stored session now send the splash straight to main.
		next = awaitNextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// its work done, the splash does not stay under the main screen
		assertTrue(splash.isFinishing());
	}
}
