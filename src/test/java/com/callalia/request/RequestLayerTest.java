/*
 * Drives the request layer through real screens and request classes against a local SchoolServer
 * loaded with sample data. While a test holds the monitor of server.data(), no answer is sent.
 * This lets a test see the loading dialog, press back, or let attempts time out first, and
 * awaitRequests confirms what has already arrived. Recorder keeps the result or error and the
 * thread it came on. Each test gets a fresh server, and tearDown cancels the app's outstanding
 * requests before stopping it.
 */
package com.callalia.request;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.app.request.ClassTeachersRequest;
import com.app.request.StudentSubjectScores;
import com.app.request.TeacherInstinctList;
import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Notice;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.model.SubjectScore;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The request layer (JsonRequest over the HTTP queue) as the screens use it: the loading dialog,
 * results and server errors reaching the listener on the main thread, cancelling, and retries.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
	/**
	 * Paths as the server records them; requests() matches them exactly.
	 */
	private static final String ORGANIZATION = "/schoolOrganization/getOurSchoolOrganizationAll";
	private static final String TEACHERS = "/user/getMyTeachers";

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
	public void theContactsScreenShowsItsLoadingDialogUntilTheServersAnswerFillsIt() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		ContactActivity contacts;
		// the server answers only once the test lets go of its records
		synchronized (server.data()) {
			// Opened inside the lock, so the organization request is sent but held unanswered.
			contacts = openContacts(main);
			// Ensures the request reached the server, so the dialog checked next is still waiting
			// for its answer.
			awaitRequests(ORGANIZATION, 1);
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			assertEquals("正在加载联系人信息...", shadowOf(loading).getMessage().toString());
		}
		final ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);
		// The adapter is set only once the released answer has been handled, so it marks the end
		// of loading.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tree.getExpandableListAdapter() != null;
			}
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
		assertEquals("初一(1)班", groupName(tree, 0));
		// Checks what the screen sent: schoolId "1" and type 2 as fields of the JSON body.
		JSONObject body = new JSONObject(requests(ORGANIZATION).get(0).body);
		assertEquals("1", body.getString("schoolId"));
		assertEquals(2, body.getInt("type"));
	}

	@Test
	public void anErrorAnsweredByTheServerReachesTheScreenWithItsMessage() throws Exception {
		JSONArray organizations = server.data().table("organizations");
		// Emptied under the lock so the server never reads a half-cleared table. With no rows, the
		// test expects the error text as a toast and no adapter.
		synchronized (server.data()) {
			while (organizations.length() > 0) {
				organizations.remove(0);
			}
		}
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		final ContactActivity contacts = openContacts(main);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ExpandableListView) contacts.findViewById(R.id.lv_expand)).getExpandableListAdapter());
	}

	@Test
	public void backOnTheLoadingDialogCancelsTheRequest() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		ContactActivity contacts;
		synchronized (server.data()) {
			contacts = openContacts(main);
			awaitRequests(ORGANIZATION, 1);
			Dialog loading = ShadowDialog.getLatestDialog();
			// Back is pressed while the answer is held, and idle runs the cancel handling so the
			// dismissal and toast can be checked.
			loading.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(loading.isShowing());
			assertEquals("请求取消", ShadowToast.getTextOfLatestToast());
		}
		// the answer that follows is dropped
		final Recorder<List<TeacherContact>> after = new Recorder<List<TeacherContact>>();
		// Sent after the lock is released, it serves as a marker: waiting for its answer gives the
		// cancelled organization answer time to arrive, so a still-null adapter shows it was
		// dropped.
		ClassTeachersRequest request = new ClassTeachersRequest(contacts);
		request.setCallback(after);
		request.fetchTeachers("101");
		after.await();
		assertNull(((ExpandableListView) contacts.findViewById(R.id.lv_expand)).getExpandableListAdapter());
	}

	@Test
	public void aTimedOutRequestIsRetriedAndItsResultReachesTheListenerOnTheMainThread() throws Exception {
		Recorder<List<TeacherContact>> listener = new Recorder<List<TeacherContact>>();
		ClassTeachersRequest request = new ClassTeachersRequest(RuntimeEnvironment.getApplication());
		// With the lock held, the first attempt gets no answer within 1000 ms, which forces one
		// retry.
		request.timeoutMs = 1000;
		request.setCallback(listener);
		synchronized (server.data()) {
			request.fetchTeachers("101");
			// the first attempt times out unanswered; the retry goes out
			awaitRequests(TEACHERS, 2);
		}
		listener.await();
		assertEquals(1, request.retryCount);
		assertNull(listener.error);
		// The result must be delivered on the main looper's thread, not a worker's.
		assertSame(Looper.getMainLooper().getThread(), listener.thread);
		assertEquals(2, listener.result.size());
		assertEquals("李老师", listener.result.get(0).getName());
		assertEquals("u3001", listener.result.get(1).getUserId());
		// Two arrivals, the timed-out attempt and its retry, yet the listener hears only one
		// result.
		assertEquals(2, requests(TEACHERS).size());
	}

	@Test
	public void aRequestUnansweredAfterItsLastRetryReachesTheListenerAsATimeout() throws Exception {
		Recorder<List<TeacherContact>> listener = new Recorder<List<TeacherContact>>();
		ClassTeachersRequest request = new ClassTeachersRequest(RuntimeEnvironment.getApplication());
		// 300 ms and one retry: both attempts go unanswered while the lock is held, so the
		// listener hears the timeout text.
		request.timeoutMs = 300;
		request.maxRetries = 1;
		request.setCallback(listener);
		synchronized (server.data()) {
			request.fetchTeachers("101");
			listener.await();
		}
		assertNull(listener.result);
		assertEquals("网络请求超时", listener.error);
		assertEquals(2, requests(TEACHERS).size());
	}

	@Test
	public void aRequestDroppedOnItsRetryLeavesTheOthersRunning() throws Exception {
		Recorder<List<TeacherContact>> other = new Recorder<List<TeacherContact>>();
		// No callback is set, so only the other request's outcome is checked.
		ClassTeachersRequest slow = new ClassTeachersRequest(RuntimeEnvironment.getApplication());
		slow.timeoutMs = 1000;
		ClassTeachersRequest request = new ClassTeachersRequest(RuntimeEnvironment.getApplication());
		request.setCallback(other);
		synchronized (server.data()) {
			slow.fetchTeachers("101");
			request.fetchTeachers("101");
			shadowOf(Looper.getMainLooper()).idle();
			// the slow one has run over 30 s when its first retry comes
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			// Three arrivals are the two first attempts plus slow's retry.
			awaitRequests(TEACHERS, 3);
		}
		other.await();
		assertEquals(2, other.result.size());
	}

	@Test
	public void aScoreWithoutItsTeacherIsStillListed() throws Exception {
		// Removes the teacher from the second sample score, and both scores must still come back.
		server.data().table("subjectScores").getJSONObject(1).remove("teacher");
		Recorder<List<SubjectScore>> listener = new Recorder<List<SubjectScore>>();
		StudentSubjectScores request = new StudentSubjectScores(RuntimeEnvironment.getApplication());
		request.setCallback(listener);
		request.requestSubjectScores("4");
		listener.await();
		assertNull(listener.error);
		assertEquals(2, listener.result.size());
	}

	@Test
	public void aTeachersNotesComeBackWithTheirDates() throws Exception {
		Recorder<List<Notice>> listener = new Recorder<List<Notice>>();
		TeacherInstinctList request = new TeacherInstinctList(RuntimeEnvironment.getApplication());
		request.setCallback(listener);
		request.requestInstincts("2");
		listener.await();
		// Read straight from the private field to check the date string is kept in this exact
		// form.
		Field date = Notice.class.getDeclaredField("createDate");
		date.setAccessible(true);
		assertEquals("2015-05-01 20:00:00", date.get(listener.result.get(0)));
	}

	/** A listener that notes what it heard, and on which thread. */
	static class Recorder<T> implements ResponseListener<T> {
		/**
		 * These fields are volatile because callbacks write them while the test thread polls
		 * heard.
		 */
		volatile T result;
		volatile String error;
		volatile Thread thread;
		volatile boolean heard;

		public void onDataChanged(T arg) {
			result = arg;
			thread = Thread.currentThread();
			// Set last, so once await sees heard the fields written before it are visible through
			// the volatile write.
			heard = true;
		}

		public void onErrorHappened(String sequenceNbr, String message) {
			error = message;
			thread = Thread.currentThread();
			heard = true;
		}

		void await() throws Exception {
			// There is no limit of its own here; AppTestSupport.await fails after 30 seconds.
			AppTestSupport.await(new Callable<Boolean>() {
				public Boolean call() {
					return heard;
				}
			});
		}
	}

	private static ContactActivity openContacts(MainActivity main) throws Exception {
		main.findViewById(R.id.tv_contact).performClick();
		// The tap only records the next intent under Robolectric, so the screen is built from that
		// intent here.
		return launch(ContactActivity.class, awaitNextActivity(main));
	}

	private static String groupName(ExpandableListView tree, int group) {
		// Builds a group view with no recycled view just to read its name.
		return ((android.widget.TextView) tree.getExpandableListAdapter().getGroupView(group, false, null, tree)
				.findViewById(R.id.tv_group_name)).getText().toString();
	}

	private void awaitRequests(final String path, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Uses at least rather than exactly, since retries can add arrivals beyond the
				// count awaited.
				return requests(path).size() >= count;
			}
		});
	}

	/**
	 * Picks the server's recorded requests whose path equals the given one.
	 */
	private List<SchoolServer.Received> requests(String path) {
		List<SchoolServer.Received> matched = new ArrayList<SchoolServer.Received>();
		for (SchoolServer.Received received : server.requests()) {
			if (received.path.equals(path)) {
				matched.add(received);
			}
		}
		return matched;
	}
}
