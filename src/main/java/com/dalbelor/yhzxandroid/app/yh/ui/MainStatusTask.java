/*
 * Runnable that acts on a status code given at construction: -1023 calls onLoginInvalid, -1014
 * calls onTokenExpired, and any other code does nothing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

class MainStatusTask implements Runnable {
    private final int code;
    final MainActivity.StatusCallback parent;

    MainStatusTask(MainActivity.StatusCallback parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == -1023) {
            parent.mainActivity.onLoginInvalid();
        } else if (code == -1014) {
            parent.mainActivity.onTokenExpired();
        }
    }
}
