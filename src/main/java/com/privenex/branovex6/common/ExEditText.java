/*
 * An EditText whose constructors all run init, which installs an emoji input filter, a selection
 * action-mode callback that prunes share and assist items, an optional extra input type and
 * voice-input IME options, each driven by B2BConfig flags. Context-menu actions reach
 * onTextContextMenuItem, which sends select all, cut, copy and paste to customMenu and lets other
 * items through only when external copy/paste and the matching menu flags allow. customMenu moves
 * text through PhClipboardManager, optionally via the SDK's secure clipboard hooks. Its paste step
 * inserts clip items with spacing fixed by prepareSpacesAroundPaste. A listener can also intercept
 * Back and Menu keys before the IME sees them.
 */
package com.privenex.branovex6.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

/**
 * EditText를 상속받아서 일부 기능을 수정해서 사용하는 클래스
 * */
public class ExEditText extends EditText {
	
	/**
	 * These alias the framework's menu ids as compile-time constants, so they can serve as case
	 * labels in onTextContextMenuItem and customMenu.
	 */
	public static final int ID_SELECT_ALL = android.R.id.selectAll;
	public static final int ID_CUT = android.R.id.cut;
	public static final int ID_COPY = android.R.id.copy;
	public static final int ID_PASTE = android.R.id.paste;

    private final String IME_OPTION_NO_MICROPHONE = "nm";

	/**
	 * Kept from init for PhClipboardManager.getInstance and coerceToText; customMenu does nothing
	 * and returns false while it is null.
	 */
	private Context mContext;
	public OnKeyPreImeListener mOnKeyPreImeListener;

	public ExEditText(Context context) {
		this(context, null);
	}

	public ExEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ExEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
    public ExEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

	/**
	 * setFilters replaces any filters set from XML with the emoji filter alone. The input-type and
	 * IME-flag steps OR onto the values the superclass constructor applied, while the private IME
	 * option is overwritten.
	 */
	private void init(Context context) {
		mContext = context;
		setEmojiFilter();
		setMenuFilter();
		setKeyInputType();
		setDisableGoogleVoice();
	}

	private void setEmojiFilter() {
	    InputFilter[] filter = new InputFilter[] { Utils.getEmojiFilter() };
        setFilters(filter);
    }

	@Override
	public void setImeOptions(int imeOptions) {
	    // Google 음성 입력 비활성화 설정 시 IME 옵션 플래그 추가
	    if (B2BConfig.USE_DisableGoogleVoice()) {
	        // While the voice flag is on, every call gets this bit added, whatever value was
	        // passed.
	        imeOptions |= 0x1000000;
	    }
        super.setImeOptions(imeOptions);
	}

	@Override
	public void setPrivateImeOptions(String type) {
	    // Google 음성 입력 비활성화 설정 시 마이크 버튼 숨김 옵션 강제
	    if(  B2BConfig.USE_DisableGoogleVoice() )
	    {
	        // While the flag is on, any requested value, null included, is replaced, so callers
	        // cannot clear the no-microphone option.
	        type = IME_OPTION_NO_MICROPHONE;
	    }
        super.setPrivateImeOptions(type);
	}

    private void setDisableGoogleVoice() {
	    if( B2BConfig.USE_DisableGoogleVoice() )
        {
            // The override above would add the bit anyway, so OR-ing it again here changes
            // nothing.
            setImeOptions(getImeOptions() | 0x1000000);
            setPrivateImeOptions(IME_OPTION_NO_MICROPHONE);
        }
        else
        {
            // With the flag off, null clears any private IME options.
            setPrivateImeOptions(null);
        }
    }

