package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import docscreen.DocumentScreen;

import com.privenex.common.control.GUIStyleInfo;

/**
 * Text watcher that tells the document screen whether its EditText holds text.
 * Outside the sheet style the screen's layout is refreshed on every change.
 *
 * @see TextWatcher
 */
public final class TextChangeWatcher2 implements TextWatcher {

    /** Outer document screen instance. */
    public final DocumentScreen owner;

    /**
     * Constructs a TextChangeWatcher2 with the given document screen.
     *
     * @param screen the outer DocumentScreen instance
     */
    public TextChangeWatcher2(DocumentScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        s.getClass();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.getClass();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Throws NullPointerException when s is null; the text itself is read from the owner's
        // EditText below, not from s.
        s.getClass();
        EditText editText = DocumentScreen.getEditText(this.owner);
        String text = String.valueOf(editText != null ? editText.getText() : null);
        // hasText is recomputed from the whole field on every change, so deleting the last
        // character reports false.
        boolean hasText = !TextUtils.isEmpty(text);
        DocumentScreen.setHasText(this.owner, hasText);
        // The sheet style only gets the flag update; every other style also relayouts on each
        // keystroke.
        if (DocumentScreen.getStyleType(this.owner) != GUIStyleInfo.StyleType.eSheet) {
            DocumentScreen.refreshLayout(this.owner);
        }
    }
}
