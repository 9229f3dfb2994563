/*
 * Tests buying paid micro-courses against the test server, reusing CourseVideoTest's helpers to
 * wait for list names, open a row and read texts. paidList logs in, opens the course tab and waits
 * for the paid list; the tests open its first course, go to BuyMicroVideoActivity and check points
 * both on the server (through user) and in LoginManager. A short balance leads to
 * RechargeActivity, whose payment ends unpaid with no purchase request; a server refusal keeps the
 * buy screen open; a failed next page in My videos is asked for again after the server restarts.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.awaitNames;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.footer;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.names;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.openRow;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.RechargeActivity;
import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Buying a paid micro-course with points, and being sent to recharge when they are short. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {
	/**
	 * Replaced by a new server in the paging test after it stops the first one.
	 */
	private SchoolServer server;
	/**
	 * Set by paidList or directly in the paging test, and used later to reach the user centre.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void buyingWithEnoughPointsUnlocksTheCourseAndLowersTheBalance() throws Exception {
		ListView paidList = paidList("1001");
		final PlayActivity play = openRow(paidList, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the course details to load: this paid course costs 20 points.
				return text(play, R.id.coursePrice).equals("20.0积分");
			}
		});
		assertEquals(View.VISIBLE, play.findViewById(R.id.lay_buy).getVisibility());
		assertEquals(View.VISIBLE, play.findViewById(R.id.btn_unbuy).getVisibility());
		play.findViewById(R.id.btn_startPlay).performClick();
		// Until bought, the start-play button only shows this toast.
		assertEquals("请先购买该课程!", ShadowToast.getTextOfLatestToast());

		play.findViewById(R.id.btn_unbuy).performClick();
		Intent buyIntent = shadowOf(play).getNextStartedActivity();
		final BuyMicroVideoActivity buy = AppTestSupport.launch(BuyMicroVideoActivity.class, buyIntent);
		assertEquals("有理数的运算", text(buy, R.id.tv_coursename));
		// User 1001 starts with 100 points, enough for the 20-point course.
		assertEquals("您的账户余额100.0积分", text(buy, R.id.tv_point));
		buy.findViewById(R.id.btn_pay).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return buy.isFinishing();
			}
		});
		assertEquals("购买成功,请尽情观看吧！", ShadowToast.getTextOfLatestToast());
		// 100 − 20 = 80 on the server's user row, and as the string "80" on the user held by
		// LoginManager.
		assertEquals(80, user("1").getInt("point"));
		assertEquals("80", LoginManager.getInstance(buy).getUser().getPoint());

		// back on the course: it counts as bought and plays
		shadowOf(play).receiveResult(buyIntent, BuyMicroVideoActivity.RESULT_BOUGHT, null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return play.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, play.findViewById(R.id.btn_unbuy).getVisibility());
		play.findViewById(R.id.btn_startPlay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Playing now shows the first lesson's name.
		assertEquals("有理数加减", text(play, R.id.movie_name));

		// the user centre shows the lower balance and lists the course under My videos
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The centre tab shows the lowered balance of 80.
		assertEquals("80", ((TextView) main.centerFragment.getView().findViewById(R.id.tv_currentPoint)).getText().toString());
		main.centerFragment.getView().findViewById(R.id.lay_myVideo).performClick();
		MyMicroVideoActivity mine = AppTestSupport.launch(MyMicroVideoActivity.class, shadowOf(main).getNextStartedActivity());
		awaitNames((ListView) mine.findViewById(R.id.lv_favorite), "有理数的运算");
	}

	@Test
	public void withTooFewPointsTheBuyIsRefusedAndRechargeReportsUnpaid() throws Exception {
		// User 3 gets 5 points, below the 20-point price, before logging in so the buy screen sees
		// the short balance.
		user("3").put("point", 5);
		ListView paidList = paidList("3001");
		final PlayActivity play = openRow(paidList, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(play, R.id.coursePrice).equals("20.0积分");
			}
		});
		play.findViewById(R.id.btn_unbuy).performClick();
		BuyMicroVideoActivity buy = AppTestSupport.launch(BuyMicroVideoActivity.class, shadowOf(play).getNextStartedActivity());
		// With too few points the balance line is replaced by a shortage message, the recharge
		// link shows, and pay only toasts.
		assertEquals("您的账号积分不足", text(buy, R.id.tv_point));
		assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_recharge).getVisibility());
		buy.findViewById(R.id.btn_pay).performClick();
		assertEquals("您的积分不足，请充值！", ShadowToast.getTextOfLatestToast());

		buy.findViewById(R.id.tv_recharge).performClick();
		Intent next = shadowOf(buy).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
		RechargeActivity recharge = AppTestSupport.launch(RechargeActivity.class, next);
		// The payment button is found by its label in the window's view tree.
		findButton(recharge.getWindow().getDecorView(), "支付宝支付").performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// The unpaid recharge leaves the buy screen open, user 3 still at 5 points and no
		// buyMicrocourse request sent.
		assertFalse(buy.isFinishing());
		assertEquals(5, user("3").getInt("point"));
		assertFalse(server.requests().toString().contains("buyMicrocourse"));
	}

	@Test
	public void aRefusedPurchaseShowsTheServersMessageAndStaysOpen() throws Exception {
		ListView paidList = paidList("1001");
		final PlayActivity play = openRow(paidList, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(play, R.id.coursePrice).equals("20.0积分");
			}
		});
		play.findViewById(R.id.btn_unbuy).performClick();
		final BuyMicroVideoActivity buy = AppTestSupport.launch(BuyMicroVideoActivity.class, shadowOf(play).getNextStartedActivity());
		// the points were spent elsewhere meanwhile: the server refuses
		user("1").put("point", 5);
		// The buy screen loaded the 100-point balance, so the app sends the request and the server
		// refuses.
		buy.findViewById(R.id.btn_pay).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "购买失败,请尝试重新购买！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// showedToast checks every toast so far, so the server's own message is seen even after
		// the later generic failure toast.
		assertTrue(ShadowToast.showedToast("积分不足"));
		assertFalse(buy.isFinishing());
		assertEquals(5, user("1").getInt("point"));
	}

	@Test
	public void aFailedNextPageOfMyVideosIsAskedForAgain() throws Exception {
		buyEleven(server);
		main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("1001", "123456"));
		MyMicroVideoActivity.start(main);
		MyMicroVideoActivity mine = AppTestSupport.launch(MyMicroVideoActivity.class, shadowOf(main).getNextStartedActivity());
		final LoadListView list = (LoadListView) mine.findViewById(R.id.lv_favorite);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).size() == 10;
			}
		});
		// With the server down the next-page request fails and the list enters its failed state.
		server.stop();
		footer(list).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getState() == LoadListView.LoadState.failed;
			}
		});
		// A new server starts with fresh data, so buyEleven seeds it again before the footer asks
		// for the same page.
		server = AppTestSupport.startServer();
		buyEleven(server);
		footer(list).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).size() == 11;
			}
		});
		// Index 10 is the eleventh row, the last course added (i = 20).
		assertEquals("课20", names(list).get(10));
	}

	/** Eleven more courses, all bought by user 1: one page of ten and one more. */
	private static void buyEleven(SchoolServer server) throws Exception {
		// i runs from 10 to 20: eleven ids, each given a type-2 course and a purchase by user 1.
		for (int i = 10; i < 21; i++) {
			server.data().table("microcourses").put(new JSONObject().put("id", String.valueOf(i)).put("type", 2).put("coursename", "课" + i));
			server.data().table("purchases").put(new JSONObject().put("userId", "1").put("microcourseId", String.valueOf(i)));
		}
	}

	private ListView paidList(String number) throws Exception {
		main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		main.findViewById(R.id.rl_tabcart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first child of view_microVideo holds the paid course list.
		View paid = ((ViewGroup) main.microVideoFragment.getView().findViewById(R.id.view_microVideo)).getChildAt(0);
		ListView list = (ListView) paid.findViewById(R.id.lv_video);
		awaitNames(list, "有理数的运算", "古诗词鉴赏");
		return list;
	}

	private JSONObject user(String id) throws Exception {
		// Linear search of the users table; org.json hands back the stored object, so put on it
		// changes the server's data.
		for (int i = 0; i < server.data().table("users").length(); i++) {
			JSONObject user = server.data().table("users").getJSONObject(i);
			if (user.getString("id").equals(id)) {
				return user;
			}
		}
		// An unknown id fails the test.
		throw new AssertionError("no user " + id);
	}

	private static Button findButton(View view, String label) {
		// Depth-first search that returns the first Button whose text equals label, or null when
		// none does.
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