    private void setKeyInputType() {
	    if((B2BConfig.USE_KeyInputTypeInEditText()))
	    {
            // The SDK value is cast to Integer and unboxed, so the custom-value provider must
            // return a non-null Integer when this flag is on; its bits are OR-ed onto the existing
            // input type.
            int nValue = (Integer)InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue.onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE);
            setInputType(getInputType() | nValue);
	    }
    }

    private void setMenuFilter() {
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true keeps the selection action mode shown.
                return true;
            }

            /* 텍스트 선택 메뉴의 공유/어시스트 항목을
             * 외부앱 연계(Copy/Paste) 설정에 따라 제거
             */
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Below Android M neither item is touched. With external copy/paste off, both
                // share and assist are removed; with it on, each is removed only when its own menu
                // flag is off. findItem is checked first, so removeItem is called only for items
                // the menu actually has.
                if (Utils.isAboveM()) {
                    final int shareTextResourceId = getShareTextId();
                    final int textAssistResourceId = getTextAssistId();

                    if (!B2BConfig.USE_ExternalCopyPaste()) {
                        if (menu.findItem(shareTextResourceId) != null)
                            menu.removeItem(shareTextResourceId);
                        if (menu.findItem(textAssistResourceId) != null)
                            menu.removeItem(textAssistResourceId);
                    } else {
                        if (!B2BConfig.USE_ShareMenu()) {
                            if (menu.findItem(shareTextResourceId) != null)
                                menu.removeItem(shareTextResourceId);
                        }
                        if (!B2BConfig.USE_AssistMenu()) {
                            if (menu.findItem(textAssistResourceId) != null)
                                menu.removeItem(textAssistResourceId);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {}

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Returning false leaves the click to the default TextView handling, which reaches
                // onTextContextMenuItem below.
                return false;
            }
        });
    }

    @TargetApi(23)
    private int getShareTextId() {
        return android.R.id.shareText;
    }

    @TargetApi(26)
    private int getTextAssistId() {
        return android.R.id.textAssist;
    }

    @Override
	public boolean onTextContextMenuItem(final int id) {
	    // For this one COMPANY value with external copy/paste off, every context-menu action,
	    // select all included, is refused by returning false.
	    if( (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.LANRILOR_OFFICE) && (B2BConfig.USE_ExternalCopyPaste() == false) )
	        return false;
	        
		switch (id) {
		case ID_SELECT_ALL:
		case ID_CUT:
		case ID_COPY:
		case ID_PASTE:
			// These four never reach the superclass, so the framework's own clipboard handling is
			// not used for them.
			return customMenu(id);
		default:
            // Any other item, such as share or assist, is refused outright unless external
            // copy/paste is enabled, and is then checked against its own menu flag.
            if( B2BConfig.USE_ExternalCopyPaste() == false )
                return false;

            if (Utils.isAboveM()) {
                final int shareId = getShareTextId();
                final int assistId = getTextAssistId();

                if (id == shareId) {
                    if (!B2BConfig.USE_ShareMenu()) {
                        return false;
                    }
                }
                if (id == assistId) {
                    if (!B2BConfig.USE_AssistMenu()) {
                        return false;
                    }
                }
            }
		    return super.onTextContextMenuItem(id);
		}
	}

    public boolean customMenu(final int id) {
		if (mContext == null) {
			return false;
		}
		
        // Without focus, cut and copy act on the whole text. With focus, the selection ends are
        // ordered and clamped at zero: selStart 7 and selEnd 3 give min 3 and max 7, and a
        // selection of -1 gives 0.
        int min = 0;
        int max = getText().length();

        if (isFocused()) {
                final int selStart = getSelectionStart();
                final int selEnd = getSelectionEnd();

                min = Math.max(0, Math.min(selStart, selEnd));
                max = Math.max(0, Math.max(selStart, selEnd));
        }
		final PhClipboardManager clipboard;
		CharSequence clipboardString;
		switch (id) {

		case ID_SELECT_ALL:
			selectAllText();
			return true;

		case ID_CUT:
            clipboard = PhClipboardManager.getInstance( mContext );
			// With both secure-clipboard flags on, the selected text is passed through
			// setBeforeCopyCut, and the returned string is stored instead of the plain text.
			if (B2BConfig.USE_SecureClipboardForEditText() && B2BConfig.USE_SecureClipboard())
				clipboard.setPrimaryClip(ClipData.newPlainText(null,
						InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(getTransformedText(min, max).toString())));
			else
				clipboard.setPrimaryClip(ClipData.newPlainText(null, getTransformedText(min, max)));
			// 설정에 따라 클립보드 상태 Notification 표시
            if( B2BConfig.USE_Clipboard_Notification() )
                B2BConfig.notifyClipboardStatus(true,0, false, getTransformedText(min, max).toString());
			// The text is removed only after it has been placed on the clipboard.
			deleteText_internal(min, max);
			return true;

		// Same clipboard and notification steps as cut, but the text stays in place.
		case ID_COPY:
			clipboard = PhClipboardManager.getInstance( mContext );
			if (B2BConfig.USE_SecureClipboardForEditText() && B2BConfig.USE_SecureClipboard())
				clipboard.setPrimaryClip(ClipData.newPlainText(null,
						InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(getTransformedText(min, max).toString())));
			else
				clipboard.setPrimaryClip(ClipData.newPlainText(null, getTransformedText(min, max)));
			// 설정에 따라 클립보드 상태 Notification 표시
            if( B2BConfig.USE_Clipboard_Notification() )
                B2BConfig.notifyClipboardStatus(true,0, false, getTransformedText(min, max).toString());
			return true;

		case ID_PASTE:
			clipboard = PhClipboardManager.getInstance( mContext );
			/* 설정에 따라 클립보드 상태 Notification 표시
             * SecureClipboard 여부와 상관없이 원본 클립보드 데이터를 표시
             * */
            if( B2BConfig.USE_Clipboard_Notification()) {
                // The notification reads the primary clip before any setBeforePaste processing.
                B2BConfig.notifyClipboardStatus( false,0,true, getClipText(clipboard.getPrimaryClip()));
            }
			ClipData clipData = null;
			if (B2BConfig.USE_SecureClipboardForEditText() && B2BConfig.USE_SecureClipboard()) {
				// In secure mode nothing is pasted unless the secure clipboard reports content.
				// Otherwise the clipboard text, or null when there is none, goes through
				// setBeforePaste, and the result is pasted over min..max.
				if (InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent()) {	// clipboard contains valid data
					if (clipboard.getText() != null) {
						clipboardString = clipboard.getText().toString();
						clipData = ClipData.newPlainText(null, InterfaceManager.getInstance().getSdkInterface().mISecureClipboard
								.setBeforePaste(clipboardString.toString()));
						paste(min, max, clipData);
					} else {
						clipboardString = null;
						clipData = ClipData.newPlainText(null, InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforePaste(null));
						paste(min, max, clipData);
					}
				}
			} else {
				// Without secure mode, the primary clip is pasted as is, and only if it holds
				// text.
				if (clipboard.hasText()) {
					clipData = clipboard.getPrimaryClip();
					paste(min, max, clipData);
				}
                // For one COMPANY value, a second notification is sent after the paste with the
                // clip as it stands then.
                if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && B2BConfig.USE_Clipboard_Notification() )
                    B2BConfig.notifyClipboardStatus( false,0,false, getClipText(clipboard.getPrimaryClip()));

			}
			// Paste reports handled even when nothing was inserted.
			return true;
		}
		// Only reached for ids other than the four handled above.
		return false;
	}

	/**
	 * Returns the first item's text, or an empty string when the clip is null or empty, or the
	 * item has no text.
	 */
	private String getClipText(ClipData clipData) {
		if( clipData != null && clipData.getItemCount() > 0) {
			ClipData.Item item = clipData.getItemAt( 0 );
			if ( item != null) {
				CharSequence str = item.getText();
				if ( str != null) {
					return str.toString();
				}
			}
		}
		return "";
	}

	/**
     * Select the entire contents of the edit field.
     */
    public boolean selectAllText() {
        int length = getText().length();
        Selection.setSelection(getText(), 0, length);
        // Returns false for empty text, though the zero-length selection is still set.
        return length > 0;
    }

    /**
     * Only the first item with text is spaced by prepareSpacesAroundPaste and replaces min..max.
     * Later items are appended at the current selection end, each after a newline. Items whose
     * coerceToText gives null are skipped without setting didFirst.
     */
    private void paste(int min, int max, ClipData clip) {
		ClipData.Item item = null;
		boolean didFirst = false;

		if (clip != null) {
			final int N = clip.getItemCount();
			for (int i=0; i<N; i++) {
				item = clip.getItemAt(i);
				final CharSequence text = item.coerceToText(mContext);
				if (text != null) {
					if (!didFirst) {
						long minMax = prepareSpacesAroundPaste(min, max, text);
						// Unpack the adjusted range: the upper 32 bits hold min and the lower 32
						// bits hold max.
						min = (int)(minMax >>> 32);
						max = (int)(minMax & 0x00000000FFFFFFFFL);

						// Placing the cursor at max before replace ties it to the end of the
						// replaced range, where getSelectionEnd then finds the insertion point for
						// later items.
						Selection.setSelection(getText(), max);
						getText().replace(min, max, text);

						didFirst = true;
					}
					else {
						getText().insert(getSelectionEnd(), "\n");
						getText().insert(getSelectionEnd(), text);
					}
				}
			}
		}
	}

    /**
     * Removes all SuggestionSpans from the given text.
     */
    public CharSequence removeSuggestionSpans(CharSequence text) {
        // A Spannable input has its spans removed in place. A Spanned but not Spannable input is
        // first copied into a SpannableString, which is returned. Plain text is returned
        // unchanged.
        if (text instanceof Spanned) {
            Spannable spannable;
            if (text instanceof Spannable) {
                spannable = (Spannable) text;
            } else {
                spannable = new SpannableString(text);
                text = spannable;
            }

            SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
            for (int i = 0; i < spans.length; i++) {
                spannable.removeSpan(spans[i]);
            }
        }
        return text;
    }

    /**
     * Returns the (transformed) text between start and end without suggestion spans.
     */
    public CharSequence getTransformedText(int start, int end) {
        TransformationMethod tm = getTransformationMethod();
        // The transformation, when one is set, is applied to the whole text before start..end is
        // cut out, so the indexes must be valid for the transformed text.
        CharSequence text = (tm == null) ? getText() : tm.getTransformation(getText(), this);
        return removeSuggestionSpans(text.subSequence(start, end));
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        mOnKeyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of Back or Menu reaches the listener, and it is consumed when the
        // listener returns true. Everything else returns false without calling the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                if (mOnKeyPreImeListener != null && mOnKeyPreImeListener.onKeyPreIme(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return true to consume the key before the IME gets it.
     */
    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    /**
     * Returns true if clipboard contains text.
     */
    public boolean canPaste() {
        // This checks the system ClipboardManager, not PhClipboardManager. It also needs an
        // editable view with a key listener and both selection ends set.
        return (getText() instanceof Editable &&
                getKeyListener() != null &&
                getSelectionStart() >= 0 &&
                getSelectionEnd() >= 0 &&
                ((ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    /**
     * Replace text from beginning to length.
     */
    public void replaceText_internal(int start, int end, CharSequence text) {
        getText().replace(start, end, text);
    }

    /**
     * Delete the selected text modifying the text.
     */
    public void deleteText_internal(int start, int end) {
        getText().delete(start, end);
    }

    /**
     * Prepare text that is to be inserted as a result of paste. Check that
     * intended text starts and ends with proper spacing of existing text and
     * make necessary modifications to the edit field text and/or adjust the
     * desired paste selection span depending on whether additional padding was
     * required. This prevents pasted text from directly sticking to existing
     * text and it also prevents the need to modify post-paste cursor position
     * or selection as a result of additional padding to adjust margins.
     *
     * @return the adjusted min in the upper 32 bits and max in the lower 32 bits
     */
    public long prepareSpacesAroundPaste(int min, int max,
            CharSequence paste) {
        // Worked example with no transformation method: text "ab|cd" with min = max = 2 and paste
        // "X". 'b' and 'X' are not spaces, so a space goes in at 2, making "ab cd" and shifting
        // min and max to 3. Then 'X' and 'c' (text is the live Editable here) need a space at 3,
        // giving "ab  cd" while the range stays 3..3. Pasting there yields "ab X cd". An empty
        // paste returns min and max unchanged.
        if (paste.length() > 0) {

            TransformationMethod tm = getTransformationMethod();
            CharSequence text = (tm == null) ?
                    getText() : tm.getTransformation(getText(), this);

            if (min > 0) {
                boolean needSpace = false;
                char charBefore = text.charAt(min - 1);
                char charAfter = paste.charAt(0);
                if (Character.isSpaceChar(charBefore)) {
                    if (Character.isSpaceChar(charAfter)) {
                        // Two spaces at beginning of paste: remove one.
                        final int originalLength = getText().length();
                        deleteText_internal(min - 1, min);
                        // Take into account the deleted space for establishing
                        // desired results.
                        final int delta = getText().length() - originalLength;
                        min += delta;
                        max += delta;
                    }
                } else {
                    // No space at beginning of paste: add one, unless either
                    // side is a newline.
                    if (charBefore != '\n' &&
                            !Character.isSpaceChar(charAfter) && charAfter != '\n') {
                        needSpace = true;
                    }
                }
                if (needSpace) {
                    final int originalLength = getText().length();
                    replaceText_internal(min, min, " ");
                    // Take into account the newExtraSpaceAdded for establishing
                    // desired results.
                    final int delta = getText().length() - originalLength;
                    min += delta;
                    max += delta;
                }
            }
            // The trailing space is added or removed at max itself, after the range, so max needs
            // no adjustment.
            if (max < getText().length()) {
                boolean needSpace = false;
                char charBefore = paste.charAt(paste.length() - 1);
                char charAfter = text.charAt(max);
                if (Character.isSpaceChar(charBefore)) {
                    if (Character.isSpaceChar(charAfter)) {
                        // Space at end of paste and space at end of new cursor
                        // position: remove one.
                        deleteText_internal(max, max + 1);
                    }
                } else {
                    if (charBefore != '\n' &&
                            !Character.isSpaceChar(charAfter) && charAfter != '\n') {
                        // No space at end of paste: add one, unless either
                        // side is a newline.
                        replaceText_internal(max, max, " ");
                    }
                }
            }
        }

        // min is shifted into the upper 32 bits and max OR-ed into the lower 32, matching the
        // unpacking in paste.
        return ((long)min << 32) | max;
    }
}
