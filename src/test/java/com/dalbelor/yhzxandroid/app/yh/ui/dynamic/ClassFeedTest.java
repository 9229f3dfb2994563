/*
 * Exercises the class feed list against a SchoolServer seeded with 11 extra posts, so with the
 * sample's one post the class holds 12. That makes a first page of 10 rows, a second of 2, then an
 * end-of-list footer. row scrolls with setSelection and idles briefly, which is what lets the
 * LoadListView reach its end and fetch the next page. rows leaves the footer out of the count, and
 * pullDown sends a drag to the swipe layout. The static helpers are shared with PublishPostTest,
 * and lastPost reads the server's request log to check the pageNo and classId the app sent.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Reading the class feed: pages, load-more at the end of the list, pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class ClassFeedTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		// 11 added to the sample's one post gives 12: a full page of 10 and a second page of 2.
		addPosts(server, 11);
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void aParentReadsTheFeedPageByPageAndPullsToRefresh() throws Exception {
		final ClassDynamicActivity feed = openFeed("4001");
		final ListView list = (ListView) feed.findViewById(R.id.lv_dynamic);
		awaitRows(list, 10);
		View first = row(list, 0);
		assertEquals("陈小明家长", text(first, R.id.teacherName));
		assertEquals("初一(1)班", text(first, R.id.tv_className));
		assertEquals("今天班级开展了植树活动。", text(first, R.id.tv_content));
		// The request body must carry the parent's class id, 101.
		assertTrue(lastPost(server, "getOurClassroomActivity").body.contains("\"classId\":\"101\""));

		// scrolling to the end loads page 2, and the next end tells there is no more
		row(list, rows(list) - 1);
		awaitRows(list, 12);
		assertEquals("第12条动态", text(row(list, 11), R.id.tv_content));
		// Reaching the end again must end with the no-more-data footer and leave the row count at
		// 12.
		row(list, rows(list) - 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多数据啦".equals(footer(list).getText().toString());
			}
		});
		assertEquals(12, rows(list));

		// someone posts; pulling the list down shows page 1 again, the new post first
		JSONArray posts = server.data().table("classroomActivities");
		// Shifts every post one place along, working from the end backwards so nothing is
		// overwritten before it is copied, and frees index 0 for the new post.
		for (int i = posts.length(); i > 0; i--) {
			posts.put(i, posts.get(i - 1));
		}
		posts.put(0, post("100", "3", "张老师", "新动态"));
		// The list must be at its top for the pull gesture to act as a refresh.
		row(list, 0);
		pullDown(feed.findViewById(R.id.swipe));
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A refresh replaces the list with page 1 only: 10 rows, newest first.
				return rows(list) == 10 && "新动态".equals(text(row(list, 0), R.id.tv_content));
			}
		});
		// after the refresh, the end of the list appends page 2 again
		row(list, rows(list) - 1);
		// Page 2 after the refresh now holds 3 posts, 13 in total, which shows paging restarted
		// from page 1.
		awaitRows(list, 13);
	}

	@Test
	public void aPageThatFailsToLoadIsLoadedAgainFromTheFooter() throws Exception {
		final ListView list = (ListView) openFeed("4001").findViewById(R.id.lv_dynamic);
		awaitRows(list, 10);

		// the server goes away: reaching the end shows the error and offers a retry
		server.stop();
		ShadowToast.reset();
		row(list, rows(list) - 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "加载失败，点击重试".equals(footer(list).getText().toString());
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
		assertEquals(10, rows(list));

		// back again: the retry brings page 2, not the one after it
		server = AppTestSupport.startServer();
		addPosts(server, 11);
		footer(list).performClick();
		awaitRows(list, 12);
		// The failed page number must not have been counted as loaded.
		assertTrue(lastPost(server, "getOurClassroomActivity").body.contains("\"pageNo\":2"));

		// a pull-down that fails keeps both pages, so the end asks for page 3 and adds nothing twice
		server.stop();
		ShadowToast.reset();
		row(list, 0);
		// The list's parent is the swipe layout, the same view as R.id.swipe in the first test.
		pullDown((View) list.getParent());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		server = AppTestSupport.startServer();
		addPosts(server, 11);
		// Page 3 of 12 posts is empty, so nothing is added and the count stays at 12.
		row(list, rows(list) - 1);
		await(new Callable<Boolean>() {
			// Waits until a request has reached the new server and the list has left its loading
			// state, so the count is read after the reply.
			public Boolean call() {
				return lastPost(server, "getOurClassroomActivity") != null
						&& ((LoadListView) list).getState() != LoadListView.LoadState.loading;
			}
		});
		assertTrue(lastPost(server, "getOurClassroomActivity").body.contains("\"pageNo\":3"));
		assertEquals(12, rows(list));
	}

	@Test
	public void onlyTheClassTeacherCanAddAndOnlyOnesOwnPostsCanBeDeleted() throws Exception {
		ClassDynamicActivity feed = openFeed("4001");
		ListView list = (ListView) feed.findViewById(R.id.lv_dynamic);
		awaitRows(list, 10);
		// For parent 4001, row 0 is the sample's post, sent by this parent, and row 1 is post 2
		// with sender id 2, so only row 0 offers delete and there is no add button.
		assertEquals(View.GONE, feed.findViewById(R.id.tv_publish).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_delete).getVisibility());

		// For 2001 the add button shows, and delete moves to row 1, the post whose sender id is 2
		// in addPosts.
		feed = openFeed("2001");
		list = (ListView) feed.findViewById(R.id.lv_dynamic);
		awaitRows(list, 10);
		assertEquals(View.VISIBLE, feed.findViewById(R.id.tv_publish).getVisibility());
		assertEquals("添加", ((TextView) feed.findViewById(R.id.tv_publish)).getText().toString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btn_delete).getVisibility());
	}

	/** Logs in, and opens the feed from the home screen's tile. */
	static ClassDynamicActivity openFeed(String number) throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		main.findViewById(R.id.tv_event).performClick();
		// The tile only records the intent it starts, so the feed activity is launched from it by
		// hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return AppTestSupport.launch(ClassDynamicActivity.class, intent);
	}

	/** Scrolls the list to the position, and returns its row view. */
	static View row(ListView list, int position) {
		// setSelection scrolls, and idling 100 ms lets layout and scroll callbacks run. The child
		// is then found by its offset from the first visible position; for example, position 11
		// with first visible 5 gives child 6.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static int rows(ListView list) {
		// getCount includes the footer view, so it is subtracted to count posts only.
		return list.getCount() - list.getFooterViewsCount();
	}

	static void awaitRows(final ListView list, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == count;
			}
		});
	}

	/** The last POST to an endpoint whose path contains the given text. */
	static SchoolServer.Received lastPost(SchoolServer server, String path) {
		// found is overwritten on each match so the latest wins; it stays null when no POST
		// matched.
		SchoolServer.Received found = null;
		for (SchoolServer.Received request : server.requests()) {
			if (request.method.equals("POST") && request.path.contains(path)) {
				found = request;
			}
		}
		return found;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static TextView footer(ListView list) {
		// The footer is taken as the last child on screen, so callers must have the list scrolled
		// to its end.
		return (TextView) list.getChildAt(list.getChildCount() - 1);
	}

	private static void pullDown(View view) {
		// A down at y=20, moves every 40 px from 60 to 620, then an up at 620: a 600 px drag
		// downward at x=100.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 60; y <= 620; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 620, 0));
	}

	/** Posts 2 to count+1 of class 101 after the sample's, the even ones by the class teacher. */
	private static void addPosts(SchoolServer server, int count) throws Exception {
		// With count 11, post ids run 2 to 12; even ids get sender 2 and odd ids sender 3.
		for (int i = 2; i <= count + 1; i++) {
			boolean teacher = i % 2 == 0;
			server.data().table("classroomActivities").put(post(String.valueOf(i), teacher ? "2" : "3",
					teacher ? "李老师" : "张老师", "第" + i + "条动态"));
		}
	}

	private static JSONObject post(String id, String senderId, String senderName, String content) throws Exception {
		// Every post goes into class 101 with one fixed creation time and no images, and the
		// sender's avatar path is built from its id.
		return new JSONObject().put("id", id).put("content", content).put("createdate", "2015-04-06 10:00:00")
				.put("imagefiles", new JSONArray())
				.put("sender", new JSONObject().put("id", senderId).put("name", senderName)
						.put("imagefile", new JSONObject().put("id", "1" + senderId).put("imgUrl", "avatar/" + senderId + ".png")))
				.put("ourclassrooms", new JSONObject().put("id", "101").put("className", "初一(1)班"))
				.put("schoolId", "1").put("gradeId", "1").put("classId", "101");
	}
}
