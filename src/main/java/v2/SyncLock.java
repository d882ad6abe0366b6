package v2;

/**
 * The lock that the IMAP/POP worker's syncs share (ImapPopWorkerService.SYNC_LOCK), keyed by
 * values of type {@code T}. The tree creates it and calls none of its members yet.
 */
public class SyncLock<T> {

    public SyncLock() {
    }
}
