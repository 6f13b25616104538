/*
 * Waits 10 ms in the background step, then swaps the background activity for MainActivity using a
 * fast fade.
 */
package com.brinero;

import android.content.Intent;

final class BackgroundToMainTask extends BackgroundTask {
    final BackgroundActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        return pause();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        // Finishing the background activity removes it from the back stack, so Back in
        // MainActivity doesn't lead to it.
        this.activity.finish();
        // This is called right after startActivity and finish, so the fast fade replaces the
        // default transition for this switch.
        this.activity.overridePendingTransition(R.anim.activity_fade_in_fast, R.anim.activity_fade_out_fast);
    }

    BackgroundToMainTask(BackgroundActivity backgroundActivity) {
        super();
        this.activity = backgroundActivity;
    }

    private static Void pause() {
        try {
            // If the thread is interrupted, the stack trace is printed and the task still returns
            // null.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
