/*
 * Cancel callback that takes the owning tab bar view out of rename mode by clearing its renameMode
 * flag.
 */
package unnamed;

public final class CancelListener implements CancelCallback {

    public final SheetTabBarView owner;

    public CancelListener(SheetTabBarView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        owner.renameMode = false;
    }
}
