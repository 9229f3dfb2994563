/*
 * Checks the homework screens under Robolectric against a local SchoolServer, where four logins
 * each land on a different homework activity. Tests log in and reach the screen through Home's
 * tile or Discover's grid. They then read the LoadListView rows through its adapter, together with
 * the server's works table and request log. Helpers tap a view and capture the intent it started,
 * wait until a list reaches a given state, page through by tapping the footer until the list
 * reports end, and build work records in the server's shape. Paging is checked from the pageNo in
 * each list request body.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Homework: each role's screen from Home and Discover, load-more, publishing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
	/**
	 * The list request's JSON body carries page.pageNo, and on the principal's screen also
	 * classId.
	 */
	private static final String LIST_URL = "/work/getMyWork";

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
	public void eachRoleOpensItsOwnHomeworkScreenFromHomeAndDiscoverAndSeesTheServersHomework() throws Exception {
		// Each row holds the login, the activity that role must land on from both entry points,
		// and the titles expected in order.
		Object[][] roles = {
				// principal: the first class of his grades, every subject
				{"1001", HomeWorkDirectorActivity.class, new String[] {"语文背诵", "数学练习二", "数学练习一"}},
				// class teacher: his own subject in his classes
				{"2001", HomeWorkClassMagActivity.class, new String[] {"数学练习二", "数学练习一"}},
				// subject teacher: his own subject in his class
				{"3001", HomeWorkManagerActivity.class, new String[] {"语文背诵"}},
				// parent: the class's homework
				{"4001", HomeWorkActivity.class, new String[] {"语文背诵", "数学练习二", "数学练习一"}},
		};
		for (Object[] role : roles) {
			String number = (String) role[0];
			MainActivity main = openMain(number);
			Intent fromHome = tap(main, main.homeFragment.getView().findViewById(R.id.tv_homework));
			// The login number is the assertion message, so a failure names the role.
			assertEquals(number, ((Class<?>) role[1]).getName(), fromHome.getComponent().getClassName());

			main.findViewById(R.id.rl_discover).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			GridView grid = (GridView) main.discoverFragment.getView().findViewById(R.id.gridview_discover);
			// the Discover grid: contacts, homework, grades, class feed
			Intent fromDiscover = tapItem(main, grid, 1);
			assertEquals(number, ((Class<?>) role[1]).getName(), fromDiscover.getComponent().getClassName());

			// The cast is unchecked, but role[1] was just confirmed as the started class; the
			// screen is built from the Home intent.
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) role[1], fromHome).setup().get();
			assertShows((LoadListView) screen.findViewById(R.id.lv_homework), (String[]) role[2]);
		}
	}

	@Test
	public void loadMoreAddsTheNextPagesUntilTheEndOnEveryScreen() throws Exception {
		// ten more for each teacher's subject in class 101, older than the sample's
		JSONArray works = server.data().table("works");
		// Adds ids 101 to 110 as teacher 3's subject 1 works and 201 to 210 as teacher 2's subject
		// 2 works, all in class 101.
		for (int i = 1; i <= 10; i++) {
			works.put(work(100 + i, "语文旧作业" + i, "3", "1", "101"));
			works.put(work(200 + i, "数学旧作业" + i, "2", "2", "101"));
		}
		// The counts follow from the sample's 3 works plus these 20. All 23 show for the
		// principal, the parent and the class tab, in pages of 10, 10 and 3. Teacher 2's own list
		// has 2+10=12 and teacher 3's has 1+10=11, each in 2 pages.
		Object[][] screens = {
				// number, tab to tap (0: none), works it lists, pages of ten
				{"1001", 0, 23, 3},
				{"2001", 0, 12, 2},
				{"2001", R.id.iv_classhomework, 23, 3},
				{"3001", 0, 11, 2},
				{"4001", 0, 23, 3},
		};
		for (Object[] row : screens) {
			String name = row[0] + " tab " + row[1];
			// before marks where this screen's requests begin in the log, so only its list
			// requests are counted.
			int before = server.requests().size();
			Activity screen = openHomework((String) row[0]);
			LoadListView list = (LoadListView) screen.findViewById(R.id.lv_homework);
			// For the tab row, the first list is loaded fully, and before is moved past it so only
			// the tab's pages are counted.
			if ((Integer) row[1] != 0) {
				loadToTheEnd(list);
				before = server.requests().size();
				screen.findViewById((Integer) row[1]).performClick();
			}
			loadToTheEnd(list);

			List<String> titles = titles(list);
			assertEquals(name, row[2], titles.size());
			// A HashSet drops repeated titles, and every title here is distinct, so equal sizes
			// mean no page was appended twice.
			assertEquals(name + " shows no row twice", titles.size(), new java.util.HashSet<String>(titles).size());
			assertEquals(name, "没有更多数据啦", ((TextView) footer(list)).getText().toString());
			// each page once, in order, and one more that finds nothing
			List<Integer> pages = new ArrayList<Integer>();
			for (SchoolServer.Received request : server.requests().subList(before, server.requests().size())) {
				if (request.path.equals(LIST_URL)) {
					pages.add(new JSONObject(request.body).getJSONObject("page").getInt("pageNo"));
				}
			}
			List<Integer> expected = new ArrayList<Integer>();
			// Expected pages run from 1 to pages+1; for example, 3 pages of data give [1, 2, 3,
			// 4], with the fourth finding nothing and ending the list.
			for (int page = 1; page <= (Integer) row[3] + 1; page++) {
				expected.add(page);
			}
			assertEquals(name, expected, pages);
		}
	}

	@Test
	public void aTeacherPublishesHomeworkToTheTickedClassesAndItThenShowsInTheirList() throws Exception {
		Object[][] teachers = {
				// number, user id, rows shown before, classes ticked (grid positions), the new works' classes
				{"3001", "3", 1, new int[] {0}, new String[] {"初一(1)班"}},
				{"2001", "2", 2, new int[] {0, 1}, new String[] {"初一(2)班", "初一(1)班"}},
		};
		for (Object[] teacher : teachers) {
			String number = (String) teacher[0];
			// The title carries the login number, so each teacher's new works can be told apart in
			// the list.
			String title = "练习" + number;
			Activity screen = openHomework(number);
			LoadListView list = (LoadListView) screen.findViewById(R.id.lv_homework);
			int rows = (Integer) teacher[2];
			// The screen's first load must finish before publishing, so the later row count has a
			// known base.
			awaitRows(list, rows);

			Intent publishIntent = tap(screen, screen.findViewById(R.id.lv_right));
			assertEquals(PublishHomeworkActivity.class.getName(), publishIntent.getComponent().getClassName());
			PublishHomeworkActivity publish = AppTestSupport.launch(PublishHomeworkActivity.class, publishIntent);
			((EditText) publish.findViewById(R.id.edit_title)).setText(title);
			((EditText) publish.findViewById(R.id.edit_homeworkContent)).setText("读课文三遍");
			GridView classes = (GridView) publish.findViewById(R.id.gridview_class);
			for (int position : (int[]) teacher[3]) {
				// Each click ticks one class cell through the adapter's freshly built view.
				classes.performItemClick(classes.getAdapter().getView(position, null, classes), position, 0);
			}
			publish.findViewById(R.id.tv_publish).performClick();
			// The publish screen finishing marks the server's reply; the toast confirms it
			// succeeded.
			await(finished(publish));
			assertTrue(ShadowToast.showedToast("发布成功!"));

			String[] classNames = (String[]) teacher[4];
			JSONArray works = server.data().table("works");
			// The new works are expected at the front of the works table, one per ticked class, in
			// the order listed in the row.
			for (int i = 0; i < classNames.length; i++) {
				JSONObject work = works.getJSONObject(i);
				assertEquals(number, title, work.getString("title"));
				assertEquals(number, "读课文三遍", work.getString("content"));
				assertEquals(number, classNames[i], work.getJSONObject("classroom").getString("className"));
				assertEquals(number, teacher[1], work.getString("teacherId"));
			}

			// Handing the publish screen's result to the list screen makes it reload; the rows
			// then grow by one per class, and the new titles come first.
			shadowOf(screen).receiveResult(publishIntent, shadowOf(publish).getResultCode(), null);
			awaitRows(list, rows + classNames.length);
			List<String> titles = titles(list);
			for (int i = 0; i < classNames.length; i++) {
				assertEquals(number, title, titles.get(i));
			}
		}
	}

	@Test
	public void aClassTeacherSwitchesBetweenOwnAndClassHomeworkAndDeletesOwn() throws Exception {
		Activity screen = openHomework("2001");
		LoadListView list = (LoadListView) screen.findViewById(R.id.lv_homework);
		assertShows(list, "数学练习二", "数学练习一");

		screen.findViewById(R.id.iv_classhomework).performClick();
		assertShows(list, "语文背诵", "数学练习二", "数学练习一");

		screen.findViewById(R.id.iv_myhomework).performClick();
		assertShows(list, "数学练习二", "数学练习一");

		// The row is built from the adapter, and its delete button opens a confirm dialog, which
		// is read as the latest dialog.
		row(list, 0).findViewById(R.id.iv_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除本条作业吗?", ((TextView) dialog.findViewById(R.id.reminder)).getText().toString());
		dialog.findViewById(R.id.reminder_btn_add).performClick();
		// The list is checked straight after confirming, with no wait, so the row goes at once;
		// the server table is awaited separately to drop from 3 to 2.
		assertEquals(Arrays.asList("数学练习一"), titles(list));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().table("works").length() == 2;
			}
		});
		// Work 2 is the one removed, leaving ids 3 and 1; the cancel request sent workId 2 as a
		// number.
		assertEquals("3", server.data().table("works").getJSONObject(0).getString("id"));
		assertEquals("1", server.data().table("works").getJSONObject(1).getString("id"));
		assertEquals(2, new JSONObject(lastRequest("/work/cancelMyWork", 0).body).getInt("workId"));
	}

	@Test
	public void aPrincipalPicksAnotherClassAndReadsItsHomework() throws Exception {
		// A fifth work in class 102 gives the second class a title only it shows.
		server.data().table("works").put(work(5, "数学练习五", "2", "2", "102"));
		HomeWorkDirectorActivity screen = (HomeWorkDirectorActivity) openHomework("1001");
		LoadListView list = (LoadListView) screen.findViewById(R.id.lv_homework);
		assertShows(list, "语文背诵", "数学练习二", "数学练习一");
		assertEquals("初一(1)班", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());

		screen.findViewById(R.id.ll_class).performClick();
		GridView classes = (GridView) screen.classPopup.popupWindow.getContentView().findViewById(R.id.gridview_class);
		int before = server.requests().size();
		// Grid position 1 is the second class; the next list request must carry classId 102.
		classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
		assertShows(list, "数学练习五");
		assertEquals("初一(2)班", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());
		assertFalse(screen.classPopup.popupWindow.isShowing());
		assertEquals("102", new JSONObject(lastRequest(LIST_URL, before).body).getString("classId"));
	}

	@Test
	public void publishingWithoutATitleIsRefusedAndNothingIsSent() throws Exception {
		Activity screen = openHomework("3001");
		PublishHomeworkActivity publish = AppTestSupport.launch(PublishHomeworkActivity.class,
				tap(screen, screen.findViewById(R.id.lv_right)));
		((EditText) publish.findViewById(R.id.edit_homeworkContent)).setText("读课文三遍");
		publish.findViewById(R.id.tv_publish).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请输入标题", ((EditText) publish.findViewById(R.id.edit_title)).getError().toString());
		assertFalse(publish.isFinishing());
		// A null result means no publish request appears anywhere in the log.
		assertEquals(null, lastRequest("/work/releaseMyWork", 0));
		// The sample's 3 works are untouched.
		assertEquals(3, server.data().table("works").length());
	}

	@Test
	public void aFailedLoadShowsTheErrorAndTheFooterRetries() throws Exception {
		MainActivity main = openMain("4001");
		Intent intent = tap(main, main.homeFragment.getView().findViewById(R.id.tv_homework));
		// Stopping the server before launch makes the screen's first load fail.
		server.stop();
		Activity screen = AppTestSupport.launch(HomeWorkActivity.class, intent);
		final LoadListView list = (LoadListView) screen.findViewById(R.id.lv_homework);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Any state but loading means the first attempt is over.
				return list.getState() != LoadListView.LoadState.loading;
			}
		});
		assertEquals("加载失败，点击重试", ((TextView) footer(list)).getText().toString());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(titles(list).isEmpty());

		// The new server is stored in the field, so tearDown finishes this one rather than the
		// stopped one.
		server = AppTestSupport.startServer();
		footer(list).performClick();
		assertShows(list, "语文背诵", "数学练习二", "数学练习一");
	}

	// --- helpers ---

	private static MainActivity openMain(String number) throws Exception {
		return AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
	}

	/** Logs in, and opens the homework screen through Home's tile. */
	private static Activity openHomework(String number) throws Exception {
		MainActivity main = openMain(number);
		Intent intent = tap(main, main.homeFragment.getView().findViewById(R.id.tv_homework));
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the view and returns the intent the activity then started. */
	private static Intent tap(Activity activity, View view) {
		// getNextStartedActivity removes one intent from the shadow's queue per call, so looping
		// until null empties it.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		view.performClick();
		// Idling lets handlers posted by the click run before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("the tap opened nothing", started);
		return started;
	}

	private static Intent tapItem(Activity activity, AdapterView<?> grid, int position) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("the tap opened nothing", started);
		return started;
	}

	/**
	 * Wraps isFinishing so await can poll for a screen that closes itself after its work is done.
	 */
	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/**
	 * Waits for the first page, then taps the footer whenever it offers more (the list may also
	 * load on its own when its end comes into view), until the footer says there is no more.
	 */
	private static void loadToTheEnd(final LoadListView list) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !titles(list).isEmpty();
			}
		});
		// Each turn waits out any load and taps the footer only when idle; after 10 turns the test
		// fails instead of looping forever.
		for (int taps = 0; list.getState() != LoadListView.LoadState.end; taps++) {
			assertTrue("the list never ends", taps < 10);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return list.getState() != LoadListView.LoadState.loading;
				}
			});
			if (list.getState() == LoadListView.LoadState.idle) {
				footer(list).performClick();
			}
		}
	}

	/** Waits until the list shows these titles, in this order. */
	private static void assertShows(final ListView list, String... expected) throws Exception {
		final List<String> wanted = Arrays.asList(expected);
		// await signals a timeout with an AssertionError; repeating the check as assertEquals
		// reports the expected and the actual titles.
		try {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return titles(list).equals(wanted);
				}
			});
		} catch (AssertionError e) {
			assertEquals(wanted, titles(list));
		}
	}

	/** Waits until the list shows this many rows. */
	private static void awaitRows(final ListView list, final int rows) throws Exception {
		try {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return titles(list).size() == rows;
				}
			});
		} catch (AssertionError e) {
			assertEquals(rows, titles(list).size());
		}
	}

	/** The row at the position, as the list shows it. */
	private static View row(ListView list, int position) {
		// With no convertView, each call builds a fresh row from the adapter's current data,
		// whatever the list shows on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static View footer(ListView list) {
		// The footer is taken as the adapter's last item.
		return row(list, list.getAdapter().getCount() - 1);
	}

	/** The homework titles of the list's rows, in order. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = (TextView) row(list, i).findViewById(R.id.tv_homework_title);
			// Rows without a title view, such as the footer, are skipped.
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** The last request to the path after the first `from` requests, or null. */
	private SchoolServer.Received lastRequest(String path, int from) {
		List<SchoolServer.Received> requests = server.requests();
		// Walks backwards so the newest match wins; requests before from are never looked at.
		for (int i = requests.size() - 1; i >= from; i--) {
			if (requests.get(i).path.equals(path)) {
				return requests.get(i);
			}
		}
		return null;
	}

	/** A work record as the server keeps them; subject 1 is 语文, 2 is 数学; class 101 or 102. */
	private static JSONObject work(int id, String title, String teacherId, String subjectId, String classId) throws Exception {
		// Ids are stored as strings and the content is the title plus a suffix; subject and
		// classroom are nested objects whose names follow subjectId and classId.
		return new JSONObject()
				.put("id", String.valueOf(id)).put("title", title).put("content", title + "内容")
				.put("teacherName", "老师").put("createdate", "2015-04-01 08:00:00")
				.put("teacherId", teacherId).put("schoolId", "1").put("classId", classId).put("subjectId", subjectId)
				.put("subject", new JSONObject().put("id", subjectId).put("subjectName", subjectId.equals("1") ? "语文" : "数学"))
				.put("classroom", new JSONObject().put("id", classId).put("className", classId.equals("101") ? "初一(1)班" : "初一(2)班"));
	}
}
