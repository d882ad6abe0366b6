/*
 * After every edit of a slide memo, fires the slide memo manager command with command code 3, the
 * memo's current text and its position as the id.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.memo.SlideMemoDialogFragment;

public final class SlideMemoTextWatcher implements TextWatcher {
    public final SlideMemoDialogFragment memoFragment;

    public SlideMemoTextWatcher(SlideMemoDialogFragment memoFragment) {
        this.memoFragment = memoFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Bundle bundle = new Bundle();
        bundle.putInt("slide_memo_command", 3);
        EditText contentEditText = memoFragment.getContentEditText();
        // String.valueOf turns a missing content field into the text "null" rather than a null
        // value.
        bundle.putString("slide_memo_content", String.valueOf(contentEditText != null ? contentEditText.getText() : null));
        bundle.putInt("slide_memo_id", memoFragment.getPosition());
        memoFragment.getCommandManager().fire(CommandClassNames.slideMemoManagerCommandName, bundle);
    }

    /**
     * Only the finished text is used, so the other two callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
