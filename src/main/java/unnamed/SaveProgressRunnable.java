/*
 * Runnable that, when run, tells the save handler's fragment to stop its SAVE progress display.
 */
package unnamed;

public final class SaveProgressRunnable implements Runnable {
    public final DocumentSaveHandler saveHandler;

    public SaveProgressRunnable(DocumentSaveHandler saveHandler) {
        this.saveHandler = saveHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.saveHandler.fragment.onStopProgress(ViewProgressType.SAVE);
    }
}
