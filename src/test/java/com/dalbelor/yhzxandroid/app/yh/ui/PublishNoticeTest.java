/*
 * Tests the notice-publishing flow end to end on Robolectric, against a SchoolServer that is
 * started before each test and finished after it. Each test logs in by number, opens the notice
 * manager and its publish screen, and launches the contact chooser from the intent the publish
 * screen sent for a result. Recipients are ticked in the chooser's tree or in its search popup,
 * and the chooser's result is handed back to the publish screen with receiveResult. Results are
 * checked on screen, through the chip names, toasts and field errors. They are also checked on the
 * server, through its "notices" table.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A principal or class teacher publishes a notice to the groups or people chosen. */
@RunWith(RobolectricTestRunner.class)
public class PublishNoticeTest {
	/**
	 * A new server is made for each test. Its data tables are both what the screens read and where
	 * a published notice lands.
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
	public void aClassTeacherPublishesANoticeToTwoPeopleChosenInTheTreeAndBySearch() throws Exception {
		// The publish entry must be visible for this login, and openPublish asserts that before it
		// taps the entry.
		final PublishNoticeActivity publish = openPublish("2001");
		ShadowActivity.IntentForResult choosing = chooseFrom(publish);
		// The chooser is launched from the exact intent the publish screen sent, so any extras on
		// that intent reach it.
		ContactChoiceActivity choice = launch(ContactChoiceActivity.class, choosing.intent);
		final ExpandableListView tree = awaitTree(choice);
		// While the tree is collapsed, only its three group rows are shown.
		assertEquals(listOf("初一(1)班", "初一", "初一年级组"), rowTexts(tree));

		// one pupil ticked in the tree, one teacher found by the search popup and ticked there
		tree.expandGroup(0);
		// Expanding group 0 puts its two members right after it, so the first member is child 1.
		assertEquals(listOf("初一(1)班", "陈小明", "刘小红", "初一", "初一年级组"), rowTexts(tree));
		// getChildAt works here only because the rowTexts call just above did a layout pass that
		// created the row views.
		tree.getChildAt(1).findViewById(R.id.cb_choice).performClick();
		choice.findViewById(R.id.lay_search).performClick();
		// Moves the main looper on by a second, so the popup is shown before it is fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.query)).setText("张");
		// The results are read straight after setText, without idling, so the search must filter
		// on the text change itself.
		ListView results = (ListView) popup.getContentView().findViewById(R.id.searchResultList);
		assertEquals(listOf("张老师"), rowTexts(results));
		results.getChildAt(0).findViewById(R.id.icon_choice).performClick();
		popup.getContentView().findViewById(R.id.view_ok).performClick();
		// The chips follow the order of ticking: the tree pick first, then the search pick.
		assertEquals(listOf("陈小明", "张老师"), chips(choice));

		choice.findViewById(R.id.view_ok).performClick();
		ShadowActivity chosen = shadowOf(choice);
		assertTrue(choice.isFinishing());
		// The chooser's result code and intent are passed back by hand, paired with the original
		// request intent.
		shadowOf(publish).receiveResult(choosing.intent, chosen.getResultCode(), chosen.getResultIntent());
		assertEquals(listOf("陈小明", "张老师"), chips(publish));
		// The hint is hidden once at least one chip is present.
		assertEquals(View.GONE, publish.findViewById(R.id.tv_hint).getVisibility());

		((EditText) publish.findViewById(R.id.edit_feelingContent)).setText("明天下午家长会");
		publish.findViewById(R.id.tv_publish).performClick();
		// Publishing does not finish synchronously, so the test waits until the publish screen is
		// finishing.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return publish.isFinishing();
			}
		});
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
		// The server is new for this test, so the published notice is row 0.
		JSONObject notice = server.data().table("notices").getJSONObject(0);
		// The stored userId is the server's own id for this login, not the login number.
		assertEquals("2", notice.getString("userId"));
		assertEquals("明天下午家长会", notice.getString("content"));
		// The receiver holds one entry per chip, joined by '-', in chip order.
		assertEquals("yhjy_1_student_5_陈小明-yhjy_1_teacher_3_张老师", notice.getString("receiver"));
	}

	@Test
	public void aNoticeNeedsRecipientsAndContentAndAGroupCanBeChosenWhole() throws Exception {
		// a subject teacher has no publish entry
		NoticeManagerActivity manager = openManager("3001");
		// A subject teacher's manager screen hides the publish entry.
		assertEquals(View.GONE, manager.findViewById(R.id.tv_publish).getVisibility());

		PublishNoticeActivity publish = openPublish("1001");
		publish.findViewById(R.id.tv_publish).performClick();
		// With no recipients chosen, the tap only shows a toast.
		assertEquals("请选择通知的接收人！", ShadowToast.getTextOfLatestToast());

		ShadowActivity.IntentForResult choosing = chooseFrom(publish);
		ContactChoiceActivity choice = launch(ContactChoiceActivity.class, choosing.intent);
		ExpandableListView tree = awaitTree(choice);
		tree.expandGroup(0);
		// The returned texts are ignored; this call is made only for its layout pass, so the
		// getChildAt calls below find rows.
		rowTexts(tree);
		tree.getChildAt(1).findViewById(R.id.cb_choice).performClick();
		// With group 0 expanded, the rows are group, member, member, group, group, so child 4 is
		// the last group row, and ticking it chooses that group as a whole.
		tree.getChildAt(4).findViewById(R.id.cb_choice).performClick();
		assertEquals(listOf("陈小明", "初一年级组"), chips(choice));
		choice.findViewById(R.id.view_ok).performClick();
		shadowOf(publish).receiveResult(choosing.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

		// the pupil is taken out again; the whole teacher group stays
		ViewGroup selected = (ViewGroup) publish.findViewById(R.id.view_select);
		// Chip 0 is the pupil; its delete icon removes only that chip.
		selected.getChildAt(0).findViewById(R.id.icon_delete).performClick();
		assertEquals(listOf("初一年级组"), chips(publish));

		EditText content = (EditText) publish.findViewById(R.id.edit_feelingContent);
		publish.findViewById(R.id.tv_publish).performClick();
		// With no content, the field shows an error and nothing reaches the server.
		assertEquals("请输入通知内容", content.getError().toString());
		assertEquals(0, server.data().table("notices").length());

		content.setText("教研会改到周五");
		publish.findViewById(R.id.tv_publish).performClick();
		// This test waits on the server table rather than on the screen.
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.data().table("notices").length() == 1;
			}
		});
		// The whole group is sent as a single receiver entry.
		assertEquals("yhjy_1_teacher_1", server.data().table("notices").getJSONObject(0).getString("receiver"));
	}

	private static NoticeManagerActivity openManager(String number) throws Exception {
		// Logs in with the shared test password and waits for the main screen to start the next
		// activity after the notify tap.
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn(number, "123456"));
		main.findViewById(R.id.tv_notify).performClick();
		return launch(NoticeManagerActivity.class, awaitNextActivity(main));
	}

	private static PublishNoticeActivity openPublish(String number) throws Exception {
		NoticeManagerActivity manager = openManager(number);
		View publish = manager.findViewById(R.id.tv_publish);
		// Fails for any role whose manager screen hides the publish entry.
		assertEquals(View.VISIBLE, publish.getVisibility());
		publish.performClick();
		return launch(PublishNoticeActivity.class, shadowOf(manager).getNextStartedActivity());
	}

	private static ShadowActivity.IntentForResult chooseFrom(PublishNoticeActivity publish) {
		publish.findViewById(R.id.iv_add_contact).performClick();
		// The returned IntentForResult carries the request intent that receiveResult needs later.
		ShadowActivity.IntentForResult choosing = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(ContactChoiceActivity.class.getName(), choosing.intent.getComponent().getClassName());
		return choosing;
	}

	private static ExpandableListView awaitTree(ContactChoiceActivity choice) throws Exception {
		// The adapter is set only once the contacts have loaded, so rows read before then would be
		// missing.
		final ExpandableListView tree = (ExpandableListView) choice.findViewById(R.id.lv_expand);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return tree.getExpandableListAdapter() != null;
			}
		});
		return tree;
	}

	/** The names on the chips of the chosen recipients. */
	private static List<String> chips(android.app.Activity activity) {
		// Works on both the chooser and the publish screen. Both keep the chosen recipients under
		// view_select, one child per chip, in order.
		ViewGroup selected = (ViewGroup) activity.findViewById(R.id.view_select);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < selected.getChildCount(); i++) {
			names.add(((TextView) selected.getChildAt(i).findViewById(R.id.contactName)).getText().toString());
		}
		return names;
	}

	/** The text of each row of the list (its first text view), once laid out. */
	private static List<String> rowTexts(ListView list) {
		// A fixed 480 by 2000 measure and layout makes the ListView create a child for each row
		// that fits, so rows below 2000 px are not read.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(firstText(list.getChildAt(i)));
		}
		return texts;
	}

	private static String firstText(View view) {
		// Searches depth first and returns the first TextView's text; if no TextView is found it
		// returns null, and that null is added to the list as it is.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static List<String> listOf(String... items) {
		// Builds the expected list, which is compared with equals against the lists returned by
		// rowTexts and chips.
		List<String> list = new ArrayList<String>();
		for (String item : items) {
			list.add(item);
		}
		return list;
	}
}
