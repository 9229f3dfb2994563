/* Stand-in for the Vitamio media player (io.vov.vitamio, needs its native FFmpeg libraries; cannot
 * be had). It decodes and draws nothing: once prepared it reports a fixed duration, its position
 * follows the clock while playing, and it reports completion at the end. It never reports a video
 * size, errors, info or subtitles. Callbacks arrive on the main thread. */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	private static final long DURATION = 3 * 60 * 1000L;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnSubtitleUpdateListener {
		void onSubtitleUpdate(byte[] pixels, int width, int height);

		void onSubtitleUpdate(String text);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnSeekCompleteListener seekCompleteListener;
	private boolean prepared;
	private boolean playing;
	private long position;
	private long startedAt;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			playing = false;
			position = DURATION;
			if (completionListener != null) {
				completionListener.onCompletion(MediaPlayer.this);
			}
		}
	};

	public MediaPlayer(Context context) {
	}

	/**
	 * The Uri is never read, so any source, even one that does not exist, prepares and plays for
	 * the fixed three minutes, while Vitamio opens the given stream and plays its real length.
	 */
	public void setDataSource(Context context, Uri uri) {
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void setBufferSize(long bufferSize) {
	}

	public void prepareAsync() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				prepared = true;
				if (preparedListener != null) {
					preparedListener.onPrepared(MediaPlayer.this);
				}
			}
		});
	}

	public void start() {
		if (!prepared || playing) {
			return;
		}
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(completion, DURATION - position);
	}

	public void pause() {
		if (!playing) {
			return;
		}
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(completion);
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getDuration() {
		return prepared ? DURATION : 0;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return position;
		}
		return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
	}

	public void seekTo(long msec) {
		boolean wasPlaying = playing;
		pause();
		position = Math.max(0, Math.min(DURATION, msec));
		if (wasPlaying) {
			start();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekComplete(MediaPlayer.this);
				}
			}
		});
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		playing = false;
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public float getVideoAspectRatio() {
		return 0f;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	/**
	 * The listener is not kept, so no buffering percent ever arrives, while Vitamio reports
	 * buffering progress through it as a stream loads.
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setOnInfoListener(OnInfoListener listener) {
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
	}
}
