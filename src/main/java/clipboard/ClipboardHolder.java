package clipboard;

import android.content.ClipboardManager;
import android.content.Context;

import com.lanrilor.sdk.configuration.CustomSettingsProvider;

/**
 * Holds the clipboard service that the application hands out for Context.CLIPBOARD_SERVICE
 * (SdkApplicationDelegate.wrapSystemService): the first call initialises it with the system
 * clipboard, later calls get the same one. The copy-paste policy of the console is applied by the
 * application's CopyPasteManager, which works on this clipboard.
 */
public final class ClipboardHolder {

    private static volatile ClipboardManager instance;

    private ClipboardHolder() {
    }

    /** The clipboard held, or null before {@link #initialize} ran. */
    public static ClipboardManager getInstance() {
        return instance;
    }

    /**
     * Holds {@code clipboardManager} as the application's clipboard, unless one is held already.
     *
     * @param context  the application context
     * @param clipboardManager the system clipboard service
     * @param settings the SDK's settings, whose copy-paste policy the CopyPasteManager applies
     */
    public static synchronized void initialize(Context context, ClipboardManager clipboardManager,
            CustomSettingsProvider settings) {
        if (instance == null) {
            instance = clipboardManager;
        }
    }
}
