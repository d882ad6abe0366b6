package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.branovex.R;
import com.privenex.branovex.common.ExEditText;
import com.privenex.util.Utils;

/**
 * Manages the slide note panel: a length-limited note EditText that can be
 * shown, hidden, loaded from the engine and saved to it.
 */
public final class NotePanel {

    public final Context context;
    public final ImageButton toggleButton;
    public final ConstraintLayout panel;

    /** Note EditText (R.id.slide_note_edit_text). */
    public final ExEditText noteEdit;

    /** Input length limiter (max 3000 by default). */
    public final TextFilterHolder inputLimiter;

    /** Whether the note text has changed and needs save. */
    public boolean pendingSave = false;

    /** Note text change watcher. */
    public LengthLimitWatcher textWatcher = new LengthLimitWatcher(this);

    public NotePanel(Context context, ImageButton toggleButton, ConstraintLayout panel) {
        this.context = context;
        this.toggleButton = toggleButton;
        this.panel = panel;

        // Set up current note EditText
        this.noteEdit = (ExEditText) panel.findViewById(R.id.slide_note_edit_text);
        // The watcher stays attached for the panel's life; loadNote detaches it only while it sets
        // text.
        this.noteEdit.addTextChangedListener(this.textWatcher);

        // Input limiter (max 3000)
        this.inputLimiter = new TextFilterHolder(context);
        // 3000 is the starting limit; loadNote resets it for each note it loads.
        this.inputLimiter.maxLength = 3000;
        this.noteEdit.setFilters(this.inputLimiter.filters);
    }

    /**
     * Save note edit content.
     */
    public final void saveNote() {
        // Nothing is written unless an edit is pending. The flag is not cleared here; only
        // loadNote resets it.
        if (!this.pendingSave) return;

        String noteTxt = this.noteEdit.getText().toString();
        // The engine receives the whole current note text through setFilePath.
        TextEngineApi.getInstance().setFilePath(noteTxt);
    }

    /**
     * Show or hide the note panel.
     */
    public final void showPanel(boolean bShow) {
        ConstraintLayout panelRoot = this.panel;

        if (bShow) {
            // The cast requires the panel's parent to be a LinearLayout. The height is reset from
            // the dimension every time the panel is shown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panelRoot.getLayoutParams();
            params.height = this.context.getResources().getDimensionPixelSize(R.dimen.slide_note_layout_height);
            this.panel.setLayoutParams(params);

            if (this.panel != null) {
                if (this.panel.getVisibility() != View.VISIBLE) {
                    this.panel.setVisibility(View.VISIBLE);
                    // On tablets the toggle button is hidden while the panel is visible and
                    // restored on hide.
                    if (Utils.isTablet(this.context)) this.toggleButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (panelRoot != null && this.panel.getVisibility() == View.VISIBLE) {
                if (Utils.isTablet(this.context)) this.toggleButton.setVisibility(View.VISIBLE);
                this.panel.setVisibility(View.GONE);

                // The keyboard is hidden only when the note field is the input target; otherwise
                // focus is left alone.
                if (this.noteEdit.isInputMethodTarget()) {
                    this.noteEdit.clearFocus();
                    KeyboardUtils2.hideSoftInput(this.context, this.noteEdit.getWindowToken());
                }
            }
        }
    }

    /**
     * Populate the note EditText with the note from the engine.
     */
    public final void loadNote() {
        String noteTxt = TextEngineApi.getInstance().getFilePath();
        int maxByte = 3000;

        // Cut long notes; a disabled editor shows an ellipsis and allows its extra length
        if (noteTxt != null && noteTxt.length() > maxByte) {
            noteTxt = noteTxt.substring(0, maxByte);
            if (!this.noteEdit.isEnabled()) {
                noteTxt += "...";
                maxByte = noteTxt.length();
            }
        }

        // Re-apply limiter
        this.inputLimiter.maxLength = maxByte;
        // Reapplied on every load, so a short note restores the 3000 limit.
        this.noteEdit.setFilters(this.inputLimiter.filters);

        // Set text with watcher temporarily removed
        this.noteEdit.removeTextChangedListener(this.textWatcher);
        // With the watcher detached, loading does not count as an edit; pendingSave is then
        // cleared.
        this.noteEdit.setText(noteTxt);
        this.pendingSave = false;
        this.noteEdit.addTextChangedListener(this.textWatcher);

        // Move cursor to end
        if (!TextUtils.isEmpty(noteTxt)) {
            // Puts the cursor at the end. Skipped for null or empty text.
            this.noteEdit.setSelection(noteTxt.length());
        }
    }

    /**
     * Clean up NotePanel resources.
     */
    @Override
    public final void finalize() {
        // Clears the panel's children and detaches the listeners from the note field.
        if (this.panel != null) {
            this.panel.clearAnimation();
            this.panel.removeAllViews();
        }

        this.noteEdit.removeTextChangedListener(this.textWatcher);
        this.noteEdit.setOnFocusChangeListener(null);
        this.noteEdit.setOnKeyPreImeListener(null);

        this.textWatcher = null;
    }
}
