package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;

/**
 * Video surface over the Vitamio player. States: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed, 6 suspended, 7 resume requested. Layouts: 0 origin, 1 scale,
 * 2 stretch, 3 zoom.
 */
public class VideoView extends SurfaceView {
	Context context;
	private Uri uri;
	int currentState=0;
	int targetState=0;
	SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	MediaController mediaController;
	int videoWidth;
	int videoHeight;
	float videoAspectRatio;
	int videoLayout=1;
	float aspectRatio;
	int surfaceWidth;
	int surfaceHeight;
	int bufferPercentage;
	long seekWhenPrepared;
	private int bufferSize;

	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnInfoListener onInfoListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnSubtitleUpdateListener onSubtitleListener;

	public VideoView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoURI(Uri uri){
		this.uri=uri;
		seekWhenPrepared=0;
		prepareVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the player once both the uri and the surface exist; the surface callback calls it
	 * again when the surface arrives.
	 */
	void prepareVideo(){
		if(uri == null || surfaceHolder == null){
			return;
		}
		release(false);
		bufferPercentage=0;
		mediaPlayer=new MediaPlayer(context);
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
		mediaPlayer.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
		mediaPlayer.setOnSubtitleUpdateListener(new VideoSubtitleListener(this));
		mediaPlayer.setDataSource(context,uri);
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setBufferSize(bufferSize);
		mediaPlayer.prepareAsync();
		currentState=1;
	}

	void resumePlayback(){
		prepareVideo();
	}

	void release(boolean clearTargetState){
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer=null;
			currentState=0;
			if(clearTargetState){
				targetState=0;
			}
		}
	}

	private boolean isInPlaybackState(){
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l){
		onCompletionListener=l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l){
		onPreparedListener=l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l){
		onErrorListener=l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l){
		onInfoListener=l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l){
		onBufferingUpdateListener=l;
	}

	public void start(){
		if(isInPlaybackState()){
			mediaPlayer.start();
			currentState=3;
		}
		targetState=3;
	}

	public void pause(){
		if(isInPlaybackState() && mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			currentState=4;
		}
		targetState=4;
	}

	public void stopPlayback(){
		release(true);
	}

	public boolean isPlaying(){
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public long getDuration(){
		return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
	}

	public long getCurrentPosition(){
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** Before the player is prepared the position is kept and applied once it is. */
	public void seekTo(long msec){
		if(isInPlaybackState()){
			mediaPlayer.seekTo(msec);
			seekWhenPrepared=0;
		}else{
			seekWhenPrepared=msec;
		}
	}

	public int getBufferPercentage(){
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	/** Takes effect on the next prepare. */
	public void setBufferSize(int size){
		bufferSize=size;
	}

	/**
	 * Sizes the view to the screen for the video's aspect ratio (or the given one, if above 0).
	 * Without a known ratio the view keeps its layout size.
	 */
	public void setVideoLayout(int layout,float aspectRatio){
		videoLayout=layout;
		this.aspectRatio=aspectRatio;
		float videoRatio=aspectRatio > 0.01f ? aspectRatio : videoAspectRatio;
		ViewGroup.LayoutParams lp=getLayoutParams();
		if(videoRatio <= 0.01f || lp == null){
			return;
		}
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		int windowWidth=dm.widthPixels;
		int windowHeight=dm.heightPixels;
		float windowRatio=windowWidth / (float)windowHeight;
		if(layout == 0 && videoWidth < windowWidth && videoHeight < windowHeight){
			lp.width=(int)(videoHeight * videoRatio);
			lp.height=videoHeight;
		}else if(layout == 3){
			// Zoom: fill the screen, cropping the longer side.
			lp.width=windowRatio > videoRatio ? windowWidth : (int)(videoRatio * windowHeight);
			lp.height=windowRatio < videoRatio ? windowHeight : (int)(windowWidth / videoRatio);
		}else{
			// Stretch fills the screen; scale fits the video inside it.
			boolean stretch=(layout == 2);
			lp.width=(stretch || windowRatio < videoRatio) ? windowWidth : (int)(videoRatio * windowHeight);
			lp.height=(stretch || windowRatio > videoRatio) ? windowHeight : (int)(windowWidth / videoRatio);
		}
		setLayoutParams(lp);
		getHolder().setFixedSize(videoWidth,videoHeight);
	}
}
