package com.brinero;

import java.io.PrintStream;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Rejected tasks are only logged to stderr and dropped; execute returns normally instead of
 * throwing.
 */
final class LoggingRejectionHandler implements RejectedExecutionHandler {
    private LoggingRejectionHandler() {
    }

    /**
     * The byte argument is ignored.
     */
    LoggingRejectionHandler(byte b) {
        this();
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        PrintStream printStream = System.err;
        String str = "%s execution rejected: %s%n";
        Object[] objArr = new Object[2];
        // rejectedExecution runs on the submitting thread, so this names the caller, not a pool
        // worker.
        objArr[0] = Thread.currentThread().getName();
        objArr[1] = runnable;
        printStream.printf(str, objArr);
    }
}
