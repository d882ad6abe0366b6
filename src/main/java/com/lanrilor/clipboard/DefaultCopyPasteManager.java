/*
 * Carries out text-selection menu actions on a TextView: copy and cut write to the system
 * clipboard, paste inserts the view's own paste data, and share opens a system chooser.
 * isActionAllowed works out the selected range, then sends each action id to copyText,
 * applySelection or pasteText; a fixed set of ids returns false without doing anything. Sharing is
 * gated by isPasteAllowed, and below API 21 clipboard reads and writes go through ClipboardUtils
 * with the result of a permission check. A clipboard mode number is kept in SharedPreferences, and
 * web content can copy selected text through a JavaScript bridge method that moves the work to the
 * main thread.
 */
package com.lanrilor.clipboard;

import app.clipboard.PasteAware;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AnyRes;
import android.text.Selection;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilor.core.R;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.util.Logger;

public class DefaultCopyPasteManager implements CopyPasteManager {

    private Context context;
    private SDKConfiguration sdkConfiguration;
    private SharedPreferences preferences;
    private ClipboardManager clipboardManager;

    private static final String TAG = "DefaultCopyPasteManager";

    // Clipboard operations
    private static final int CUT_ACTION_ID = android.R.id.cut;
    private static final int COPY_ACTION_ID = android.R.id.copy;
    private static final int PASTE_ACTION_ID = android.R.id.paste;
    private static final int SHARE_TEXT_ACTION_ID = android.R.id.shareText;
    private static final int SELECT_ALL_ACTION_ID = android.R.id.selectAll;
    private static final int COPY_URL_ACTION_ID = android.R.id.copyUrl;

    private static final int REPLACE_TEXT_ACTION_ID = android.R.id.replaceText;
    private static final int TEXT_ASSIST_ACTION_ID = android.R.id.textAssist;
    private static final int REDO_ACTION_ID = android.R.id.redo;
    private static final int UNDO_ACTION_ID = android.R.id.undo;
    private static final int AUTOFILL_ACTION_ID = android.R.id.autofill;

    /**
     * Label attached to each clip that copyText writes on API 21 and up.
     */
    private static final String CLIP_LABEL = "Lanrilor app content";

