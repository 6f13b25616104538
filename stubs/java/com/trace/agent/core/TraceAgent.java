// Stand-in for the trace agent (com.trace.agent.core), which no registry serves: only the members
// the app calls, behind its constant-false traceLogging flag. It does nothing.
package com.trace.agent.core;

import android.app.Activity;
import android.content.Context;

public class TraceAgent {

    private static final TraceAgent INSTANCE = new TraceAgent();

    public static TraceAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void detach(Activity activity) {
    }
}
