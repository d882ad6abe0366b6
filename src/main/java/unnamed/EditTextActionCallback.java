/*
 * Suppresses the text-selection action mode for one EditText: when the mode is about to be
 * created, any selection collapses to its start and the callback returns false.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public final class EditTextActionCallback implements ActionMode.Callback {
    public final EditText editText;

    public EditTextActionCallback(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Collapse the selection to its start and suppress the action mode
        this.editText.setSelection(this.editText.getSelectionStart());
        // Returning false cancels the action mode, so no menu appears and the other callbacks have
        // nothing to act on.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
