package actionmode;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Gives a plain {@link ActionMode.Callback} the form that a floating action mode
 * (startActionMode(callback, type)) takes: the calls go to the wrapped callback, and the content
 * rectangle comes from the view's original callback when that one is an
 * {@link ActionMode.Callback2} (the selection's bounds), else from the default (the whole view).
 */
public class ActionModeCallbackWrapper extends ActionMode.Callback2 {

    private final ActionMode.Callback callback;

    public ActionModeCallbackWrapper(ActionMode.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        ActionMode.Callback source = callback;
        if (source instanceof PasteActionCallback) {
            source = ((PasteActionCallback) source).getCallback();
        }
        if (source instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) source).onGetContentRect(mode, view, outRect);
        } else {
            super.onGetContentRect(mode, view, outRect);
        }
    }
}
