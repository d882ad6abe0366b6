/*
 * Caps the note panel's text field at 3000 characters. Every edit first sets the panel's
 * pendingSave flag. While the text is over the limit a toast reports it, and afterwards the text
 * is cut to 3000 characters with the caret at the end. Both the toast and the cut happen only
 * while the field is the input method target.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public final class LengthLimitWatcher implements TextWatcher {

    public final NotePanel notePanel;

    public LengthLimitWatcher(NotePanel panel) {
        notePanel = panel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (s.length() > 3000 && notePanel.noteEdit.isInputMethodTarget()) {
            // The panel's watcher is detached around setText so the shortened text does not
            // re-enter these callbacks.
            notePanel.noteEdit.removeTextChangedListener(notePanel.textWatcher);
            notePanel.noteEdit.setText(s.substring(0, 3000));
            notePanel.noteEdit.addTextChangedListener(notePanel.textWatcher);
            // Position 3000 is the end of the shortened text.
            notePanel.noteEdit.setSelection(3000);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        notePanel.pendingSave = true;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 3000 && notePanel.noteEdit.isInputMethodTarget()) {
            Context context = notePanel.context;
            ToastManager.INSTANCE.onMessage(context,
                    String.format(context.getString(R.string.fm_err_limit_filelength), 3000));
        }
    }
}
