/*
 * Plays the tapped entry in PlayActivity by passing the list position unchanged to playIndex;
 * position 2 plays index 2.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

class PlayItemClickListener implements AdapterView.OnItemClickListener {
    final PlayActivity activity;

    PlayItemClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.playIndex(position);
    }
}
