// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// serves: only the members the app calls. It sends nothing; it keeps the opt-out flag it is given.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

    public interface AppOptOutCallback {
        void reportAppOptOut(boolean optOut);
    }

    private static GoogleAnalytics instance;

    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public void requestAppOptOut(AppOptOutCallback callback) {
        callback.reportAppOptOut(appOptOut);
    }
}
