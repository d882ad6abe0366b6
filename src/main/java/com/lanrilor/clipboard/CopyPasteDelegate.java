package com.lanrilor.clipboard;

import app.clipboard.PasteAware;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilor.core.R;
import com.lanrilor.core.task.TaskProcessor;

/**
 * Helper class for implementing all clipboard operations for different WebView/EditText
 * instances.
 */
public class CopyPasteDelegate {
    // Label of the clip data placed on the clipboard
    public static final String LABEL = "Lanrilor app content";
    private static final int ID_PASTE = android.R.id.paste;
    private static final int ID_COPY = android.R.id.copy;
    private static final int ID_CUT = android.R.id.cut;
    private static final int ID_SHARE = android.R.id.shareText;
    protected Context mContext;
    private TextView mTextView;
    private Handler mHandler;

    /**
     * Constructor which should be used with EditText instances.
     * Use this constructor if the delegate is managed around an EditText.
     *
     * @param context Context used for clipboard and content access.
     * @param textView An EditText/TextView whose text has to be copied/pasted.
     */
    public CopyPasteDelegate(Context context, TextView textView) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mTextView = textView;
    }

    /**
     * Constructor which should be used with WebView instances.
     * Use this constructor if the delegate is managed around a webview.
     *
     * @param context Context used for clipboard and content access.
     */
    public CopyPasteDelegate(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
    }

    @JavascriptInterface
    public void copyTextToClipboard(final String text){
        // WebView invokes JavascriptInterface methods off the main thread, so the copy is posted
        // to the main looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                copy(text);
            }
        });
    }

    /**
     * Retrieves the contents of the Clipboard.
     * When the clipboard is restricted and holds the restricted-content placeholder, the data is
     * read from the containerized clipboard instead.
     *
     * @return The clipboard data represented by a ClipData object
     */
    public ClipData getPasteData() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (ClipBoardUtility.getClipboardMode() == 1) {
            if (cmb.hasPrimaryClip()) {
                return cmb.getPrimaryClip();
            }
        } else {
            if (cmb.hasPrimaryClip()) {
                // In restricted mode the system clipboard holds only the placeholder text. When
                // item 0 matches it, the real text is read from this package's containerized
                // table.
                if (mContext.getString(R.string.awsdk_restricted_content).equals(cmb.getPrimaryClip().getItemAt(0).getText())) {
                    return getClipFromLanrilorClipboard();
                } else {
                    return cmb.getPrimaryClip();
                }
            }
        }
        return null;
    }

    /**
     * This api will return clipData from lanrilor clipboard.
     *
     * @return The lanrilor clipboard data
     */
    private ClipData getClipFromLanrilorClipboard() {
        ClipData clipData = null;
        Uri uri = ClipBoardUtility.getClipboardUri(mContext.getPackageName());
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        // Returns null when the cursor is null or the table has no rows; otherwise uses the
        // clipData column of the first row.
        if (cursor != null && cursor.moveToFirst()) {
            clipData = ClipData.newPlainText(LABEL, cursor.getString(cursor.getColumnIndex("clipData")));
            cursor.close();
        }

        return clipData;
    }

    private void paste(int min, int max) {
        // Requires mTextView to implement PasteAware and to be an EditText. Only the TextView
        // constructor sets mTextView.
        ClipData paste = ((PasteAware) mTextView).getPasteData();
        if (paste != null) {
            final CharSequence pasteText = paste.getItemAt(0).getText();
            if (pasteText != null) {
                // The caret moves to the end of the selection before that range is replaced by the
                // pasted text.
                Selection.setSelection(((EditText) mTextView).getText(), max);
                ((EditText) mTextView).getText().replace(min, max, pasteText);
            }
        }
    }

    public void copy(CharSequence content) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip;
        if (ClipBoardUtility.getClipboardMode() == 1) {
            clip = ClipData.newPlainText(LABEL, content);
        } else {
            // Outside mode 1 the system clipboard receives only the placeholder. The real text
            // goes through ClipboardTask into the containerized tables of the known packages.
            clip = ClipData.newPlainText(LABEL, mContext.getString(R.string.awsdk_restricted_content));

            TaskProcessor taskProcessor = new TaskProcessor();
            taskProcessor.addTask(new ClipboardTask(mContext, content));
            taskProcessor.execute();

        }
        cmb.setPrimaryClip(clip);
    }

    public boolean onTextContextMenuItem(int id) {
        int min = 0;
        // When the view is not focused, the range covers the whole text.
        int max = mTextView.getText().length();
        boolean consumed = true;
        if (mTextView.isFocused()) {
            int selStart = mTextView.getSelectionStart();
            int selEnd = mTextView.getSelectionEnd();
            // Selection ends can be reversed or -1, so they are ordered and clamped at 0; for
            // example 7 and 3 give 3..7, and -1 and -1 give 0..0.
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }
        switch (id) {
            case ID_PASTE:
                paste(min, max);
                break;
            case ID_COPY:
                copy(mTextView.getText().subSequence(min, max));
                break;
            case ID_CUT:
                copy(mTextView.getText().subSequence(min, max));
                ((EditText) mTextView).getText().delete(min, max);
                break;
            case ID_SHARE:
                share(mTextView.getText().subSequence(min, max));
                break;
            default:
                // Unknown ids return false so the caller can apply its own handling.
                consumed = false;
                break;
        }
        return consumed;
    }

    protected void share(CharSequence content) {
        // Sharing is blocked with a toast in every mode other than 1.
        if (ClipBoardUtility.getClipboardMode() != 1) {
            Toast.makeText(mContext, R.string.awsdk_share_disabled, Toast.LENGTH_SHORT).show();
        } else {
            String from = content.toString();
            // Empty text starts no share chooser.
            if (from != null && !from.isEmpty()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.removeExtra(Intent.EXTRA_TEXT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, from);
                mContext.startActivity(Intent.createChooser(shareIntent, null));
            }
        }
    }
}
