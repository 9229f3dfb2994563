/*
 * Tests the contact screens reached from the main screen's contact button, against a local
 * SchoolServer whose tables some tests edit before opening them. The user number decides the
 * screen: 1001 and 2001 get the ContactActivity tree of classes and groups, while 4001 gets
 * TeacherContactActivity, a flat teacher list. The tests read rows the way they are shown, by
 * laying lists out at a fixed size and taking each row's first text. They then follow the call and
 * chat buttons to the intents those buttons start, an ACTION_CALL with a tel: URI or a
 * ChatActivity intent with the chosen userId. Further tests remove server rows to check the empty
 * and missing-data messages.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.server.SchoolServer;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The contact tree, its search by name and pinyin, and calling or chatting with a contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
	/**
	 * Started per test in setUp and released in tearDown; tests may edit its data before opening a
	 * screen.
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
	public void principalBrowsesTheTreeFindsContactsByNameAndPinyinAndCallsOne() throws Exception {
		// The adapter is set only once the organisation has loaded, so its presence is the sign
		// that the tree is ready.
		final ContactActivity contacts = openContacts("1001", ContactActivity.class);
		final ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tree.getExpandableListAdapter() != null;
			}
		});
		assertTrue(bodyOf("/schoolOrganization/getOurSchoolOrganizationAll").contains("\"gradeId\":\"1\""));
		// the server's organisation: its class and its teacher group
		assertEquals(listOf("初一(1)班", "初一年级组"), texts(tree));
		// Expanding group 1, the second group, puts its members right after it in the flattened
		// rows.
		tree.expandGroup(1);
		assertEquals(listOf("初一(1)班", "初一年级组", "李老师", "张老师"), texts(tree));

		// Each query is typed into the same popup that search reuses, and each one is expected to
		// narrow the results to a single contact.
		ListView results = search(contacts, "张");
		assertEquals(listOf("张老师"), texts(results));
		results = search(contacts, "chen");
		assertEquals(listOf("陈小明"), texts(results));
		results = search(contacts, "lxh");
		assertEquals(listOf("刘小红"), texts(results));
		results = search(contacts, "zhang");
		assertEquals(listOf("张老师"), texts(results));

		// a teacher is called after a confirmation, on the dialer with the number
		results.getChildAt(0).findViewById(R.id.btn_tel).performClick();
		// A teacher's call button asks first: the dialer intent exists only after the confirm
		// button of the latest dialog is clicked.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.reminder_btn_add).performClick();
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());

		// a teacher is chatted with directly
		results.getChildAt(0).findViewById(R.id.btn_chat).performClick();
		Intent chat = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("u3001", chat.getStringExtra("userId"));
	}

	@Test
	public void aStudentsParentIsPickedToCallOrToChatWith() throws Exception {
		final ContactActivity contacts = openContacts("2001", ContactActivity.class);
		final ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tree.getExpandableListAdapter() != null;
			}
		});
		// Expanding group 0 lists its students between the class row and the next group.
		tree.expandGroup(0);
		assertEquals(listOf("初一(1)班", "陈小明", "刘小红", "初一年级组"), texts(tree));
		// Row 0 is the group header, so child 1 is the first student; the texts call above laid
		// the tree out, which is what made these child views exist.
		View student = tree.getChildAt(1);

		// the call dialog lists the parent with a phone; its button dials that number
		student.findViewById(R.id.btn_tel).performClick();
		Dialog phones = ShadowDialog.getLatestDialog();
		ListView phoneList = (ListView) phones.findViewById(R.id.dialoglist);
		// The dialog's list has no child rows until it is measured and laid out.
		layOut(phoneList);
		// A single row: only a parent with a phone is offered for calling.
		assertEquals(1, phoneList.getChildCount());
		assertEquals("陈小明(父亲)", ((TextView) phoneList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000004", ((TextView) phoneList.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
		phoneList.getChildAt(0).findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000004", call.getDataString());
		phones.dismiss();

		// the chat dialog lists the student and the parent; picking the parent opens the chat
		student.findViewById(R.id.btn_chat).performClick();
		Dialog chats = ShadowDialog.getLatestDialog();
		ListView chatList = (ListView) chats.findViewById(R.id.lv_contact);
		assertEquals(listOf("陈小明", "陈小明(父亲)"), texts(chatList));
		// Position 1 is the parent entry; picking it opens the chat and also closes the dialog.
		chatList.performItemClick(chatList.getChildAt(1), 1, 1);
		Intent chat = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("u4001", chat.getStringExtra("userId"));
		assertFalse(chats.isShowing());

		// a student without parents has no number to call
		tree.getChildAt(2).findViewById(R.id.btn_tel).performClick();
		assertEquals("该学生无家长联系方式!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aParentSeesTheClassTeachersAndChatsWithOrCallsOne() throws Exception {
		final TeacherContactActivity teachers = openContacts("4001", TeacherContactActivity.class);
		final ListView list = (ListView) teachers.findViewById(R.id.lv_contact_teacher);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The loaded list has more items than its header views, which means at least one
				// teacher row has arrived.
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		assertTrue(bodyOf("/user/getMyTeachers").contains("\"classId\":\"101\""));
		// rowWith only searches child views, which exist only after layout.
		layOut(list);
		View row = rowWith(list, "张老师");
		assertEquals("13800000003", ((TextView) row.findViewById(R.id.tv_teacherContact)).getText().toString());
		assertEquals("语文", ((TextView) row.findViewById(R.id.tv_teacherCourse)).getText().toString());
		assertTrue(rowWith(list, "李老师") != null);

		// On this screen the call goes out directly, with no confirmation dialog.
		row.findViewById(R.id.lay_tel).performClick();
		Intent call = shadowOf(teachers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());

		row.findViewById(R.id.lay_chat).performClick();
		Intent chat = shadowOf(teachers).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("u3001", chat.getStringExtra("userId"));
		assertEquals("张老师", chat.getStringExtra("nickName"));
	}

	@Test
	public void aClassWithoutTeachersSaysSoAndAMissingOrganisationIsReported() throws Exception {
		// The higher index is removed first, so removing index 0 afterwards does not shift the row
		// still to be removed.
		server.data().table("teachers").remove(1);
		server.data().table("teachers").remove(0);
		final TeacherContactActivity teachers = openContacts("4001", TeacherContactActivity.class);
		final TextView loading = (TextView) teachers.findViewById(R.id.tvLoading);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "未查询到相关数据!".equals(loading.getText().toString());
			}
		});
		assertEquals(View.VISIBLE, loading.getVisibility());

		// Without its organisation, the principal's contact screen reports no data through a
		// toast.
		server.data().table("organizations").remove(0);
		openContacts("1001", ContactActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void anOrganisationWithoutTeacherGroupsStillShowsItsClasses() throws Exception {
		// Dropping the groups key leaves only the class as a top-level row.
		server.data().table("organizations").getJSONObject(0).remove("groups");
		ContactActivity contacts = openContacts("2001", ContactActivity.class);
		final ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tree.getExpandableListAdapter() != null;
			}
		});
		assertEquals(listOf("初一(1)班"), texts(tree));
	}

	/**
	 * awaitNextActivity waits for the intent the contact button started; the screen type is
	 * asserted before launch, so a user routed to the wrong screen fails here.
	 */
	private static <T extends Activity> T openContacts(String number, Class<T> type) throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		main.findViewById(R.id.tv_contact).performClick();
		Intent next = awaitNextActivity(main);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	/** Taps the search bar and types the query into the search popup; returns its result list. */
	private static ListView search(ContactActivity contacts, String query) throws Exception {
		// A popup that is already showing is reused, so consecutive searches type into the same
		// query field.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			contacts.findViewById(R.id.lay_search).performClick();
			// One second of main-looper time runs any task posted with a delay to show the popup,
			// before the popup is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		View content = popup.getContentView();
		((EditText) content.findViewById(R.id.query)).setText(query);
		// Running the looper lets the filtering that the text change started post its results to
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
		ListView results = (ListView) content.findViewById(R.id.searchResultList);
		layOut(results);
		return results;
	}

	/** The body of the last request to the path. */
	private String bodyOf(String path) {
		// Every match overwrites body, so the last request to the path wins; null means the path
		// was never requested.
		String body = null;
		for (SchoolServer.Received request : server.requests()) {
			if (request.path.equals(path)) {
				body = request.body;
			}
		}
		return body;
	}

	/** The row of the list showing the text. */
	private static View rowWith(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (contains(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text equals the given one exactly.
	 */
	private static boolean contains(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void layOut(View view) {
		// An exact 480 by 2000 size gives the list a known width and enough height for its rows to
		// be created; a ListView makes child views only while laying out.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 2000);
	}

	/** The texts of the list's rows, as shown (each row's first text). */
	private static List<String> texts(ListView list) {
		// Laid out first, so the child views reflect the adapter's current data; a row without any
		// TextView adds null.
		layOut(list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = firstText(list.getChildAt(i));
			texts.add(text == null ? null : text.getText().toString());
		}
		return texts;
	}

	/**
	 * Depth-first in child order; Button and EditText extend TextView, so they can also be the
	 * first text found.
	 */
	private static TextView firstText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static List<String> listOf(String... items) {
		List<String> list = new ArrayList<String>();
		for (String item : items) {
			list.add(item);
		}
		return list;
	}
}
