/*
 * Drives the logged-in main screen by clicks into three activities that each host a web view, and
 * checks each one's title bar and the address its web view was told to load. Each hop goes through
 * open, which clicks a view, takes the intent the source activity started and launches that
 * activity from it. The Settings, About, terms chain therefore relies on every earlier launch in
 * it. For the two pages served by the test server, page fetches the loaded address from the test
 * JVM, so the assertions check the HTML actually served, and the server started in setUp must stay
 * up for the whole test.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The web pages: the points rules and the usage terms from the Me tab, the question bank from Home. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
	/**
	 * Stub backend started for each test and stopped in tearDown; page reads from it.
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
	public void theRulesTermsAndQuestionBankPagesOpen() throws Exception {
		// Logging in as 2001 first stores the session MainActivity is launched with.
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));

		// home tab: the question bank
		View home = main.getSupportFragmentManager().findFragmentById(R.id.fl_activity).getView();
		TestLibraryActivity bank = open(main, home.findViewById(R.id.tv_tiku), TestLibraryActivity.class);
		assertEquals("题库", title(bank));
		// Only the prefix is checked, so the rest of the question bank address may vary.
		assertTrue(loadedUrl(bank).startsWith("http://a.leleketang.com/cr/"));

		// me tab: the points open the rules
		main.findViewById(R.id.rl_tabusercenter).performClick();
		// The tab click queues fragment work on the main looper; idling runs it so centerFragment
		// has a view to search.
		shadowOf(Looper.getMainLooper()).idle();
		View me = main.centerFragment.getView();
		PointRuleActivity rules = open(main, me.findViewById(R.id.lay_point), PointRuleActivity.class);
		assertEquals("积分规则", title(rules));
		assertTrue(page(loadedUrl(rules)).contains("<h1>积分规则</h1>"));

		// settings, about, the usage terms
		SettingActivity settings = open(main, me.findViewById(R.id.lay_setting), SettingActivity.class);
		AboutActivity about = open(settings, settings.findViewById(R.id.lay_about), AboutActivity.class);
		PrivacyActivity terms = open(about, about.findViewById(R.id.vUseProtal), PrivacyActivity.class);
		assertTrue(page(loadedUrl(terms)).contains("<h1>使用条款</h1>"));

		// a link inside a page opens in the same page
		WebView web = (WebView) terms.findViewById(R.id.webView);
		// A true return means the client handled the link itself, and the next assertion shows it
		// did so by loading the link into this same web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://203.0.113.10/redirect?p=app/jifen"));
		assertEquals("http://203.0.113.10/redirect?p=app/jifen", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Fails unless the click started an activity of exactly type; getNextStartedActivity also
	 * removes the intent from Robolectric's record, so each call sees only the newest start.
	 */
	private static <T extends Activity> T open(Activity from, View button, Class<T> type) {
		button.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	private static String title(Activity page) {
		return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
	}

	private static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	/** What the web view gets at that address (through the same setting as the app). */
	private static String page(String url) throws Exception {
		// Reads the body in 4096-byte chunks until read returns -1, then decodes it as UTF-8,
		// which the Chinese heading checks depend on.
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
