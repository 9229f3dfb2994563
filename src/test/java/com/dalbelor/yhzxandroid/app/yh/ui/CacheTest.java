/*
 * Checks that clearing the cache from the Me tab empties the app's cache directory, against a
 * local SchoolServer that setUp starts before the test and tearDown hands to AppTestSupport.finish
 * afterwards. The test logs in and writes a 3 MB file under the cache directory. It then opens the
 * Me tab, checks that the size label is in MB, and confirms the clear dialog. Finally it waits for
 * the label to read 0B and checks the toast, that the file is gone and that the dialog has closed.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Clearing the cache from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
	/**
	 * Created fresh in setUp for each test and released in tearDown.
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
	public void clearingTheCacheEmptiesIt() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		File cached = new File(main.getCacheDir(), "yhzx/page.bin");
		// FileOutputStream does not create missing folders, so the yhzx subfolder is made first.
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		// 3 * 1024 * 1024 = 3,145,728 zero bytes is exactly 3 MB, which is why the label ends in
		// MB and the toast's amount is expected to begin with "3.".
		out.write(new byte[3 * 1024 * 1024]);
		out.close();

		main.findViewById(R.id.rl_tabusercenter).performClick();
		// Idling the main looper runs the tab switch that was posted, so centerFragment has a view
		// to read.
		shadowOf(Looper.getMainLooper()).idle();
		final View me = main.centerFragment.getView();
		// Only the unit is asserted, since other files in the cache can add to the exact figure.
		assertTrue(text(me, R.id.tv_cacheSize).endsWith("MB"));

		me.findViewById(R.id.lay_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定清理缓存?", ((TextView) confirm.findViewById(R.id.reminder)).getText().toString());
		confirm.findViewById(R.id.reminder_btn_add).performClick();
		// The clearing finishes later than the click, so the test polls the label until it shows
		// 0B before it checks the toast and the file.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "0B".equals(text(me, R.id.tv_cacheSize));
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已成功清理3."));
		assertFalse(cached.exists());
		assertFalse(confirm.isShowing());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
