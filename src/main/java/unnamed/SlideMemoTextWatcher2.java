/*
 * Sends the whole memo text of one slide to the slide memo manager command after every edit. Only
 * afterTextChanged acts: it reads the full current text from the edit field, not just the changed
 * part, and fires the command through the dialog's command manager. The bundle carries the text,
 * the slide id and command code 3.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import app.memo.SlideMemoDialogFragment;

import com.privenex.branovex.common.ExEditText;

import java.util.Objects;

// TextWatcher for slide memo editing
public final class SlideMemoTextWatcher2 implements TextWatcher {
    public final ExEditText editText;
    public final int slideId;
    public final SlideMemoDialogFragment presenter;

    public SlideMemoTextWatcher2(ExEditText editText, int slideId, SlideMemoDialogFragment presenter) {
        this.editText = editText;
        this.slideId = slideId;
        this.presenter = presenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        // getClass() acts as a null check here: a null sequence throws NullPointerException.
        sequence.getClass();
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        sequence.getClass();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        editable.getClass();
        Bundle bundle = new Bundle();
        Editable text = this.editText.getText();
        Objects.requireNonNull(text);
        String content = String.valueOf(text);
        bundle.putString("slide_memo_content", content);
        bundle.putInt("slide_memo_id", slideId);
        bundle.putInt("slide_memo_command", 3);
        presenter.getCommandManager().fire(CommandClassNames.slideMemoManagerCommandName, bundle);
    }
}
