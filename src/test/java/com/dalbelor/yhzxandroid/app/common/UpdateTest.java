/*
 * Checks the version check from Settings and from the splash screen against a local school server,
 * and the download service it leads to. publishNewerVersion adds a server row with versionNum 2
 * above the installed versionCode 1; openSettings logs in and goes through the user centre to
 * Settings; offer clicks the version row and waits for the update dialog; runService runs
 * UpgradeService with the intent Settings issued until it stops itself. The tests then compare the
 * server's recorded requests, the downloaded bytes against SERVED_APK, the installer intent,
 * toasts and posted notifications. Each test gets a new server from setUp.
 */
package com.dalbelor.yhzxandroid.app.common;

import static com.dalbelor.yhzxandroid.app.AppTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.SettingActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.SplashActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentCenter;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Checking for a new version from Settings and from the start, and downloading it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Relative to the working directory; the download test expects the server to serve this file
	 * under /version_download/ by its name.
	 */
	private static final File SERVED_APK = new File("stubs/server/data/files/version_download/yhzx_1.0.apk");

	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	/** A version newer than the installed one (versionCode 1) on the server. */
	private void publishNewerVersion() throws Exception {
		// downloadUrl holds only the file name, while the download test expects the request path
		// /version_download/yhzx_1.0.apk.
		server.data().table("versions").put(new JSONObject().put("versionNum", 2).put("version", "1.1")
				.put("isLatest", true).put("downloadUrl", SERVED_APK.getName()).put("updateContent", "修复了若干问题。"));
	}

	private SettingActivity openSettings() throws Exception {
		MainActivity main = AppTestSupport.launch(MainActivity.class, AppTestSupport.logIn("1001", "123456"));
		main.findViewById(R.id.rl_tabusercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The user-centre fragment sits in fl_activity; its settings row starts SettingActivity,
		// which is launched from that intent.
		FragmentCenter center = (FragmentCenter) main.getSupportFragmentManager().findFragmentById(R.id.fl_activity);
		center.getView().findViewById(R.id.lay_setting).performClick();
		return AppTestSupport.launch(SettingActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** Clicks the version row and waits for the offer of the new version. */
	private Dialog offer(SettingActivity settings) throws Exception {
		settings.findViewById(R.id.lay_version).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The wait ends only on a showing dialog with a confirm button, so any other
				// dialog shown first does not end it.
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.reminder_btn_add) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the download service as the system would for the intent, until it stops. */
	private UpgradeService runService(Intent intent) throws Exception {
		// create then startCommand with flags 0 and start id 1 mirrors a system start; the work
		// finishes later, so the test polls until the service has stopped itself.
		final UpgradeService service = Robolectric.buildService(UpgradeService.class, intent).create().startCommand(0, 1).get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		return service;
	}

	@Test
	public void withNoneNewerTheCheckSaysUpToDate() throws Exception {
		SettingActivity settings = openSettings();
		// The index the next request will take, so get(sent) is the version check and not a
		// request made during login.
		int sent = server.requests().size();
		settings.findViewById(R.id.lay_version).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "当前已经是最新版本！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(server.requests().get(sent).path.endsWith("/version/getVersionInfoByVersionNum"));
		// The request carries the installed versionNum 1.
		assertTrue(server.requests().get(sent).body.contains("\"versionNum\":1"));
		// Already current: no download service is started.
		assertNull(shadowOf(settings).getNextStartedService());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		publishNewerVersion();
		SettingActivity settings = openSettings();
		Dialog dialog = offer(settings);
		assertEquals("修复了若干问题。", ((TextView) dialog.findViewById(R.id.reminder)).getText().toString());

		// the download is an APK of this app signed with the installed app's key
		Application app = RuntimeEnvironment.getApplication();
		// The service saves the download here, as the app name plus ".apk" in the files folder;
		// the test reads it back afterwards.
		File apk = new File(app.getFilesDir(), app.getString(R.string.app_name) + ".apk");
		// One Signature is given to both the installed package and the archive at the download
		// path, so the two compare equal when the service checks them.
		Signature key = new Signature("3082010a0282010100");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		dialog.findViewById(R.id.reminder_btn_add).performClick();
		// Confirming closes the offer before the download runs.
		assertFalse(dialog.isShowing());
		UpgradeService service = runService(shadowOf(settings).getNextStartedService());

		// The last recorded request is the APK itself.
		assertTrue(server.requests().get(server.requests().size() - 1).path.equals("/version_download/yhzx_1.0.apk"));
		assertArrayEquals(Files.readAllBytes(SERVED_APK.toPath()), Files.readAllBytes(apk.toPath()));
		Intent installer = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A successful install hand-off leaves no notification posted.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void aDownloadNotSignedLikeTheAppIsNotInstalled() throws Exception {
		publishNewerVersion();
		SettingActivity settings = openSettings();
		// Unlike the previous test, no archive info is registered for the downloaded file, so it
		// does not match the installed app's signature.
		offer(settings).findViewById(R.id.reminder_btn_add).performClick();
		UpgradeService service = runService(shadowOf(settings).getNextStartedService());

		// The failure shows a toast, starts no installer and leaves exactly one notification.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(service).getNextStartedActivity());
		NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void theStartOffersANewerVersionAndDownloadsItOnConfirm() throws Exception {
		publishNewerVersion();
		// setup runs the splash through resume, where its version check finds version 2 and shows
		// the same offer.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.reminder_btn_add) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复了若干问题。", ((TextView) dialog.findViewById(R.id.reminder)).getText().toString());

		dialog.findViewById(R.id.reminder_btn_add).performClick();
		// From the splash, confirming starts UpgradeService directly, checked by its component
		// name.
		Intent download = shadowOf(splash).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
		assertFalse(dialog.isShowing());
	}
}
