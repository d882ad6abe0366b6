package com.lanrilor.sdk;

import android.content.Context;

/**
 * Static singleton: each subclass constructor overwrites instance, so the last one constructed
 * wins.
 */
public abstract class LoggingUtility {

    private static LoggingUtility instance = null;
    private static Context appContext = null;

    protected LoggingUtility(Context context) {
        // Keeps only the application context, so a passed Activity is not retained. Context must
        // not be null.
        appContext = context.getApplicationContext();
        instance = this;
    }

    /**
     * note: class must be initialized with its constructor first.
     *
     * @return the instance of a class that extends LoggingUtility
     */
    public static LoggingUtility getInstance() {
        // Null until a subclass has been constructed.
        return instance;
    }

    public abstract String getLogTag();
}
