/*
 * Tests the scores area with Robolectric and a SchoolServer started for each test. The flow goes
 * from the home tile or the discover grid to the exam list, then by the tapped exam into the
 * screen for the logged-in role. The tests edit the server's tables directly, and a
 * pull-to-refresh must then show the change. Rows are compared as strings that rows() builds from
 * the laid-out list children, each visible TextView written as "resource-id=text". The assert
 * helpers wait for the expected rows, and on a timeout they compare again with assertEquals so the
 * failure shows the difference. Pulls are made from raw touch events, and the request bodies kept
 * in the server's log check what the screens sent.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.TestInfo;
import com.dalbelor.yhzxandroid.app.yh.view.ExpandableTextView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Scores: the exam list, each role's screen behind it, pull-to-refresh, and the teacher's max/avg screen. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	/**
	 * This field is reassigned after a stop, and tearDown finishes whichever server is current.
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
	public void eachRoleGoesFromTheScoresTileThroughTheExamsToItsFiguresAndPullsToRefreshThem() throws Exception {
		// Columns: login number, the screen expected for that role, its first row, then the table,
		// row index and field set to "290", and the first row expected after the pull. For 1001,
		// for example, tv_max goes from 285 to 290 and the other fields stay the same.
		Object[][] roles = {
				// number, screen, first row; the server's record then changed, and the row after the pull
				{"1001", ScoreDirectorActivity.class, "tv_class=初一(1)班 tv_max=285 tv_average=251.5 tv_rank=1",
						"testScoreStats", 0, "maxSumScore", "tv_class=初一(1)班 tv_max=290 tv_average=251.5 tv_rank=1"},
				{"2001", ScoreClassMagActivity.class, "tv_max=100 tv_classname=初一(1)班 tv_average=82.0 tv_rank=2",
						"teacherScoreStats", 0, "maxSubScore", "tv_max=290 tv_classname=初一(1)班 tv_average=82.0 tv_rank=2"},
				{"3001", ScoreTeacherActivity.class, "tv_max=98 tv_classname=初一(1)班 tv_average=86.5 tv_rank=1",
						"teacherScoreStats", 2, "maxSubScore", "tv_max=290 tv_classname=初一(1)班 tv_average=86.5 tv_rank=1"},
				{"4001", ScoreStudentActivity.class, "expand_text_view=评语: 基础扎实 tv_score=92",
						"subjectScores", 0, "score", "expand_text_view=评语: 基础扎实 tv_score=290"},
		};
		for (Object[] role : roles) {
			String number = (String) role[0];
			MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
			// The scores tile is found in the home fragment's view, which the main screen shows
			// first.
			Intent examsIntent = tap(main, main.homeFragment.getView().findViewById(R.id.tv_score));
			// The login number in the assert message tells which role failed.
			assertEquals(number, ScoreFirstPageActivity.class.getName(), examsIntent.getComponent().getClassName());
			ScoreFirstPageActivity exams = AppTestSupport.launch(ScoreFirstPageActivity.class, examsIntent);
			ListView examList = (ListView) exams.findViewById(R.id.lv_stu_score);
			assertRows(examList, "tv_exam=期中考试 tv_examTime=2015-04-20", "tv_exam=五月月考 tv_examTime=2015-05-25");

			Intent screenIntent = tapRow(exams, examList, 0);
			assertEquals(number, ((Class<?>) role[1]).getName(), screenIntent.getComponent().getClassName());
			// setup runs the activity through create, start and resume, using the intent the exam
			// tap produced.
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) role[1], screenIntent).setup().get();
			assertEquals(number, "期中考试", ((TextView) screen.findViewById(R.id.tv_testName)).getText().toString());
			ListView list = (ListView) screen.findViewById(R.id.lv_stu_score);
			assertFirstRow(number, list, (String) role[2]);

			// The server's data changes directly, so the screen can show the new value only after
			// it loads again.
			server.data().table((String) role[3]).getJSONObject((Integer) role[4]).put((String) role[5], "290");
			pullDown(list);
			assertFirstRow(number, list, (String) role[6]);
		}
	}

	@Test
	public void theDiscoverGridOpensTheSameExamList() throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
		main.findViewById(R.id.rl_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the discover grid is used here.
		GridView grid = (GridView) main.discoverFragment.getView().findViewById(R.id.gridview_discover);
		// the Discover grid: contacts, homework, grades, class feed
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ScoreFirstPageActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void aClassTeacherSwitchesToTheClassTabWhoseRefreshReloadsTheClassFigures() throws Exception {
		// For 2001, exam 0 opens ScoreClassMagActivity, as in the roles table.
		ScoreClassMagActivity screen = (ScoreClassMagActivity) openScores("2001", 0);
		ListView list = (ListView) screen.findViewById(R.id.lv_stu_score);
		assertFirstRow("my tab", list, "tv_max=100 tv_classname=初一(1)班 tv_average=82.0 tv_rank=2");

		screen.findViewById(R.id.iv_classScore).performClick();
		// the class's totals, then one row per subject
		assertRows(list, "tv_max=285 tv_average=251.5 tv_rank=1", "tv_max=98 tv_average=86.5 tv_rank=1",
				"tv_max=100 tv_average=82.0 tv_rank=2");

		// Row 1 of classScoreStats is shown as the third list row, after the class totals, so its
		// max goes from 100 to 99.
		server.data().table("classScoreStats").getJSONObject(1).put("maxSubScore", "99");
		pullDown(list);
		assertRows(list, "tv_max=285 tv_average=251.5 tv_rank=1", "tv_max=98 tv_average=86.5 tv_rank=1",
				"tv_max=99 tv_average=82.0 tv_rank=2");
		// The refresh must ask for the opened exam's class figures: class 101, test 1.
		JSONObject body = new JSONObject(last("/score/getMaxAndAvgScoreAndScoreNumByClass").body);
		assertEquals(101, body.getInt("classId"));
		assertEquals(1, body.getInt("testId"));

		screen.findViewById(R.id.iv_myScore).performClick();
		// Going back to the personal tab shows the personal row again.
		assertFirstRow("my tab again", list, "tv_max=100 tv_classname=初一(1)班 tv_average=82.0 tv_rank=2");
	}

	@Test
	public void theExamListLoadsMoreUntilTheEnd() throws Exception {
		JSONArray tests = server.data().table("testInfos");
		// Adds exams 3 to 13, eleven more, so with the sample's two there are 13 in all.
		for (int i = 3; i <= 13; i++) {
			tests.put(new JSONObject().put("id", i).put("testName", "周测" + i).put("testTime", "2015-06-01")
					.put("schoolId", "1").put("gradeId", "1"));
		}
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
		ScoreFirstPageActivity exams = AppTestSupport.launch(ScoreFirstPageActivity.class,
				tap(main, main.homeFragment.getView().findViewById(R.id.tv_score)));
		final LoadListView list = (LoadListView) exams.findViewById(R.id.lv_stu_score);

		// Taps the footer whenever the list is idle, until the list reports its end. The taps
		// count limits this to 10 rounds.
		for (int taps = 0; list.getState() != LoadListView.LoadState.end; taps++) {
			assertTrue("the list never ends", taps < 10);
			// Waits for any load to finish first, so the state read next is settled.
			await(new Callable<Boolean>() {
				public Boolean call() {
					return list.getState() != LoadListView.LoadState.loading;
				}
			});
			if (list.getState() == LoadListView.LoadState.idle) {
				View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
				assertEquals("点击加载更多", ((TextView) footer).getText().toString());
				footer.performClick();
			}
		}
		List<String> names = new ArrayList<String>();
		// The last adapter position is the footer, so it is left out.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			names.add(((TestInfo) list.getAdapter().getItem(i)).getLabel());
		}
		assertEquals(13, names.size());
		assertEquals("期中考试", names.get(0));
		assertEquals("周测13", names.get(12));
		List<Integer> pages = new ArrayList<Integer>();
		for (SchoolServer.Received request : server.requests()) {
			if (request.path.equals("/testInfo/getTestInfoOfGrade")) {
				// Collects the page number of each grade request; they must be exactly 1, 2 and 3,
				// in order, with none sent twice.
				pages.add(new JSONObject(request.body).getJSONObject("page").getInt("pageNo"));
			}
		}
		assertEquals(Arrays.asList(1, 2, 3), pages);
	}

	@Test
	public void aFailedPageOfExamsIsTheOneTheRetryLoads() throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
		Intent examsIntent = tap(main, main.homeFragment.getView().findViewById(R.id.tv_score));
		// The server is stopped after the exam-list intent is taken but before the launch, so the
		// first load fails.
		server.stop();
		ScoreFirstPageActivity exams = AppTestSupport.launch(ScoreFirstPageActivity.class, examsIntent);
		final LoadListView list = (LoadListView) exams.findViewById(R.id.lv_stu_score);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getState() == LoadListView.LoadState.failed;
			}
		});

		server = AppTestSupport.startServer();
		// The footer tap retries the page that failed, against the server started again.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertRows(list, "tv_exam=期中考试 tv_examTime=2015-04-20", "tv_exam=五月月考 tv_examTime=2015-05-25");
	}

	@Test
	public void theStudentsLongCommentFoldsAndUnfolds() throws Exception {
		// Five lines, more than the three shown while folded.
		String comment = "一、解题思路清晰。\n二、计算准确。\n三、书写工整。\n四、应用题还需多练。\n五、继续保持。";
		// Only this score's comment is long enough to need folding.
		server.data().table("subjectScores").getJSONObject(1).put("evalution", comment);
		Activity screen = openScores("4001", 0);
		ListView list = (ListView) screen.findViewById(R.id.lv_stu_score);
		assertFirstRow("student", list, "expand_text_view=评语: 基础扎实 tv_score=92");
		// Waits until the list has laid out at least three children, so that children 1 and 2
		// exist.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() >= 3;
			}
		});
		ExpandableTextView shortOne = (ExpandableTextView) list.getChildAt(1).findViewById(R.id.expand_text_view);
		final ExpandableTextView longOne = (ExpandableTextView) list.getChildAt(2).findViewById(R.id.expand_text_view);
		// Inside ExpandableTextView, child 0 is the text and child 1 is the toggle; a short
		// comment hides its toggle.
		TextView shortToggle = (TextView) shortOne.getChildAt(1);
		final TextView toggle = (TextView) longOne.getChildAt(1);
		TextView text = (TextView) longOne.getChildAt(0);

		assertEquals(View.GONE, shortToggle.getVisibility());
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertEquals("展开", toggle.getText().toString());
		assertEquals(3, text.getMaxLines());
		// The folded height is kept so it can be compared after unfolding and folding again.
		int folded = longOne.getHeight();

		toggle.performClick();
		// Idling for a second lets the unfolding finish before the height is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("收起", toggle.getText().toString());
		assertTrue("unfolded " + longOne.getHeight() + " > folded " + folded, longOne.getHeight() > folded);

		toggle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("展开", toggle.getText().toString());
		// Folding back must return to exactly the original height.
		assertEquals(folded, longOne.getHeight());
	}

	@Test
	public void anExamWithoutScoresSaysSoAndAnUnreachableServerAsksToRetry() throws Exception {
		// Exam 1 has no scores for this student, so the screen shows the empty message instead of
		// rows.
		Activity screen = openScores("4001", 1);
		final TextView message = (TextView) screen.findViewById(R.id.tvLoading);
		awaitText(message, "暂无成绩信息!");

		server.stop();
		// With the server stopped, the pull fails and the message changes to the retry text.
		pullDown((ListView) screen.findViewById(R.id.lv_stu_score));
		awaitText(message, "加载失败,请重试!");
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTeachersMaxAndAverageScreenShowsItsFiguresWhenOpenedAndRefreshes() throws Exception {
		// Logs in without the main screen and opens the screen directly, with an intent built from
		// the application context.
		AppTestSupport.logIn("2001", "123456");
		Activity screen = AppTestSupport.launch(StudentScoreManagerActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StudentScoreManagerActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.lv_stu_score);
		assertRows(list, "tv_grade=初一(1)班 tv_course=数学 tv_total_score=100.0 tv_average_score=82.0",
				"tv_grade=初一(2)班 tv_course=数学 tv_total_score=97.0 tv_average_score=79.5");
		// The teacher and subject ids are sent as strings.
		JSONObject body = new JSONObject(last("/score/getMyMaxAndAvgScore").body);
		assertEquals("2", body.getString("teacherId"));
		assertEquals("2", body.getString("subjectId"));

		// Row 1 is the second list row, so its average goes from 79.5 to 80.5.
		server.data().table("teacherMaxAvgScores").getJSONObject(1).put("avgscore", 80.5);
		pullDown(list);
		assertRows(list, "tv_grade=初一(1)班 tv_course=数学 tv_total_score=100.0 tv_average_score=82.0",
				"tv_grade=初一(2)班 tv_course=数学 tv_total_score=97.0 tv_average_score=80.5");
	}

	// --- helpers ---

	/** Logs in, goes from Home's scores tile to the exam list, and opens the exam at the position. */
	private static Activity openScores(String number, int exam) throws Exception {
		// Waits for the sample's two exams before tapping. The class to build is read from the
		// started intent, so the caller gets whatever screen that role is sent to.
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		ScoreFirstPageActivity exams = AppTestSupport.launch(ScoreFirstPageActivity.class,
				tap(main, main.homeFragment.getView().findViewById(R.id.tv_score)));
		final ListView examList = (ListView) exams.findViewById(R.id.lv_stu_score);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(examList).size() == 2;
			}
		});
		Intent intent = tapRow(exams, examList, exam);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent tap(Activity activity, View view) {
		// Empties the queue of started intents, so the next one read belongs to this tap.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		view.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("the tap opened nothing", started);
		return started;
	}

	/** Taps the data row at the position as the list shows it. */
	private static Intent tapRow(Activity activity, ListView list, int position) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// earlier starts are not this tap's
		}
		// The child index is the adapter position plus the header count, minus the first visible
		// position. For example, with one header and no scrolling, exam 0 is child 1, clicked at
		// position 1.
		int index = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		list.performItemClick(list.getChildAt(index), position + list.getHeaderViewsCount(), 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("the tap opened nothing", started);
		return started;
	}

	/** Pulls the list down from its top past the header and lets go. */
	private static void pullDown(ListView list) {
		long now = SystemClock.uptimeMillis();
		// The touch goes down near the top at y 5 and is let go at y 400.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	private static void awaitText(final TextView view, final String text) throws Exception {
		try {
			// Waits until the view is visible with the text. On a timeout the fallback compares
			// only the text, so the failure shows what is shown.
			await(new Callable<Boolean>() {
				public Boolean call() {
					return view.getVisibility() == View.VISIBLE && view.getText().toString().equals(text);
				}
			});
		} catch (AssertionError e) {
			assertEquals(text, view.getText().toString());
		}
	}

	private static void assertFirstRow(String name, final ListView list, final String expected) throws Exception {
		try {
			// On a timeout, all rows are compared with a one-item list, so the failure message
			// prints every row.
			await(new Callable<Boolean>() {
				public Boolean call() {
					List<String> rows = rows(list);
					return !rows.isEmpty() && rows.get(0).equals(expected);
				}
			});
		} catch (AssertionError e) {
			assertEquals(name, Arrays.asList(expected), rows(list));
		}
	}

	private static void assertRows(final ListView list, String... expected) throws Exception {
		final List<String> wanted = Arrays.asList(expected);
		try {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return rows(list).equals(wanted);
				}
			});
		} catch (AssertionError e) {
			assertEquals(wanted, rows(list));
		}
	}

	/** The data rows the list shows on screen, each as "id=text" of its visible texts. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// getCount includes the headers and footers, so the data ends before the footers.
		int dataEnd = list.getCount() - list.getFooterViewsCount();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i shows adapter position firstVisible + i. Header and footer positions are
			// skipped.
			int position = list.getFirstVisiblePosition() + i;
			if (position >= list.getHeaderViewsCount() && position < dataEnd) {
				StringBuilder row = new StringBuilder();
				texts(list.getChildAt(i), null, row);
				// The trim drops the space that texts() adds before the first entry.
				rows.add(row.toString().trim());
			}
		}
		return rows;
	}

	/** Visible texts under the view, named by their own id or else by the nearest named parent. */
	private static void texts(View view, String name, StringBuilder out) {
		// A view that is not visible is skipped with all of its children, so hidden texts do not
		// enter the row.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID) {
			// A view with an id passes its resource entry name down to its children. A TextView
			// without an id takes its nearest named ancestor's name, or null if it has none, as in
			// "tv_max=100".
			name = view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			out.append(' ').append(name).append('=').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), name, out);
			}
		}
	}

	private SchoolServer.Received last(String path) {
		List<SchoolServer.Received> requests = server.requests();
		// Searches from newest to oldest, so the latest request to the path is returned, and
		// throws if there is none.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.equals(path)) {
				return requests.get(i);
			}
		}
		throw new AssertionError("nothing sent to " + path);
	}
}
