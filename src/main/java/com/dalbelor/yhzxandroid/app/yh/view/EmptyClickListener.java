/*
 * Click listener for NineGridlayout whose onClick does nothing, so a click on its view has no
 * effect.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final NineGridlayout gridLayout;

    EmptyClickListener(NineGridlayout nineGridlayout) {
        this.gridLayout = nineGridlayout;
    }

    @Override
    public void onClick(View view) {

    }
}
