/*
 * Checks the feedback form under Robolectric against a local SchoolServer. openFeedback logs in as
 * 2001 and walks from the Me tab through Settings to Feedback, launching each recorded intent by
 * hand. One test sends text and expects the screen to finish, a toast, and one stored row for
 * userId 2. The other checks that empty text is refused on the field with no request sent, and
 * that a stopped server leaves the screen open with its text and nothing stored.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Feedback, written in Settings and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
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
	public void feedbackReachesTheServer() throws Exception {
		final FeedBackActivity feedback = openFeedback();
		((EditText) feedback.findViewById(R.id.edit_backContent)).setText("希望增加成绩提醒");
		// The screen finishing marks that the server's reply arrived, so the table is only read
		// after that.
		feedback.findViewById(R.id.btn_submit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		assertEquals("提交成功,请等待回复!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.data().table("feedbacks").length());
		JSONObject sent = server.data().table("feedbacks").getJSONObject(0);
		// Login 2001 is expected to be stored on the server as userId 2.
		assertEquals("2", sent.getString("userId"));
		assertEquals("希望增加成绩提醒", sent.getString("content"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndAFailureKeepsTheText() throws Exception {
		final FeedBackActivity feedback = openFeedback();
		EditText content = (EditText) feedback.findViewById(R.id.edit_backContent);
		// Submits with the field still empty.
		feedback.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal is an error set on the field itself, and no toast is used for it.
		assertEquals("请输入您的意见！", content.getError().toString());
		// The request log must hold no insert call, so the empty text never left the app.
		for (SchoolServer.Received r : server.requests()) {
			assertFalse(r.path.equals("/feedback/insertMyFeedback"));
		}

		content.setText("页面打不开");
		// Stopping the server makes the second submit fail on the network.
		server.stop();
		feedback.findViewById(R.id.btn_submit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !"请输入您的意见！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failure, the screen stays open with the typed text intact, and the data tables
		// remain readable showing nothing was stored.
		assertFalse(feedback.isFinishing());
		assertEquals("页面打不开", content.getText().toString());
		assertEquals(0, server.data().table("feedbacks").length());
	}

	/** Me tab, Settings, Feedback. */
	private FeedBackActivity openFeedback() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.centerFragment.getView().findViewById(R.id.lay_setting).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		SettingActivity settings = launch(SettingActivity.class, next);
		settings.findViewById(R.id.lay_feedback).performClick();
		next = shadowOf(settings).getNextStartedActivity();
		// Checking the class name first gives a clear failure if Settings opens some other screen.
		assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
		return launch(FeedBackActivity.class, next);
	}
}
