/*
 * Opens the second article in the Home news list for account 1001 and checks the detail screen's
 * title and the address its web view loads. It then opens the share board and checks the favorite
 * entry's visibility and icon, and that a WeChat share reports failure and closes the board. The
 * list helpers come from CourseVideoTest and FavoriteTest, and the activity is taken through
 * pause, stop and destroy at the end.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.awaitRows;
import static com.dalbelor.yhzxandroid.app.yh.ui.CourseVideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reading a news article and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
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
	public void anArticleOpensAndItsShareBoardShows() throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("1001", "123456"));
		ListView news = (ListView) main.homeFragment.getView().findViewById(R.id.lv_news);
		// Waits until the list shows these two titles in order before any row is clicked.
		awaitRows(news, R.id.news_title, "我校举行春季运动会", "期中考试安排");
		// Row 1 is the second article, which is why the loaded address carries id=2.
		ActivityController<NewsDetailActivity> opened = FavoriteTest.openArticle(news, 1);
		NewsDetailActivity article = opened.get();

		assertEquals("校园新闻", text(article, R.id.tv_title));
		WebView page = (WebView) article.findViewById(R.id.webView);
		assertEquals("http://203.0.113.10/news/getNewsinfoByWap?id=2&type=1", shadowOf(page).getLastLoadedUrl());

		article.findViewById(R.id.lv_right).performClick();
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		View collect = board.getContentView().findViewById(R.id.lay_collection);
		assertEquals(View.VISIBLE, collect.getVisibility());
		ImageView icon = (ImageView) board.getContentView().findViewById(R.id.collection);
		// The board opens with the not-collected icon for an article that has not been favorited.
		assertEquals(R.drawable.news_uncollect, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// the share service cannot be reached: the share is reported as not done
		board.getContentView().findViewById(R.id.lay_wechat).performClick();
		// The share cannot complete in the test, so the failure toast shows and the board closes.
		assertEquals("weixin平台分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(board.isShowing());
		// Runs the rest of the lifecycle so the activity is torn down before the server stops.
		opened.pause().stop().destroy();
	}
}