    public DefaultCopyPasteManager(Context context,
                                   SharedPreferences preferences,
                                   SDKConfiguration sdkConfiguration,
                                   ClipboardManager clipboardManager) {
        // Keeping the application context ties the manager to the process rather than to the
        // caller's Activity.
        this.context = context.getApplicationContext();
        this.sdkConfiguration = sdkConfiguration;
        this.preferences = preferences;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public int getMode() {
        int clipboardMode;
        // An absent key reads as 0. Only 1 and 2 pass through; any other stored number, such as 7
        // written by setMode, reads back as 0.
        int clipboardModeFromPrefernces = preferences.getInt("copy_paste_clipboard_mode", 0);
        switch (clipboardModeFromPrefernces) {
            case 1:
                clipboardMode = 1;
                break;
            case 2:
                clipboardMode = 2;
                break;
            default:
                clipboardMode = 0;
        }
        return clipboardMode;
    }

    @Override
    public void setMode(int mode) {
        Logger.v(TAG, "SITH: Clipboard mode set to: " + mode);
        // The value is stored unchecked, and getMode narrows the range on read. apply writes to
        // disk later, but reads from the same SharedPreferences object see the new value at once.
        preferences.edit().putInt("copy_paste_clipboard_mode", mode).apply();
    }

    @Override
    public boolean isPasteAllowed() {
        // Both sharing and the pre-21 copy path depend on this check.
        return ClipboardUtils.isCopyPasteAllowed(sdkConfiguration, this);
    }

    @Override
    public boolean isCopyAllowed() {
        // Passed as the permission flag when the clipboard is read below API 21.
        return ClipboardUtils.isCopyPasteInToAllowed(sdkConfiguration);
    }

    @Override
    public boolean isActionAllowed(final TextView textView, @AnyRes int actionId) {
        boolean result = false;
        // Without focus the whole text is used, from 0 to its length.
        int selectionStart = 0;
        int selectionEnd = textView.getText().length();
        if (textView.isFocused()) {
            int editTextStartSelection = textView.getSelectionStart();
            int editTextEndSelection = textView.getSelectionEnd();
            // Selection ends can come in either order and are -1 when there is no selection, so
            // they are ordered and clamped at 0: start 7 and end 3 give 3 to 7, and -1 and -1 give
            // an empty range at 0.
            selectionStart = Math.max(0, Math.min(editTextStartSelection, editTextEndSelection));
            selectionEnd = Math.max(0, Math.max(editTextStartSelection, editTextEndSelection));
        }
        switch (actionId) {
            case COPY_ACTION_ID:
                // An empty range still writes an empty string to the clipboard.
                copyText(textView.getText().subSequence(selectionStart, selectionEnd));
                result = true;
                break;
            case CUT_ACTION_ID:
                // Cut copies first and then deletes the same range; the cast needs an EditText and
                // throws ClassCastException for any other TextView.
                copyText(textView.getText().subSequence(selectionStart, selectionEnd));
                ((EditText) textView).getText().delete(selectionStart, selectionEnd);
                result = true;
                break;
            case PASTE_ACTION_ID:
                // Paste fills the range from the view's own PasteAware data, not from a clipboard
                // read made here.
                applySelection(textView, selectionStart, selectionEnd);
                result = true;
                break;
            case SHARE_TEXT_ACTION_ID:
                // Share hands the selected text to pasteText, which opens the chooser only when
                // sharing is allowed.
                pasteText(textView.getText().subSequence(selectionStart, selectionEnd));
                result = true;
                break;
            // Nothing is done for these ids, and they report false.
            case SELECT_ALL_ACTION_ID:
            case COPY_URL_ACTION_ID:
            case REPLACE_TEXT_ACTION_ID:
            case TEXT_ASSIST_ACTION_ID:
            case REDO_ACTION_ID:
            case UNDO_ACTION_ID:
            case AUTOFILL_ACTION_ID:
                result = false;
                break;
            // Any other id, including ones this class does not name, reports true even though
            // nothing is done.
            default:
                result = true;
        }
        return result;
    }

    @Override
    public void copyText(CharSequence text) {
        // On API 21 and up the clip is written directly with no permission check; older versions
        // go through ClipboardUtils, which receives the isPasteAllowed result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, text));
        } else {
            ClipboardUtils.copyToClipboard(context, text, clipboardManager, isPasteAllowed());
        }
    }

    @Override
    public ClipData getClipData() {
        // 21 is the LOLLIPOP level tested in copyText, so both methods switch paths at the same
        // version.
        if (Build.VERSION.SDK_INT >= 21) {
            return clipboardManager.getPrimaryClip();
        }
        return ClipboardUtils.createPasteClip(context, clipboardManager, isCopyAllowed());
    }

    @Override
    public void applySelection(TextView textView, int selectionStart, int selectionEnd) {
        // The view must implement PasteAware and be an EditText. Only the first clip item is used.
        // A null clip or a non-text item leaves the text unchanged.
        ClipData clip = ((PasteAware) textView).getPasteData();
        CharSequence string = null;
        if (clip != null)
            string = clip.getItemAt(0).getText();
        if (string != null) {
            // The cursor moves to the end of the range before the replace; for text abcdef, range
            // 1 to 3 and clip XY, the result is aXYdef.
            Selection.setSelection(((EditText) textView).getText(), selectionEnd);
            ((EditText) textView).getText().replace(selectionStart, selectionEnd, string);
        }
    }

    @Override
    public void pasteText(CharSequence text) {
        // Null or empty text does nothing, and no disabled message is shown.
        if (!TextUtils.isEmpty(text)) {
            if (isPasteAllowed()) {
                String sharedData = text.toString();
                if (!TextUtils.isEmpty(sharedData)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.removeExtra(Intent.EXTRA_TEXT);
                    intent.putExtra(Intent.EXTRA_TEXT, sharedData);
                    // The chooser wraps an ACTION_SEND plain-text intent and is given no title.
                    Intent chooser = Intent.createChooser(intent, null);
                    // started from the application context, so a new task is needed
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                }
            } else {
                // When sharing is not allowed the user sees a short toast instead, and no intent
                // is sent.
                Toast.makeText(context, R.string.awsdk_share_disabled, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JavascriptInterface
    @Override
    public void copyWebViewSelectedTextToClipboard(final String text) {
        // JavascriptInterface methods run on a background thread of the WebView, so the copy is
        // posted to the main looper and happens after this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                copyText(text);
            }
        });
    }
}
