package uiprovider;

import com.jalvidor.unified.providers.UIProvider;

/**
 * Projections of the account cache provider (MailAppProvider).
 */
public final class ProjectionUtils {

    private ProjectionUtils() {
    }

    /**
     * The columns to serve: the caller's projection, or every account column when it gives none
     * (a null projection means all columns).
     */
    public static String[] resolveProjection(final String[] projection) {
        return projection != null ? projection : UIProvider.ACCOUNTS_PROJECTION;
    }
}
