/*
 * Feeds the app broadcasts shaped like the push service's and checks what it makes of them: the
 * badge on the main screen, one notice-list row per type with its newest message and unread count,
 * the history of one type, deletion and the link from a news push. setUp empties the shared
 * notification store for types 1 to 3 so counts start at zero, and tearDown stops the school
 * server. push builds a received-notification broadcast whose extras JSON carries type, nid and
 * push time, and send delivers any broadcast and drains the main looper so receivers finish before
 * the asserts. layOut and column let the tests read the rows of a ListView.
 */
package com.dalbelor.yhzxandroid.app.common;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.database.NotificationStore;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NotificationActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NotificationHistoryActivity;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Pushed notifications: stored by the receiver, listed by type with unread counts, read, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	/**
	 * Started fresh by setUp for each test and stopped by tearDown.
	 */
	private SchoolServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// the notification store is one database held by a static helper, kept from earlier tests
		// of this JVM (clear() would look for it under this test's data folder): empty it by hand
		NotificationStore store = new NotificationStore(app);
		// Only types 1 to 3 are emptied, the three types these tests push.
		for (int type = 1; type <= 3; type++) {
			for (PushNotification stored : store.loadByType(type)) {
				// Rows are removed by nid, the same key the push extras carry.
				store.delete(stored.getNid());
			}
		}
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void pushesOfEachTypeAreListedWithUnreadCountsOpenedMarkedReadAndDeleted() throws Exception {
		// Switching tabs and idling the main looper lets the tab's fragment build the badge and
		// notification row used below.
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		main.findViewById(R.id.rl_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Four pushes: one each of types 1 and 2 and two of type 3; the type-1 nid is a page
		// address later passed on to the news screen.
		push(1, "http://203.0.113.10:8088/news/getNewsinfoByWap?id=1", "学校运动会开幕", "2024-05-01 08:00");
		push(2, "w7", "数学作业已布置", "2024-05-02 17:00");
		push(3, "n8", "周五家长会", "2024-05-03 09:00");
		push(3, "n9", "周一升旗仪式", "2024-05-04 09:00");
		TextView badge = (TextView) main.findViewById(R.id.tv_notifi_count);
		// The badge counts unread pushes over all types: 1 + 1 + 2 = 4.
		assertEquals("4", badge.getText().toString());

		main.findViewById(R.id.rl_notification).performClick();
		Intent open = awaitNextActivity(main);
		// A controller is kept so the same notice list can later be paused, resumed and recreated.
		ActivityController<NotificationActivity> notices = Robolectric.buildActivity(NotificationActivity.class, open).setup();
		ListView types = (ListView) notices.get().findViewById(R.id.list);
		// Without a measure and layout the ListView has no child rows, and getChildAt would return
		// null.
		layOut(types);
		// Rows come in type order 1, 2, 3, and each shows its type's newest alert, so type 3 shows
		// the later of its two pushes.
		assertEquals(listOf("校园新闻", "作业", "通知公告"), column(types, R.id.name));
		assertEquals(listOf("学校运动会开幕", "数学作业已布置", "周一升旗仪式"), column(types, R.id.tv_message));
		assertEquals(listOf("1", "1", "2"), column(types, R.id.unread_msg_number));

		// opening the notice type shows its history, newest first, and marks it read
		types.performItemClick(types.getChildAt(2), 2, 2);
		// The clicked row at position 2 is type 3, passed on as the "type" extra.
		Intent historyIntent = shadowOf(notices.get()).getNextStartedActivity();
		assertEquals(3, historyIntent.getIntExtra("type", 0));
		NotificationHistoryActivity history = launch(NotificationHistoryActivity.class, historyIntent);
		assertEquals("通知公告", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
		ListView rows = (ListView) history.findViewById(R.id.lv_notification);
		layOut(rows);
		// Newest first: the later push time comes before the earlier one.
		assertEquals(listOf("周一升旗仪式", "周五家长会"), column(rows, R.id.txt_notification_content));
		// Pausing and resuming reloads the counts: type 3 is now read, so its count view is hidden
		// and column yields null, and the badge drops from 4 to 2.
		notices.pause().resume();
		layOut(types);
		assertEquals(listOf("1", "1", null), column(types, R.id.unread_msg_number));
		assertEquals("2", badge.getText().toString());

		// a notice is deleted after confirmation, also from the store
		rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		// The dialog's confirm button; the row goes only after this click.
		ShadowDialog.getLatestDialog().findViewById(R.id.reminder_btn_add).performClick();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		layOut(rows);
		assertEquals(listOf("周五家长会"), column(rows, R.id.txt_notification_content));
		// Relaunching from the same intent reloads from the store, which shows the delete reached
		// the store and not only the adapter.
		history = launch(NotificationHistoryActivity.class, historyIntent);
		rows = (ListView) history.findViewById(R.id.lv_notification);
		layOut(rows);
		assertEquals(listOf("周五家长会"), column(rows, R.id.txt_notification_content));

		// a school news item opens the news page it links to
		types.performItemClick(types.getChildAt(0), 0, 0);
		history = launch(NotificationHistoryActivity.class, shadowOf(notices.get()).getNextStartedActivity());
		rows = (ListView) history.findViewById(R.id.lv_notification);
		layOut(rows);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent news = shadowOf(history).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		// The push's nid is passed unchanged as the "newsId" extra.
		assertEquals("http://203.0.113.10:8088/news/getNewsinfoByWap?id=1", news.getStringExtra("newsId"));

		// the screen is turned: the restored notice list is still the only one
		notices.recreate();
		assertEquals(1, ((ViewGroup) notices.get().findViewById(R.id.fl_activity)).getChildCount());
	}

	@Test
	public void tappingThePushOpensTheNoticeListAndOtherPushEventsStoreNothing() throws Exception {
		// Registration and connection-change broadcasts carry no notification, so after both the
		// store still has zero unread rows.
		Intent registration = new Intent(JPushInterface.ACTION_REGISTRATION_ID);
		registration.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "170976fa8a8620ca");
		send(registration);
		Intent connection = new Intent(JPushInterface.ACTION_CONNECTION_CHANGE);
		connection.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
		send(connection);
		assertEquals(0, new NotificationStore(app).countUnread());

		// An opened-notification broadcast makes the receiver start the notice list from a
		// non-activity context, which needs FLAG_ACTIVITY_NEW_TASK; the mask checks that bit alone
		// and allows other flags.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		send(opened);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Sends the broadcast the push service sends when a notification of the type arrives. */
	private void push(int type, String nid, String alert, String time) throws Exception {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		// The int id is taken from nid.hashCode, so distinct nids here get distinct ids.
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, nid.hashCode());
		intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
		// type, nid and pushtime travel as one JSON string in EXTRA_EXTRA, while the alert becomes
		// the message shown in the lists.
		intent.putExtra(JPushInterface.EXTRA_EXTRA,
				new JSONObject().put("type", type).put("nid", nid).put("pushtime", time).toString());
		send(intent);
	}

	private void send(Intent intent) {
		// Adds the package name as category so the broadcast matches receivers that filter on it.
		intent.addCategory(app.getPackageName());
		app.sendBroadcast(intent);
		// Idling runs the receiver and any UI updates it posts before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void layOut(View view) {
		// An exact 480 by 2000 pixel box is tall enough for every row of these short lists to
		// become a child.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 2000);
	}

	/** The text of the view with the id in each row, or null where it is hidden. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(id);
			// Both INVISIBLE and GONE give null, so a cleared count cannot pass as stale text.
			texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : null);
		}
		return texts;
	}

	/**
	 * Returns an ArrayList so assertEquals compares element by element with column's result.
	 */
	private static List<String> listOf(String... items) {
		List<String> list = new ArrayList<String>();
		for (String item : items) {
			list.add(item);
		}
		return list;
	}
}
