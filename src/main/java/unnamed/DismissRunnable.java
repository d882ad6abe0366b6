/*
 * Runnable that dismisses the held spell suggestion popup whenever it is run.
 */
package unnamed;

public final class DismissRunnable implements Runnable {
    public final SpellSuggestionPopup popup;

    public DismissRunnable(SpellSuggestionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        this.popup.dismiss();
    }
}
