/*
 * Reloads the notification list and then stops the swipe-refresh spinner, in that order, when run.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

class NotificationHistoryRefreshTask implements Runnable {
    final NotificationHistoryActivity activity;

    NotificationHistoryRefreshTask(NotificationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadNotifications();
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
