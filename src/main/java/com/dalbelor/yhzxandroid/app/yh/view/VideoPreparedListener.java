/*
 * On prepare, marks the VideoView as prepared with playing as its target, notifies its listener,
 * enables the controller, copies the video size and aspect ratio, and seeks to seekWhenPrepared
 * when it is nonzero. Playback starts at once if either dimension is 0 or the surface already
 * matches the video size. Otherwise VideoSurfaceCallback.surfaceChanged starts it once the surface
 * is resized.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
	final VideoView videoView;

	VideoPreparedListener(VideoView view){
		videoView=view;
	}

	@Override
	public void onPrepared(MediaPlayer mp){
		Log.d("onPrepared");
		// 2: prepared, 3: playing
		videoView.currentState=2;
		videoView.targetState=3;
		if(videoView.onPreparedListener != null){
			videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);		
		}
		if(videoView.mediaController != null){
			videoView.mediaController.setEnabled(true);
		}
		videoView.videoWidth=mp.getVideoWidth();
		videoView.videoHeight=mp.getVideoHeight();
		videoView.videoAspectRatio=mp.getVideoAspectRatio();
		long seekToPosition=videoView.seekWhenPrepared;
		if(seekToPosition != 0){
			videoView.seekTo(seekToPosition);
		}
		// A zero width or height skips layout and starts playback without waiting for the surface.
		if(videoView.videoWidth == 0 || videoView.videoHeight == 0){
			if(videoView.targetState == 3){					
				videoView.start();
			}
		}else{					
			videoView.setVideoLayout(videoView.videoLayout,videoView.aspectRatio);
			// A 1280x720 video on a surface still at another size does nothing here; a later
			// surfaceChanged with 1280x720 starts it.
			if(videoView.surfaceWidth == videoView.videoWidth
					&& videoView.surfaceHeight == videoView.videoHeight){
				if(videoView.targetState == 3){
					videoView.start();
					if(videoView.mediaController != null){
						videoView.mediaController.show();
					}
				}else if(!videoView.isPlaying()
						&& (seekToPosition != 0 || videoView.getCurrentPosition() > 0)){
					if(videoView.mediaController != null){
						videoView.mediaController.show(0);
					}
				}
			}
		}
	}
}
