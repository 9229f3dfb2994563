/*
 * Logs each completed seek and passes it to the VideoView's seek-complete listener when one is
 * set. It changes no VideoView state.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener{
	final VideoView videoView;
	VideoSeekCompleteListener(VideoView view){
		videoView=view;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp){
		Log.d("onSeekComplete");
		if(videoView.onSeekCompleteListener != null){
			videoView.onSeekCompleteListener.onSeekComplete(mp);			
		}
	}
}
