/*
 * Hides or pauses parts of the player screen according to the message code it receives. Code 0
 * hides the operation view, and 1 hides the title, bottom and back bars and closes the popup if it
 * is showing. Any other code pauses playback, shows the play icon, clears the playing flag and
 * disables seeking.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalbelor.yhzxandroid.app.R;

class PlayMessageHandler extends Handler {
    final PlayActivity activity;

    PlayMessageHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.operationView.setVisibility(View.GONE);
        } else if (msg.what == 1) {
            activity.titleLayout.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.GONE);
            activity.backLayout.setVisibility(View.GONE);
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        } else {
            activity.videoView.pause();
            activity.playButton.setBackgroundResource(R.drawable.player_play_highlight);
            activity.playing = false;
            activity.seekBar.setEnabled(false);
        }
    }
}
