package registry;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registry of the change URIs of the SDK's secure preference stores: SecurePreferences
 * registers the changes URI of its provider here when it sets up its URIs.
 */
public final class AipLabelViewModel {

    private static final Set<Uri> URIS = new CopyOnWriteArraySet<>();

    private AipLabelViewModel() {
    }

    /** Registers a store's change URI; a URI registered twice is kept once. */
    public static void register(final Uri uri) {
        if (uri != null) {
            URIS.add(uri);
        }
    }
}
