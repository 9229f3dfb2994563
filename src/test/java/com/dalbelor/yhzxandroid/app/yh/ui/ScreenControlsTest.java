/*
 * Checks, with Robolectric on a 480x800 screen, that a signed-in user's notice tabs and settings
 * rows are drawn so they can be read and used. setUp starts a SchoolServer for each test, and
 * tearDown passes it to AppTestSupport.finish. The one test goes from the main screen to the
 * notices screen, then through the Me tab to settings. There it sends a real touch through the
 * window instead of performClick, so hit-testing on the laid-out row is exercised.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Controls the code gives a listener or a state can be seen and tapped on a 480x800 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ScreenControlsTest {
	/**
	 * Started fresh for each test by setUp and passed back to AppTestSupport.finish after it.
	 */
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
	public void settingsRowsShowAndTheSelectedTabKeepsItsLabel() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));

		// the notices screen selects its first tab in code: both tabs keep their label readable
		main.findViewById(R.id.tv_notify).performClick();
		NoticeManagerActivity notices = launch(NoticeManagerActivity.class, awaitNextActivity(main));
		Button selected = (Button) notices.findViewById(R.id.btn_notice);
		Button other = (Button) notices.findViewById(R.id.btn_message);
		// Each tab's text colour must differ from its own background pixel, and the two
		// backgrounds must differ so the selected tab can be told apart.
		assertNotEquals(background(selected), selected.getCurrentTextColor());
		assertNotEquals(background(other), other.getCurrentTextColor());
		assertNotEquals(background(selected), background(other));

		main.findViewById(R.id.rl_tabusercenter).performClick();
		// Runs the queued main-thread work so the Me fragment's view exists before
		// centerFragment.getView is read.
		shadowOf(Looper.getMainLooper()).idle();
		main.centerFragment.getView().findViewById(R.id.lay_setting).performClick();
		SettingActivity settings = launch(SettingActivity.class, shadowOf(main).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		// A positive height means the row was laid out with room, not collapsed to zero.
		for (int row : new int[] {R.id.lay_about, R.id.lay_version, R.id.lay_feedback, R.id.lay_updatepwd}) {
			assertTrue(settings.findViewById(row).getHeight() > 0);
		}

		// a touch in the middle of a row opens what the row is for
		View row = settings.findViewById(R.id.lay_feedback);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// Centre of the row in window coordinates; for example, a row at (0,200) sized 480x60
		// gives x=240, y=230.
		float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = settings.getWindow().getDecorView();
		// Dispatched to the decor view, so the touch has to find the row by its position, as a
		// finger would.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads the top-left pixel of the tab's bitmap background; the cast throws ClassCastException
	 * if the background is not a BitmapDrawable.
	 */
	private static int background(Button tab) {
		return ((BitmapDrawable) tab.getBackground()).getBitmap().getPixel(0, 0);
	}
}
