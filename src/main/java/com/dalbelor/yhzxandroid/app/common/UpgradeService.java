/*
 * Downloads a new APK in the background and offers it for installation. Callers start it with
 * start, passing a VersionInfo. onStartCommand begins a download when none is recorded, or
 * replaces the current one only when the new version code is higher. ApkDownloadTask writes the
 * file into app storage and reports percent progress through a custom-layout notification at most
 * about once per second. On completion it either opens the package installer, if the archive has
 * this app's package name and the installed app's signatures, or shows a failure notification; in
 * both cases it then stops the service.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.VersionInfo;
import com.dalbelor.yhzxandroid.app.yh.util.LogUtil;
import com.dalbelor.yhzxandroid.app.yh.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpgradeService extends Service {
	private static final String TAG = "UpgradeService";

	/**
	 * The progress and failure notifications both use this id, so the failure notice takes the
	 * place of the progress bar.
	 */
	private static final int NOTIFICATION_ID = 18;

	/**
	 * Only cancelled before a download starts; nothing in this class posts a notification under
	 * it.
	 */
	private static final int PREVIOUS_NOTIFICATION_ID = 19;

	/**
	 * The version being downloaded. It is set by startDownload and never reset within this service
	 * instance, so later start requests are compared against it.
	 */
	private VersionInfo upgradeInfo = null;

	private ApkDownloadTask downloadTask = null;

	private Notification progressNotification = null;

	private NotificationManager notificationManager = null;

	@Override
	public void onCreate() {
		super.onCreate();

		setupNotification();
	}

	private void setupNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		progressNotification = new Notification(android.R.drawable.stat_sys_download, getString(R.string.app_name),
				System.currentTimeMillis());

        // The progress bar's maximum is 100, so the task's percentage maps straight onto it.
        progressNotification.contentView = new RemoteViews(getPackageName(), R.layout.view_download_notify);
        progressNotification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, 0, false);
        progressNotification.contentView.setTextViewText(R.id.tvDownloadNotifyPercent, "0%");

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		progressNotification.contentIntent = pendingIntent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		VersionInfo newUpgradeInfo = null;

		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				newUpgradeInfo = (VersionInfo) bundle.getSerializable("upgradeInfo");
			}
		}

		if (newUpgradeInfo != null) {
			if (upgradeInfo == null) {
				startDownload(newUpgradeInfo);

				ToastUtil.show(UpgradeService.this, "正在准备下载");
			} else {
				// Example: while version 5 is downloading, a request for 6 cancels it and
				// restarts, while a second request for 5 or 4 only shows a toast.
				if (newUpgradeInfo.getVersionCode() > upgradeInfo.getVersionCode()) {
					cancelDownload();
					startDownload(newUpgradeInfo);
				} else {
					ToastUtil.show(UpgradeService.this, "正在下载");
				}
			}
		}

		return Service.START_NOT_STICKY;
	}

	private synchronized void startDownload(VersionInfo downloadInfo) {
		upgradeInfo = downloadInfo;

		// A new task is created only when none exists or the previous one has finished. When a
		// download is being replaced, cancelDownload has already nulled the task, so a new one
		// starts.
		if (downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
			downloadTask = new ApkDownloadTask();

			downloadTask.execute(new String[] { "http://203.0.113.26/version_download/" + downloadInfo.getDownloadUrl() });
		}
	}

	private synchronized void cancelDownload() {
		if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) interrupts the worker, and the read loop also checks isCancelled.
			// onCancelled then removes the progress notification, and onPostExecute does not run.
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}

	public static void start(Context context, VersionInfo upgradeInfo) {
		Intent intent = new Intent(context, UpgradeService.class);
		intent.putExtra("upgradeInfo", upgradeInfo);

		context.startService(intent);
	}

	class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {

		private static final int BUFFER_SIZE = 1024;

		/**
		 * Taken from the response entity. It is negative when the length is unknown, and in that
		 * case the published progress stays at 0.
		 */
		private long contentLength;

		private long downloadedBytes;

		private long lastUpdateTime;

		private String fileName = null;

		@Override
		protected Boolean doInBackground(String... params) {
			return downloadApk(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDownloadFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Clears any leftover notification under the older id before the new download begins.
			notificationManager.cancel(PREVIOUS_NOTIFICATION_ID);
		}

		protected void onProgress(Integer... values) {
			super.onProgressUpdate(values);

			updateProgress(values[0], fileName);
		}

		protected Boolean downloadApk(String... params) {
			String url = params[0];

			boolean downloadSucceed = false;
			OutputStream out = null;
			HttpGet httpGet = null;
			fileName = getString(R.string.app_name) + ".apk";

			// The old file has to be deleted because the stream below opens in append mode;
			// otherwise new bytes would be added after the previous download.
			File oldFile = new File(getFilesDir(), fileName);
			if (oldFile.exists()) {
				oldFile.delete();
			}

			byte[] buffer = new byte[BUFFER_SIZE];

			HttpClient httpClient = new DefaultHttpClient();
			try {
				out = getApplicationContext().openFileOutput(fileName, Context.MODE_APPEND | Context.MODE_WORLD_READABLE);

				httpGet = new HttpGet(url);
				httpGet.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");

				HttpResponse response = httpClient.execute(httpGet);

				int statusCode = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();

				if (statusCode == 200 && entity != null) {
					contentLength = entity.getContentLength();
					BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());

					int read = 0;

					while (true) {
						read = bis.read(buffer, 0, BUFFER_SIZE);

						if (read == -1 || isCancelled()) {
							break;
						}

						out.write(buffer, 0, read);
						downloadedBytes += read;

						long now = System.currentTimeMillis();
						// lastUpdateTime starts at 0, so the first chunk always publishes; later
						// chunks publish only after at least 1000 ms.
						if (lastUpdateTime == 0 || (now - lastUpdateTime) >= 1000) {
							lastUpdateTime = now;
							// Example: 512000 of 2048000 bytes gives 512000*100/2048000 = 25. The
							// multiplication is done in long before the division, so the result is
							// not truncated early and does not overflow int.
							publishProgress(contentLength > 0 ? (int) (downloadedBytes * 100 / contentLength) : 0);
						}
					}

					// Also reached when the loop ended because of cancellation, not only at end of
					// stream.
					downloadSucceed = true;
				} else {
					downloadSucceed = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				downloadSucceed = false;
			} finally {
				// abort and shutdown release the connection whether the download succeeded, failed
				// or threw.
				if (httpGet != null) {
					httpGet.abort();
				}
				httpClient.getConnectionManager().shutdown();

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}

			return downloadSucceed;
		}

		protected void onDownloadFinished(Boolean result) {
			super.onPostExecute(result);

			notificationManager.cancel(NOTIFICATION_ID);

			File file = new File(getFilesDir(), fileName);
			// Installs only when the download returned true and the file passes the signature
			// check; otherwise a failure notification and a toast are shown. The service stops in
			// either case.
			if (result != null && result && isSignedLikeInstalledApp(file)) {
				installApk(file);
			} else {
				showDownloadFailed();
				Toast.makeText(UpgradeService.this, "下载失败", Toast.LENGTH_SHORT).show();
			}

			stopSelf();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			notificationManager.cancel(NOTIFICATION_ID);
		}

	}

	private boolean isSignedLikeInstalledApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, carries no signatures or declares a
			// different package name. Otherwise it compares the two signature arrays element by
			// element in order, so count and order must match.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showDownloadFailed() {
		Notification notification = new Notification(R.drawable.yh_logo, getString(R.string.app_name),
				System.currentTimeMillis());

		notification.setLatestEventInfo(this, getString(R.string.app_name), "下载失败", null);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;

		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void updateProgress(int progress, String fileName) {
        progressNotification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, progress, false);
        progressNotification.contentView.setTextViewText(R.id.tvDownloadNotifyTitle, getString(R.string.app_name) + "正在下载");
        progressNotification.contentView.setTextViewText(R.id.tvDownloadNotifyPercent, progress + "%");
		notificationManager.notify(NOTIFICATION_ID, progressNotification);
	}

	public void installApk(File file) {
		Intent intent = new Intent();

		LogUtil.log("777", file.getAbsolutePath());
        // NEW_TASK is needed because startActivity is called from a service, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
