package app.di4;

import android.content.Context;

import androidx.annotation.NonNull;

import app.logging11.Logger2;

/**
 * The graph's getLoggingManager(): applies the console's log level of an account (its policy's log
 * level, settings.AccountSettings.getLoggingLevel) to the app's logging: a level above 0 (the level
 * LogSender takes as the console asking for logs) turns the verbose logging on, 0 leaves it off, as
 * the advanced settings' verbose-log switch does (Logger2.setLoggingEnabled).
 */
public final class LoggingManager {

    public void applyLoggingLevel(@NonNull Context context, int loggingLevel) {
        Logger2.setLoggingEnabled(loggingLevel > 0);
    }
}
