package com.easemob.chatuidemo;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.awaitNextActivity;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.database.ChatDao;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.SettingActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TeacherContactActivity;
import com.dalbelor.yhzxandroid.server.SchoolServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatConversationHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Chat: from the contacts to the chat screen, the conversation list, and chat sign-in and out. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		// the chat database stays open across tests (as across logins, until a logout)
		ChatDao.getInstance().closeDatabase();
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void aTeacherChatsWithAParentAndTheConversationLeadsTheListUntilDeleted() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		// Logging into the app with number 2001 also signs into chat as "u2001".
		assertEquals("u2001", EMChatManager.getInstance().getCurrentUser());
		ContactActivity contacts = openContacts(main, ContactActivity.class);
		ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);

		// first a colleague (a teacher row opens the chat at once)
		row(tree, 1, 1).findViewById(R.id.btn_chat).performClick();
		ChatActivity chat = launch(ChatActivity.class, shadowOf(contacts).getNextStartedActivity());
		send(chat, "明天教研");
		// The father's message has to get a later timestamp than this one so it leads the list;
		// the wait lets the clock move past it.
		final long colleagueTime = EMChatManager.getInstance().getConversation("u3001").getLastMessage().getMsgTime();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > colleagueTime;
			}
		});

		// then a student's father, picked in the student's dialog
		row(tree, 0, 0).findViewById(R.id.btn_chat).performClick();
		ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_contact);
		// Entry 1 in the student's dialog is the father, whose chat id is u4001.
		accounts.performItemClick(null, 1, 1);
		Intent intent = shadowOf(contacts).getNextStartedActivity();
		assertEquals("u4001", intent.getStringExtra("userId"));
		chat = launch(ChatActivity.class, intent);
		assertEquals("陈小明(父亲)", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		send(chat, "小明今天表现很好");

		// the message list, from the discover tab: the father's conversation first
		main.findViewById(R.id.rl_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View discover = currentFragment(main).getView();
		discover.findViewById(R.id.rl_message).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		ChatConversationHistoryActivity history = launch(ChatConversationHistoryActivity.class, next);
		ListView list = (ListView) currentFragment(history).getView().findViewById(R.id.list);
		// Two conversations, the newest first.
		assertEquals(2, layOut(list).getChildCount());
		assertEquals("陈小明(父亲)", text(list.getChildAt(0), R.id.name));
		assertEquals("小明今天表现很好", text(list.getChildAt(0), R.id.message));
		assertEquals("张老师", text(list.getChildAt(1), R.id.name));

		// a long press offers deleting it; it goes from the list and from the chat service
		list.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Entry 1 deletes the conversation; the other test uses entry 0, which also deletes its
		// messages.
		assertEquals("删除会话", menu.getListView().getAdapter().getItem(1).toString());
		shadowOf(menu).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layOut(list).getChildCount());
		assertEquals("张老师", text(list.getChildAt(0), R.id.name));
		// The conversation is gone from the chat service, not only from the list.
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("u4001"));
	}

	@Test
	public void aParentsMessageWaitsUnreadForTheTeacherAndLogoutSignsOutOfChat() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
		assertEquals("u4001", EMChatManager.getInstance().getCurrentUser());
		TeacherContactActivity teachers = openContacts(main, TeacherContactActivity.class);
		final ListView list = (ListView) teachers.findViewById(R.id.lv_contact_teacher);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return teacherRow(list, "李老师") != null;
			}
		});
		View liRow = teacherRow(list, "李老师");
		liRow.findViewById(R.id.lay_chat).performClick();
		ChatActivity chat = launch(ChatActivity.class, shadowOf(teachers).getNextStartedActivity());
		send(chat, "请问作业是什么");
		// Logout signs out of chat too, so the next login starts with no chat user.
		logOut(main);
		assertNull(EMChatManager.getInstance().getCurrentUser());

		main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		main.findViewById(R.id.rl_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View discover = currentFragment(main).getView();
		// The parent's one message waits unread for the class teacher.
		assertEquals("1", text(discover, R.id.tv_message_count));
		discover.findViewById(R.id.rl_message).performClick();
		ChatConversationHistoryActivity history = launch(ChatConversationHistoryActivity.class,
				shadowOf(main).getNextStartedActivity());
		ListView conversations = (ListView) currentFragment(history).getView().findViewById(R.id.list);
		View row = layOut(conversations).getChildAt(0);
		assertEquals("请问作业是什么", text(row, R.id.message));
		assertEquals("1", text(row, R.id.unread_msg_number));
		assertEquals(View.VISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());

		// reading it clears the count
		conversations.performItemClick(row, 0, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals("u4001", open.getStringExtra("userId"));
		chat = launch(ChatActivity.class, open);
		ListView messages = (ListView) chat.findViewById(R.id.list);
		layOut(messages);
		View last = messages.getChildAt(messages.getChildCount() - 1);
		// Rows sent by the current user are labelled "我"; the last row has to be the parent's.
		assertFalse("我".equals(((TextView) last.findViewById(android.R.id.text1)).getText().toString()));
		assertEquals("请问作业是什么", ((TextView) last.findViewById(android.R.id.text2)).getText().toString());
		// Opening the chat marks its messages read.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		// the chat named the parent from the school server; back in the list, the row is read, and
		// the list opened again (and turned) shows the name, once
		final TextView title = (TextView) chat.findViewById(R.id.tv_title);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "陈小明家长".equals(title.getText().toString());
			}
		});
		chat.finish();
		// Finishing the chat does not deliver its result here, so the result is handed to the list
		// by hand and it refreshes.
		shadowOf(history).receiveResult(open, shadowOf(chat).getResultCode(), null);
		row = layOut(conversations).getChildAt(0);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());
		// A recreated list must not add a second fragment to its container.
		history = Robolectric.buildActivity(ChatConversationHistoryActivity.class,
				new Intent(main, ChatConversationHistoryActivity.class)).setup().recreate().get();
		assertEquals(1, ((ViewGroup) history.findViewById(R.id.fl_activity)).getChildCount());
		conversations = (ListView) currentFragment(history).getView().findViewById(R.id.list);
		assertEquals("陈小明家长", text(layOut(conversations).getChildAt(0), R.id.name));
	}

	@Test
	public void theListFiltersByNickAndDeletingWithTheMessagesEmptiesTheChatWhileTheOthersStay() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		ContactActivity contacts = openContacts(main, ContactActivity.class);
		ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);
		row(tree, 1, 1).findViewById(R.id.btn_chat).performClick();
		send(launch(ChatActivity.class, shadowOf(contacts).getNextStartedActivity()), "明天教研");
		row(tree, 0, 0).findViewById(R.id.btn_chat).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_contact)).performItemClick(null, 1, 1);
		ChatActivity chat = launch(ChatActivity.class, shadowOf(contacts).getNextStartedActivity());
		send(chat, "小明今天表现很好");
		// a blank message is not sent
		int sent = EMChatManager.getInstance().getConversation("u4001").getAllMessages().size();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("  ");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(sent, EMChatManager.getInstance().getConversation("u4001").getAllMessages().size());

		ChatConversationHistoryActivity history = launch(ChatConversationHistoryActivity.class,
				new Intent(main, ChatConversationHistoryActivity.class));
		View page = currentFragment(history).getView();
		final ListView list = (ListView) page.findViewById(R.id.list);
		((EditText) page.findViewById(R.id.query)).setText("张");
		awaitRows(list, 1);
		assertEquals("张老师", text(list.getChildAt(0), R.id.name));
		assertEquals(View.VISIBLE, page.findViewById(R.id.search_clear).getVisibility());

		// the colleague's conversation is deleted with its messages, then the search is cleared
		list.getChildAt(0).performLongClick();
		// Entry 0 deletes the conversation together with its messages.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		awaitRows(list, 0);
		page.findViewById(R.id.search_clear).performClick();
		awaitRows(list, 1);
		assertEquals("陈小明(父亲)", text(list.getChildAt(0), R.id.name));

		// the chat with the colleague starts empty again
		row(tree, 1, 1).findViewById(R.id.btn_chat).performClick();
		chat = launch(ChatActivity.class, shadowOf(contacts).getNextStartedActivity());
		// Its messages went with it, so the chat reopens with no rows.
		assertEquals(0, layOut((ListView) chat.findViewById(R.id.list)).getChildCount());
	}

	@Test
	public void signedInElsewhereTheMainScreenEndsTheSession() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		EMChatManager.getInstance().disconnect(-1014);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您的帐号已在其他设备登录，请重新登录", shadowOf(dialog).getMessage().toString());
		// Confirming ends the session: the main screen finishes, chat signs out and the saved chat
		// login flag is cleared.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertFalse(new UserPrefs(main).isLoginEM());
	}

	private static void awaitRows(final ListView list, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return layOut(list).getChildCount() == count;
			}
		});
	}

	private static View teacherRow(ListView list, String name) {
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows without a teacher name view are skipped.
			View nameView = list.getChildAt(i).findViewById(R.id.tv_teacherName);
			if (nameView != null && name.equals(((TextView) nameView).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static <T extends Activity> T openContacts(MainActivity main, Class<T> type) throws Exception {
		main.findViewById(R.id.tv_contact).performClick();
		// The contacts screen may start only after asynchronous work, so the next activity is
		// awaited.
		Intent next = awaitNextActivity(main);
		assertEquals(type.getName(), next.getComponent().getClassName());
		T contacts = launch(type, next);
		// Only ContactActivity loads its tree asynchronously; its adapter must exist before rows
		// are read.
		if (contacts instanceof ContactActivity) {
			final ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.lv_expand);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return tree.getExpandableListAdapter() != null;
				}
			});
		}
		return contacts;
	}

	/** Settings, from the "me" tab, and its logout confirmed. */
	private static void logOut(MainActivity main) {
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		currentFragment(main).getView().findViewById(R.id.lay_setting).performClick();
		SettingActivity settings = launch(SettingActivity.class, shadowOf(main).getNextStartedActivity());
		settings.findViewById(R.id.btn_logOut).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// reminder_btn_add is the dialog's confirm button.
		confirm.findViewById(R.id.reminder_btn_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView messages = (ListView) chat.findViewById(R.id.list);
		layOut(messages);
		View last = messages.getChildAt(messages.getChildCount() - 1);
		assertEquals(text, ((TextView) last.findViewById(android.R.id.text2)).getText().toString());
		assertEquals("我", ((TextView) last.findViewById(android.R.id.text1)).getText().toString());
		// A sent message also clears the input field.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	/** A member row of the contact tree, as the tree draws it. */
	private static View row(ExpandableListView tree, int group, int child) {
		ExpandableListAdapter adapter = tree.getExpandableListAdapter();
		// Built with no recycled view, so this is a fresh row that is never attached; clicks on it
		// still reach the adapter's listeners.
		return adapter.getChildView(group, child, false, null, tree);
	}

	private static Fragment currentFragment(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_activity);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * A ListView has child rows only after layout; the fixed 480 x 2000 size leaves room for every
	 * row these tests expect.
	 */
	private static ListView layOut(ListView view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 2000);
		return view;
	}
}
