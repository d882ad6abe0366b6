package app.di4;

/**
 * Whether the IMAP/POP3 sync adapter services hand out the empty (lock-safe) adapter instead of
 * their own (AbstractSyncAdapterService.createBinder). Nothing in the tree sets it, so no: each
 * service serves its own adapter.
 */
public final class SyncAdapterSettings {

    public boolean useEmptySyncAdapter() {
        return false;
    }
}
