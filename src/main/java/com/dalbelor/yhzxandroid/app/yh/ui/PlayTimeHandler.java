/*
 * On each message, refreshes the player's clock label, elapsed-time label and progress from the
 * video's current position; nothing happens while videoView is null.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.os.Handler;
import android.os.Message;

import io.vov.utils.StringUtils;

import java.sql.Timestamp;

class PlayTimeHandler extends Handler {
    final PlayActivity activity;

    PlayTimeHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.videoView != null) {
            Timestamp nowTime = new Timestamp(System.currentTimeMillis());
            // Timestamp.toString() gives yyyy-mm-dd hh:mm:ss.f, so characters 11 to 15 are the
            // hour and minute; a time of 09:05:30 yields 09:05.
            activity.clockTime = nowTime.toString().substring(11, 16);
            activity.clockText.setText(activity.clockTime);
            activity.playTimeText.setText(StringUtils.generateTime(activity.videoView.getCurrentPosition()));
            if (activity.videoView != null) {
                activity.updateProgress(activity.videoView.getCurrentPosition());
            }
        }
    }
}
