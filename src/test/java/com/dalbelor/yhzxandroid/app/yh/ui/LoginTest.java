/*
 * Exercises LoginActivity and the start-up path through SplashActivity against the stub server.
 * The screen checks click the login button, then read toasts, dialogs, popups and the request log.
 * The later-start tests first log in through AppTestSupport so a session is stored, then run
 * splash and the MainActivity it opens. They inspect the login request the app sends to renew that
 * session, or the redirect to login when the server rejects it.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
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
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;
import com.easemob.EMCallBack;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The login screen (its refusals, the saved-account drop-down, Back asking to exit), and later
 * starts renewing the stored session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Fresh stub server per test; its requests() log is what the assertions read.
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
	public void anEmptyFieldOrAWrongPasswordShowsItsMessageAndStays() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText account = (EditText) login.findViewById(R.id.et_account);
		EditText password = (EditText) login.findViewById(R.id.et_password);

		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		account.setText("1001");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Both empty-field refusals happen before any network call, so the server has logged
		// nothing yet.
		assertTrue(server.requests().isEmpty());

		password.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong-password reply arrives after the click returns, so the test waits for its
		// toast rather than asserting it at once.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Index 0 is this login, because the two refusals above sent nothing.
		assertEquals("/user/login", server.requests().get(0).path);
		assertTrue(server.requests().get(0).body.contains("654321"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void anUnreachableServerEndsTheLoginWithAMessageOnTheLoginScreen() throws Exception {
		// every connection now ends refused
		System.setProperty("socksProxyPort", "1");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("1001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Taken right after the click, while the failing login is still in progress and its
		// progress dialog is up.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	/** The drop-down's rows as shown: the number of each. */
	private static String shownNumbers(PopupWindow popup) {
		// Idling first lets the list lay out its rows. Numbers are joined by single spaces, so
		// rows 2001 and 3001 give "2001 3001" and no rows give "".
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) popup.getContentView();
		String numbers = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			numbers += (i > 0 ? " " : "") + ((TextView) list.getChildAt(i).findViewById(R.id.tv_account_number)).getText();
		}
		return numbers;
	}

	@Test
	public void aSavedAccountCanBePickedOrDeletedInTheDropDown() throws Exception {
		// Two successful logins leave two saved accounts, listed in login order as the next checks
		// show.
		AppTestSupport.logIn("2001", "123456");
		AppTestSupport.logIn("3001", "123456");

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_account_more).performClick();
		PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("2001 3001", shownNumbers(popup));
		ListView list = (ListView) popup.getContentView();

		// Row 1 fills both fields from the saved 3001 account and closes the popup.
		list.getChildAt(1).performClick();
		assertEquals("3001", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		assertFalse(popup.isShowing());

		login.findViewById(R.id.iv_account_more).performClick();
		assertEquals("2001 3001", shownNumbers(popup));
		// Deleting a row keeps the popup open while rows remain; deleting the last row closes it,
		// and opening again then shows a toast instead.
		list.getChildAt(0).findViewById(R.id.btn_account_delete).performClick();
		assertTrue(popup.isShowing());
		assertEquals("3001", shownNumbers(popup));
		list.getChildAt(0).findViewById(R.id.btn_account_delete).performClick();
		assertFalse(popup.isShowing());
		login.findViewById(R.id.iv_account_more).performClick();
		assertEquals("没有保存的账号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Back only shows a confirm dialog; the activity is not finishing until the positive
		// button is pressed.
		login.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出应用吗？", shadowOf(dialog).getMessage().toString());
		assertFalse(login.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The button's dismissal is posted to the main looper, so it runs only on idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(login.isFinishing());
		login.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
	}
	/** A later start: splash (the guide seen before) to the main screen it opens. */
	private ActivityController<MainActivity> laterStart() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_use", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return Robolectric.buildActivity(MainActivity.class, awaitNextActivity(splash)).setup();
	}

	@Test
	public void aLaterStartRenewsTheStoredSessionWithTheServerAndTheChatService() throws Exception {
		AppTestSupport.logIn("3001", "123456");
		// the app closes: the chat service no longer has the sign-in
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// Counting requests now lets the loop below look only at what the later start sends.
		final int sent = server.requests().size();

		ActivityController<MainActivity> main = laterStart();
		// The chat user is "u" followed by the account number, so this waits until the renewal has
		// signed the chat service back in.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "u3001".equals(EMChatManager.getInstance().getCurrentUser());
			}
		});
		SchoolServer.Received renewal = null;
		// Keeps the last /user/login request sent after the count taken above.
		for (SchoolServer.Received request : server.requests().subList(sent, server.requests().size())) {
			if (request.path.equals("/user/login")) {
				renewal = request;
			}
		}
		assertTrue(renewal.body.contains("\"usernumber\":\"3001\""));
		assertTrue(renewal.body.contains("\"password\":\"123456\""));
		assertFalse(main.get().isFinishing());
		// A successful renewal keeps the user on the main screen and starts no other activity.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		main.destroy();
	}

	@Test
	public void aLaterStartWhoseStoredPasswordTheServerNoLongerAcceptsGoesToLogin() throws Exception {
		AppTestSupport.logIn("3001", "123456");
		// changed on another device
		server.data().table("users").getJSONObject(2).put("password", "777777");

		final ActivityController<MainActivity> main = laterStart();
		// A refused renewal sends the user to LoginActivity with the wrong-credentials toast and
		// finishes the main screen.
		Intent next = awaitNextActivity(main.get());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(main.get().isFinishing());
		main.destroy();

		// A fresh splash also goes to login, which shows the refusal cleared the stored session.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
	}
}
