/*
 * Handles the error dialog's button by reporting completion to the VideoView's completion listener
 * with its mediaPlayer. It does not restart playback.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.DialogInterface;

class VideoErrorRetryListener implements DialogInterface.OnClickListener{
	final VideoErrorListener owner;
	VideoErrorRetryListener(VideoErrorListener roo){
		owner=roo;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		if(owner.videoView.onCompletionListener != null){
			owner.videoView.onCompletionListener.onCompletion(owner.videoView.mediaPlayer);			
		}
	}
}
