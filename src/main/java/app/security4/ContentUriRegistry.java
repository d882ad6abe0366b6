package app.security4;

import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.jalvidor.common.app.SecureApplication;

/**
 * The content URIs whose change notifications tell that the app restrictions or the policies were
 * updated: the ones the secure application notifies on.
 */
@Singleton
public class ContentUriRegistry {

    @Inject
    public ContentUriRegistry() {
    }

    /** Notified when the restrictions cache is updated. */
    public Uri getRestrictionCacheUri() {
        return SecureApplication.restrictionsUri;
    }

    /** Notified when the policies are updated. */
    public Uri getPolicyUri() {
        return SecureApplication.policiesUri;
    }
}
