// Stand-in for Google Analytics v2's Tracker, which no registry serves: only the member the app
// calls. It sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
