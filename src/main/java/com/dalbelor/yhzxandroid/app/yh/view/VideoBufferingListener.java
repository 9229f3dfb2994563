/*
 * Records the player's buffering percentage in VideoView.bufferPercentage, then passes the update
 * on to the VideoView's own buffering listener when one is set.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.vitamio.MediaPlayer;

	class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener{
		final VideoView videoView;
		VideoBufferingListener(VideoView view){
			videoView=view;
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp,int percent){
			videoView.bufferPercentage=percent;
			if(videoView.onBufferingUpdateListener != null){
				videoView.onBufferingUpdateListener.onBufferingUpdate(mp,percent);				
			}
		}
	}
