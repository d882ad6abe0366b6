/*
 * After every edit to a reply's text box, packs the reply index and the box's full current text
 * into a Bundle. It then fires the sheet thread comment reply edit command through the host
 * dialog's command manager. Only afterTextChanged does any work.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import app.memo.SheetThreadCommentDialogFragment;

import com.privenex.branovex.common.ExEditText;

import java.util.Objects;

public final class SheetCommentReplyWatcher implements TextWatcher {
	public final ExEditText commentEditText;
	public final SheetThreadCommentDialogFragment commentHost;
	/**
	 * Position of the reply this watcher belongs to, sent with every edit.
	 */
	public final int replyIndex;

	public SheetCommentReplyWatcher(int replyIndex, ExEditText commentEditText, SheetThreadCommentDialogFragment commentHost) {
		this.replyIndex = replyIndex;
		this.commentEditText = commentEditText;
		this.commentHost = commentHost;
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		Bundle bundle = new Bundle();
		bundle.putInt("sheet_comment_reply_index", this.replyIndex);
		// Reads the whole text from the field, not the passed editable. requireNonNull throws
		// NullPointerException if the field has no text object.
		Editable text = this.commentEditText.getText();
		Objects.requireNonNull(text);
		String content = String.valueOf(text);
		bundle.putString("sheet_comment_content", content);
		this.commentHost.getCommandManager().fire(CommandClassNames.sheetThreadCommentReplyEditCommandName, bundle);
	}

}
