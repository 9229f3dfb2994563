/*
 * Ties the VideoView's player to the lifecycle of its SurfaceHolder. surfaceCreated stores the
 * holder and either resumes a suspended player or prepares the video. surfaceChanged records the
 * surface size and starts deferred playback once the surface matches the video. surfaceDestroyed
 * drops the holder and releases the player unless it is suspended.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback{
	final VideoView videoView;
	VideoSurfaceCallback(VideoView view){
		videoView=view;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,int format,int w,int h){
		videoView.surfaceWidth=w;
		videoView.surfaceHeight=h;
		// 3: playing
		boolean isValidState=(videoView.targetState== 3);
		boolean hasValidSize=(videoView.videoWidth == w && videoView.videoHeight == h);
		// Starts only when the target is playing and the surface equals the video size, which is
		// the case VideoPreparedListener leaves for this method.
		if(videoView.mediaPlayer != null && isValidState && hasValidSize){
			if(videoView.seekWhenPrepared != 0){
				videoView.seekTo(videoView.seekWhenPrepared);
			}
			videoView.start();
			if(videoView.mediaController != null){
				if(videoView.mediaController.isShowing()){
					videoView.mediaController.hide();
				}
				videoView.mediaController.show();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder){
		videoView.surfaceHolder=holder;
		// 6: suspended, 7: resume requested
		if(videoView.mediaPlayer != null && videoView.currentState == 6
				&& videoView.targetState == 7){
			videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
			videoView.resumePlayback();
		}else{
			videoView.prepareVideo();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		videoView.surfaceHolder=null;
		if(videoView.mediaController != null)
			videoView.mediaController.hide();
		// A suspended player is kept so that surfaceCreated can resume it on the next surface.
		if(videoView.currentState != 6)
			videoView.release(true);
	}
}
