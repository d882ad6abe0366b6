/*
 * Editor contract that the compose screen uses for text, focus, selection and key events, letting
 * different editor views stand behind one API. The caller must call destroy when it is finished
 * with the editor.
 */
package com.jalvidor.unified.compose;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ucc.k_2;
import ucc.l_2;

public interface ComposeEditorView {
    // Text accessors
    @k_2
    default String getHtml() {
        // Defaults to an empty string rather than null, for editors that do not produce HTML.
        return "";
    }

    @l_2 Editable getEditableText();
    @l_2 CharSequence getText();

    // Focus management
    boolean hasFocus();
    boolean requestFocus();
    void setOnFocusChangeListener(@l_2 View.OnFocusChangeListener listener);

    // Text manipulation
    void setText(@l_2 CharSequence text);
    void append(@l_2 CharSequence text);
    void addTextChangedListener(@l_2 TextWatcher watcher);
    void removeTextChangedListener(@l_2 TextWatcher watcher);

    // Selection handling
    int getSelectionStart();
    int getSelectionEnd();
    /**
     * Places the cursor at one offset, in the same coordinates as getSelectionStart and
     * getSelectionEnd.
     */
    void setSelection(int position);

    // Input handling
    void setOnKeyListener(@l_2 View.OnKeyListener listener);

    // Lifecycle
    void destroy();
}
