package security;

import android.net.Uri;

/**
 * Decides whether a calling package may read or write a URI of the secure content provider
 * (SecureContentProvider asks it before every query, insert, update, delete and open).
 */
public interface UriPermissionChecker {

    boolean isReadAllowed(String packageName, Uri uri);

    boolean isWriteAllowed(String packageName, Uri uri);
}
