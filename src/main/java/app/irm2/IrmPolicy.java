package app.irm2;

import android.content.Context;

/**
 * The information-rights (IRM) policy of the application.
 */
public final class IrmPolicy {

    private IrmPolicy() {
    }

    /**
     * Called once at start (BoxerApplication, after the stale accounts are removed). Nothing in this
     * build says what it applies beyond the call's name (the per-account policy is another call
     * of EmailSyncAdapterService's, with the account's id and address), so it does nothing.
     */
    public static void apply(Context context) {
    }
}
