package selection;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The text-selection callback a web view starts while copying is not enabled for the app
 * (CopyEnabledWebView.startActionMode): the view's own callback does the work, and the items that
 * take the selection out of the app are removed from the menu: copy and cut (as the tree's text
 * action-mode callback removes them when copy is off) and share text (which the copy-paste
 * delegate blocks in every restricted clipboard mode).
 */
public class CalendarTypeMapper extends ActionMode.Callback2 {

    private final ActionMode.Callback callback;

    public CalendarTypeMapper(ActionMode.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = callback.onCreateActionMode(mode, menu);
        removeCopyItems(menu);
        return created;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean changed = callback.onPrepareActionMode(mode, menu);
        return removeCopyItems(menu) || changed;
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
        if (callback instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
        } else {
            super.onGetContentRect(mode, view, outRect);
        }
    }

    /** @return true when an item was removed */
    private static boolean removeCopyItems(Menu menu) {
        boolean removed = false;
        for (int id : new int[] {android.R.id.copy, android.R.id.cut, android.R.id.shareText}) {
            if (menu.findItem(id) != null) {
                menu.removeItem(id);
                removed = true;
            }
        }
        return removed;
    }
}
