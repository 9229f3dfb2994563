/*
 * Robolectric tests that drive MainActivity through its bottom tabs and the Discover fragment.
 * Every test runs against a fresh SchoolServer. Each test logs a user in by number through
 * openMain and clicks views. It then idles the main looper so queued fragment transactions and
 * posted work run. Finally it reads either the next started Intent or the fragment now in
 * fl_activity through shown. Chat messages and a push broadcast are fed in first before the badge
 * tests read their counts.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkClassMagActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkDirectorActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkManagerActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NotificationActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.ScoreFirstPageActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.SchoolElegantActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TeacherContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassDynamicActivity;
import com.dalbelor.yhzxandroid.server.SchoolServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatConversationHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

/** The main screen's tabs, and the Discover tab: grid by role, school, messages, notices, "+". */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
	/**
	 * Created anew in setUp for every test and passed to AppTestSupport.finish in tearDown, so
	 * data one test writes does not reach the next.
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
	public void theTabsSwitchTheMainScreen() throws Exception {
		// User 3001 starts on the Home fragment before any click, so the table ends with Home and
		// the last click returns to the starting tab.
		MainActivity main = openMain("3001");
		assertTrue(shown(main) instanceof FragmentHome);
		Object[][] tabs = {
				{ R.id.rl_discover, FragmentDiscover.class },
				{ R.id.rl_tabcart, FragmentMicroVideo.class },
				{ R.id.rl_tabusercenter, FragmentCenter.class },
				{ R.id.rl_tabhome, FragmentHome.class }, };
		for (Object[] tab : tabs) {
			main.findViewById((Integer) tab[0]).performClick();
			// Idling commits the transaction the click queued; without it shown would still return
			// the previous tab's fragment.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(((Class<?>) tab[1]).getName(), shown(main).getClass().getName());
			assertNotNull(shown(main).getView());
			for (Object[] other : tabs) {
				// other == tab compares references, so after clicking rl_tabusercenter only that
				// row expects true and the other three expect false.
				assertEquals(other == tab, main.findViewById((Integer) other[0]).isSelected());
			}
		}
	}

	@Test
	public void eachRoleGetsItsOwnScreensBehindTheGridAndTheSameOnesBelowIt() throws Exception {
		Object[][] roles = {
				// number, contacts, homework, "+" shown
				{ "1001", ContactActivity.class, HomeWorkDirectorActivity.class, false },
				{ "2001", ContactActivity.class, HomeWorkClassMagActivity.class, true },
				{ "3001", ContactActivity.class, HomeWorkManagerActivity.class, false },
				{ "4001", TeacherContactActivity.class, HomeWorkActivity.class, false }, };
		for (Object[] role : roles) {
			String who = "user " + role[0];
			MainActivity main = openMain((String) role[0]);
			View discover = openDiscover(main);

			GridView grid = (GridView) discover.findViewById(R.id.gridview_discover);
			// The first two cells depend on the role and the last two are the same for everyone,
			// so the adapter must report exactly four items.
			Object[] cells = { role[1], role[2], ScoreFirstPageActivity.class, ClassDynamicActivity.class };
			assertEquals(who, cells.length, grid.getAdapter().getCount());
			for (int i = 0; i < cells.length; i++) {
				shadowOf(grid).performItemClick(i);
				// getNextStartedActivity removes the intent it returns, so each click's start is
				// read before the next click is made.
				Intent started = shadowOf(main).getNextStartedActivity();
				assertNotNull(who + " cell " + i, started);
				assertEquals(who + " cell " + i, ((Class<?>) cells[i]).getName(), started.getComponent().getClassName());
			}
			// a cell the grid recycles for another position shows that position's title
			View recycled = grid.getAdapter().getView(3, grid.getChildAt(0), grid);
			// Passing child 0 as convertView makes the adapter reuse the first cell's view for
			// position 3; the title must be rewritten for that position, not left from position 0.
			assertEquals("班级动态", ((TextView) recycled.findViewById(R.id.tv_type)).getText().toString());

			Object[][] rows = {
					{ R.id.rl_school, SchoolElegantActivity.class },
					{ R.id.rl_message, ChatConversationHistoryActivity.class },
					{ R.id.rl_notification, NotificationActivity.class }, };
			for (Object[] row : rows) {
				discover.findViewById((Integer) row[0]).performClick();
				Intent started = shadowOf(main).getNextStartedActivity();
				assertNotNull(who + " row " + row[1], started);
				assertEquals(who, ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			}

			View plus = discover.findViewById(R.id.btn_quick_add);
			// Only user 2001 expects the button VISIBLE; the other roles expect GONE, not
			// INVISIBLE.
			assertEquals(who, (Boolean) role[3] ? View.VISIBLE : View.GONE, plus.getVisibility());
			if ((Boolean) role[3]) {
				plus.performClick();
				// Idling lets a show posted by the click handler run before getLatestPopupWindow
				// is read.
				shadowOf(Looper.getMainLooper()).idle();
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				assertTrue(who, popup.isShowing());
				assertNotNull(who, popup.getContentView().findViewById(R.id.quick_send_homework));
				// Dismissed so the popup does not stay open while the loop moves on to the next
				// role.
				popup.dismiss();
			}
		}
	}

	@Test
	public void unreadChatMessagesShowOnTheMessagesRow() throws Exception {
		// the class teacher's earlier conversations are cleared; then the principal writes twice
		EMChatManager chat = EMChatManager.getInstance();
		chat.login("u2001", "123456", NO_CALLBACK);
		// The key set is copied into a new list so the loop does not walk the live key set while
		// conversations are deleted. Clearing 2001's history first makes the badge count only the
		// two messages below.
		for (String peer : new ArrayList<String>(chat.getAllConversations().keySet())) {
			chat.deleteConversation(peer, false, true);
		}
		chat.login("u1001", "123456", NO_CALLBACK);
		// User 1001 sends two messages to 2001, so the badge for 2001 must read "2".
		chat.sendMessage(new EMMessage("u2001", "下午开会"), NO_CALLBACK);
		chat.sendMessage(new EMMessage("u2001", "请准时"), NO_CALLBACK);
		chat.logout(NO_CALLBACK);

		MainActivity main = openMain("2001");
		TextView badge = (TextView) openDiscover(main).findViewById(R.id.tv_message_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void aPushedNoticeCountsOnTheNoticesRow() throws Exception {
		MainActivity main = openMain("4001");
		TextView badge = (TextView) openDiscover(main).findViewById(R.id.tv_notifi_count);
		// A GONE badge counts as zero; otherwise its text is parsed. For example, a badge already
		// showing 3 must show 4 after the push.
		int before = badge.getVisibility() == View.GONE ? 0 : Integer.parseInt(badge.getText().toString());

		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		push.addCategory("com.dalbelor.yhzxandroid.app");
		push.putExtra(JPushInterface.EXTRA_ALERT, "明天放假一天");
		// The extras mirror a notification push: the alert text, plus JSON in EXTRA_EXTRA with
		// type, nid and pushtime fields.
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"nid\":\"77\",\"pushtime\":\"2024-04-01 08:00\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idling delivers the broadcast to the receiver before the badge is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(before + 1), badge.getText().toString());
	}

	/**
	 * Shared by all chat calls: onError throws an AssertionError carrying the SDK's message, while
	 * success and progress are ignored.
	 */
	private static final EMCallBack NO_CALLBACK = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
			throw new AssertionError(message);
		}

		public void onProgress(int progress, String status) {
		}
	};

	private MainActivity openMain(String number) throws Exception {
		// Every test user shares the same password; the intent logIn returns is the one
		// MainActivity is launched with.
		Intent intent = AppTestSupport.logIn(number, "123456");
		return AppTestSupport.launch(MainActivity.class, intent);
	}

	private static View openDiscover(MainActivity main) {
		main.findViewById(R.id.rl_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the root view of whichever fragment now fills fl_activity, which after this
		// click is Discover.
		return shown(main).getView();
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_activity);
	}
}
