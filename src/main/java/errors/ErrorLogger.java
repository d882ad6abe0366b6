package errors;

import android.util.Log;

/**
 * Logs an error that a call caught, with its exception (the SDK manager's service calls log what
 * they catch through it and go on).
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
