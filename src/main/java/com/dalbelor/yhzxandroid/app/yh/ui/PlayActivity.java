/*
 * Shows a course's detail page and plays its video lessons one after another in an embedded
 * player. Startup checks the player libraries, builds the views, starts a one-second progress tick
 * and requests the course detail; the response comes back through onDataChanged into showCourse,
 * which fills the lesson list, price, purchase state and collection state. The start button goes
 * through playIndex to loadVideo, and the player's own callbacks then drive what happens next:
 * onPrepared enables navigation, buffering events pause and resume, and onCompletion advances. The
 * flags playing, bufferingPaused, currentIndex and the fullscreen flags are shared by the click,
 * key, touch and player callbacks and by the helper listeners, which are given this activity.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.MicrocourseDetailRequest;
import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.VideoLesson;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.VideoListAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.MyListView;
import com.dalbelor.yhzxandroid.app.yh.view.VideoView;

import io.vov.utils.StringUtils;
import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.sql.Timestamp;
import java.util.List;

public class PlayActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, ResponseListener,
        CollectFavoriteAction.CollectFavoriteCallback, CancelFavoriteAction.CancelFavoriteListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Callback from MicrocourseDetailRequest, registered in requestCourseDetail. The cast assumes
     * the response object is a CourseDetail, and showCourse ignores a null.
     */
    @Override
    public void onDataChanged(Object obj) {
        showCourse((CourseDetail) obj);
    }

    /**
     * Starts the page for a result with request code 1. The three extras are read back in
     * initViews under the same keys. A type of 4 hides the buy area and lets playIndex skip the
     * purchase check.
     */
    public static void launch(Activity activity, String microId, String imgCoverPath, int type) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("microcourseId", microId);
        intent.putExtra("imgCoverPath", imgCoverPath);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1);
    }

    private String videoUrl;

    private TextView speedText;
    private TextView titleSpeedText;

    View operationView;
    private ImageView operationBackground;
    private ImageView operationPercent;

    PopupWindow popupWindow;

    private AudioManager audioManager;
    private int maxVolume;
    /**
     * -1 means no volume swipe is in progress. The first scroll event stores the current volume
     * here as a baseline, and scheduleHide resets it to -1 when the finger lifts. The brightness
     * field below works the same way.
     */
    private int savedVolume = -1;
    private float savedBrightness = -1;

    private GestureDetector gestureDetector;

    private View bufferingView;
    private TextView bufferText;

    /**
     * A position waiting to be applied. onPrepared seeks to it once and then sets it back to 0.
     */
    private long seekPosition;
    private long sparePosition;
    private boolean spareFlag;

    private ProgressTask progressTask;

    /**
     * Set in onDestroy so ProgressTask stops posting itself again.
     */
    private boolean destroyed;
    private boolean bufferingPaused;

    private String coverPath;
    private String microcourseId;
    private int courseType;
    private ScrollView scrollView;
    private MyListView videoList;
    private List<VideoLesson> videoItems;
    private VideoListAdapter videoAdapter;
    private RelativeLayout buyLayout;
    private TextView priceText;
    private Button buyButton;
    private Button unbuyButton;
    private ImageView collectionIcon;
    private ImageView uncollectionIcon;
    private TextView applyText;
    private TextView briefText;
    private LinearLayout videoListLayout;
    private ImageView extendIcon;
    private boolean listExpanded = false;

    private RelativeLayout startPlayLayout;
    private RelativeLayout videoLayout;
    private NetworkImageView coverImage;
    private ImageView startPlayButton;
    /**
     * Index into videoItems of the lesson that is loaded, or the one the start button will play.
     * onCompletion resets it to 0 after the last lesson.
     */
    private int currentIndex = 0;
    private double points;
    private boolean purchased;
    /**
     * Set only by showCourse, and only when a non-empty lesson list arrives. Until then playIndex
     * refuses to play.
     */
    private boolean hasVideos;
    private String courseToken;

    private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
    private String courseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check returns false, onCreate stops here, so no views, listeners or progress
        // tick are set up.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(R.layout.play);
        // Views must exist before the request so that showCourse can fill them when the response
        // arrives.
        initViews();
        requestCourseDetail();
    }

    private void initViews() {
        currentIndex = 0;

        imageLoader = ((YHZXApplication) getApplication()).getImageLoader();
        microcourseId = getIntent().getStringExtra("microcourseId");
        coverPath = getIntent().getStringExtra("imgCoverPath");
        courseType = getIntent().getIntExtra("type", 0);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        videoList = (MyListView) findViewById(R.id.video_list);
        videoList.setParentScrollView(scrollView);
        videoList.setMaxHeight(400);
        videoAdapter = new VideoListAdapter(this);
        videoList.setAdapter(videoAdapter);

        buyLayout = (RelativeLayout) findViewById(R.id.lay_buy);
        // INVISIBLE hides the buy area but keeps its space in the layout.
        if(courseType == 4) {
        	buyLayout.setVisibility(View.INVISIBLE);
        } else {
        	buyLayout.setVisibility(View.VISIBLE);
        }

        priceText = (TextView) findViewById(R.id.coursePrice);
        buyButton = (Button) findViewById(R.id.btn_buy);
        unbuyButton = (Button) findViewById(R.id.btn_unbuy);
        unbuyButton.setOnClickListener(this);
        collectionIcon = (ImageView) findViewById(R.id.ivCollection);
        collectionIcon.setOnClickListener(this);
        // ivCollection is the shown-when-collected icon, so tapping it runs
        // CancelFavoriteAction, and ivUncollection runs CollectFavoriteAction; onResult and
        // onCollectResult then swap which icon is visible.
        uncollectionIcon = (ImageView) findViewById(R.id.ivUncollection);
        uncollectionIcon.setOnClickListener(this);

        applyText = (TextView) findViewById(R.id.tv_apply);
        briefText = (TextView) findViewById(R.id.tv_course_prief);
        videoListLayout = (LinearLayout) findViewById(R.id.lay_video_list);
        videoListLayout.setOnClickListener(this);
        extendIcon = (ImageView) findViewById(R.id.view_extend);

        startPlayLayout = (RelativeLayout) findViewById(R.id.lay_startPlay);
        videoLayout = (RelativeLayout) findViewById(R.id.lay_video);
        coverImage = (NetworkImageView) findViewById(R.id.imvCover);
        coverImage.setDefaultImageResId(R.drawable.ic_banner_video);
        // The cover address is a fixed prefix followed by the path from the intent. A missing
        // extra would be appended as the text "null".
        coverImage.setImageUrl("http://203.0.113.10:8080/mobile/" + coverPath, imageLoader);
        startPlayButton = (ImageView) findViewById(R.id.btn_startPlay);
        startPlayButton.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekBar);

        titleLayout = (FrameLayout) findViewById(R.id.title_fl);
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout = (LinearLayout) findViewById(R.id.buttom_lin);
        bottomLayout.setVisibility(View.VISIBLE);
        videoView = (VideoView) this.findViewById(R.id.surface_view);
        backLayout = (LinearLayout) this.findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);

        speedText = (TextView) this.findViewById(R.id.sudu);
        titleSpeedText = (TextView) this.findViewById(R.id.sudu2);
        bufferingView = this.findViewById(R.id.pb);
        bufferText = (TextView) bufferingView.findViewById(R.id.buff);
        playTimeText = (TextView) findViewById(R.id.play_time);
        endTimeText = (TextView) findViewById(R.id.play_end_time);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        movieNameText.setOnClickListener(this);
        clockText = (TextView) findViewById(R.id.movie_time);
        // Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.f, so characters 11 to 15 are the
        // hour and minute. The clock is set once here to HH:mm.
        clockTime = new Timestamp(System.currentTimeMillis()).toString().substring(11, 16);
        clockText.setText(clockTime);
        fullscreenLayout = (LinearLayout) this.findViewById(R.id.view_full);
        fullscreenLayout.setOnClickListener(this);
        previousButton = (ImageView) this.findViewById(R.id.font);
        previousButton.setOnClickListener(this);
        playButton = (ImageView) this.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        nextButton = (ImageView) this.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        operationView = this.findViewById(R.id.operation_volume_brightness);
        operationBackground = (ImageView) this.findViewById(R.id.operation_bg);
        operationPercent = (ImageView) this.findViewById(R.id.operation_percent);
        gestureDetector = new GestureDetector(this, new GestureHandler());
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The maximum music-stream volume, used by adjustVolume to scale a swipe into volume
        // steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        this.setupSeekBar();
        initOrientationListener();
        progressTask = new ProgressTask();
        // The first run happens on this new thread. It sends a message and posts the task to
        // messageHandler, so every later run goes through that handler every 1000 ms.
        // messageHandler is a field initializer, so it already exists when this runs.
        new Thread(progressTask).start();

        videoList.setOnItemClickListener(new PlayItemClickListener(this));
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final float mOldX = e1.getX(), mOldY = e1.getY();
            final int y = (int) e2.getRawY();
            final Display disp = getWindowManager().getDefaultDisplay();
            final int windowWidth = disp.getWidth();
            final int windowHeight = disp.getHeight();
            if (mOldX > windowWidth * 4.0 / 5)// 右边滑动
                adjustVolume((mOldY - y) / windowHeight);
            else if (mOldX < windowWidth / 5.0)// 左边滑动
                adjustBrightness((mOldY - y) / windowHeight);
            // The default returns false, so onTouchEvent still runs its own show and hide handling
            // for the touch.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * The new volume is the baseline plus delta times maxVolume, truncated and then clamped to
     * 0..maxVolume. For example, with maxVolume 15, a baseline of 5 and a delta of 0.25, (int)
     * 3.75 = 3, giving 8. The bar width is then 8 * fullWidth / 15 in integer math, so a 200 px
     * track gives 106 px.
     */
    private void adjustVolume(float delta) {
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0)
                savedVolume = 0;

            operationBackground.setImageResource(R.drawable.video_volumn_bg);
            operationView.setVisibility(View.VISIBLE);
        }
        int volume = (int) (delta * maxVolume) + savedVolume;
        if (volume > maxVolume)
            volume = maxVolume;
        else if (volume < 0)
            volume = 0;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        final ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
        final int fullWidth = findViewById(R.id.operation_full).getLayoutParams().width;
        layoutParams.width = volume * fullWidth / maxVolume;
        operationPercent.setLayoutParams(layoutParams);
    }

    private void adjustBrightness(float delta) {
        if (savedBrightness < 0) {
            // A negative window brightness means the window follows the system setting. Any value
            // of 0 or less is replaced by 0.5 as the baseline.
            savedBrightness = getWindow().getAttributes().screenBrightness;
            if (savedBrightness <= 0.00f)
                savedBrightness = 0.50f;
            if (savedBrightness < 0.01f)
                savedBrightness = 0.01f;

            operationBackground.setImageResource(R.drawable.video_brightness_bg);
            operationView.setVisibility(View.VISIBLE);
        }
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Brightness is the baseline plus delta, clamped to 0.01..1.0. For example, a baseline of
        // 0.5 and a delta of -0.3 gives 0.2, and the bar width becomes 0.2 times the track width.
        attributes.screenBrightness = savedBrightness + delta;
        if (attributes.screenBrightness > 1.0f)
            attributes.screenBrightness = 1.0f;
        else if (attributes.screenBrightness < 0.01f)
            attributes.screenBrightness = 0.01f;
        getWindow().setAttributes(attributes);

        final ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
        final float fullWidth = findViewById(R.id.operation_full).getLayoutParams().width;
        layoutParams.width = (int) (attributes.screenBrightness * fullWidth);
        operationPercent.setLayoutParams(layoutParams);
    }
    
    /**
     * Both playing branches do the same work. Type 4 courses skip the purchase check, and all
     * other types need purchased to be true. The next and previous buttons stay disabled until
     * onPrepared enables them, so a second load cannot start while one is preparing.
     */
    void playIndex(int position){
    	if(this.hasVideos){
    		if(courseType == 4) {
    			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
				startPlayLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				videoLayout.setLayoutParams(params);
				this.nextButton.setEnabled(false);
	    		previousButton.setEnabled(false);
				this.loadVideo(position);
			} else if(purchased){
	    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	                    FrameLayout.LayoutParams.MATCH_PARENT,
	                    FrameLayout.LayoutParams.WRAP_CONTENT);
				startPlayLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				videoLayout.setLayoutParams(params);
				this.nextButton.setEnabled(false);
	    		previousButton.setEnabled(false);
				this.loadVideo(position);
	    	} else {
	    		showShortToast("请先购买该课程!");
	    	}
    	} else {
    		showShortToast("暂时没有可以播放的视频!");
    	}
    }

    /**
     * position must be a valid index into a non-null videoItems, because there is no bounds check
     * here. playing is set before the video is prepared, so onResume would start it. The final URL
     * is a fixed prefix, then the lesson's path, then a query parameter. Any exception while
     * attaching the URI or listeners is only logged.
     */
    private void loadVideo(int position) {
        currentIndex = position;
        VideoLesson item = videoItems.get(position);
        videoUrl = item.getVideoUrl();
        String title = item.getTitle2();
        movieNameText.setText(title);
        videoUrl = "http://203.0.113.10:8080/video/" + videoUrl + "?yhzx=YOUR_VIDEO_KEY";
        this.playing = true;
        try {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnCompletionListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.i("hck", "PlayActivity " + e.toString());
        }
    }
    
    /**
     * Maps the position onto the seek bar's range. For example, max 100, position 30000 and
     * duration 120000 give 100 * 30000 / 120000 = 25. The bar moves only while the video is
     * playing.
     */
    void updateProgress(long currentPosition) {
        if (videoView.isPlaying()) {
            long duration = videoView.getDuration();
            int max = seekBar.getMax();
            int progress = (int) (max * currentPosition / duration);
            seekBar.setProgress(progress);
        }
    }

    // Posts a tick to the message handler every second until the activity is destroyed.
    class ProgressTask implements Runnable {
        @Override
        public void run() {
            // After onDestroy sets destroyed, any run that was already posted still fires once but
            // posts nothing more.
            if (!destroyed) {
                messageHandler.sendMessage(Message.obtain());
                messageHandler.postDelayed(progressTask, 1000);
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("hck", "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    	this.nextButton.setEnabled(true);
    	this.previousButton.setEnabled(true);
        bufferingView.setVisibility(View.GONE);
        if (videoUrl.startsWith("http")) {
            videoView.setBufferSize(1024000);
        } else {
            videoView.setBufferSize(0);
        }
        endTimeText.setText(StringUtils.generateTime(videoView.getDuration()));

        bufferingView.setVisibility(View.GONE);
        if (seekPosition > 0)
            videoView.seekTo(seekPosition);
        seekPosition = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.stopPlayback();
        if(currentIndex < videoItems.size() - 1) {
        	this.currentIndex++;
        	loadVideo(currentIndex);
        } else {
        	this.currentIndex = 0;
        	startPlayLayout.setVisibility(View.VISIBLE);
        	videoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferText.setTextColor(Color.CYAN);
        bufferText.setText(new StringBuilder(String.valueOf(videoView.getBufferPercentage())).append("%").toString());
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new PlayTimeHandler(this);

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("hck", "error :" + what + extra);
        return false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a video whose playing flag is set is restarted. A user pause and a buffering pause
        // both clear the flag, so neither kind of pause is undone here.
        if (playing) {
            videoView.start();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stopping and nulling the player, disabling the orientation listener and setting
        // destroyed together end playback, orientation tracking and the progress tick.
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (this.popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if (orientationListener != null)
            orientationListener.disable();
        playing = false;
        destroyed = true;
        System.gc();
    }
    
    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape and portrait each pass a different layout mode to the video view.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setVideoLayout(3, 0);
        } else {
            videoView.setVideoLayout(1, 0);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                speedText.setTextColor(Color.CYAN);
                speedText.setText(new StringBuilder(String.valueOf(extra)).append("kb/s").toString());
                titleSpeedText.setText(new StringBuilder(String.valueOf(extra)).append("kb/s").toString());
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering pauses only a video that is playing and clears playing. The matching
                // end event resumes only a video that buffering paused, so a user pause stays.
                if (this.playing) {
                    bufferingView.setVisibility(View.VISIBLE);
                    videoView.pause();
                    playing = false;
                    bufferingPaused = true;
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!this.playing && bufferingPaused) {
                    bufferingView.setVisibility(View.GONE);
                    videoView.start();
                    playing = true;
                    bufferingPaused = false;
                }
                break;
        }
        return true;
    }

    SeekBar seekBar;
    private TextView movieNameText;
    ImageView playButton;
    VideoView videoView;
    TextView clockText;
    TextView playTimeText;
    private TextView endTimeText;
    LinearLayout backLayout;
    private LinearLayout fullscreenLayout;
    String clockTime;
    /**
     * Whether playback should be running. It is shared by the click, buffering, resume and load
     * code.
     */
    boolean playing;
    FrameLayout titleLayout;
    LinearLayout bottomLayout;
    private ImageView previousButton;
    private ImageView nextButton;
    private String spareName;
    private String spareKey;

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        
        if (this.gestureDetector.onTouchEvent(event)) {
            result = true;
        } else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                scheduleHide();
                break;
            }
            
            result = super.onTouchEvent(event);
        }
        
        return result;
    }
    
    /**
     * Resetting both baselines to -1 makes the next swipe read fresh values. Each message is
     * removed before it is sent again, so repeated taps restart the 1 s and 5 s delays instead of
     * queueing more messages.
     */
    private void scheduleHide() {
        savedVolume = -1;
        savedBrightness = -1;
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 1000);
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 5000);
    }
    
    private Handler hideHandler = new PlayMessageHandler(this);

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        // Previous and next stop the current video before loading the neighbouring lesson, and
        // they stay within the list bounds. The play toggle clears bufferingPaused so that a later
        // buffering-end event cannot override the user's choice. The list toggle case has no break
        // and falls into default, which only breaks.
        switch (v.getId()) {
        case R.id.btn_startPlay:
        	playIndex(currentIndex);
        	break;
            case R.id.view_back:
            	goBack();
                break;
            case R.id.view_full:
                toggleFullscreen();
                break;
            case R.id.font:
            	if(this.currentIndex > 0){
            		videoView.stopPlayback();
            		currentIndex--;
            		loadVideo(currentIndex);
            	} else {
            		showShortToast("当前已是第一个视频!");
            	}
                break;
            case R.id.play:
                bufferingPaused = false;
                if (playing) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.player_play_highlight);
                    playing = false;
                    seekBar.setEnabled(false);
                } else {
                    playButton.setBackgroundResource(R.drawable.player_pause_highlight);
                    videoView.start();
                    playing = true;
                    seekBar.setEnabled(true);
                }
                break;
            case R.id.next:
            	if(this.currentIndex < this.videoItems.size() - 1){
            		videoView.stopPlayback();
            		currentIndex++;
            		loadVideo(currentIndex);
            	} else {
            		showShortToast("当前已是最后一个视频!");
            	}
                break;
            case R.id.btn_unbuy:
                // After buying, onActivityResult reloads the course detail when a result arrives
                // with request code 100 and result code 101.
                BuyMicroVideoActivity.start(this, microcourseId, courseToken, points, courseCode);
                break;
            case R.id.ivCollection:
                CancelFavoriteAction cancelRequest = new CancelFavoriteAction(this, microcourseId, courseToken, courseType );
                cancelRequest.setListener(this);
                cancelRequest.execute();
                break;
            case R.id.ivUncollection:
                CollectFavoriteAction collectRequest = new CollectFavoriteAction(this, microcourseId, courseToken, courseType);
                collectRequest.setCallback(this);
                collectRequest.execute();
                break;
            case R.id.lay_video_list:
                if(!listExpanded) {
                    listExpanded = true;
                    extendIcon.setImageResource(R.drawable.up_arrow);
                    videoList.setVisibility(View.VISIBLE);
                } else {
                    listExpanded = false;
                    extendIcon.setImageResource(R.drawable.icon_arrow_class_selected);
                    videoList.setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    private void toggleFullscreen() {
        // Besides changing the requested orientation, this sets package-visible flags.
        // PlayOrientationListener is given this activity and can read them.
        userToggled = true;

        if (!fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullscreen = true;
            allowPortrait = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreen = false;
            allowLandscape = false;
        }
    }

    private void setClickListeners() {
        firstButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved position goes through seekPosition, which onPrepared applies once a video
        // is loaded.
        long position = savedInstanceState.getLong("time");
        seekPosition = position;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current playback position under the key that onRestoreInstanceState reads.
        outState.putLong("time", videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back press is handled; repeats from a held key are ignored. It goes
        // through goBack, so the first press leaves fullscreen instead of closing the page.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
        	goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    public void goBack(){
    	// In fullscreen this restores the inline player layout and asks for portrait; otherwise
    	// the page is closed.
    	if (fullscreen) {
    		userToggled = true;
            fullscreen = false;
            allowLandscape = false;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            videoLayout.setLayoutParams(params);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    private OrientationEventListener orientationListener;

    /**
     * Fullscreen and orientation flags. toggleFullscreen and goBack write them, and they are
     * package-visible for the orientation listener.
     */
    boolean fullscreen = false;
    boolean userToggled = false;
    boolean allowPortrait = true;
    boolean allowLandscape = true;

    public void requestCourseDetail() {
        // The logged-in user's id is used as the token for this request and for the buy and
        // favorite actions. getUser() must return a user, or this line throws.
        courseToken = LoginManager.getInstance(this).getUser().getId();
        MicrocourseDetailRequest request = new MicrocourseDetailRequest(this);
        request.setShowDialog(true);
        request.setCallback(this);
        // The response arrives in onDataChanged, and a failure arrives in onErrorHappened.
        request.fetchMicrocourse(microcourseId, courseToken);
    }

    /**
     * Purchase state comes from isFavorite and collection state from isPublished. An empty or null
     * lesson list leaves hasVideos as it was, and the adapter keeps its old data. The points value
     * from getRating is shown as the price and is also passed on when buying.
     */
    public void showCourse(CourseDetail course) {
        if (course == null) {
            return;
        }
        videoItems = course.getVideos();
        boolean mPurchased = course.isFavorite();
        boolean mCollected = course.isPublished();
        purchased = mPurchased;
        if(this.videoItems != null && !ListUtils.isEmpty(videoItems)) {
            videoAdapter.setData(videoItems);
            hasVideos = true;
        }
        this.courseCode = course.getSubtitle();
        this.points = course.getRating();
        priceText.setText(points+"积分");
        String courseName = course.getCover();
        String courseDesp = course.getDescription2();
        applyText.setText(courseName);
        briefText.setText(courseDesp);
        if (purchased) {
            buyButton.setVisibility(View.VISIBLE);
            unbuyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.GONE);
            unbuyButton.setVisibility(View.VISIBLE);
        }
        if (mCollected) {
            uncollectionIcon.setVisibility(View.GONE);
            collectionIcon.setVisibility(View.VISIBLE);
        } else {
            uncollectionIcon.setVisibility(View.VISIBLE);
            collectionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorHappened(String requestCode, String errorMsg) {
        // Shows the error message from the failed request as a short toast.
        showShortToast(errorMsg);
    }

    private final void initOrientationListener() {
        // Enabled once from initViews and disabled in onDestroy.
        orientationListener = new PlayOrientationListener(this, this);
        orientationListener.enable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A purchase result reloads the details, so the buy buttons and purchased state are
        // refreshed.
        if (requestCode == 100 && resultCode == 101) {
            requestCourseDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            setResult(2);
            uncollectionIcon.setVisibility(View.VISIBLE);
            collectionIcon.setVisibility(View.GONE);
            showShortToast("收藏取消成功");
        } else {
            showShortToast("操作失败，请重试！");
        }
    }

    @Override
    public void onCollectResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            uncollectionIcon.setVisibility(View.GONE);
            collectionIcon.setVisibility(View.VISIBLE);
            showShortToast("收藏成功");
        } else {
            showShortToast("操作失败，请重试！");
        }
    }
}
