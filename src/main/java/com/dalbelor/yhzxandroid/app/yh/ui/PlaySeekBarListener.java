/*
 * Lets the user seek the player's video with the seek bar: touching pauses playback, and releasing
 * seeks and resumes.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.widget.SeekBar;

class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayActivity activity;

    PlaySeekBarListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Maps the bar position to playback time in proportion. For example, progress 25 of max
        // 100 on a 200000 duration seeks to 50000.
        int currentDuration = (int) (seekBar.getProgress() * activity.videoView
                .getDuration() / seekBar.getMax());
        activity.videoView.seekTo(currentDuration);
        activity.videoView.start();
        activity.playing = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.playing = false;
        activity.videoView.pause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }
};
