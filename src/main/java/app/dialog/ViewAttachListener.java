/*
 * Removes the given component callbacks from the builder's context once the watched view is
 * detached from its window; attaching does nothing.
 */
package app.dialog;

import android.view.View;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final AlertDialogBuilder.DialogBuilder owner;
    public final DraftsSyncDelegate callbacks;

    public ViewAttachListener(AlertDialogBuilder.DialogBuilder owner, DraftsSyncDelegate callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // The owner's context is looked up at detach time.
        this.owner.getContext().unregisterComponentCallbacks(this.callbacks);
    }
}
