/*
 * Text watcher for the thread comment dialog. After every edit it packs the current text of the
 * dialog's content field into a Bundle and fires the reply-edit command through the fragment's
 * command manager; the other two callbacks are empty.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.memo.SheetThreadCommentDialogFragment;

import java.util.Objects;

public final class CommentTextWatcher implements TextWatcher {
    public final SheetThreadCommentDialogFragment fragment;

    public CommentTextWatcher(SheetThreadCommentDialogFragment sheetThreadCommentDialogFragment) {
        this.fragment = sheetThreadCommentDialogFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Bundle commentInfo = new Bundle();
        // The reply index is fixed at 0 for every edit.
        commentInfo.putInt("sheet_comment_reply_index", 0);
        SheetThreadCommentDialogFragment commentFragment = this.fragment;
        EditText contentEditText = commentFragment.getContentEditText();
        Editable text = contentEditText != null ? contentEditText.getText() : null;
        // A missing content field, or one with no text, throws NullPointerException here and no
        // command is fired.
        Objects.requireNonNull(text);
        // String.valueOf stores a plain string snapshot in the bundle, not the live Editable.
        commentInfo.putString("sheet_comment_content", String.valueOf((Object) text));
        commentFragment.getCommandManager().fire(CommandClassNames.sheetThreadCommentReplyEditCommandName, commentInfo);
    }
}
