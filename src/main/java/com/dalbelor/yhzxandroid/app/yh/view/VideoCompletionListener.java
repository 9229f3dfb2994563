/*
 * When playback ends, sets both the current and target state of the VideoView to completed (5),
 * hides the media controller and notifies the VideoView's completion listener.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
	final VideoView videoView;
	VideoCompletionListener(VideoView view){
		videoView=view;
	}

	@Override
	public void onCompletion(MediaPlayer mp){
		Log.d("onCompletion");
		// 5: playback completed
		videoView.currentState=5;
		videoView.targetState=5;
		if(videoView.mediaController != null){
			videoView.mediaController.hide();
		}
		if(videoView.onCompletionListener != null){
			// Passes the VideoView's mediaPlayer, not the mp argument.
			videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);			
		}
	}
}
