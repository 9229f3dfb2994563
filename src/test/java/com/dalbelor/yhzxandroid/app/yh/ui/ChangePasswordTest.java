/*
 * Tests the password change reached through the Me tab and Settings, against a local SchoolServer
 * whose users table the test reads to see what the server stored. openChangePassword logs in and
 * clicks through each screen, launching every activity a click starts, until it reaches
 * ChangePasswordActivity. fill then types the old, new and confirm fields and taps the change
 * button. One test checks that a successful change is stored and then used when a fresh splash
 * start renews the session. The other checks that an empty field and a mismatch are refused with
 * no request sent, and that a wrong old password is sent but rejected.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentCenter;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Changing the password from Settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
	/**
	 * Started per test in setUp; user and renewal read its data table and its request log.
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

	/** Logs in, opens the Me tab, Settings, and its change-password row. */
	private ChangePasswordActivity openChangePassword(String number) throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Me tab's fragment sits in the fl_activity container once the looper has run the tab
		// switch.
		FragmentCenter center = (FragmentCenter) main.getSupportFragmentManager().findFragmentById(R.id.fl_activity);
		center.getView().findViewById(R.id.lay_setting).performClick();
		// The click only records the intent it started, so the test launches that intent itself to
		// get a running SettingActivity.
		SettingActivity settings = AppTestSupport.launch(SettingActivity.class, shadowOf(main).getNextStartedActivity());
		settings.findViewById(R.id.lay_updatepwd).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		return AppTestSupport.launch(ChangePasswordActivity.class, next);
	}

	private static void fill(ChangePasswordActivity screen, String old, String newPass, String confirm) {
		((EditText) screen.findViewById(R.id.edit_oldPass)).setText(old);
		((EditText) screen.findViewById(R.id.edit_newPass)).setText(newPass);
		((EditText) screen.findViewById(R.id.edit_confirmPass)).setText(confirm);
		screen.findViewById(R.id.btn_change_pass).performClick();
	}

	/**
	 * Scans the users table for the row whose usernumber matches, and returns null when no row
	 * matches.
	 */
	private JSONObject user(String number) throws Exception {
		for (int i = 0; i < server.data().table("users").length(); i++) {
			JSONObject user = server.data().table("users").getJSONObject(i);
			if (number.equals(user.optString("usernumber"))) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Only requests at index from or later are searched, so logins made before the mark are
	 * ignored; it returns the first /user/login after the mark, or null.
	 */
	private SchoolServer.Received renewal(int from) {
		for (SchoolServer.Received request : server.requests().subList(from, server.requests().size())) {
			if (request.path.equals("/user/login")) {
				return request;
			}
		}
		return null;
	}

	@Test
	public void theChangedPasswordIsTheOneTheServerThenAccepts() throws Exception {
		ChangePasswordActivity screen = openChangePassword("3001");
		fill(screen, "123456", "abc789", "abc789");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "修改成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The server's stored row now holds the new password.
		assertEquals("abc789", user("3001").getString("password"));

		// a later start renews the session with the new password and stays on the main screen
		RuntimeEnvironment.getApplication().getSharedPreferences("first_use", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		// Marks the request count so that renewal only sees the login sent by this new start.
		final int sent = server.requests().size();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.awaitNextActivity(splash));
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog progress = ShadowDialog.getLatestDialog();
				// The renewal counts as finished once a login has been sent and the latest dialog
				// is a ProgressDialog that is no longer showing.
				return renewal(sent) != null && progress instanceof ProgressDialog && !progress.isShowing();
			}
		});
		// The JSON body is checked as text for the new password pair.
		assertTrue(renewal(sent).body.contains("\"password\":\"abc789\""));
		// No activity was started from the main screen, so the renewed session did not send the
		// user elsewhere.
		assertNull(shadowOf(main).getNextStartedActivity());

		// A login with the new password also leads to MainActivity.
		Intent next = AppTestSupport.logIn("3001", "abc789");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anEmptyFieldAMismatchOrAWrongOldPasswordIsRefused() throws Exception {
		final ChangePasswordActivity screen = openChangePassword("2001");
		// The request count before any attempt, used below to prove that the local checks send
		// nothing.
		int sent = server.requests().size();
		final EditText old = (EditText) screen.findViewById(R.id.edit_oldPass);
		EditText newPass = (EditText) screen.findViewById(R.id.edit_newPass);

		fill(screen, "123456", "", "abc789");
		// The error is set on the new-password field, not shown as a toast.
		assertEquals("请输入新密码", newPass.getError().toString());
		fill(screen, "123456", "abc789", "abc780");
		assertEquals("新密码和确认密码不一致!", newPass.getError().toString());
		assertEquals(sent, server.requests().size());

		// A wrong old password passes the local checks, so the refusal comes from the server and
		// the error appears only after the reply.
		fill(screen, "111111", "abc789", "abc789");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return old.getError() != null;
			}
		});
		assertEquals("原密码错误", old.getError().toString());
		// The first request after the mark is the update call.
		assertTrue(server.requests().get(sent).path.endsWith("/user/updatePasswordOfUser"));
		// The rejected attempt leaves the stored password at its original value.
		assertEquals("123456", user("2001").getString("password"));
		assertFalse("修改成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
