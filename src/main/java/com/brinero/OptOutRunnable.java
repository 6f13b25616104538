/*
 * Performs the analytics opt-out for the about screen. It saves the opt-out flag in
 * AppPreferences, tells Google Analytics to opt the app out, and confirms with a long toast, using
 * the application context throughout.
 */
package com.brinero;

import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class OptOutRunnable implements Runnable {

    final AboutActivity activity;

    OptOutRunnable(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void run() {
        AppPreferences.INSTANCE.setGoogleAnalyticsOptOut(activity.getApplicationContext());
        GoogleAnalytics.getInstance(activity.getApplicationContext()).setAppOptOut(true);
        Toast.makeText(activity.getApplicationContext(), "Google Analytics opt-out was successful", Toast.LENGTH_LONG).show();
    }
}
