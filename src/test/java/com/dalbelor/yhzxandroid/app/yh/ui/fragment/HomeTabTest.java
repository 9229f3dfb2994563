/*
 * Robolectric tests of the Home tab against a fresh SchoolServer per test. They cover banner
 * images and news loaded over HTTP, the tiles and "+" for each role, pull-to-refresh, missing data
 * or a stopped server, and the school-star pages. Loading happens off the main thread, so tests
 * poll with AppTestSupport.await until a view reaches the expected state. They use idleFor to move
 * the main looper's clock through timed work such as the banner's turn. Server tables are read and
 * edited while holding the server.data() lock, and received counts the HTTP requests the server
 * has logged.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.pay.RechargeActivity;
import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkClassMagActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkDirectorActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkManagerActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NoticeManagerActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.PublishHomeworkActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.PublishNoticeActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.SchoolStarActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.ScoreFirstPageActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TeacherContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TestLibraryActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.VideoCenterActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassDynamicActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.PublishDynamicActivity;
import com.dalbelor.yhzxandroid.app.yh.view.JazzyViewPager;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The Home tab: the school's banner and news, the tiles by role, and the class teacher's "+". */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	/**
	 * Created anew in setUp and finished in tearDown, so each test starts from the server's
	 * initial tables.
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
	public void eachRoleSeesTheSchoolsBannerAndNewsAndItsOwnScreensBehindTheTiles() throws Exception {
		Object[][] roles = {
				// number, contacts, homework, "+" shown
				{ "1001", ContactActivity.class, HomeWorkDirectorActivity.class, false },
				{ "2001", ContactActivity.class, HomeWorkClassMagActivity.class, true },
				{ "3001", ContactActivity.class, HomeWorkManagerActivity.class, false },
				{ "4001", TeacherContactActivity.class, HomeWorkActivity.class, false }, };
		for (Object[] role : roles) {
			String who = "user " + role[0];
			MainActivity main = openMain((String) role[0]);
			// openMain leaves Home showing, so this is the Home fragment's root view.
			final View home = homeView(main);

			final JazzyViewPager banner = (JazzyViewPager) home.findViewById(R.id.viewpager_Ad);
			await(new Callable<Boolean>() {
				public Boolean call() {
					// Waits until the first page holds a decoded bitmap, not just until an adapter
					// exists, so the image files themselves were fetched.
					return banner.getAdapter() != null && banner.getChildCount() > 0
							&& ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
				}
			});
			// Two image rows give two pages, and each image path must have been requested at least
			// once.
			assertEquals(who, 2, banner.getAdapter().getCount());
			assertTrue(who, received("GET", "/mobile/school/banner1.png") > 0);
			assertTrue(who, received("GET", "/mobile/school/banner2.png") > 0);

			ListView news = (ListView) home.findViewById(R.id.lv_news);
			// Both news rows are expected in server order, and tvLoading must be GONE once rows
			// have arrived.
			assertEquals(who, 2, news.getAdapter().getCount());
			assertEquals(who, "我校举行春季运动会", ((NewsItem) news.getAdapter().getItem(0)).getTitle());
			assertEquals(who, "期中考试安排", ((NewsItem) news.getAdapter().getItem(1)).getTitle());
			assertEquals(who, View.GONE, home.findViewById(R.id.tvLoading).getVisibility());

			// Six tiles open the same screen for every role; only contacts and homework come from
			// the role row.
			Object[][] tiles = {
					{ R.id.tv_notify, NoticeManagerActivity.class },
					{ R.id.tv_contact, role[1] },
					{ R.id.tv_event, ClassDynamicActivity.class },
					{ R.id.tv_homework, role[2] },
					{ R.id.tv_score, ScoreFirstPageActivity.class },
					{ R.id.tv_net_class, VideoCenterActivity.class },
					{ R.id.tv_tiku, TestLibraryActivity.class },
					{ R.id.tv_recharge, RechargeActivity.class }, };
			for (Object[] tile : tiles) {
				TextView view = (TextView) home.findViewById((Integer) tile[0]);
				view.performClick();
				Intent started = shadowOf(main).getNextStartedActivity();
				assertNotNull(who + " " + view.getText(), started);
				assertEquals(who + " " + view.getText(), ((Class<?>) tile[1]).getName(),
						started.getComponent().getClassName());
			}

			int plus = home.findViewById(R.id.btn_quick_add).getVisibility();
			// As on Discover, only user 2001 expects the button VISIBLE.
			assertEquals(who, (Boolean) role[3] ? View.VISIBLE : View.GONE, plus);
		}
	}

	@Test
	public void theBannerTurnsByItself() throws Exception {
		MainActivity main = openMain("2001");
		// the main screen loads the banner twice: when Home opens, and on the broadcast that follows
		final long started = System.currentTimeMillis();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for exactly two banner requests and over a real second gives the second
				// load time to apply before the dots and timer are checked.
				return received("POST", "/img/getImgsOfMyschool") == 2 && System.currentTimeMillis() - started > 1000;
			}
		});
		JazzyViewPager banner = (JazzyViewPager) homeView(main).findViewById(R.id.viewpager_Ad);
		// Two images give two dots; after two loads, a count of 2 checks that the reload replaced
		// the dots instead of adding two more.
		assertEquals(2, ((ViewGroup) homeView(main).findViewById(R.id.index_images_indicator)).getChildCount());
		// Exactly one message with what 1 may be queued for the fragment's handler; two queued
		// timers would turn the banner twice per period.
		assertEquals(1, queued(home(main).handler, 1));
		int first = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five seconds turns one page, and with two pages (first + 1) % 2 flips 0 to 1 or 1 to 0.
		assertEquals((first + 1) % 2, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals((first + 1) % 2, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// One more second changes nothing, and four more bring the total to ten seconds and back
		// to first, so the turn period is five seconds.
		assertEquals(first, banner.getCurrentItem());
	}

	/** How many messages of the given kind wait in the main queue for the handler. */
	private static int queued(Handler handler, int what) {
		int count = 0;
		// Reads the queue's private linked list by reflection, starting at mMessages and following
		// each message's next field, so it depends on those field names in the Android version
		// Robolectric runs.
		Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
			if (message.getTarget() == handler && message.what == what) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void aNewsRowOpensTheArticle() throws Exception {
		MainActivity main = openMain("3001");
		final ListView news = (ListView) homeView(main).findViewById(R.id.lv_news);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return news.getAdapter().getCount() == 2;
			}
		});
		// Read before the tap so the wait below checks an increase of exactly one.
		final long before = clicks("2");
		// Position 1 is the second row, the news with id "2"; the intent must carry its id, title
		// and image URL.
		shadowOf(news).performItemClick(1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("newsId"));
		assertEquals("期中考试安排", started.getStringExtra("title"));
		assertEquals("http://203.0.113.10:8080/mobile/news/2.png", started.getStringExtra("newsUrl"));
		// opening it counts one click on the server
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The server updates the count after the article opens, so the test polls until it
				// reaches before + 1.
				return clicks("2") == before + 1;
			}
		});
	}

	/** The click count of a news item on the stand-in. */
	private long clicks(String id) {
		// The lock keeps a request thread from changing the table mid-scan; the first row whose id
		// matches gives its clicknum.
		synchronized (server.data()) {
			JSONArray news = server.data().table("news");
			for (int i = 0; i < news.length(); i++) {
				if (id.equals(news.optJSONObject(i).optString("id"))) {
					return news.optJSONObject(i).optLong("clicknum");
				}
			}
		}
		// Reached only when no row has the id, so a wrong id fails loudly instead of returning
		// zero.
		throw new AssertionError("no news " + id);
	}

	@Test
	public void pullingTheNewsDownShowsWhatTheSchoolAddedSince() throws Exception {
		MainActivity main = openMain("4001");
		final ListView news = (ListView) homeView(main).findViewById(R.id.lv_news);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return news.getAdapter().getCount() == 2;
			}
		});
		// The third row is added while the app is idle; the list must not show it until the pull
		// asks again.
		synchronized (server.data()) {
			server.data().table("news").put(new JSONObject().put("id", "9").put("schoolId", "1").put("type", 0)
					.put("title", "新学期开学典礼").put("paper", "九月一日开学。"));
		}
		pullDown(homeView(main));
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The new row is expected last, at position 2, after the two rows already shown.
				return news.getAdapter().getCount() == 3;
			}
		});
		assertEquals("新学期开学典礼", ((NewsItem) news.getAdapter().getItem(2)).getTitle());
	}

	@Test
	public void theClassTeachersPlusOffersPostHomeworkNoticeAndMessage() throws Exception {
		MainActivity main = openMain("2001");
		View plus = homeView(main).findViewById(R.id.btn_quick_add);
		Object[][] items = {
				{ R.id.quick_add_dynamic, PublishDynamicActivity.class },
				{ R.id.quick_send_homework, PublishHomeworkActivity.class },
				{ R.id.qucik_add_notify, PublishNoticeActivity.class },
				{ R.id.quick_send_message, ContactActivity.class }, };
		for (Object[] item : items) {
			// The popup is opened again each round because the round ends by dismissing it after
			// the item starts its screen.
			plus.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById((Integer) item[0]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
			popup.dismiss();
		}
	}

	@Test
	public void aSchoolWithoutNewsSaysSoAndAnUnreachableServerAsksToRetry() throws Exception {
		// Emptying news before launch makes the first load return no rows, so tvLoading shows the
		// empty-result text.
		emptyTable("news");
		MainActivity main = openMain("1001");
		final TextView loading = (TextView) homeView(main).findViewById(R.id.tvLoading);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "未查询到相关数据!".equals(loading.getText().toString());
			}
		});

		// the server goes away; every connection is refused from now on
		server.stop();
		// With connections refused, the pull's reload fails and tvLoading switches to the retry
		// text, which differs from the empty-result text.
		pullDown(homeView(main));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "加载失败,请重试!".equals(loading.getText().toString());
			}
		});
	}

	@Test
	public void aSchoolWithoutImagesStillShowsItsNews() throws Exception {
		emptyTable("schoolImages");
		MainActivity main = openMain("2001");
		final ListView news = (ListView) homeView(main).findViewById(R.id.lv_news);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return news.getAdapter().getCount() == 2;
			}
		});
		JazzyViewPager banner = (JazzyViewPager) homeView(main).findViewById(R.id.viewpager_Ad);
		// Six seconds is past one five-second turn; with no image rows the banner must have no
		// adapter or an empty one, while news still loads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, banner.getAdapter() == null ? 0 : banner.getAdapter().getCount());
	}

	@Test
	public void aSchoolStarTabLoadsWhenItShowsAndAsksPageOneAgainAfterAnEmptyOne() throws Exception {
		// The first star student is kept before the table is emptied so it can be put back after
		// the empty first load.
		Object student = server.data().table("starStudents").get(0);
		emptyTable("starStudents");
		MainActivity main = openMain("4001");
		SchoolStarActivity.start(main);
		// start only records an intent from main; the test launches SchoolStarActivity from that
		// intent itself.
		SchoolStarActivity stars = AppTestSupport.launch(SchoolStarActivity.class, shadowOf(main).getNextStartedActivity());
		// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
		// so suffixes 0 and 1 find the two pages.
		String page = "android:switcher:" + R.id.viewPager + ":";
		FragmentSchoolStar teachers = (FragmentSchoolStar) stars.getSupportFragmentManager().findFragmentByTag(page + 0);
		FragmentSchoolStar students = (FragmentSchoolStar) stars.getSupportFragmentManager().findFragmentByTag(page + 1);
		final LoadListView list = (LoadListView) students.getView().findViewById(R.id.lv_schoolStar);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the student page's first, empty load to end before the row is
				// restored.
				return list.getState() != LoadListView.LoadState.loading;
			}
		});
		// a star student is named later: showing the tab asks its first page again
		synchronized (server.data()) {
			server.data().table("starStudents").put(student);
		}
		// Showing the student page sets its visible flag, leaves the teacher page's flag false,
		// and makes it ask for page one again, which now returns the restored row.
		stars.findViewById(R.id.btn_student_star).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(students.visible);
		assertFalse(teachers.visible);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
	}

	private MainActivity openMain(String number) throws Exception {
		Intent intent = AppTestSupport.logIn(number, "123456");
		MainActivity main = AppTestSupport.launch(MainActivity.class, intent);
		// the screen settles: half a second in, it passes on the login to the tabs
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return main;
	}

	/** Drags the news page down from its top and lets go, as a finger would. */
	private static void pullDown(View home) {
		View layout = home.findViewById(R.id.refresh_view);
		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN at y 100, twelve moves from 150 to 700 in steps of 50, then ACTION_UP at
		// 700, all with one timestamp: a 600-pixel drag.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50) {
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	private static FragmentHome home(MainActivity main) {
		// Casts whatever fills fl_activity, so this throws ClassCastException if another tab is
		// showing.
		return (FragmentHome) main.getSupportFragmentManager().findFragmentById(R.id.fl_activity);
	}

	private static View homeView(MainActivity main) {
		return home(main).getView();
	}

	private void emptyTable(String name) {
		synchronized (server.data()) {
			JSONArray rows = server.data().table(name);
			// Removes rows from the front until none remain, keeping the same array object the
			// server holds and clearing only its contents.
			while (rows.length() > 0) {
				rows.remove(0);
			}
		}
	}

	/** How many requests of the method for the path the stand-in has received. */
	private int received(String method, String path) {
		int count = 0;
		for (SchoolServer.Received request : server.requests()) {
			// Both method and path must match exactly, so one route's requests are counted apart
			// from every other route.
			if (request.method.equals(method) && request.path.equals(path)) {
				count++;
			}
		}
		return count;
	}
}
