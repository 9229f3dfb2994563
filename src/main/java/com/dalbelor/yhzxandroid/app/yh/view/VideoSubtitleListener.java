/*
 * Logs subtitle updates and forwards them to the VideoView's subtitle listener when one is set.
 * Bitmap subtitles arrive as pixel bytes with their width and height; text subtitles arrive as a
 * string. Nothing is stored on the VideoView.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import io.vov.utils.Log;
import io.vov.vitamio.MediaPlayer;

	class VideoSubtitleListener implements MediaPlayer.OnSubtitleUpdateListener{
		final VideoView videoView;
		VideoSubtitleListener(VideoView view){
			videoView=view;
		}

		@Override
		public void onSubtitleUpdate(byte[] pixels,int width,int height){
			Log.i("onSubtitleUpdate: bitmap subtitle, %dx%d",width,height);
			if(videoView.onSubtitleListener != null){
				videoView.onSubtitleListener.onSubtitleUpdate(pixels,width,height);				
			}
		}

		@Override
		public void onSubtitleUpdate(String text){
			Log.i("onSubtitleUpdate: %s",text);
			if(videoView.onSubtitleListener != null){
				videoView.onSubtitleListener.onSubtitleUpdate(text);				
			}
		}
	}
