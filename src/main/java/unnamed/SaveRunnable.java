package unnamed;

/**
 * Runnable that writes the save end log entry and then finishes the logger's owner.
 *
 * @see AutoSaveLogger
 */
public final class SaveRunnable implements Runnable {

    public final AutoSaveLogger presenter;

    public SaveRunnable(AutoSaveLogger presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // The end entry is written before the activity finishes, so it comes before teardown.
        this.presenter.writeAutoSaveLog("/Save-End");
        this.presenter.activity.finish();
    }
}
