/*
 * Extends the AppCompat edit text so that clipboard and context-menu actions follow flags read
 * from B2BConfig. The constructor sets the input filter, extra input-type bits and IME options,
 * and the IME setters below keep re-applying the voice-disable settings after that. Menu item ids
 * arrive at onTextContextMenuItem, which gates them by config and routes cut, copy, paste and
 * select-all to customMenu. customMenu takes text through getTransformedText and
 * removeSuggestionSpans before it reaches the clipboard. It pastes through pasteClipData, which
 * first calls prepareSpacesAroundPaste to fix spacing at both edges of the target range.
 */
package com.privenex.branovex.common;

import android.content.ClipData;
import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import unnamed.ClipboardHelper2;

public class ExEditText extends AppCompatEditText {

    /**
     * Aliases for the platform menu ids, so both onTextContextMenuItem and customMenu can use them
     * as switch case labels.
     */
    static final int ID_SELECT_ALL = android.R.id.selectAll;
    static final int ID_CUT = android.R.id.cut;
    static final int ID_COPY = android.R.id.copy;
    static final int ID_PASTE = android.R.id.paste;

    private Context mContext = null;
    /**
     * Set through setOnKeyPreImeListener; while it is null, onKeyPreIme consumes no keys.
     */
    protected KeyEventHandler mOnKeyPreImeListener = null;
    /**
     * Sent as the private IME options whenever the voice-disable flag is on; setPrivateImeOptions
     * substitutes it for any value callers ask for.
     */
    private final String IME_OPTION_NO_MICROPHONE = "nm";

    public ExEditText(Context context) {
        this(context, null);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ExEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // setFilters replaces every filter installed so far, including a length filter built from
        // XML attributes, so afterwards only the emoji filter applies until another setFilters
        // call adds more.
        InputFilter[] f = new InputFilter[1];
        f[0] = Utils.getEmojiFilter();
        setFilters(f);
        setCustomSelectionActionModeCallback(new ActionModeMenuCleaner());

        if( B2BConfig.USE_KeyInputTypeInEditText() ){
            IUserCustomValue userCustomValue = InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue;
            // The custom value is cast to Integer, so the provider must return an Integer here;
            // its bits are ORed onto the type already set from attributes rather than replacing
            // it.
            int nInputType = (Integer) userCustomValue.onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE);
            setInputType(this.getInputType()|nInputType);
        }

