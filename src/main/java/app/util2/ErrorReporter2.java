/*
 * Routes an SDK error code and its messages to the application's error listener, found from the
 * given context, or writes them to the log as a warning when no listener is found. Most report
 * variants forward their arguments unchanged to report, which calls onError; reportDetailed calls
 * onErrorWithDetails instead, and handleError turns one message into the varargs form. The class
 * holds no state, so the methods can be called in any order.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import com.lanrilor.storage.PreferenceErrorListener;

/**
 * Hands an SDK error to the application, which implements {@link PreferenceErrorListener} and
 * forwards it to its error log. Without a context, or with an application that does not listen,
 * the error is only written to the log.
 */
public final class ErrorReporter2 {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter2() {
    }

    /**
     * The listener is looked up on every call rather than cached. With no context or no listening
     * application, the code and messages still reach the log through logUnreported.
     */
    public static void report(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        PreferenceErrorListener listener = listenerOf(context);
        if (listener != null) {
            listener.onError(code, messages);
        } else {
            logUnreported(code, messages);
        }
    }

    /** Reports the error with its details, through onErrorWithDetails. */
    public static void reportDetailed(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        PreferenceErrorListener listener = listenerOf(context);
        if (listener != null) {
            listener.onErrorWithDetails(code, messages);
        } else {
            logUnreported(code, messages);
        }
    }

    public static void record(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        report(context, code, messages);
    }

    public static void reportError(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        report(context, code, messages);
    }

    public static void reportMessage(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        report(context, code, messages);
    }

    public static void reportMessages(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        report(context, code, messages);
    }

    public static void reportWithArgs(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        report(context, code, messages);
    }

    public static void reportAll(Context context, PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        report(context, code, messages);
    }

    /** Reports one message; a null message is reported as no message. */
    public static void handleError(Context context, PreferenceErrorListener.PreferenceErrorCode code, String message) {
        // A null message is passed as an empty varargs array, so the listener gets no entries
        // rather than one null entry.
        if (message == null) {
            report(context, code);
        } else {
            report(context, code, message);
        }
    }

    /**
     * The application context is checked before the context itself, so a listening Activity is
     * used only when the application does not listen. A null context gives null, which sends the
     * report to the log.
     */
    private static PreferenceErrorListener listenerOf(Context context) {
        if (context == null) {
            return null;
        }
        Context application = context.getApplicationContext();
        if (application instanceof PreferenceErrorListener) {
            return (PreferenceErrorListener) application;
        }
        if (context instanceof PreferenceErrorListener) {
            return (PreferenceErrorListener) context;
        }
        return null;
    }

    /**
     * For code CODE with messages "a" and "b", the log line is "Unreported error CODE: a: b". A
     * null array logs only the code.
     */
    private static void logUnreported(PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        StringBuilder text = new StringBuilder("Unreported error ").append(code);
        if (messages != null) {
            for (String message : messages) {
                text.append(": ").append(message);
            }
        }
        Log.w(TAG, text.toString());
    }
}
