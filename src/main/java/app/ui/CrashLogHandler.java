package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger2;

/**
 * Default handler for uncaught exceptions of a screen of the content SDK: writes the crash to the
 * SDK's logger, then hands it to the handler that was the default before (the platform's, which
 * ends the process).
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashLogHandler";

    @Nullable
    private final Logger2 logger;

    @Nullable
    private final Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Takes the current default handler as the one to hand crashes on to; when that is a
     * CrashLogHandler itself (the screen was created again), its own predecessor is taken, so the
     * crash is logged once.
     */
    public CrashLogHandler(@Nullable Logger2 logger) {
        this.logger = logger;
        final Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.previousHandler = current instanceof CrashLogHandler
                ? ((CrashLogHandler) current).previousHandler
                : current;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        if (logger != null) {
            logger.fatal(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
