package util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/** Small helpers of the account setup: the main-thread handler and the form of a mail domain. */
public final class CommonUtils {

    private static volatile Handler mainHandler;

    private CommonUtils() {
    }

    /**
     * One handler on the main looper, shared by its users (a screen posts its task callbacks there
     * and removes them when its view goes).
     */
    @NonNull
    public static Handler getMainHandler() {
        Handler handler = mainHandler;
        if (handler == null) {
            synchronized (CommonUtils.class) {
                handler = mainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    mainHandler = handler;
                }
            }
        }
        return handler;
    }

    /** The domain of an address as it is compared: trimmed and lower-cased; null stays null. */
    @Nullable
    public static String normalizeDomain(@Nullable final String domain) {
        return domain == null ? null : domain.trim().toLowerCase(Locale.ROOT);
    }
}
