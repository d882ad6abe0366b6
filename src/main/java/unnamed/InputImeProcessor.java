/*
 * Keeps a local Editable that mirrors the document text around the engine's caret, giving the
 * input method context to compose against. initEditable pulls the text before and after the caret
 * from EvInterface, trims each side at a tab, joins them and places the selection at the caret,
 * covering any marked text. clearEditable wipes the buffer and picks sentence or no
 * auto-capitalization from the character before the caret. setChangeWatcher attaches the
 * InputImeTextWatcher span and the key-listener span. Both rewriting methods set clearing to true
 * while they change the buffer and back to false at the end.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.TextKeyListener;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

public final class InputImeProcessor implements InputListener {
    public Editable editable = null;
    public TextKeyListener keyListener;
    public EvInterface evInterface = null;
    public ImeKeyHandler caretUpdater = null;
    public PositionHolder caretListener;
    public GestureProc selectionListener = null;
    public InputImeTextWatcher spanWatcher;
    public EvInputConnection inputConnection = null;

    /**
     * True only while clearEditable or initEditable rewrites the editable, so readers of this
     * field can tell those edits from typed input.
     */
    public boolean clearing = false;
    public boolean updating = false;
    public boolean forceClear = false;
    public final EvBaseView view;

    public InputImeProcessor(EvBaseView baseView) {
        this.view = baseView;
        // Starts with an empty buffer, the caret at 0 and sentence capitalization, then attaches
        // the watcher spans. evInterface is fetched lazily by the methods that need it.
        Editable.Factory factory = Editable.Factory.getInstance();
        this.editable = factory.newEditable("");
        Selection.setSelection(this.editable, 0);
        this.keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        this.setChangeWatcher();
    }

    public final void clearEditable() {
        CMLog.d("InputIMEProc", "[clearEditable]");
        if (this.evInterface == null) {
            this.evInterface = EvInterface.getInterface();
        }
        this.clearing = true;
        // TextKeyListener.clear removes the text together with the input state kept on the
        // Editable. That is why setChangeWatcher attaches the watcher and listener again before
        // clearing is reset.
        TextKeyListener.clear(this.editable);
        EvInputConnection connection = this.inputConnection;
        if (connection != null) {
            // Ends any composing text held by the IME connection once the buffer is emptied.
            connection.finishComposingText();
        }
        String str = this.evInterface.IGetCaretBeforeString(2);
        char ch;
        if (!TextUtils.isEmpty(str)) {
            int len = str.length();
            // Capitalization follows the last character before the caret. A newline (10) or no
            // text at all gives SENTENCES, and anything else gives NONE; for example, "ab" gives
            // NONE and "a\n" gives SENTENCES.
            ch = str.charAt(len - 1);
            if (ch == 10) {
                this.keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
            } else {
                this.keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.NONE);
            }
        } else {
            this.keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        }
        this.setChangeWatcher();
        this.clearing = false;
    }

    public final void setForceClear(boolean bForceClear) {
        LogHelper.logWithFlag("[setForceClear] bForceClear : ", "InputIMEProc", bForceClear);
        this.forceClear = bForceClear;
    }

    public final void initEditable() {
        CMLog.d("InputIMEProc", "[initEditable]");
        EvInterface evInterface = this.evInterface;
        if (evInterface == null) {
            evInterface = EvInterface.getInterface();
            this.evInterface = evInterface;
        }
        String before = evInterface.IGetCaretBeforeString(100);
        String after = this.evInterface.IGetCaretAfterString(100);
        String normalizedAfter = "";
        String text;
        if (!TextUtils.isEmpty(before)) {
            CMLog.d("InputIMEProc", "[getBNormalizeString] originText : " + before.replaceAll("\n", "\n") + ", ToHex : [" + CharCodeUtils.dumpCharCodes(before) + "]");
            int length = before.length();
            if (length != 0) {
                // Keep only the text after the last tab
                int lastIndex = length - 1;
                // Scans backwards for the last tab (9). A tab as the final character empties the
                // prefix; otherwise only the text after it is kept, so "a\tbc" becomes "bc".
                for (int index = lastIndex; index >= 0; --index) {
                    if (before.codePointAt(index) == 9) {
                        if (index == lastIndex) {
                            before = "";
                        } else {
                            before = before.substring(index + 1);
                        }
                        break;
                    }
                }

                CMLog.i("InputIMEProc", "[getBNormalizeString] modifiedText : " + before.replaceAll("\n", "\n") + ", ToHex : [" + CharCodeUtils.dumpCharCodes(before) + "]");
            } else {
                before = "";
            }
            text = before;
        } else {
            text = "";
        }

        if (!TextUtils.isEmpty(after)) {
            CMLog.d("InputIMEProc", "[getANormalizeString] str : " + after.replaceAll("\n", "\n") + ", ToHex : [" + CharCodeUtils.dumpCharCodes(after) + "]");
            int length = after.length();
            if (length != 0) {
                // Cut the text at the first tab
                int lastIndex = length - 1;
                // Scans forward for the first tab. A tab in the last position empties the suffix,
                // and a tab at index 0 leaves it as is. Otherwise the suffix keeps its first index
                // - 1 characters, or index - 2 when the character before the tab is a period (46).
                // For example, "xy\tz" becomes "x".
                for (int index = 0; index <= lastIndex; ++index) {
                    if (after.codePointAt(index) == 9) {
                        if (index == lastIndex) {
                            after = "";
                        } else if (index > 0) {
                            if (after.codePointAt(index - 1) == 46 && index > 1) {
                                after = after.substring(0, index - 2);
                            } else {
                                after = after.substring(0, index - 1);
                            }
                        }
                        break;
                    }
                }

                // A single trailing newline (10) is dropped from the suffix.
                normalizedAfter = after.length() > 0 && after.codePointAt(after.length() - 1) == 10 ? after.substring(0, after.length() - 1) : after;
                CMLog.i("InputIMEProc", "[getANormalizeString] modifiedText : " + normalizedAfter.replaceAll("\n", "\n") + ", ToHex : [" + CharCodeUtils.dumpCharCodes(normalizedAfter) + "]");
            }

            text = text.concat(normalizedAfter);
        }

        this.clearing = true;
        // The buffer is filled only when there is text before the caret; with an empty prefix it
        // is cleared even if text follows the caret. selectionEnd is the prefix length, which is
        // the caret's offset in the joined text.
        if (text.length() > 0 && !TextUtils.isEmpty(before)) {
            Editable editable = this.editable;
            editable.replace(0, editable.length(), text);
            int selectionEnd = before.length();

            try {
                String markingText = EditAPI.getInstance().getMarkingText();
                if (TextUtils.isEmpty(markingText)) {
                    Selection.setSelection(this.editable, selectionEnd);
                } else {
                    // Marked text is selected backwards from the caret, clamped at 0: prefix
                    // "hello" with marking "lo" selects 3 to 5. If the marking equals the
                    // hyperlink text reported by the engine, only the caret is placed.
                    int selectionStart = selectionEnd - markingText.length();
                    if (selectionStart < 0) {
                        selectionStart = 0;
                    }

                    EV.HYPER_LINK_EDITOR hyperLink = this.evInterface.IGetHyperLinkInfo(false, 0, 0);
                    if (hyperLink != null && markingText.equals(hyperLink.szHyperText)) {
                        Selection.setSelection(this.editable, selectionEnd);
                    } else {
                        Selection.setSelection(this.editable, selectionStart, selectionEnd);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // A selection that falls out of range resets to an empty buffer with the caret at
                // 0.
                CMLog.trace(e.getStackTrace());
                this.editable.clear();
                Selection.setSelection(this.editable, 0);
            }
        } else {
            this.editable.clear();
            Selection.setSelection(this.editable, 0);
        }

        GestureProc selectionListener = this.selectionListener;
        if (selectionListener != null) {
            // Reports the final caret offset to the gesture listener after either branch.
            selectionListener.onSelectionUpdate(Selection.getSelectionEnd(this.editable));
        }

        this.clearing = false;
    }

    public final void setChangeWatcher() {
        CMLog.d("InputIMEProc", "[setChangeWatcher]");
        Editable editable = this.editable;
        if (editable != null) {
            int length = editable.length();
            // Every InputImeTextWatcher span already on the buffer is removed so the watcher is
            // never attached twice, and one watcher instance is reused across calls.
            InputImeTextWatcher[] spans = editable.getSpans(0, editable.length(), InputImeTextWatcher.class);
            for (InputImeTextWatcher span : spans) {
                editable.removeSpan(span);
            }

            InputImeTextWatcher watcher = this.spanWatcher;
            if (watcher == null) {
                watcher = new InputImeTextWatcher(this);
                this.spanWatcher = watcher;
            }

            // SPAN_INCLUSIVE_INCLUSIVE with a raised span priority
            editable.setSpan(watcher, 0, length, 6553618);
            TextKeyListener keyListener = this.keyListener;
            if (keyListener != null) {
                // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so the key-listener span grows with text
                // typed at either end.
                editable.setSpan(keyListener, 0, length, 18);
            }
        }
    }

    public final void updateCaretPos() {
        CMLog.d("InputIMEProc", "[updateCaretPos]");
        PositionHolder caretListener = this.caretListener;
        if (caretListener != null) {
            // Resets the held position to 0 before the key handler recomputes the caret.
            caretListener.position = 0;
        }

        ImeKeyHandler caretUpdater = this.caretUpdater;
        if (caretUpdater != null) {
            caretUpdater.updateCaretPos(true, true);
        }
    }
}
