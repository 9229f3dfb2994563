/*
 * Opens MyInfoActivity from the Me tab and checks the account details for a teacher (2001) and a
 * student (4001), then the avatar change flow. Album and camera results are fed back through
 * Robolectric's activity-result record. For the camera, the test writes the photo to the file the
 * capture intent names, and the crop step is answered the same way. cropAndAwaitUpload then waits
 * for the upload toast, and the checks read the server's user records and file store. MediaScanner
 * is registered under the MediaStore authority in the camera tests so camera intents with file
 * outputs can be resolved.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/** My info: the account's details, and a new avatar from the album or the camera. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
	/**
	 * Relative path, so the tests must run from the project root; the same image serves as album
	 * pick, camera shot and crop result.
	 */
	private static final File PHOTO = new File("stubs/server/data/files/mobile/avatar/5.png");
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
	public void myInfoShowsTheAccountAndANewAvatarFromTheAlbumReachesTheServerAndShows() throws Exception {
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("2001", "123456"));
		MyInfoActivity info = openMyInfo(main);
		assertEquals("李老师", text(info, R.id.mine_name_text));
		assertEquals("工号", text(info, R.id.lable_number));
		assertEquals("2001", text(info, R.id.mine_number_text));
		assertEquals("示范中学", text(info, R.id.mine_school_text));
		assertEquals("所教班级", text(info, R.id.lable_grade));
		ViewGroup classes = (ViewGroup) info.findViewById(R.id.view_select);
		// Account 2001 teaches two classes, shown as one child view each.
		assertEquals(2, classes.getChildCount());
		assertEquals("初一(1)班", ((TextView) classes.getChildAt(0).findViewById(R.id.contactName)).getText().toString());
		assertEquals("初一(2)班", ((TextView) classes.getChildAt(1).findViewById(R.id.contactName)).getText().toString());

		chooseFromMenu(info, R.id.btnPhotoFromLocal);
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Registering the bytes under this content URI lets the activity open the picked image
		// through its content resolver.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Files.readAllBytes(PHOTO.toPath())));
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		cropAndAwaitUpload(info);
		assertNewAvatarShows(info, main);
	}

	/**
	 * The system's media scanner, which Android asks to turn a camera intent's file: output into
	 * a content: one for old apps; this one hands the same file back.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns a Bundle whose EXTRA_STREAM is a file URI for the path in arg, so the file goes
		 * back unchanged; the other overrides do nothing and return null or 0.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPhotoFromTheCameraBecomesTheAvatar() throws Exception {
		// Must be registered before the camera intent is built, since that path goes through this
		// provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
		MyInfoActivity info = openMyInfo(main);
		// Account 4001 gets the student labels instead of the teacher ones.
		assertEquals("学号", text(info, R.id.lable_number));
		assertEquals("所在班级", text(info, R.id.lable_grade));

		chooseFromMenu(info, R.id.btnTakePhoto);
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The activity chose this output file; writing the photo into it does the camera's part.
		Files.copy(PHOTO.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The camera result carries no data intent, so the activity must read the file it named.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

		cropAndAwaitUpload(info);
		// User 4's record now points at the uploaded file, replacing its earlier avatar/4.png.
		assertEquals("upload/avatar1.jpg", user(4).getJSONObject("imagefile").getString("imgUrl"));
	}

	@Test
	public void aCancelledCropUploadsNothing() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity main = launch(MainActivity.class, AppTestSupport.logIn("4001", "123456"));
		MyInfoActivity info = openMyInfo(main);
		chooseFromMenu(info, R.id.btnTakePhoto);
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(PHOTO.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// Cancelling the crop must send no upload request and leave user 4's avatar as it was.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		for (SchoolServer.Received r : server.requests()) {
			assertTrue(!r.path.equals("/img/uploadMyImg"));
		}
		assertEquals("avatar/4.png", user(4).getJSONObject("imagefile").getString("imgUrl"));
	}

	// -- helpers

	private MyInfoActivity openMyInfo(MainActivity main) {
		// Opens the Me tab, idles so its view exists, and taps My info, failing unless that starts
		// MyInfoActivity.
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.centerFragment.getView().findViewById(R.id.lay_myInfo).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());
		return launch(MyInfoActivity.class, next);
	}

	/** Taps the head and picks an entry of the photo menu. */
	private static void chooseFromMenu(MyInfoActivity info, int buttonId) {
		// Tapping the head shows the photo menu as a dialog, and choosing an entry must close it.
		info.findViewById(R.id.mine_info_head).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(buttonId).performClick();
		assertTrue(!menu.isShowing());
	}

	/** The crop screen writes the cropped photo where it was asked to, and the upload follows. */
	private void cropAndAwaitUpload(MyInfoActivity info) throws Exception {
		// The crop intent names its own output file; filling it and returning RESULT_OK lets the
		// upload start, and the test waits for the success toast.
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(PHOTO.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "头像上传成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void assertNewAvatarShows(MyInfoActivity info, MainActivity main) throws Exception {
		// Record 2 is the one the album test's account updates; its new address must be under
		// upload/ and stored on the server with content.
		final String imgUrl = user(2).getJSONObject("imagefile").getString("imgUrl");
		assertTrue(imgUrl.startsWith("upload/"));
		assertTrue(server.data().file("/mobile/" + imgUrl).length > 0);
		assertTrue(((ImageView) info.findViewById(R.id.mine_head_img)).getDrawable() instanceof BitmapDrawable);
		// The signed-in user held by LoginManager must carry the same new image address.
		assertEquals(imgUrl, LoginManager.getInstance(info).getUser().getImageUrl());
		// the Me tab behind loads the new head from the server
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Scans the whole request log on each check for a GET of the new image.
				for (SchoolServer.Received r : server.requests()) {
					if (r.method.equals("GET") && r.path.equals("/mobile/" + imgUrl)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private JSONObject user(int id) throws Exception {
		// Linear scan of the users table, comparing ids as strings. A missing id throws
		// AssertionError, so it fails like any assertion.
		for (int i = 0; i < server.data().table("users").length(); i++) {
			JSONObject user = server.data().table("users").getJSONObject(i);
			if (user.getString("id").equals(String.valueOf(id))) {
				return user;
			}
		}
		throw new AssertionError("no user " + id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
