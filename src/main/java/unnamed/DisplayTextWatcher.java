/*
 * Watches the hyperlink dialog's text input and, after each change, enables that dialog's done
 * button only while input is enabled and the edit text holds at least one character.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.hyperlink.HyperlinkUrlDialogFragment;

public final class DisplayTextWatcher implements TextWatcher {
    public final HyperlinkUrlDialogFragment fragment;

    public DisplayTextWatcher(HyperlinkUrlDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The button stays disabled when input is disabled, the edit text is absent, or its text is
     * null or empty.
     */
    public static final void updateSearchButton(HyperlinkUrlDialogFragment fragment) {
        boolean enabled = false;
        if (fragment.isInputEnabled()) {
            EditText inputView = fragment.getInputEditText();
            if (inputView != null) {
                CharSequence cs = inputView.getText();
                if (cs != null && cs.length() != 0) {
                    enabled = true;
                }
            }
        }

        HyperlinkUrlDialogFragment.enableDoneButton(fragment, enabled);
    }

    @Override
    public void afterTextChanged(Editable s) {
        s.getClass();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.getClass();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // getClass() only forces a NullPointerException here if the framework passes a null
        // sequence.
        s.getClass();
        View inputView = this.fragment.getInputEditText();
        if (inputView != null) {
            HyperlinkUrlDialogFragment fragment = this.fragment;
            // Posting defers the check to the view's message queue, so it runs after the current
            // edit has finished; the lambda captures the fragment, not this watcher.
            inputView.post(() -> updateSearchButton(fragment));
        }

    }
}
