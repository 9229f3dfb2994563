/*
 * Tests the school-information screens for the 4001 login, against a SchoolServer started fresh
 * for each test. The tabbed SchoolElegantActivity is reached through the main screen's discover
 * tab. Each tab's page is found through the fragment tag the ViewPager's adapter gives it, and
 * rows are built straight from the adapter with getView, so they can be read without a layout
 * pass. Paging is checked through LoadListView's state and footer row, and through the request log
 * the server keeps. A load is made to fail by stopping the server, and a server is started again
 * before the retry.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoPagerActivity;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.SchoolPhotoPagerActivity;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The school pages: SchoolElegantActivity's four tabs, and the older stand-alone screens. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {
	/**
	 * This field is reassigned in the tests that stop the server and start it again, so tearDown
	 * finishes whichever server is current.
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
	public void theNewsLifeAndParentTabsShowTheServersItemsAndOpenTheirArticles() throws Exception {
		SchoolElegantActivity school = openSchoolPages();

		// The tab pages reuse the same list id; they are told apart by the fragment that holds
		// them.
		AdapterView<?> news = listOfTab(school, 0, R.id.lv_education);
		awaitRows(news, 2);
		assertEquals("我校举行春季运动会", rowText(news, 0, R.id.news_title));
		assertEquals("期中考试安排", rowText(news, 1, R.id.news_title));
		// The second news row must open the article whose id is "2".
		assertArticleOpens(school, news, 1, "2");

		AdapterView<?> life = listOfTab(school, 2, R.id.lv_education);
		awaitRows(life, 1);
		assertEquals("食堂新菜单", rowText(life, 0, R.id.news_title));
		assertArticleOpens(school, life, 0, "3");

		AdapterView<?> parents = listOfTab(school, 3, R.id.lv_education);
		awaitRows(parents, 1);
		assertEquals("如何陪伴孩子学习", rowText(parents, 0, R.id.news_title));
		assertArticleOpens(school, parents, 0, "4");
	}

	@Test
	public void anEnvironmentPhotoOpensFullScreenAndSwipesToTheNext() throws Exception {
		SchoolElegantActivity school = openSchoolPages();
		// Tab 1 holds a grid of photos rather than a news list.
		AdapterView<?> photos = listOfTab(school, 1, R.id.grid_school_appearance);
		awaitRows(photos, 2);

		// The clicked view is built by getView, so the grid does not need to be laid out.
		photos.performItemClick(row(photos, 0), 0, 0);
		Intent next = shadowOf(school).getNextStartedActivity();
		assertEquals(SchoolPhotoPagerActivity.class.getName(), next.getComponent().getClassName());
		SchoolPhotoPagerActivity viewer = launch(SchoolPhotoPagerActivity.class, next);
		TextView indicator = (TextView) viewer.findViewById(R.id.indicator);
		// The indicator reads position/count, starting at 1.
		assertEquals("1/2", indicator.getText().toString());

		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// Idling lets the page-change handling update the indicator text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", indicator.getText().toString());
		// The second page must request its own image from the server.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return requested("/mobile/scenery/2.png");
			}
		});
	}

	@Test
	public void pullingUpTheEnvironmentPhotosAppendsTheNextPage() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Adds ten more photos with ids 80 to 89. With the sample's two there are then 12, and
			// the first page shows 10 of them.
			server.data().table("scenery").put(new JSONObject().put("id", String.valueOf(80 + i)).put("schoolId", "1")
					.put("imgUrl", "scenery/" + (80 + i) + ".png"));
		}
		SchoolElegantActivity school = openSchoolPages();
		final AdapterView<?> photos = listOfTab(school, 1, R.id.grid_school_appearance);
		awaitRows(photos, 10);

		// scrolled to the end, then pulled up
		photos.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// The touches go to the grid's parent, which handles the pull. The finger moves from y 400
		// up to y 0.
		View layout = (View) photos.getParent();
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 400, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 0, 0));
		// The grid then shows 12 rows: the 10 it had plus the 2 left on the second page.
		awaitRows(photos, 12);
		boolean secondPage = false;
		for (SchoolServer.Received r : server.requests()) {
			// The request body is matched as raw text for the second page number.
			secondPage |= r.path.equals("/img/getSchoolScenery") && r.body.contains("\"pageNo\":2");
		}
		assertTrue(secondPage);
	}

	@Test
	public void aFailedNextPageOfNewsIsShownAndATapRetriesThatPage() throws Exception {
		// With the sample's two, there are 12 news items, and the first page shows 10 of them.
		addNews(server, 10);
		SchoolElegantActivity school = openSchoolPages();
		final LoadListView news = (LoadListView) listOfTab(school, 0, R.id.lv_education);
		awaitRows(news, 10);

		// The server is stopped after the first page, so the next-page request sent by the footer
		// tap fails.
		server.stop();
		footer(news).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return news.getState() == LoadListView.LoadState.failed;
			}
		});
		assertEquals("加载失败，点击重试", footer(news).getText().toString());
		// Only checks that some toast text was shown, not what it says.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

		server = AppTestSupport.startServer();
		// The new server starts from its own data, so the extra news is added again before the
		// retry.
		addNews(server, 10);
		footer(news).performClick();
		awaitRows(news, 12);
		// The retry appends the second page: row 0 is still the sample's first item, and row 11 is
		// the last added item.
		assertEquals("我校举行春季运动会", rowText(news, 0, R.id.news_title));
		assertEquals("新闻 9", rowText(news, 11, R.id.news_title));
	}

	/** More school news (type 0) on the server, after the sample's two. */
	private static void addNews(SchoolServer server, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Each added item has id 100 + i, type 0, and an empty paper and content, enough to
			// show as a row.
			server.data().table("news").put(new JSONObject().put("id", String.valueOf(100 + i)).put("schoolId", "1")
					.put("type", 0).put("title", "新闻 " + i).put("paper", "").put("content", "<p></p>"));
		}
	}

	@Test
	public void theOlderNewsScreensRetryTheFailedPage() throws Exception {
		Activity main = loggedIn();
		// These are parallel arrays: each screen, its list id, and the row count the sample data
		// gives it.
		Class<?>[] screens = { SchoolNewsActivity.class, NewsActivity.class, SchoolEducationActivity.class };
		int[] lists = { R.id.lv_news, R.id.lv_news, R.id.lv_education };
		int[] rows = { 2, 2, 1 };
		for (int i = 0; i < screens.length; i++) {
			// The server is stopped before each launch, so the screen's first load fails.
			server.stop();
			Activity screen = launch(screens[i].asSubclass(Activity.class), new Intent(main, screens[i]));
			final LoadListView news = (LoadListView) screen.findViewById(lists[i]);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return news.getState() == LoadListView.LoadState.failed;
				}
			});
			server = AppTestSupport.startServer();
			// After the server is started again, tapping the footer retries the load until the
			// screen shows its sample rows.
			footer(news).performClick();
			awaitRows(news, rows[i]);
		}
	}

	@Test
	public void theOlderSchoolScreensOpenOnTheirOwnIntentsWithTheSameData() throws Exception {
		Activity main = loggedIn();

		// Each screen's static start method is checked by taking the next intent started from the
		// main screen.
		SchoolNewsActivity.start(main);
		SchoolNewsActivity schoolNews = launch(SchoolNewsActivity.class, shadowOf(main).getNextStartedActivity());
		AdapterView<?> list = (AdapterView<?>) schoolNews.findViewById(R.id.lv_news);
		awaitRows(list, 2);
		assertEquals("我校举行春季运动会", rowText(list, 0, R.id.news_title));
		assertArticleOpens(schoolNews, list, 0, "1");

		NewsActivity.start(main);
		NewsActivity newsActivity = launch(NewsActivity.class, shadowOf(main).getNextStartedActivity());
		list = (AdapterView<?>) newsActivity.findViewById(R.id.lv_news);
		awaitRows(list, 2);
		assertEquals("期中考试安排", rowText(list, 1, R.id.news_title));
		assertArticleOpens(newsActivity, list, 1, "2");

		SchoolEducationActivity.start(main);
		SchoolEducationActivity education = launch(SchoolEducationActivity.class, shadowOf(main).getNextStartedActivity());
		list = (AdapterView<?>) education.findViewById(R.id.lv_education);
		awaitRows(list, 1);
		assertEquals("如何陪伴孩子学习", rowText(list, 0, R.id.news_title));
		assertArticleOpens(education, list, 0, "4");

		SchoolAppearanceActivity.start(main);
		SchoolAppearanceActivity appearance = launch(SchoolAppearanceActivity.class, shadowOf(main).getNextStartedActivity());
		list = (AdapterView<?>) appearance.findViewById(R.id.grid_school_appearance);
		awaitRows(list, 2);
		// Tapping the second photo opens the older PhotoPagerActivity, which must request that
		// same image.
		list.performItemClick(row(list, 1), 1, 0);
		Intent photo = shadowOf(appearance).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), photo.getComponent().getClassName());
		launch(PhotoPagerActivity.class, photo);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return requested("/mobile/scenery/2.png");
			}
		});

		SchoolStarActivity.start(main);
		SchoolStarActivity stars = launch(SchoolStarActivity.class, shadowOf(main).getNextStartedActivity());
		// Page 0 of this screen's pager lists the teachers, and the button switches it to page 1
		// for the students.
		AdapterView<?> teachers = listOfPage(stars, R.id.viewPager, 0, R.id.lv_schoolStar);
		awaitRows(teachers, 2);
		assertEquals("李老师", rowText(teachers, 0, R.id.tv_starName));
		stars.findViewById(R.id.btn_student_star).performClick();
		// Idling lets page 1's fragment be created before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> students = listOfPage(stars, R.id.viewPager, 1, R.id.lv_schoolStar);
		awaitRows(students, 1);
		assertEquals("陈小明", rowText(students, 0, R.id.tv_starName));
	}

	// -- helpers

	private Activity loggedIn() throws Exception {
		return launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
	}

	/** From the main screen: the discover tab, then its school row. */
	private SchoolElegantActivity openSchoolPages() throws Exception {
		// The discover tab is opened first so that its school row exists; the idle lets the switch
		// take effect.
		MainActivity main = (MainActivity) loggedIn();
		main.findViewById(R.id.rl_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_school).performClick();
		Intent next = awaitNextActivity(main);
		assertEquals(SchoolElegantActivity.class.getName(), next.getComponent().getClassName());
		return launch(SchoolElegantActivity.class, next);
	}

	/** Taps the tab and returns the list of its page. */
	private AdapterView<?> listOfTab(SchoolElegantActivity school, int tab, int listId) {
		// The indicator's first child holds one view per tab, in page order, so the tab index is
		// also the page index.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) school.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return listOfPage(school, R.id.pager, tab, listId);
	}

	private AdapterView<?> listOfPage(FragmentActivity activity, int pagerId, int page, int listId) {
		// This is the tag the ViewPager's adapter gives each page. The page must already be
		// created, which the idle before each call allows.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
		return (AdapterView<?>) fragment.getView().findViewById(listId);
	}

	/** Waits until the list shows that many items (a load-more footer is not counted). */
	private void awaitRows(final AdapterView<?> list, final int count) throws Exception {
		// The wait ends only on an exact count, so a list that goes past the count never matches.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == count;
			}
		});
	}

	private static int items(AdapterView<?> list) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// The LoadListView adapter adds one footer row; for example, 10 items give a count of 11,
		// which counts as 10.
		return list instanceof LoadListView ? adapter.getCount() - 1 : adapter.getCount();
	}

	private static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new row view, independent of what is laid
		// out.
		return ((ListAdapter) list.getAdapter()).getView(position, null, list);
	}

	private static String rowText(AdapterView<?> list, int position, int textId) {
		return ((TextView) row(list, position).findViewById(textId)).getText().toString();
	}

	private static TextView footer(LoadListView list) {
		ListAdapter adapter = list.getAdapter();
		// The load-more footer is the adapter's last position, and it is itself the TextView.
		return (TextView) adapter.getView(adapter.getCount() - 1, null, list);
	}

	private void assertArticleOpens(Activity from, AdapterView<?> list, int position, String newsId) {
		list.performItemClick(row(list, position), position, 0);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		NewsDetailActivity article = launch(NewsDetailActivity.class, next);
		WebView web = (WebView) article.findViewById(R.id.webView);
		// The "&" after the id keeps id 1 from also matching an article URL with id 12.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("getNewsinfoByWap?id=" + newsId + "&"));
	}

	private boolean requested(String path) {
		for (SchoolServer.Received r : server.requests()) {
			// Matching with endsWith lets any prefix before the path match.
			if (r.path.endsWith(path)) {
				return true;
			}
		}
		return false;
	}
}
