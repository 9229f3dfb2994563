/*
 * Covers MainActivity's bottom tabs, its Back confirmation, and a login that happens while the Me
 * tab's view is no longer shown. setUp logs in as 2001 and builds the activity for every test, and
 * tearDown destroys it before stopping the server. Tab clicks queue fragment transactions, so each
 * click is followed by idling the main looper before the fragment container is inspected.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentCenter;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentDiscover;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentHome;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentMicroVideo;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's tabs, and Back asking before it exits. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private SchoolServer server;
	/**
	 * Built in setUp with account 2001 signed in and destroyed in tearDown.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("2001", "123456")).setup();
	}

	@After
	public void tearDown() {
		controller.destroy();
		AppTestSupport.finish(server);
	}

	@Test
	public void theTabsSwitch() throws Exception {
		MainActivity main = controller.get();
		// Runs the initial fragment transaction so the Home fragment is attached.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_activity) instanceof FragmentHome);
		assertTrue(main.findViewById(R.id.rl_tabhome).isSelected());

		// tabs and shown are parallel: clicking tabs[i] must show a fragment of class shown[i].
		// Ending on Home returns to the starting state.
		int[] tabs = { R.id.rl_discover, R.id.rl_tabcart, R.id.rl_tabusercenter, R.id.rl_tabhome };
		Class<?>[] shown = { FragmentDiscover.class, FragmentMicroVideo.class, FragmentCenter.class, FragmentHome.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_activity).getClass());
			// Exactly one tab is selected after each click, the one just clicked.
			for (int tab : tabs) {
				assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
			}
		}
	}

	@Test
	public void backAsksBeforeItExits() throws Exception {
		MainActivity main = controller.get();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出应用吗？", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the dialog; the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button finishes the activity once the looper runs the click.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aLoginAfterTheMeTabClosedLeavesItsViewsAlone() throws Exception {
		MainActivity main = controller.get();
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The view reference is kept so it can be read after the Me tab is replaced.
		TextView name = (TextView) main.centerFragment.getView().findViewById(R.id.my_name);
		main.findViewById(R.id.rl_tabhome).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A login as 4001 while Home is shown must not rewrite the detached Me view, which keeps
		// the name from the 2001 login.
		AppTestSupport.logIn("4001", "123456");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("李老师", name.getText().toString());
	}
}
