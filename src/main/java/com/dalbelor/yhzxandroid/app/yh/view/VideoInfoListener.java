/*
 * Routes player info events. A set user info listener receives every event and nothing else
 * happens. Without one, the player pauses when buffering starts and starts again when buffering
 * ends.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

	class VideoInfoListener implements MediaPlayer.OnInfoListener{
		final VideoView videoView;
		VideoInfoListener(VideoView view){
			videoView=view;
		}

		@Override
		public boolean onInfo(MediaPlayer mp,int what,int extra){
			Log.d("onInfo: (%d, %d)",what,extra);
			if(videoView.onInfoListener != null){
				videoView.onInfoListener.onInfo(mp,what,extra);				
			}else if(videoView.mediaPlayer != null){
				// 701: buffering started, 702: buffering ended
				if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
					videoView.mediaPlayer.pause();					
				}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
					videoView.mediaPlayer.start();					
				}
			}
			// Returns true for every event, including ones not acted on.
			return true;
		}
	}
