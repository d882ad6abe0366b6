package content;

/** Told when a content sync starts ({@code false}) or ends ({@code true}). */
public interface ContentSyncListener {
    void onSyncStateChanged(boolean syncDone);
}
