package callback;

/**
 * Told how far a download has come (ItemOperationsParser reports the share of the expected size
 * read so far, in percent).
 */
public interface EditorContext {

    void onProgress(int percent);
}
