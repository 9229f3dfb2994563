/*
 * When the video size changes, refreshes the VideoView's width, height and aspect ratio from the
 * player. It reapplies the current layout and aspect ratio only when both dimensions are nonzero.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener{
		final VideoView videoView;
		VideoSizeChangedListener(VideoView view){
			videoView=view;
		}
	  @Override
		public void onVideoSizeChanged(MediaPlayer mp,int width,int height){
			Log.d("onVideoSizeChanged: (%dx%d)",width,height);
			// Values are read back from mp rather than taken from the width and height arguments.
			videoView.videoWidth=mp.getVideoWidth();
			videoView.videoHeight=mp.getVideoHeight();
			videoView.videoAspectRatio=mp.getVideoAspectRatio();
			if(videoView.videoWidth != 0 && videoView.videoHeight != 0){	
				videoView.setVideoLayout(videoView.videoLayout,videoView.aspectRatio);				
			}
		}
	}
