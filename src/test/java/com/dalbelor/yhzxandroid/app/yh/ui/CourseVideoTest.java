/*
 * Tests the video tab's two course lists and the player, against a local SchoolServer whose
 * microcourses table some tests extend or shrink. openVideoTab logs in and opens the tab. The
 * lists are read through their adapters rather than laid-out children, and pick drives the grade
 * and subject drop-downs. openRow opens a course in PlayActivity and fires the surface callbacks
 * itself. Playback tests advance the main looper by simulated seconds and read the elapsed time
 * from the player's mm:ss label. Other tests cover paging through the load-more footer, a course
 * removed from the server, the click counter the server keeps, and the sensor listener released
 * when the player closes.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.view.VideoView;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import io.vov.vitamio.MediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The course lists of the video tab: paid micro-courses and free open courses, and their filter. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {
	/**
	 * Started per test in setUp and released in tearDown.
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
	public void theListsShowTheServersCoursesAndTheFilterNarrowsThem() throws Exception {
		View tab = openVideoTab("1001");
		// Each tab container holds its page as child 0, and the list and filter anchors live
		// inside that page.
		View paid = ((ViewGroup) tab.findViewById(R.id.view_microVideo)).getChildAt(0);
		ListView paidList = (ListView) paid.findViewById(R.id.lv_video);
		awaitNames(paidList, "有理数的运算", "古诗词鉴赏");
		// The price is shown with one decimal and a points suffix.
		assertEquals("20.0积分", rowText(paidList, 0, R.id.tv_price));

		// grade 初一, then subject 数学: only the maths course is left
		pick(paid.findViewById(R.id.left), R.id.lv_class_grade, "初一");
		assertEquals("初一", ((TextView) paid.findViewById(R.id.tvGrade)).getText().toString());
		// Picking only a grade keeps both courses, since both are in that grade.
		awaitNames(paidList, "有理数的运算", "古诗词鉴赏");
		pick(paid.findViewById(R.id.right), R.id.lv_class_course, "数学");
		awaitNames(paidList, "有理数的运算");
		assertEquals("数学", ((TextView) paid.findViewById(R.id.tvCourse)).getText().toString());

		tab.findViewById(R.id.btn_freeVideo).performClick();
		View free = ((ViewGroup) tab.findViewById(R.id.view_freeVideo)).getChildAt(0);
		ListView freeList = (ListView) free.findViewById(R.id.lv_video);
		awaitNames(freeList, "一元一次方程");
		// no free Chinese course: the list says so
		pick(free.findViewById(R.id.left), R.id.lv_class_grade, "初一");
		awaitNames(freeList, "一元一次方程");
		pick(free.findViewById(R.id.right), R.id.lv_class_course, "语文");
		// No names means no course rows; the footer is still an adapter item, but rows skips it.
		awaitNames(freeList);
		final TextView footer = footer(freeList);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return footer.getText().toString().equals("暂时还没有微课课程信息");
			}
		});
	}

	@Test
	public void aFreeCoursePlaysItsLessonsAndPauses() throws Exception {
		View tab = openVideoTab("4001");
		tab.findViewById(R.id.btn_freeVideo).performClick();
		View free = ((ViewGroup) tab.findViewById(R.id.view_freeVideo)).getChildAt(0);
		ListView freeList = (ListView) free.findViewById(R.id.lv_video);
		awaitNames(freeList, "一元一次方程");
		final PlayActivity play = openRow(freeList, 0);

		// a free course has no buy bar; its lessons are listed
		assertEquals(View.INVISIBLE, play.findViewById(R.id.lay_buy).getVisibility());
		// The lesson list is filled from the course details once they load, so its count is polled
		// until it reaches two.
		final ListView lessons = (ListView) play.findViewById(R.id.video_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return lessons.getAdapter().getCount() == 2;
			}
		});
		play.findViewById(R.id.lay_video_list).performClick();
		assertEquals(View.VISIBLE, lessons.getVisibility());

		play.findViewById(R.id.btn_startPlay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Starting playback shows the video layout; a 03:00 end time means a 180-second lesson.
		assertEquals(View.VISIBLE, play.findViewById(R.id.lay_video).getVisibility());
		assertEquals("方程的概念", text(play, R.id.movie_name));
		assertEquals("03:00", text(play, R.id.play_end_time));
		assertEquals("00:00", text(play, R.id.play_time));
		// Five simulated seconds must show at least 4 on the label, leaving room for the label
		// updating late.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(seconds(play) >= 4);
		assertTrue(((SeekBar) play.findViewById(R.id.seekBar)).getProgress() > 0);

		play.findViewById(R.id.play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The time right after the user's pause, compared again once a buffering end has arrived.
		int paused = seconds(play);
		// the end of a buffering keeps the user's pause; a buffering the player paused goes on
		play.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(paused, seconds(play));
		// The second tap resumes, and a start and end of buffering that follow it do not stop
		// playback.
		play.findViewById(R.id.play).performClick();
		play.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		play.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(seconds(play) >= paused + 2);

		// dragging the bar to its middle seeks to half of the three minutes
		SeekBar bar = (SeekBar) play.findViewById(R.id.seekBar);
		// The listener is taken from the shadow so that a drag can be replayed as start, move and
		// release.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(bar.getMax() / 2);
		drag.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Half the bar is 180 / 2 = 90 s; 91 allows for one second of play during the idle after
		// the seek.
		assertTrue(seconds(play) == 90 || seconds(play) == 91);

		// the next lesson starts from its beginning; there is none before the first
		play.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("解方程", text(play, R.id.movie_name));
		assertTrue(seconds(play) <= 1);
		// The font button goes back one lesson.
		play.findViewById(R.id.font).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("方程的概念", text(play, R.id.movie_name));
		play.findViewById(R.id.font).performClick();
		assertEquals("当前已是第一个视频!", ShadowToast.getTextOfLatestToast());
		// Choosing row 1 of the lesson list plays the second lesson directly.
		lessons.performItemClick(lessons.getAdapter().getView(1, null, lessons), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("解方程", text(play, R.id.movie_name));

		// full screen turns the screen; back leaves full screen before it leaves the course
		play.findViewById(R.id.view_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
		// The first back press only leaves full screen and returns to portrait.
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
		assertFalse(play.isFinishing());
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
		// Opening the course fetched its details by id from the server.
		assertTrue(server.requests().toString().contains("/microcourse/getMicrocourseById"));
	}

	@Test
	public void aClosedPlayerNoLongerFollowsTheTurnOfTheDevice() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// A fake accelerometer gives the player a sensor to register a listener on.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		View tab = openVideoTab("4001");
		tab.findViewById(R.id.btn_freeVideo).performClick();
		ListView freeList = (ListView) ((ViewGroup) tab.findViewById(R.id.view_freeVideo)).getChildAt(0).findViewById(R.id.lv_video);
		awaitNames(freeList, "一元一次方程");
		freeList.performItemClick(freeList.getAdapter().getView(0, null, freeList), 0, 0);
		// Built through a controller rather than launch, so the test can drive pause, stop and
		// destroy itself.
		ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class,
				shadowOf((Activity) freeList.getContext()).getNextStartedActivity()).setup();
		// While the player is open, exactly one listener is registered.
		assertEquals(1, shadowOf(sensors).getListeners().size());
		play.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void anEndedLessonGoesOnToTheNextAndTheLastBackToTheCover() throws Exception {
		View tab = openVideoTab("4001");
		tab.findViewById(R.id.btn_freeVideo).performClick();
		ListView freeList = (ListView) ((ViewGroup) tab.findViewById(R.id.view_freeVideo)).getChildAt(0).findViewById(R.id.lv_video);
		awaitNames(freeList, "一元一次方程");
		final PlayActivity play = openRow(freeList, 0);
		final ListView lessons = (ListView) play.findViewById(R.id.video_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return lessons.getAdapter().getCount() == 2;
			}
		});
		play.findViewById(R.id.btn_startPlay).performClick();
		// 3 min 2 s is the 180-second first lesson plus two seconds, so the second lesson has
		// started and is at most 2 s in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(2));
		assertEquals("解方程", text(play, R.id.movie_name));
		assertTrue(seconds(play) <= 2);
		// Another three minutes ends the second and last lesson, which brings back the cover and
		// hides the video.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals(View.VISIBLE, play.findViewById(R.id.lay_startPlay).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.lay_video).getVisibility());
		// played again, it starts from the first lesson
		play.findViewById(R.id.btn_startPlay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("方程的概念", text(play, R.id.movie_name));
	}

	@Test
	public void theFooterLoadsTheNextPageUntilThereIsNoMore() throws Exception {
		// Ten extra courses with ids 10 to 19 and type 2 join the two paid ones, making 12, which
		// lets the test page past the first ten rows the list shows.
		for (int i = 10; i < 20; i++) {
			server.data().table("microcourses").put(new JSONObject().put("id", String.valueOf(i)).put("type", 2)
					.put("gradeId", "1").put("subjectId", "3").put("coursename", "英语第" + i + "课").put("price", 5));
		}
		View tab = openVideoTab("1001");
		ListView paidList = (ListView) ((ViewGroup) tab.findViewById(R.id.view_microVideo)).getChildAt(0).findViewById(R.id.lv_video);
		awaitNames(paidList, "有理数的运算", "古诗词鉴赏", "英语第10课", "英语第11课", "英语第12课", "英语第13课", "英语第14课",
				"英语第15课", "英语第16课", "英语第17课");
		TextView footer = footer(paidList);
		assertEquals("点击加载更多", footer.getText().toString());
		// One footer click loads the remaining two courses, 10 + 2 = 12 rows.
		footer.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return names(paidList).size() == 12;
			}
		});
		assertEquals(Arrays.asList("英语第18课", "英语第19课"), names(paidList).subList(10, 12));
		// A further click finds nothing more; the footer text changes and the count stays at 12.
		footer(paidList).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return footer(paidList).getText().toString().equals("没有更多微课课程信息啦");
			}
		});
		assertEquals(12, names(paidList).size());
	}

	@Test
	public void aCourseGoneFromTheServerShowsItsMessage() throws Exception {
		View tab = openVideoTab("1001");
		ListView paidList = (ListView) ((ViewGroup) tab.findViewById(R.id.view_microVideo)).getChildAt(0).findViewById(R.id.lv_video);
		awaitNames(paidList, "有理数的运算", "古诗词鉴赏");
		// The list loaded before the removal, so the row still shows a course that the server no
		// longer holds.
		server.data().table("microcourses").remove(1);
		openRow(paidList, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "课程不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void openingAPaidOrAFreeCourseCountsOneClickOnIt() throws Exception {
		View tab = openVideoTab("1001");
		ListView paidList = (ListView) ((ViewGroup) tab.findViewById(R.id.view_microVideo)).getChildAt(0).findViewById(R.id.lv_video);
		awaitNames(paidList, "有理数的运算", "古诗词鉴赏");
		openRow(paidList, 0);
		// The paid course's click count on the server reaches 1 after one opening.
		awaitClicks("2", 1);
		tab.findViewById(R.id.btn_freeVideo).performClick();
		ListView freeList = (ListView) ((ViewGroup) tab.findViewById(R.id.view_freeVideo)).getChildAt(0).findViewById(R.id.lv_video);
		awaitNames(freeList, "一元一次方程");
		openRow(freeList, 0);
		awaitClicks("1", 1);
	}

	/** Waits until the course's click count on the stand-in (0 in the sample) reaches count. */
	private void awaitClicks(final String id, final long count) throws Exception {
		// Reads the table under a lock on server.data(), so the read does not overlap code that
		// locks the same object; optLong gives 0 for a course that has never been clicked.
		await(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server.data()) {
					JSONArray courses = server.data().table("microcourses");
					for (int i = 0; i < courses.length(); i++) {
						if (id.equals(courses.optJSONObject(i).optString("id"))) {
							return courses.optJSONObject(i).optLong("clicknum") == count;
						}
					}
				}
				// An id that is not in the table never matches, so await keeps polling.
				return false;
			}
		});
	}

	/** The list's load-more footer. */
	static TextView footer(ListView list) {
		// The footer is the adapter's last item; a null convertView makes getView build a fresh
		// view, cast here to TextView.
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps a course row and opens the player it starts, with its video surface in place. */
	static PlayActivity openRow(ListView list, int position) throws Exception {
		// The row's position is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		PlayActivity play = AppTestSupport.launch(PlayActivity.class, intent);
		// the platform creates the video surface once the view is shown
		VideoView video = (VideoView) play.findViewById(R.id.surface_view);
		// Robolectric's fake holder never creates a surface by itself, so every registered
		// callback is told here that one was created.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return play;
	}

	/** The elapsed play time the player shows, in seconds. */
	private static int seconds(Activity play) {
		// The label is mm:ss, for example "01:30" gives 1 * 60 + 30 = 90.
		String[] time = text(play, R.id.play_time).split(":");
		return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in, opens the main screen and its video tab, and returns the tab's view. */
	static View openVideoTab(String number) throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		// Idling runs the tab switch, so microVideoFragment has a view to return.
		main.findViewById(R.id.rl_tabcart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.microVideoFragment.getView();
	}

	/** Waits until the list's rows show exactly these course names. */
	static void awaitNames(ListView list, String... expected) throws Exception {
		awaitRows(list, R.id.tv_name, expected);
	}

	/** Waits until the list's rows show exactly these texts in the given view of each row. */
	static void awaitRows(final ListView list, final int id, String... expected) throws Exception {
		final List<String> wanted = Arrays.asList(expected);
		// If await ends by throwing, the finally assertion still runs and reports the expected
		// rows against the actual ones.
		try {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return rows(list, id).equals(wanted);
				}
			});
		} finally {
			assertEquals(wanted, rows(list, id));
		}
	}

	static List<String> names(ListView list) {
		return rows(list, R.id.tv_name);
	}

	/**
	 * Items with a negative view type are ListView headers and footers, so the load-more footer is
	 * left out; each row is rebuilt through getView.
	 */
	static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0) {
				texts.add(rowText(list, i, id));
			}
		}
		return texts;
	}

	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens a filter drop-down and taps the entry with the given text, once it is listed. */
	static void pick(View anchor, int listId, final String entry) throws Exception {
		anchor.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView list = (ListView) popup.getContentView().findViewById(listId);
		// The drop-down's entries may arrive after it opens, so the entry's position is polled for
		// before it is clicked.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return position(list, entry) >= 0;
			}
		});
		int position = position(list, entry);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idling runs the filter change that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares each row's tv_name with the entry and returns its position, or -1 when no row
	 * matches.
	 */
	private static int position(ListView list, String entry) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(rowText(list, i, R.id.tv_name))) {
				return i;
			}
		}
		return -1;
	}
}
