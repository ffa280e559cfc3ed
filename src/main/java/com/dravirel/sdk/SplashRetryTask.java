/*
 * Runnable that AuthActivity posts while the splash shows: re-applies full screen and schedules
 * the next try.
 */
package com.dravirel.sdk;

class SplashRetryTask implements Runnable {
    final AuthActivity activity;
    final int tryNum;

    SplashRetryTask(AuthActivity activity, int tryNum) {
        this.activity = activity;
        this.tryNum = tryNum;
    }

    @Override
    public void run() {
        AuthActivity.applyFullscreen(this.activity, true);
        AuthActivity.retryBackgroundLoad(this.activity, this.tryNum + 1);
    }
}
