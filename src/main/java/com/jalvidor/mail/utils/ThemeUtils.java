package com.jalvidor.mail.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import app.logging11.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the conversation view's rendering: the state of its loaders for the log, and the key
 * its mobile flows cards are rendered with.
 */
public final class ThemeUtils {

    private static final String TAG = "ThemeUtils";

    private ThemeUtils() {
    }

    /** Logs the loaders of the loader manager, as LoaderManager.dump writes them. */
    public static void dumpLoaders(@Nullable LoaderManager loaderManager) {
        if (loaderManager == null) {
            return;
        }
        final StringWriter out = new StringWriter();
        final PrintWriter writer = new PrintWriter(out);
        loaderManager.dump("  ", null, writer, null);
        writer.flush();
        Logger2.warn(TAG, "loaders:\n%s", out);
    }

    /**
     * The key that the mobile flows cards are rendered with. The tree holds no such key: empty
     * (a card that needs one is not rendered with any).
     */
    @NonNull
    public static String getRenderKey() {
        return "";
    }
}
