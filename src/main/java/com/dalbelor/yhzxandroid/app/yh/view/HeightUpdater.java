/*
 * Stores in extraHeight how much taller the ExpandableTextView is than its inner text view, e.g.
 * 300 minus 240 gives 60.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

class HeightUpdater implements Runnable {
    final ExpandableTextView view;

    HeightUpdater(ExpandableTextView expandableTextView) {
        this.view = expandableTextView;
    }

    @Override
    public void run() {
        view.extraHeight = view.getHeight() - view.textView.getHeight();
    }
}
