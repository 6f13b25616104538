/*
 * Handles tasks that a thread pool refuses by printing one line to standard error instead of
 * throwing, so a refused task is only logged.
 */
package com.brinero;

import java.io.PrintStream;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class LoggingRejectionHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        PrintStream printStream = System.err;
        String format = "%s execution rejected: %s%n";
        Object[] args = new Object[2];
        // This is the thread that submitted the task; a refused SearchTask prints as its query
        // plus creation time.
        args[0] = Thread.currentThread().getName();
        args[1] = runnable;
        printStream.printf(format, args);
    }
}
