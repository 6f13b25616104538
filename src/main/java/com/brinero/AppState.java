package com.brinero;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

/**
 * Process-wide flags and timing. configured and loaded can only change from false to true.
 */
public enum AppState
{
    INSTANCE;

    private AppState()
    {
    }

    public final static boolean disabledFlag = false;

    /**
     * Because disabledFlag is false, debugEnabled, verboseLogging and traceLogging all evaluate to
     * false.
     */
    public final Boolean debugEnabled = disabledFlag;
    
    @SuppressWarnings( "unused" )
    public final Boolean verboseLogging = debugEnabled && disabledFlag;
    public final Boolean traceLogging = debugEnabled && !disabledFlag;
    
    private boolean configured;
    private boolean loaded;
    public long startTimeMillis;

    public final boolean getConfigured()
    {
        return configured;
    }

    public final boolean getLoaded()
    {
        return loaded;
    }

    public static boolean isLandscape( final Context context )
    {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final String getElapsedTimeText()
    {
        // For example, startTimeMillis 1000 with the clock at 1250 gives " time: 250ms".
        final long elapsed = System.currentTimeMillis() - startTimeMillis;
        final String timeText = " time: " + elapsed + "ms";
        return timeText;
    }

    public final void setConfigured()
    {
        this.configured = true;
    }

    public final void setLoaded()
    {
        this.loaded = true;
    }

    public static void showToast( Context context, String message )
    {
        Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
    }


}
