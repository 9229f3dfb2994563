/*
 * Drives the app under Robolectric against a local SchoolServer to check favouriting from end to
 * end. Each test logs in, favourites an item from its detail screen, and confirms that the
 * server's favorites table holds exactly one matching row. It then opens the matching My
 * favourites list through the user centre, reopens the item from there, unfavourites it and waits
 * for the list to come back empty. openFavorites, openArticle and tapCollect move between screens
 * by reading the intent the previous screen recorded and launching it by hand. backTo hands a
 * closed screen's result code to the screen that opened it, and the favourites list is expected to
 * reload on that.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.awaitNames;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.awaitRows;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.footer;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.openRow;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Favouriting a course and an article, finding them under My favourites, and removing them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	/**
	 * Started before each test and finished after it; its data tables and request log are what the
	 * assertions read.
	 */
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		// The app's broadcasts go through one manager for the whole process; screens of earlier
		// tests that were never closed would still hear them (a real process starts with none).
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void aFavouritedCourseIsListedUntilItIsUnfavourited() throws Exception {
		// The later counts look for userId 1, which the test expects to be this account's id on
		// the server.
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("1001", "123456"));
		// Idling the main looper lets the tab switch finish before microVideoFragment's views are
		// looked up.
		main.findViewById(R.id.rl_tabcart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first child of view_microVideo is the page whose list is read; its two courses must
		// appear in this order.
		View paid = ((ViewGroup) main.microVideoFragment.getView().findViewById(R.id.view_microVideo)).getChildAt(0);
		ListView paidList = (ListView) paid.findViewById(R.id.lv_video);
		awaitNames(paidList, "有理数的运算", "古诗词鉴赏");
		// Waiting for tv_apply to be filled shows the course detail has loaded before the
		// favourite icon is checked.
		final PlayActivity play = openRow(paidList, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(play, R.id.tv_apply).equals("初一学生");
			}
		});
		// Before favouriting, the not-favourited icon is the one shown; the tap should swap it for
		// ivCollection once the server replies.
		assertEquals(View.VISIBLE, play.findViewById(R.id.ivUncollection).getVisibility());
		play.findViewById(R.id.ivUncollection).performClick();
		awaitVisible(play, R.id.ivCollection);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The course favourite is stored as type 3, item 2 for user 1, while the article test
		// below uses type 1, item 1.
		assertEquals(1, favorites("1", "3", "2"));

		ListView favorites = openFavorites(main, R.id.rl_microvideo);
		awaitNames(favorites, "有理数的运算");

		// opened from the favourites, the course shows as favourited; unfavouriting empties the list
		final PlayActivity again = openRow(favorites, 0);
		// There is no tap before this wait, so the screen must read the favourited state on its
		// own when opened.
		awaitVisible(again, R.id.ivCollection);
		again.findViewById(R.id.ivCollection).performClick();
		awaitVisible(again, R.id.ivUncollection);
		assertEquals("收藏取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favorites("1", "3", "2"));
		// The favourites screen is the list's context; giving it the closed play screen's result
		// is what should make it reload.
		backTo((Activity) favorites.getContext(), again);
		awaitEmpty(favorites);
	}

	@Test
	public void aFavouritedArticleIsListedUntilItIsUnfavourited() throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("1001", "123456"));
		// Articles come from the home fragment's news list, so no tab switch is needed.
		ListView news = (ListView) main.homeFragment.getView().findViewById(R.id.lv_news);
		awaitRows(news, R.id.news_title, "我校举行春季运动会", "期中考试安排");
		// The controller is kept, not just the activity, so the test can drive the screen's
		// lifecycle down to destroy.
		ActivityController<NewsDetailActivity> opened = openArticle(news, 0);
		NewsDetailActivity article = opened.get();
		// Waiting for the getNewsById request makes sure the article was asked for before its
		// share board is used.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests().toString().contains("/news/getNewsById");
			}
		});
		tapCollect(article);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, favorites("1", "1", "1"));
		// back to the main screen
		article.finish();
		// The controller is run through pause, stop and destroy so the detail screen does not stay
		// alive next to the screens opened after it.
		opened.pause().stop().destroy();

		ListView favorites = openFavorites(main, R.id.rl_news);
		awaitRows(favorites, R.id.news_title, "我校举行春季运动会");

		ActivityController<NewsDetailActivity> reopened = openArticle(favorites, 0);
		final NewsDetailActivity again = reopened.get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// collected is the detail screen's own flag; it must turn true before the next
				// tap, so that tap unfavourites.
				return again.collected;
			}
		});
		PopupWindow popup = tapCollect(again);
		ImageView icon = (ImageView) popup.getContentView().findViewById(R.id.collection);
		// After the tap, the board's favourite icon must be drawn from news_collect, and the board
		// itself must be closed.
		assertEquals(R.drawable.news_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertFalse(popup.isShowing());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "取消收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, favorites("1", "1", "1"));
		backTo((Activity) favorites.getContext(), again);
		// The result is handed back before the controller destroys the screen, so the favourites
		// list reloads while the finished screen is still inspectable.
		reopened.pause().stop().destroy();
		awaitEmpty(favorites);
	}

	/** Opens My favourites from the user centre and the given kind in it; returns its list. */
	private static ListView openFavorites(MainActivity main, int kind) throws Exception {
		// Each step's screen is launched from the intent its predecessor recorded, because
		// Robolectric only records started activities.
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.centerFragment.getView().findViewById(R.id.lay_my_collection).performClick();
		CollectMyFavorite collection = AppTestSupport.launch(CollectMyFavorite.class, shadowOf(main).getNextStartedActivity());
		collection.findViewById(kind).performClick();
		Intent next = shadowOf(collection).getNextStartedActivity();
		// kind chooses the list screen: rl_news gives the news list, and any other id gives the
		// micro video list.
		Activity list = kind == R.id.rl_news
				? AppTestSupport.launch(ShowMyFavoriteNewsActivity.class, next)
				: AppTestSupport.launch(ShowMyFavoriteMicroVideoActivity.class, next);
		// Both list screens keep their items in lv_favorite.
		return (ListView) list.findViewById(R.id.lv_favorite);
	}

	/**
	 * Clicks the row through performItemClick, building the row view from the adapter so the click
	 * has a view; position also serves as the id. The detail screen is then built and set up from
	 * the intent the list's activity recorded.
	 */
	static ActivityController<NewsDetailActivity> openArticle(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
	}

	/** Opens the article's share board and taps its favourite slot; returns the board. */
	private static PopupWindow tapCollect(NewsDetailActivity article) {
		article.findViewById(R.id.lv_right).performClick();
		// The share board is taken as the latest popup the application shadow recorded, so it must
		// be read straight after the tap.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.lay_collection).performClick();
		// Idling lets the favourite tap's handlers run before the caller checks the board or the
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
		return popup;
	}

	/** Closes the screen and hands its result to the one that opened it. */
	private static void backTo(Activity opener, Activity closed) {
		closed.finish();
		// The closed screen's own intent is passed as the request so the shadow can match it to
		// the start the opener made; no data comes back.
		shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), null);
	}

	/** Waits until the reloaded list shows nothing and says so. */
	private static void awaitEmpty(final ListView list) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// footer comes from CourseVideoTest; this text is the list's no-data message.
				return footer(list).getText().toString().equals("暂时还没有数据");
			}
		});
		// the footer is the only row left
		assertEquals(1, list.getAdapter().getCount());
	}

	private static void awaitVisible(final Activity activity, final int id) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	private int favorites(String userId, String type, String itemId) throws Exception {
		// Each row that matches on all three fields adds one, so a duplicate favourite would make
		// the count 2 rather than 1.
		JSONArray all = server.data().table("favorites");
		int count = 0;
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("userId").equals(userId) && all.getJSONObject(i).getString("type").equals(type)
					&& all.getJSONObject(i).getString("itemId").equals(itemId)) {
				count++;
			}
		}
		return count;
	}
}
