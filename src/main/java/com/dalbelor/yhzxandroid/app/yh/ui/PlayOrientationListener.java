/*
 * Follows the device's tilt during playback and keeps the player's fullscreen state matching it,
 * using flags shared with PlayActivity: fullscreen, userToggled, allowPortrait and allowLandscape.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class PlayOrientationListener extends OrientationEventListener {
    final PlayActivity activity;

    PlayOrientationListener(PlayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Angles are in degrees. 0–30 and 330 and up count as portrait, and 230–310 count as
        // landscape. Other angles, and the unknown value -1, change nothing. For example, 270
        // takes the landscape branch.
        if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
            // portrait
            if (activity.userToggled) {
                if (!activity.fullscreen || activity.allowPortrait) {
                    activity.allowLandscape = true;
                    activity.userToggled = false;
                    activity.fullscreen = false;
                }
            } else {
                // Without a manual toggle, tilting upright while fullscreen forces portrait and
                // leaves fullscreen.
                if (activity.fullscreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.fullscreen = false;
                    activity.userToggled = false;
                }
            }
        } else if (orientation >= 230 && orientation <= 310) {
            // landscape
            if (activity.userToggled) {
                if (activity.fullscreen || activity.allowLandscape) {
                    activity.allowPortrait = true;
                    activity.userToggled = false;
                    activity.fullscreen = true;
                }
            } else {
                if (!activity.fullscreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    activity.fullscreen = true;
                    activity.userToggled = false;
                }
            }
        }
    }
}
