/*
 * Checks the two ways a signed-in user leaves the main screen. One is the Settings logout button
 * and its confirm dialog; the other is a chat disconnect code that shows an alert. After either,
 * the test checks that the activities finish and that a fresh splash start lands on LoginActivity.
 * mainController holds the main activity a test opened so tearDown can destroy it before the
 * server stops.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentCenter;
import com.dalbelor.yhzxandroid.server.SchoolServer;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from Settings, and being logged out when the chat server drops the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private SchoolServer server;
	/**
	 * The loop test destroys and nulls this itself each round, so tearDown only destroys what is
	 * still open.
	 */
	private ActivityController<MainActivity> mainController;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		// the guide was seen on an earlier start
		RuntimeEnvironment.getApplication().getSharedPreferences("first_use", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirstIn", false).commit();
	}

	@After
	public void tearDown() {
		if (mainController != null) {
			mainController.destroy();
		}
		AppTestSupport.finish(server);
	}

	/**
	 * Logs in with the shared test password and builds MainActivity through its full start-up.
	 */
	private MainActivity openMain(String number) throws Exception {
		mainController = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(number, "123456")).setup();
		return mainController.get();
	}

	/** The screen a fresh start of the app ends on. */
	private String nextStart() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return awaitNextActivity(splash).getComponent().getClassName();
	}

	@Test
	public void logoutFromSettingsReturnsToLoginAndTheNextStartAsksAgain() throws Exception {
		MainActivity main = openMain("4001");
		// The chat service is signed in as "u" plus the account number once the main screen is up.
		assertEquals("u4001", EMChatManager.getInstance().getCurrentUser());
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentCenter center = (FragmentCenter) main.getSupportFragmentManager().findFragmentById(R.id.fl_activity);
		center.getView().findViewById(R.id.lay_setting).performClick();
		SettingActivity settings = AppTestSupport.launch(SettingActivity.class, shadowOf(main).getNextStartedActivity());

		settings.findViewById(R.id.btn_logOut).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定注销登录吗？", ((TextView) confirm.findViewById(R.id.reminder)).getText().toString());
		// This button in the confirm dialog's layout is the one that confirms the logout.
		confirm.findViewById(R.id.reminder_btn_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(confirm.isShowing());
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		// Logout also signs the chat SDK out.
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(LoginActivity.class.getName(), nextStart());
	}

	@Test
	public void theChatServerRemovingTheAccountOrASignInElsewhereLogsOut() throws Exception {
		String[] messages = { "您的帐号已被移除，请重新登录", "您的帐号已在其他设备登录，请重新登录" };
		// codes[i] pairs with messages[i]; each disconnect code must show its own alert text.
		int[] codes = { -1023, -1014 };
		for (int i = 0; i < codes.length; i++) {
			MainActivity main = openMain("2001");
			EMChatManager.getInstance().disconnect(codes[i]);
			shadowOf(Looper.getMainLooper()).idle();

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.isFinishing());
			assertEquals(LoginActivity.class.getName(), nextStart());
			// Destroying and nulling here lets the next round open a fresh main screen, and stops
			// tearDown from destroying it again.
			mainController.destroy();
			mainController = null;
		}
	}
}
