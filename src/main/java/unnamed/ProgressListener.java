package unnamed;

/**
 * Callbacks for progress updates and completion.
 */
public interface ProgressListener {

    /**
     * Called when a progress update is available.
     *
     * @param current current progress value
     * @param max maximum progress value
     */
    void onProgress(int current, int max);

    /**
     * Called when the work has finished.
     */
    void onFinished();
}
