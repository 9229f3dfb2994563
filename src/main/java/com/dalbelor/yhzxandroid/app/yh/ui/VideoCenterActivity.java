/*
 * Shows the micro-video list as a screen of its own. start() launches it from any activity, and
 * onCreate inflates activity_video and then adds one FragmentMicroVideo to its fl_activity
 * container.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentMicroVideo;

/**
 * 视频中心界面
 */
public class VideoCenterActivity extends BaseActivity {

    private FragmentMicroVideo microVideoFragment;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VideoCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // This call must follow setContentView, because the fl_activity container exists only once
        // the layout is inflated.
        addFragment();
    }

    private void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        microVideoFragment = new FragmentMicroVideo();
        Bundle bundle = new Bundle();
        // isShow is true here, while the main screen's video tab passes false to the same
        // fragment.
        bundle.putBoolean("isShow", true);
        microVideoFragment.setArguments(bundle);
        transaction.add(R.id.fl_activity, microVideoFragment);
        transaction.commit();
    }
}
