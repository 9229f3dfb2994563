/*
 * Covers writing a class post: choosing a tag, picking photos from the album or the camera,
 * previewing and dropping one, publishing, then viewing and deleting the post in the feed. The
 * album reads a fake media store, MediaProvider, which setUp registers under the media authority
 * and addPhotos fills with real 64x48 JPEG files in DCIM folders. Screens are driven through
 * ActivityController, so the publish and album screens can be paused, stopped and restarted around
 * the screens they start, in the order the platform would use. Results are handed back with
 * receiveResult. PhotoSelection.selectedPhotos is static, so it is cleared before each test, as is
 * the album's cached instance.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassFeedTest.awaitRows;
import static com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassFeedTest.lastPost;
import static com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassFeedTest.row;
import static com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassFeedTest.rows;
import static com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.AlbumHelper;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.view.NineGridlayout;
import com.dalbelor.yhzxandroid.server.SchoolServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A class teacher posts text with a tag and album photos; the post is shown, viewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		// Registers the fake provider under the media authority; its onCreate also empties the
		// shared rows.
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		// The selection is static and would otherwise carry photos over from a previous test.
		PhotoSelection.selectedPhotos.clear();
		// the album keeps its first scan for the app's life: an earlier test's photos must not
		// reach this one
		ReflectionHelpers.setStaticField(AlbumHelper.class, "instance", null);
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void aClassTeacherPostsTaggedTextWithAlbumPhotosThenViewsAndDeletesIt() throws Exception {
		// Three photos in one folder, so the album grid shows three cells.
		addPhotos(3, "Camera");
		final ClassDynamicActivity feed = ClassFeedTest.openFeed("2001");
		final ListView list = (ListView) feed.findViewById(R.id.lv_dynamic);
		// Only the sample's post is in the feed at the start.
		awaitRows(list, 1);

		// 添加 opens the publish screen; a tag starts the text
		feed.findViewById(R.id.tv_publish).performClick();
		// The publish screen is started for a result, which is handed back to the feed later.
		Intent publishIntent = shadowOf(feed).getNextStartedActivityForResult().intent;
		ActivityController<PublishDynamicActivity> publishing = Robolectric.buildActivity(PublishDynamicActivity.class, publishIntent).setup();
		PublishDynamicActivity publish = publishing.get();
		// The tag is chosen before append, so the typed text follows it in the field.
		publish.findViewById(R.id.lay_zaodu).performClick();
		((EditText) publish.findViewById(R.id.edit_dynamic)).append("同学们在朗读");

		// three photos picked in the album; the preview drops the first
		ActivityController<AlbumActivity> albumController = openAlbum(publishing);
		AlbumActivity album = albumController.get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(3, grid.getCount());
		for (int i = 0; i < 3; i++) {
			// Each toggle selects one photo, and the done button then counts three.
			grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		assertEquals("完成(3)", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
		album.findViewById(R.id.preview).performClick();
		// The album is paused and stopped before the preview opens, as when another screen covers
		// it. restart and resume below bring it back so it shows the changed selection.
		albumController.pause().stop();
		GalleryActivity gallery = AppTestSupport.launch(GalleryActivity.class, shadowOf(album).getNextStartedActivity());
		assertEquals("1/3", ((TextView) gallery.findViewById(R.id.tv_finishcount)).getText().toString());
		// Deleting in the preview removes the photo from the shared selection, so the count drops
		// from 3 to 2.
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals("1/2", ((TextView) gallery.findViewById(R.id.tv_finishcount)).getText().toString());
		gallery.findViewById(R.id.lay_back).performClick();
		assertTrue(gallery.isFinishing());
		albumController.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("完成(2)", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		// Resuming the publish screen makes it rebuild its grid from the selection.
		publishing.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		GridView photoGrid = (GridView) publish.findViewById(R.id.photo_gridview);
		assertEquals(3, photoGrid.getCount()); // two photos and the add cell
		assertEquals(View.GONE, publish.findViewById(R.id.lay_selectPic).getVisibility());

		// 发布: the post and both photos reach the server
		publish.findViewById(R.id.tv_publish).performClick();
		// Publishing waits on the server, so the test polls until the screen finishes.
		awaitFinishing(publish);
		// The server stores the new post at index 0, ahead of the sample's.
		JSONObject posted = server.data().table("classroomActivities").getJSONObject(0);
		assertEquals("#早读#同学们在朗读", posted.getString("content"));
		// The release request must carry the class id string 101-102 for this teacher.
		assertTrue(lastPost(server, "releaseOurClassroomActivity").body.contains("\"classId\":\"101-102\""));
		assertEquals("2", posted.getJSONObject("sender").getString("id"));
		JSONArray images = posted.getJSONArray("imagefiles");
		assertEquals(2, images.length());
		for (int i = 0; i < 2; i++) {
			// Each uploaded image is fetched back from the server's file store; a width of 64
			// matches writeJpeg's bitmaps.
			byte[] image = server.data().file("/mobile/" + images.getJSONObject(i).getString("imgUrl"));
			assertEquals(64, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
		}

		// the feed shows it first, with its two photos
		shadowOf(feed).receiveResult(publishIntent, shadowOf(publish).getResultCode(), null);
		awaitRows(list, 2);
		View first = row(list, 0);
		assertEquals("#早读#同学们在朗读", text(first, R.id.tv_content));
		assertEquals("李老师", text(first, R.id.teacherName));
		// NineGridlayout holds one child view per photo.
		NineGridlayout photos = (NineGridlayout) first.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, photos.getVisibility());
		assertEquals(2, photos.getChildCount());

		// tapping the second photo opens it full screen; swiping goes to the first
		photos.getChildAt(1).performClick();
		DybnamicPhotoPagerActivity pager = AppTestSupport.launch(DybnamicPhotoPagerActivity.class,
				shadowOf(feed).getNextStartedActivity());
		final ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		// The pager opens at the tapped photo, index 1, shown as 2/2.
		assertEquals(1, pages.getCurrentItem());
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
		// Images load in the background, so the test waits until both pages show a drawable.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return imagesShown(pages);
			}
		});
		// a double tap zooms the photo in, another one back out
		ImageView photo = (ImageView) pages.getChildAt(1);
		// The scale that fits the image; one double tap must double it (0.5 becomes 1.0, for
		// example), and a second must return it to within 0.01.
		float fitted = zoomOf(photo);
		doubleTap(photo);
		assertEquals(2 * fitted, zoomOf(photo), 0.01f);
		doubleTap(photo);
		assertEquals(fitted, zoomOf(photo), 0.01f);
		pages.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

		// deleting it, after confirming, removes it from the feed and the server
		row(list, 0).findViewById(R.id.btn_delete).performClick();
		// The confirm dialog's button sends the delete request.
		ShadowDialog.getLatestDialog().findViewById(R.id.reminder_btn_add).performClick();
		awaitRows(list, 1);
		assertEquals("今天班级开展了植树活动。", text(row(list, 0), R.id.tv_content));
		assertEquals(1, server.data().table("classroomActivities").length());
		// The cancel request must name the deleted post's id.
		assertTrue(lastPost(server, "cancelOurClassroomActivity").body.contains(posted.getString("id")));
	}

	@Test
	public void aCameraPhotoAndTheTextStayWhenThePostIsEmptyOrFails() throws Exception {
		ClassDynamicActivity feed = ClassFeedTest.openFeed("2001");
		awaitRows((ListView) feed.findViewById(R.id.lv_dynamic), 1);
		feed.findViewById(R.id.tv_publish).performClick();
		ActivityController<PublishDynamicActivity> publishing = Robolectric.buildActivity(PublishDynamicActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup();
		PublishDynamicActivity publish = publishing.get();
		EditText edit = (EditText) publish.findViewById(R.id.edit_dynamic);

		// 拍照: the camera writes its photo where it is asked to, and the grid shows it
		publish.findViewById(R.id.lay_selectPic).findViewById(R.id.item_grida_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
		// Stopped before the started intent is read, as the camera would cover the screen.
		publishing.pause().stop();
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera: writes a red JPEG to the file behind the EXTRA_OUTPUT uri, which
		// MediaProvider.file finds from its row.
		writeJpeg(new FileOutputStream(MediaProvider.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), Color.RED);
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		publishing.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// One photo plus the add cell.
		assertEquals(2, ((GridView) publish.findViewById(R.id.photo_gridview)).getCount());

		// Text made only of spaces counts as empty: the field shows an error and no release
		// request is sent.
		edit.setText("   ");
		publish.findViewById(R.id.tv_publish).performClick();
		assertEquals("请输入动态内容", edit.getError().toString());
		assertNull(lastPost(server, "releaseOurClassroomActivity"));

		// with the server away the message shows and the screen keeps the text and the photo
		edit.setText("今天的班会");
		// With the server stopped the release fails, which shows a toast.
		server.stop();
		ShadowToast.reset();
		publish.findViewById(R.id.tv_publish).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertFalse(publish.isFinishing());
		assertEquals("今天的班会", edit.getText().toString());
		// The camera photo stays in the static selection after the failure.
		assertEquals(1, PhotoSelection.selectedPhotos.size());
	}

	@Test
	public void theAlbumShowsThePhotosByFolderAndStopsAtNine() throws Exception {
		// Two folders, 2 + 8 = 10 photos, more than the nine that can be picked.
		addPhotos(2, "Camera");
		addPhotos(8, "Screenshots");
		ClassDynamicActivity feed = ClassFeedTest.openFeed("2001");
		awaitRows((ListView) feed.findViewById(R.id.lv_dynamic), 1);
		feed.findViewById(R.id.tv_publish).performClick();
		ActivityController<PublishDynamicActivity> publishing = Robolectric.buildActivity(PublishDynamicActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup();
		AlbumActivity album = openAlbum(publishing).get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// All ten show in the all-photos view.
		assertEquals(10, grid.getCount());
		for (int i = 0; i < 10; i++) {
			grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		// The tenth toggle is refused with a toast, leaving nine selected.
		assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(9)", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
		assertEquals(9, PhotoSelection.selectedPhotos.size());

		// 相册 lists the folders, all photos first; choosing one shows only its photos, pick after pick
		Object[][] picks = { { 2, "Camera", 2 }, { 1, "Screenshots", 8 }, { 0, "全部图片", 10 } };
		for (Object[] pick : picks) {
			album.findViewById(R.id.lay_back).performClick();
			// The album's back button opens the folder list for a result.
			Intent folders = shadowOf(album).getNextStartedActivityForResult().intent;
			ImageFile files = AppTestSupport.launch(ImageFile.class, folders);
			GridView folderGrid = (GridView) files.findViewById(R.id.fileGridView);
			assertEquals(3, folderGrid.getCount());
			assertEquals("全部图片", ((TextView) folderGrid.getChildAt(0).findViewById(R.id.name)).getText().toString());
			// Cell 2 is Camera, holding its 2 photos.
			assertEquals("2", ((TextView) folderGrid.getChildAt(2).findViewById(R.id.filenum)).getText().toString());
			folderGrid.getChildAt((Integer) pick[0]).findViewById(R.id.file_image).performClick();
			assertTrue(files.isFinishing());
			// Passes the folder list's result code and intent back to the album, which then shows
			// only that folder.
			shadowOf(album).receiveResult(folders, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
			assertEquals(pick[1], ((TextView) album.findViewById(R.id.title)).getText().toString());
			assertEquals(pick[2], grid.getCount());
		}
	}

	@Test
	public void theFolderListOpensOnADeviceWithNoPhotos() throws Exception {
		ClassDynamicActivity feed = ClassFeedTest.openFeed("2001");
		awaitRows((ListView) feed.findViewById(R.id.lv_dynamic), 1);
		feed.findViewById(R.id.tv_publish).performClick();
		AlbumActivity album = openAlbum(Robolectric.buildActivity(PublishDynamicActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup()).get();
		// With no rows in the media store, the folder list must still open and show the all-photos
		// cell with a count of 0.
		album.findViewById(R.id.lay_back).performClick();
		GridView folderGrid = (GridView) AppTestSupport.launch(ImageFile.class,
				shadowOf(album).getNextStartedActivityForResult().intent).findViewById(R.id.fileGridView);
		assertEquals("全部图片", ((TextView) folderGrid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("0", ((TextView) folderGrid.getChildAt(0).findViewById(R.id.filenum)).getText().toString());
	}

	/** Opens the album from the publish screen's add-photo button and its picture menu. */
	private static ActivityController<AlbumActivity> openAlbum(ActivityController<PublishDynamicActivity> publishing) {
		PublishDynamicActivity publish = publishing.get();
		// The add cell's image opens the picture menu, whose local-photo button starts the album.
		publish.findViewById(R.id.lay_selectPic).findViewById(R.id.item_grida_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoFromLocal).performClick();
		// The publish screen is stopped before the album is built, as when a new screen covers it;
		// callers resume it themselves.
		publishing.pause().stop();
		ActivityController<AlbumActivity> album = Robolectric.buildActivity(AlbumActivity.class,
				shadowOf(publish).getNextStartedActivity()).setup();
		// Idles so the album's scan and grid fill on the main looper finish before the grid is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return album;
	}

	private static void awaitFinishing(final PublishDynamicActivity publish) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return publish.isFinishing();
			}
		});
	}

	/** Every page the pager holds shows its loaded image. */
	private static float zoomOf(ImageView view) {
		float[] values = new float[9];
		// Reads the horizontal scale, at index MSCALE_X, from the view's 3x3 image matrix.
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static void doubleTap(View view) {
		// Two down-up pairs 100 ms apart at the view's centre, each press lasting 50 ms, within
		// the platform's double-tap timeout.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static boolean imagesShown(ViewPager pages) {
		// False while any page lacks a drawable; true only when every page has one and the pager
		// holds exactly two.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (((ImageView) pages.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		return pages.getChildCount() == 2;
	}

	/** Puts count photos into a folder of the device, and enters them into the media store. */
	private static void addPhotos(int count, String bucket) throws Exception {
		// Folders sit under the public DCIM directory; mkdirs leaves an existing folder as it is.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), bucket);
		folder.mkdirs();
		for (int i = 0; i < count; i++) {
			// Names use the running row count, so files stay distinct across folders and calls;
			// for example, the third photo added overall is IMG_2.jpg.
			File file = new File(folder, "IMG_" + MediaProvider.rows.size() + ".jpg");
			// The red component steps by 20 per index, so photos within one call differ.
			writeJpeg(new FileOutputStream(file), Color.rgb(20 * i, 120, 200));
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			// The bucket id is the folder name's hashCode, so photos in one folder share it.
			values.put(MediaStore.Images.Media.BUCKET_ID, bucket.hashCode());
			values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	private static void writeJpeg(OutputStream out, int color) throws Exception {
		// A 64x48 bitmap filled with one colour, saved as JPEG at quality 90; the given stream is
		// closed here.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		out.write(jpeg.toByteArray());
		out.close();
	}

	/**
	 * The device's media store: image rows entered with insert or by a file scan (which Android
	 * asks for when an old app gives the camera a file: uri), answered newest first (as the album
	 * asks, by date); no thumbnails.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Shared by every instance; a row's _ID is its index plus one.
		 */
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			// Emptied when the provider is created, which setUp does before each test.
			rows.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only image media uris get rows; any other uri gets an empty cursor with the
			// requested columns. Rows are walked last to first so the newest insert comes first.
			// _ID comes from the position, and every other column from the stored values, null
			// when absent.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getPath().contains("/images/media")) {
				for (int i = rows.size() - 1; i >= 0; i--) {
					Object[] values = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						values[c] = projection[c].equals(MediaStore.Images.Media._ID) ? Integer.valueOf(i + 1)
								: rows.get(i).get(projection[c]);
					}
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Appends the new row's id, equal to the list size after adding, so the first insert
			// gives .../1.
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		/** The file of an image row's uri (where the camera writes its photo). */
		static File file(Uri uri) {
			// Reverses insert: the last segment minus one is the row index; parseInt or get throws
			// if it is not a number or out of range.
			return new File(rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString(MediaStore.Images.Media.DATA));
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// A call with a file path enters that path as a new image row and returns the row's
			// uri under EXTRA_STREAM.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			// Nothing is removed, and zero rows are reported.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Nothing is changed, and zero rows are reported.
			return 0;
		}
	}
}
