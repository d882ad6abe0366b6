/*
 * An Android input connection that applies IME edits to a shared Editable owned by the input
 * processor, and hands deletions that run past that local buffer to the native engine through
 * ICharInsert. The processor also supplies the key listener, composer, caret updater and
 * batch-edit state that the overrides read. Batch-edit calls move a nesting counter, and each
 * endBatchEdit also asks the caret updater to refresh. Committing or composing text resets two
 * processor flags before the base class writes the text, while text that Utils.isEmoji flags is
 * refused. Composing-region changes and finishing composition are reported to the composer.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

/**
 * Most overrides dereference inputProc without a null check, so the processor must exist before
 * the IME starts calling in; only getEditable tolerates a null processor.
 */
public final class EvInputConnection extends BaseInputConnection
{
    private static final String TAG = "EvInputConnection";

    public final EvBaseView view;
    public final InputImeProcessor inputProc;
    //==============================================================================//
    // EvInputConnection Public Function
    //==============================================================================//
    public EvInputConnection(EvBaseView targetView, InputImeProcessor _inputProc)
    {
        // Passing true marks this as a full editor, so the base class reads and edits text through
        // getEditable rather than through a buffer of its own.
        super(targetView, true);
        this.view = targetView;
        this.inputProc = _inputProc;
    }

