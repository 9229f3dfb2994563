/*
 * Runnable that calls MainActivity.initData when run, so data loading can be scheduled as a task.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

class MainDelayedTask implements Runnable {
    final MainActivity activity;

    MainDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initData();
    }
}
