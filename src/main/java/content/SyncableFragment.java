package content;

/** A content list fragment that its host can ask to sync its entities again. */
public interface SyncableFragment {
    void startSync();
}
