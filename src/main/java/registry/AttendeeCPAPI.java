package registry;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registry of the notify URIs of the SDK's secure preference stores: SecurePreferences
 * registers the notify URI of its provider here when it sets up its URIs.
 */
public final class AttendeeCPAPI {

    private static final Set<Uri> URIS = new CopyOnWriteArraySet<>();

    private AttendeeCPAPI() {
    }

    /** Registers a store's notify URI; a URI registered twice is kept once. */
    public static void register(final Uri uri) {
        if (uri != null) {
            URIS.add(uri);
        }
    }
}
