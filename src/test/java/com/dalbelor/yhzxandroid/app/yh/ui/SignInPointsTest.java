/*
 * Drives the Me tab's daily sign-in against a local SchoolServer. It checks the status, streak and
 * point total loaded for the signed-in user, the points a tap adds, and what a failed or repeated
 * tap does. Taps go through dispatchTouchEvent on the sign row. Results are polled with await
 * because they arrive from the server, and countRequests reads the server's request log to prove
 * how many sign-in calls were sent.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The Me tab's daily sign-in for points. */
@RunWith(RobolectricTestRunner.class)
public class SignInPointsTest {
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
	public void theTabShowsMeAndSigningInAddsTheServersPointsOnceAndASecondTrySaysItIsDone() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		View me = openMeTab(main);
		assertEquals("李老师", text(me, R.id.my_name));
		// The status comes from the server, so it is polled rather than read at once.
		awaitText(me, R.id.tv_signinfo, "我要签到");
		assertEquals("已连续签到3天", text(me, R.id.tv_signdays));
		assertEquals("50", text(me, R.id.tv_currentPoint));
		// Holds until the avatar image has actually been requested from the server at the path for
		// this user's picture.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return countRequests("/mobile/avatar/2.png") > 0;
			}
		});

		tap(me.findViewById(R.id.lay_sign));
		awaitText(me, R.id.tv_addPoint, "+5.0");
		// Advances the main looper's clock by five seconds so any delayed main-thread work after
		// the award has run before the final texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("已签到", text(me, R.id.tv_signinfo));
		assertEquals("已连续签到4天", text(me, R.id.tv_signdays));
		assertEquals("55", text(me, R.id.tv_currentPoint));
		// Row 1 of the users table is the signed-in user here; 50 + 5 = 55 shows the server stored
		// the award.
		assertEquals(55, server.data().table("users").getJSONObject(1).getInt("point"));

		// back on the tab later: it says signed, and another tap sends nothing
		me = openMeTab(main);
		awaitText(me, R.id.tv_signinfo, "已签到");
		assertEquals("55", text(me, R.id.tv_currentPoint));
		tap(me.findViewById(R.id.lay_sign));
		shadowOf(Looper.getMainLooper()).idle();
		// Still one request in total, so the second tap was handled without calling the server.
		assertEquals(1, countRequests("/sign/getPointBySign"));
		assertEquals(55, server.data().table("users").getJSONObject(1).getInt("point"));
	}

	@Test
	public void aFailedSignInSaysSoAndCanBeTriedAgain() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		final View me = openMeTab(main);
		awaitText(me, R.id.tv_signinfo, "我要签到");

		// With the server gone the sign-in request fails, which must leave the row tappable and
		// the points at 50.
		server.stop();
		tap(me.findViewById(R.id.lay_sign));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "签到失败！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(me.findViewById(R.id.lay_sign).isClickable());
		assertEquals("50", text(me, R.id.tv_currentPoint));
	}

	@Test
	public void theStatusCountsTheDaysMissed() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("3001", "123456"));
		View me = openMeTab(main);
		awaitText(me, R.id.tv_signinfo, "我要签到");
		// This user's data gives a count of missed days instead of a streak.
		assertEquals("已2天未签到", text(me, R.id.tv_signdays));
	}

	// -- helpers

	private static View openMeTab(MainActivity main) {
		// Clicking the tab and idling the looper lets the fragment commit before its view is
		// returned.
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.centerFragment.getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void awaitText(final View root, final int id, final String expected) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(root, id));
			}
		});
	}

	/** A finger's tap: down and up inside the view. */
	private static void tap(View view) {
		// Both events use (1,1), inside the view's own coordinates, and share a down time so they
		// read as one gesture.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int countRequests(String path) {
		// Counts exact path matches, whatever the method, across every request the server has
		// logged.
		int n = 0;
		for (SchoolServer.Received r : server.requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}
}
