/*
 * On a player error, moves the VideoView into the error state (-1), hides the controller and
 * offers the error to the user's error listener. If that listener is absent or returns false, a
 * non-cancelable alert is shown.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.AlertDialog;

import com.dalbelor.yhzxandroid.app.R;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

	class VideoErrorListener implements MediaPlayer.OnErrorListener{
		final VideoView videoView;
		VideoErrorListener(VideoView view){
			videoView=view;
		}

		@Override
		public boolean onError(MediaPlayer mp,int framework_err,int impl_err){
			Log.d("Error: %d, %d",framework_err,impl_err);
			// -1: error
			videoView.currentState=-1;
			videoView.targetState=-1;
			if(videoView.mediaController != null){
				videoView.mediaController.hide();
			}
			if(videoView.onErrorListener != null){
				// A true result ends handling here with no dialog; the state change above has
				// already taken effect.
				if(videoView.onErrorListener.onError(videoView.mediaPlayer,framework_err,impl_err)){
					return true;
				}					
			}
			// Without a window token the view is not attached, so no dialog is shown.
			if(videoView.getWindowToken() != null){				
				// framework_err 200 selects the invalid progressive playback message; any other
				// value selects the generic one.
				int message=(framework_err == 200)?
						R.string.vitamio_videoview_error_text_invalid_progressive_playback:
						R.string.vitamio_videoview_error_text_unknown;

				new AlertDialog.Builder(videoView.context).setTitle(R.string.vitamio_videoview_error_title)
				.setMessage(message)
				.setPositiveButton(R.string.vitamio_videoview_error_button,
				new VideoErrorRetryListener(this))
				.setCancelable(false).show();
			}
			// Returns true whether or not a dialog was shown.
			return true;
		}
	}
