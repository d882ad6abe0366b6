package security;

import android.content.Context;
import android.net.Uri;

/**
 * The secure content provider's permission check. Which packages may read or write which URIs is
 * stated nowhere in the tree, so every question gets the closed answer: nothing is
 * allowed, and the provider refuses the call as its own branches for a refusal do.
 */
public class PermissionCheckerImpl implements UriPermissionChecker {

    private final Context context;

    public PermissionCheckerImpl(Context context) {
        this.context = context;
    }

    // Stated nowhere in the tree; the closed answer.
    @Override
    public boolean isReadAllowed(String packageName, Uri uri) {
        return false;
    }

    // Stated nowhere in the tree; the closed answer.
    @Override
    public boolean isWriteAllowed(String packageName, Uri uri) {
        return false;
    }
}