    //==============================================================================//
    // EvInputConnection Override Function
    //==============================================================================//
    @Override
    public boolean beginBatchEdit()
    {
        CMLog.d("InputIMEProc", "[beginBatchEdit]");
        BatchEditState state = this.inputProc.batchEditState;
        // With no batch state the nesting is not tracked, but the call still reports success.
        if (state != null)
        {
            state.batchEditNesting++;
            CMLog.i("InputIMEProc", "[beginBatchEdit] mBatchEditNesting : " + this.inputProc.batchEditState.batchEditNesting);
        }
        return true;
    }
    @Override
    public boolean clearMetaKeyStates(int states)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[clearMetaKeyStates] states : " + states);
        Editable content = getEditable();
        if (content == null)
            return false;
        KeyListener kl = this.inputProc.keyListener;
        if (kl != null)
        {
            // A listener that lacks clearMetaKeyState throws AbstractMethodError; it is logged and
            // the method still returns true.
            try
            {
                kl.clearMetaKeyState(this.view, content, states);
            }
            catch (AbstractMethodError e)
            {
                CMLog.trace(e.getStackTrace());
            }
        }
        return true;
    }
    @Override
    public boolean commitCompletion(CompletionInfo text)
    {
        CMLog.i(TAG, "[commitCompletion]");
        // Completions are never applied; returning false tells the IME the call had no effect.
        return false;
    }
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[commitText] text : " + text + ", newCursorPosition " + newCursorPosition + " ToHex: " + KeyboardUtils2.dumpCharCodes(text.toString()));
        // Emoji text is refused by returning false, before either processor flag is touched.
        if (Utils.isEmoji(text, 0, text.length()))
        {
            return false;
        }
        CMLog.d("InputIMEProc", "[setKeyProc] bKeyProc : false");
        // Both processor flags are reset before the base class writes the text into the Editable.
        this.inputProc.keyProc = false;
        this.inputProc.setForceClear(false);
        return super.commitText(text, newCursorPosition);
    }
    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[deleteSurroundingText] leftLength : " + leftLength + ", rightLength : " + rightLength);
        beginBatchEdit();

        String leftCompText = "";

        Editable content = getEditable();
        if (content == null)
            return false;

        // The selection ends are swapped if needed, so sel0 <= sel1 in the range arithmetic below.
        int sel0 = Selection.getSelectionStart(content);
        int sel1 = Selection.getSelectionEnd(content);

        if (sel0 > sel1)
        {
            int temp = sel1;
            sel1 = sel0;
            sel0 = temp;
        }

        int composingStart = BaseInputConnection.getComposingSpanStart(content);
        int composingEnd = BaseInputConnection.getComposingSpanEnd(content);

        if (composingEnd < composingStart)
        {
            int temp = composingEnd;
            composingEnd = composingStart;
            composingStart = temp;
        }

        // The range widens to cover the composing span, e.g. cursor 5..5 with composing 2..5 gives
        // sel0 = 2 and sel1 = 5.
        if (composingStart != -1 && composingEnd != -1)
        {
            if (composingStart < sel0)
            {
                sel0 = composingStart;
            }
            if (composingEnd > sel1)
            {
                sel1 = composingEnd;
            }
        }

        // For a left-only deletion, any composing text is saved and committed first, so later
        // steps can delete it and then compose it again.
        if (rightLength == 0 && composingStart != -1 && composingEnd != -1)
        {
            leftCompText = content.subSequence(composingStart, composingEnd).toString();
            CMLog.w(TAG, "[deleteSurroundingText] length : " + leftCompText.length() + ", text : " + "[" + leftCompText + "]");
            {
                commitText(leftCompText, 1);
            }
        }

        // Counts the characters removed before sel0, so the right-hand deletion below can shift
        // its start left by that amount.
        int subRightLength = 0;
        if (leftLength > 0)
        {
            EvInterface ei = EvInterface.getInterface();
            if (content.length() > 0)
            {
                int start = sel0 - leftLength;
                if (start < 0)
                {
                    start = 0;
                }
                // The composing path deletes through sel1 and then composes the saved text again;
                // e.g. "xyabc" composing "abc" at 2..5 with leftLength 1 deletes 1..5 and then
                // composes "abc", leaving "xabc".
                if (leftCompText.length() > 0)
                {
                    content.delete(start, sel1);
                }
                else
                {
                    // For example, sel0 = 3 and leftLength = 5 clamp start to 0, delete 0..3 and
                    // set subRightLength to 3.
                    content.delete(start, sel0);
                    subRightLength = sel0 - start;
                }
                // Whatever part of leftLength reaches before the buffer start is passed to the
                // engine with code 8; in the example above that is 2 characters.
                if (sel0 - leftLength < 0)
                {
                    int cm = 8;
                    int ch = Math.abs(sel0 - leftLength);
                    ei.ICharInsert(2, cm, ch, 0);
                }
                CMLog.w(TAG, "[deleteSurroundingText] length : " + leftCompText.length() + ", text : " + "[" + leftCompText + "]");
                {
                    if (leftCompText.length() > 0)
                    {
                        setComposingText(leftCompText, 1);
                    }
                }
            }
            else
            {
                // With an empty local buffer, the whole left count goes to the engine.
                int cm = 8;
                int ch = leftLength;
                ei.ICharInsert(2, cm, ch, 0);
            }
        }
        if (rightLength > 0)
        {
            EvInterface ei = EvInterface.getInterface();
            if (content.length() > 0)
            {
                // For example, "abcdef" with the cursor at 3 and left 1, right 4 first leaves
                // "abdef"; start = 2, end = 6 exceeds length 5, so 2..5 is deleted and 1 character
                // goes to the engine with code 46.
                int start = sel1 - subRightLength;
                int end = start + rightLength;
                int ch = 0;
                // Characters beyond the local buffer are deleted by the engine
                if (end > content.length())
                {
                    ch = end - content.length();
                    end = content.length();
                }
                content.delete(start, end);
                if (ch > 0)
                {
                    int cm = 46;
                    ei.ICharInsert(2, cm, ch, 0);
                }
            }
            else
            {
                int cm = 46;
                int ch = rightLength;
                ei.ICharInsert(2, cm, ch, 0);
            }
        }
        // This call closes the beginBatchEdit at the top of the method, and through it also
        // triggers a caret update.
        endBatchEdit();
        return true;
    }
    @Override
    public boolean endBatchEdit()
    {
        CMLog.d("InputIMEProc", "[endBatchEdit]");
        BatchEditState state = this.inputProc.batchEditState;
        if (state != null)
        {
            state.batchEditNesting--;
            CMLog.i("InputIMEProc", "[endBatchEdit] mBatchEditNesting : " + this.inputProc.batchEditState.batchEditNesting);
        }

        // The caret update runs on every endBatchEdit, whatever the nesting level.
        CaretUpdater caretUpdater = this.inputProc.caretUpdater;
        if (caretUpdater != null)
        {
            caretUpdater.update(false, false);
        }

        return true;
    }
    @Override
    public boolean finishComposingText()
    {
        CMLog.i(TAG, "[finishComposingText]");

        // The base class clears the composing span first; its result is returned after the
        // composer has also been told to finish.
        boolean result = super.finishComposingText();
        BoolLogHelper.logWithTag("[finishComposingText] result : ", TAG, result);

        CMLog.d("InputIMEProc", "[finishComposingText]");
        InputComposer composer = this.inputProc.composer;
        if (composer != null)
        {
            composer.finishComposing();
        }

        return result;
    }
    @Override
    public int getCursorCapsMode(int reqModes)
    {
        // Caps are decided by the engine's sentence state, not from the Editable; only
        // CAP_CHARACTERS is taken directly from the request.
        int mode = 0;
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[getCursorCapsMode] reqModes : " + reqModes);
        if ((reqModes & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0)
        {
            mode = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            LogHelper.logWithTag(mode, "[getCursorCapsMode][1] mode : ", TAG);
        }
        if ((reqModes & (InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_CAP_WORDS)) != 0)
        {
            EvInterface ei = EvInterface.getInterface();
            // With no engine, any CAP_CHARACTERS bit already set is returned and the sentence
            // check is skipped.
            if (ei == null)
                return mode;

            CMLog.i(TAG, "[getCursorCapsMode] IsStartOfSentence_Editor : " + ei.IsStartOfSentence_Editor());
            // Editor sentenceStart
            if (ei.IsStartOfSentence_Editor() == 1)
            {
                mode |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                CMLog.i(TAG, "[getCursorCapsMode][3] mode " + mode);
            }
            else
            {
                LogHelper.logWithTag(mode, "[getCursorCapsMode][4] mode ", TAG);
            }
        }
        else
        {
            LogHelper.logWithTag(mode, "[getCursorCapsMode][2] mode : ", TAG);
        }
        return mode;
    }
    @Override
    public Editable getEditable()
    {
        // A null result makes clearMetaKeyStates and deleteSurroundingText return false at once.
        return this.inputProc != null ? this.inputProc.editable : null;
    }
    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[getExtractedText] flags : " + flags);
        // The request and flags are ignored: the whole buffer is always returned, with partial
        // offsets -1 marking a full update from offset 0.
        ExtractedText tExtractedText = new ExtractedText();
        tExtractedText.flags = 0;
        tExtractedText.partialStartOffset = -1;
        tExtractedText.partialEndOffset = -1;
        tExtractedText.startOffset = 0;
        Editable cm = this.inputProc.editable;

        String st = cm.toString();

        // An empty buffer reports an empty text with the selection at 0 instead of reading
        // selection spans from it.
        if (st.length() != 0)
        {
            tExtractedText.text = st; // Text
            tExtractedText.selectionStart = Selection.getSelectionStart(cm); // CursorPosition set
            tExtractedText.selectionEnd = Selection.getSelectionEnd(cm); // CursorPosition set
        }
        else
        {
            tExtractedText.text = ""; // Text
            tExtractedText.selectionStart = 0; // CursorPosition set
            tExtractedText.selectionEnd = 0; // CursorPosition set
        }

        CMLog.i(TAG, "[getExtractedText] length : " + tExtractedText.text.length() + ", text : " + "[" + tExtractedText.text + "]");
        return tExtractedText;
    }
    @Override
    public CharSequence getTextAfterCursor(int length, int flags)
    {
        CMLog.i(TAG, "[getTextAfterCursor] length : " + length + ", flags : " + flags);
        // The base class reads this text through getEditable, so it comes only from the local
        // buffer.
        return super.getTextAfterCursor(length, flags);
    }
    @Override
    public CharSequence getTextBeforeCursor(int length, int flags)
    {
        CMLog.i(TAG, "[getTextBeforeCursor] length : " + length + ", flags : " + flags);
        return super.getTextBeforeCursor(length, flags);
    }

    @Override
    public boolean performContextMenuAction(int id)
    {
        LogHelper.logWithTag(id, "performContextMenuAction ", TAG);
        // No context-menu action is performed, but the call reports it as handled.
        return true;
    }

    @Override
    public boolean performEditorAction(int editorAction)
    {
        CMLog.i(TAG, "[performEditorAction] editorAction : " + editorAction);

        // For document type 2 the action never reaches the base class: a loaded TextEditController
        // gets ICharInsert(0, 10, 0, 0), otherwise the controller is set to edit mode 0 and reset;
        // either way the caret position is refreshed.
        if (DocumentEngine.getInstance().getDocType() == 2)
        {
            if (TextEditController.getInstance().isLoaded())
            {
                EvInterface.getInterface().ICharInsert(0, 10, 0, 0);
            }
            else
            {
                TextEditController.getInstance().setEditMode(0);
                TextEditController.getInstance().reset();
            }
            this.inputProc.updateCaretPos();
            return true;
        }

        return super.performEditorAction(editorAction);
    }

    @Override
    public boolean setComposingRegion(int start, int end)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[setComposingRegion] start : " + start + ", end : " + end);

        CharSequence content = getEditable();
        if (content != null)
        {
            int a_start;
            int a_end;
            // The swap and clamp affect only the text snapshot: start 7, end 3 on length 5 becomes
            // subSequence(3, 5), while the base class still receives the original 7 and 3.
            if (start > end)
            {
                a_start = end;
                a_end = start;
            }
            else
            {
                a_start = start;
                a_end = end;
            }

            if (a_start < 0)
            {
                a_start = 0;
            }
            if (a_end < 0)
            {
                a_end = 0;
            }
            int length = content.length();
            CharSequence text = content.subSequence(a_start > length ? length : a_start, a_end > length ? length : a_end);
            CMLog.i(TAG, "[setComposingRegion] text : " + "[" + text + "]");
            CMLog.d("InputIMEProc", "[setPrevText] : " + text);
            InputComposer composer = this.inputProc.composer;
            if (composer != null)
            {
                // The composer gets the region's current text before the base class marks it as
                // composing.
                composer.setPrevText(text);
            }
        }

        return super.setComposingRegion(start, end);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[setComposingText] text : " + text + ", newCursorPosition " + newCursorPosition + " ToHex: " + KeyboardUtils2.dumpCharCodes(text.toString()));
        // This uses the same emoji refusal and flag reset as commitText, before the base class
        // replaces the composing text.
        if (Utils.isEmoji(text, 0, text.length()))
        {
            return false;
        }
        CMLog.d("InputIMEProc", "[setKeyProc] bKeyProc : false");
        this.inputProc.keyProc = false;
        this.inputProc.setForceClear(false);

        return super.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setSelection(int start, int end)
    {
        CMLog.d(TAG, "=============================================");
        CMLog.i(TAG, "[setSelection] start : " + start + ", end : " + end);
        boolean result;
        // Negative positions are ignored but still reported as success; other positions go to the
        // base class.
        if (start < 0 || end < 0)
        {
            return true;
        }

        result = super.setSelection(start, end);

        return result;
    }
}
