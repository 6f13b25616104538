/*
 * Measures elapsed times for debug logging. startTiming records the current time under the class's
 * log tag plus the timer name, and logElapsed logs the difference for that key. Both return at
 * once unless debug is enabled.
 */
package com.brinero;

import android.util.Log;

import java.util.HashMap;

public class PerformanceTimer {

    private static String tag = LogTags.getLogTag(PerformanceTimer.class);
    private static HashMap<String, Long> startTimes;

    public static void startTiming(Class<?> klass, String timerName) {

        if (!AppState.INSTANCE.debugEnabled) {
            return;
        }

        if (startTimes == null) {
            startTimes = new HashMap<String, Long>();
        }

        String key = LogTags.getLogTag(klass) + timerName;
        long startTime = System.currentTimeMillis();

        startTimes.put(key, startTime);
    }

    public static void logElapsed(Class<?> klass, String timerName) {

        if (!AppState.INSTANCE.debugEnabled) {
            return;
        }

        String time = System.currentTimeMillis() + "";
        // Keeps only the last four digits of the current milliseconds as a short stamp; for
        // example, a time ending in ...98765 prints 8765.
        time = time.substring(time.length() - 4, time.length());

        String key = LogTags.getLogTag(klass) + timerName;

        // Needs an earlier startTiming with the same class and name. Otherwise the map or its
        // entry is missing and this line throws.
        long startTime = startTimes.get(key);
        long endTime = System.currentTimeMillis();
        long timeDelta = endTime - startTime;

        Log.d(tag, time + " " + LogTags.getLogTag(klass) +
                " " + timerName + " :: " + timeDelta + AppState.INSTANCE.getElapsedTimeText());
    }
}