        if( B2BConfig.USE_DisableGoogleVoice() ){
            // Both calls go through the overrides below, which apply the same flag and string
            // again; ORing the flag twice has no further effect.
            setImeOptions( getImeOptions()|0x1000000 );
            setPrivateImeOptions(IME_OPTION_NO_MICROPHONE);
        }
        else{
            // With the flag off, null passes through the override to the platform and clears the
            // private options.
            setPrivateImeOptions(null);
        }
    }

    /**
     * Pastes every non-null text item of clip into nStart..nEnd. The first such item goes through
     * prepareSpacesAroundPaste, whose packed result gives the possibly shifted range, and then
     * replaces that range; each later item is inserted after a newline at the selection end. A
     * null or empty clip changes nothing.
     */
    public final void pasteClipData(int nStart, int nEnd, ClipData clip) {
        if (clip == null || clip.getItemCount() <= 0) {
            return;
        }

        boolean hasSlice = false;

        for (int i = 0; i < clip.getItemCount(); i++) {
            final CharSequence paste = clip.getItemAt(i)
                    .coerceToText(mContext);

            if (paste != null) {
                if (!hasSlice) {
                    final long minMax = prepareSpacesAroundPaste(nStart, nEnd, paste);
                    // Unpacks the range: the high 32 bits hold min and the low 32 bits hold max,
                    // so 0x0000000300000007 gives min 3 and max 7.
                    final int min = (int) (minMax >>> 32);
                    final int max = (int) (minMax & 0xffffffffL);

                    // With the cursor at the end of the replaced range, it follows the pasted text
                    // after the replace, so later items are inserted at getSelectionEnd after this
                    // first one.
                    Selection.setSelection(getText(), max);

                    getText().replace(min, max, paste);
                    hasSlice = true;
                } else {
                    // Later items are separated from the previous one by a newline and get no
                    // spacing adjustment.
                    getText().insert(getSelectionEnd(), "\n");
                    getText().insert(getSelectionEnd(), paste);
                }
            }
        }
    }

    @Override
    public boolean canPaste() {
        // Paste is offered only for editable text (a key listener is present) with a valid
        // selection, and only when the system clipboard holds a primary clip; this reads the
        // system ClipboardManager, not the ClipboardHelper2 that customMenu uses.
        return (getText() != null
                && getKeyListener() != null
                && getSelectionStart() >= 0
                && getSelectionEnd() >= 0
                && ((android.content.ClipboardManager) getContext()
                .getSystemService(
                        Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    /**
     * Runs select-all, cut, copy or paste itself and returns true for those four ids, even when
     * paste finds nothing to insert; any other id returns false, and nothing is done when mContext
     * is null.
     */
    public boolean customMenu(int id) {

        if (mContext == null)
            return false;

        // Without focus the whole text is the target range; a 12-character field that is not
        // focused gives nMin 0 and nMax 12.
        int nStart  = 0;
        int nEnd    = getText().length();
        int nMin    = 0;
        int nMax    = nEnd;

        if( isFocused() ) {
            nStart  = this.getSelectionStart();
            nEnd    = this.getSelectionEnd();

            // The selection can run backwards, and getSelectionStart/End return -1 when there is
            // no selection, so the range is ordered and clamped at 0; start 8 and end 3 give nMin
            // 3 and nMax 8.
            nMin	= Math.max(0, Math.min(nStart, nEnd));
            nMax	= Math.max(0, Math.max(nStart, nEnd));
        }

        switch (id) {
            case ID_SELECT_ALL: {
                selectAllText();
                return true;
            }
            case ID_CUT: {
                ClipboardHelper2 clip = ClipboardHelper2.getInstance(mContext);
                // With the secure clipboard on, the text passes through setBeforeCopyCut and only
                // the string it returns is stored.
                if (B2BConfig.USE_SecureClipboard()) {
                    ClipData cdata = ClipData.newPlainText(
                            null,
                            InterfaceManager.getInstance().getSdkInterface().mISecureClipboard
                                    .setBeforeCopyCut(getTransformedText(nMin, nMax).toString()));
                    clip.setClipData(cdata);
                } else {
                    clip.setClipData(ClipData.newPlainText(null, getTransformedText(nMin, nMax)));
                }
                if (B2BConfig.USE_Notification()) {
                    // The range is read again before deleteText_internal removes it, so the
                    // notification carries the text that was cut.
                    B2BConfig.USE_NotifyClipboardStatus(true, 0, false, getTransformedText(nMin, nMax).toString());
                }
                deleteText_internal(nMin, nMax);
                return true;
            }
            case ID_COPY: {
                ClipboardHelper2 clip = ClipboardHelper2.getInstance(mContext);
                if (B2BConfig.USE_SecureClipboard()) {
                    ClipData cdata = ClipData.newPlainText(
                            null,
                            InterfaceManager.getInstance().getSdkInterface().mISecureClipboard
                                    .setBeforeCopyCut(getTransformedText(nMin, nMax).toString()));
                    clip.setClipData(cdata);
                } else {
                    clip.setClipData(ClipData.newPlainText(null, getTransformedText(nMin, nMax)));
                }
                if (B2BConfig.USE_Notification()) {
                    B2BConfig.USE_NotifyClipboardStatus(true, 0, false, getTransformedText(nMin, nMax).toString());
                }
                return true;
            }
            case ID_PASTE : {
                // Paste reads through ClipboardHelper2. When notification is enabled, this first
                // report carries the first item's plain text, or an empty string if there is none,
                // and is sent before anything is pasted.
                ClipboardHelper2 clip = ClipboardHelper2.getInstance(mContext);
                if (B2BConfig.USE_Notification()) {
                    String str = "";
                    ClipData cdata = clip.getClipData();
                    if(cdata != null) {
                        if(cdata.getItemCount() > 0) {
                            ClipData.Item item = cdata.getItemAt(0);
                            if (item != null) {
                                CharSequence cSeq = item.getText();
                                if (cSeq != null) {
                                    str = item.getText().toString();
                                }
                            }
                        }
                    }
                    B2BConfig.USE_NotifyClipboardStatus(false, 0, true, str);
                }
                if (B2BConfig.USE_SecureClipboard()) {
                    // On the secure path nothing is pasted unless the secure clipboard reports
                    // content; the clipboard text, or null, goes through setBeforePaste and the
                    // result is pasted as one plain item.
                    if (InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent()) {
                        ClipData cdata;
                        if (clip.getText() != null) {
                            cdata = ClipData.newPlainText(null, InterfaceManager.getInstance().getSdkInterface().mISecureClipboard
                                    .setBeforePaste(clip.getText().toString()));
                        } else {
                            cdata = ClipData.newPlainText(null, InterfaceManager.getInstance().getSdkInterface().mISecureClipboard
                                    .setBeforePaste(null));
                        }
                        pasteClipData(nMin, nMax, cdata);
                    }
                } else {
                    // Without the secure clipboard, the helper's clip data is pasted as is, every
                    // item included, provided it holds text.
                    if (clip.hasText()) {
                        pasteClipData(nMin, nMax, clip.getClipData());
                    }
                    // For one configured company value, a second report of the first item's text
                    // is sent after pasting, with its third argument false, unlike the report
                    // above.
                    if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO) {
                        String str = "";
                        ClipData cdata = clip.getClipData();
                        if (cdata != null) {
                            if (cdata.getItemCount() > 0) {
                                ClipData.Item item = cdata.getItemAt(0);
                                if (item != null) {
                                    CharSequence cSeq = item.getText();
                                    if (cSeq != null) {
                                        str = item.getText().toString();
                                    }
                                }
                            }
                        }
                        B2BConfig.USE_NotifyClipboardStatus(false, 0, false, str);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Used by cut and by the spacing fix-ups; deletes start..end from the editable buffer.
     */
    @Override
    public void deleteText_internal(int start, int end) {
        getText().delete(start, end);
    }

    /**
     * Returns the limit of the first LengthFilter among the current filters, or -1 when there is
     * none; the constructor installs only the emoji filter, so the result is -1 unless a later
     * setFilters adds one.
     */
    public int getMaxLength() {
        for (InputFilter filter : this.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return -1;
    }

    /**
     * Takes the range from the text as displayed, so with a transformation method set (a password
     * mask, for example) the transformed characters are returned rather than the raw ones.
     * nStart..nEnd must lie within the text for subSequence, and suggestion spans are stripped
     * from the result.
     */
    public CharSequence getTransformedText(int nStart, int nEnd) {

        final TransformationMethod tm = getTransformationMethod();
        final CharSequence text = removeSuggestionSpans(
                ((tm == null) ? getText() : tm.getTransformation(getText(),
                        this)).subSequence(nStart, nEnd));
        return text;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only key-down events for Back or Menu reach the listener, and only a true result from it
        // consumes them; every other event returns false without calling the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    || keyCode == KeyEvent.KEYCODE_MENU) {
                if (mOnKeyPreImeListener != null) {
                    if (mOnKeyPreImeListener.handleKey(keyCode, event) == true) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // For one configured company value with external copy-paste off, every context menu item
        // is refused, including cut, copy, paste and select-all.
        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.LANRILOR_OFFICE ){
            if( B2BConfig.USE_ExternalCopyPaste() == false ){
                return false;
            }
        }

        switch (id) {
        case ID_CUT:
        case ID_COPY:
        case ID_PASTE:
        case ID_SELECT_ALL: {
            return customMenu(id);
        }
        default: {
            // Any other item is refused unless external copy-paste is enabled; the share and
            // assist ids below are then also checked against their own flags.
            if( !B2BConfig.USE_ExternalCopyPaste() ) {
                return false;
            }
            break;
        }
        }

        // 공유, 어시스트 메뉴 처리
        int nShareWith = com.privenex.util.Utils.getShareTextId();
        int nAssistWith = com.privenex.util.Utils.getTextAssistId();

        if( id == nShareWith) {
            if( B2BConfig.USE_ShareMenu() == false ) {
                return false;
            }
         }

        if( id == nAssistWith){
            if( B2BConfig.USE_AssistMenu() == false ) {
                return false;
            }
         }

        return super.onTextContextMenuItem(id);
    }

    /**
     * Adjusts spacing at both ends of min..max so the pasted text ends up with exactly one space
     * between it and neighbouring words, then returns the range packed with min in the high 32
     * bits and max in the low 32 bits. Only the leading fix-up shifts the range, because the
     * trailing one edits at max. Example with no transformation: buffer "abcd", min=max=2, paste
     * "x": 'b' and 'x' are non-space, so a space goes in at 2 and the range becomes 3..3; 'x' and
     * 'c' then get a space at 3, and the later replace yields "ab x cd".
     */
    public long prepareSpacesAroundPaste(int min, int max, CharSequence paste) {
        if (paste.length() > 0) {
            final TransformationMethod tm = getTransformationMethod();
            final CharSequence text = (tm == null) ? getText() : tm
                    .getTransformation(getText(), this);
            if (min > 0) {
                final char charBefore = text.charAt(min - 1);
                final char charAfter = paste.charAt(0);

                if (Character.isSpaceChar(charBefore) && Character.isSpaceChar(charAfter)) {
                    // Two spaces at beginning of paste: remove one from the
                    // buffer
                    final int beforeLengthDelete = getText().length();
                    deleteText_internal(min - 1, min);
                    // The delta is measured from the buffer length rather than assumed to be one,
                    // and it shifts both ends so they still point at the same characters.
                    final int lengthDelta = getText().length() - beforeLengthDelete;
                    min += lengthDelta;
                    max += lengthDelta;
                } else if (!Character.isSpaceChar(charBefore) && charBefore != '\n'
                        && !Character.isSpaceChar(charAfter) && charAfter != '\n') {
                    // No spaces at beginning of paste: add one
                    final int beforeLengthInsert = getText().length();
                    replaceText_internal(min, min, " ");
                    final int lengthDelta = getText().length() - beforeLengthInsert;
                    min += lengthDelta;
                    max += lengthDelta;
                }
            }

            // The trailing check compares the paste's last character with the character now at
            // max: a doubled space drops the buffer's space, and two characters that are neither
            // spaces nor newlines get a space between them.
            if (max < getText().length()) {
                final char charBefore = paste.charAt(paste.length() - 1);
                final char charAfter = text.charAt(max);

                if (Character.isSpaceChar(charBefore) && Character.isSpaceChar(charAfter)) {
                    // Two spaces at end of paste: remove one
                    deleteText_internal(max, max + 1);
                } else if (!Character.isSpaceChar(charBefore) && charBefore != '\n'
                        && !Character.isSpaceChar(charAfter) && charAfter != '\n') {
                    // No spaces at end of paste: add one
                    replaceText_internal(max, max, " ");
                }
            }
        }

        // max is widened without masking, so it must be non-negative or its sign bits would
        // overwrite min.
        long bounds = max;
        bounds |= (long) min << 32;
        return bounds;
    }

    /**
     * Removes SuggestionSpan markup in place when the text is Spannable. A Spanned that is not
     * Spannable is first copied into a SpannableString, and that copy is returned. Plain text
     * comes back unchanged.
     */
    public CharSequence removeSuggestionSpans(CharSequence text) {
        if (text instanceof Spanned) {
            Spannable spannable;
            if (text instanceof Spannable) {
                spannable = (Spannable) text;
            } else {
                text = new SpannableString(text);
                spannable = (Spannable) text;
            }
            SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
            for (int i = 0; i < spans.length; i++) {
                spannable.removeSpan(spans[i]);
            }
        }
        return text;
    }

    @Override
    public void replaceText_internal(int start, int end, CharSequence text) {
        getText().replace(start, end, text);
    }

    /**
     * Selects 0..length and reports whether anything was selected; the cast relies on getText()
     * returning a Spannable, which an Editable is.
     */
    public boolean selectAllText() {
        final int length = getText().length();
        Selection.setSelection((Spannable) getText(), 0, length);
        return length > 0;
    }

    /**
     * While the voice-disable flag is set, the fixed 0x1000000 flag is ORed in on every call, so
     * callers cannot clear it.
     */
    @Override
    public void setImeOptions(int imeOptions) {
        if( B2BConfig.USE_DisableGoogleVoice() ){
            super.setImeOptions(imeOptions|0x1000000);
        }
        else {
            super.setImeOptions(imeOptions);
        }
    }

    public void setOnKeyPreImeListener(KeyEventHandler listener) {
        mOnKeyPreImeListener = listener;
    }

    /**
     * While voice input is disabled, any requested value, null included, is replaced by the
     * constant string.
     */
    @Override
    public void setPrivateImeOptions(String type) {
        if( B2BConfig.USE_DisableGoogleVoice() ){
            super.setPrivateImeOptions(IME_OPTION_NO_MICROPHONE);
        }
        else {
            super.setPrivateImeOptions(type);
        }
    }
}
