package com.lanrilor.clipboard;

import android.content.ClipData;
import android.support.annotation.AnyRes;
import android.support.annotation.IntDef;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CopyPasteManager
{
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALLOW = 1;
    public static final int MODE_BLOCK = 2;

    @IntDef({MODE_DEFAULT, MODE_ALLOW, MODE_BLOCK})
    @Retention(RetentionPolicy.SOURCE)
    @interface ClipboardMode {}

    /**
     * Enables applications to override the console settings and block or allow clipboard content from being
     * accessed in to or out of the containerized application. Applications that keep copy paste enabled only for
     * specific views have to override {@link CopyPasteManager#isActionAllowed(TextView, int)}
     * @param mode {@link CopyPasteManager#MODE_DEFAULT}, {@link CopyPasteManager#MODE_BLOCK} or {@link CopyPasteManager#MODE_ALLOW}
     */
    void setMode(@ClipboardMode int mode);

    /**
     * Gets the clipboard mode that the application has configured
     * @return the clipboard mode
     */
    @ClipboardMode
    int getMode();

    /**
     * Copy the text to the clipboard. Applications are advised to use this interface to copy data to the clipboard
     * instead of using the system clipboard manager, so that the copy/paste restriction set in console for the
     * application is applied.
     *
     * @param clipData to be copied to clipboard
     */
    void copyText(CharSequence clipData);

    /**
     * Decide if a specific {@link android.view.ActionMode.Callback} action should be allowed based on the menu item id.
     * Applications might want to override this to allow copy paste from only specific callbacks.
     */
    boolean isActionAllowed(TextView v,@AnyRes int actionId);

    /**
     * Handles text pasted within the application.
     *
     * @param clipData pasted text
     */
    void pasteText(CharSequence clipData);

    /**
     * Checks if text can be pasted into the app or if paste is blocked.
     *
     * @return true if paste allowed/ false if paste is blocked
     */
    boolean isPasteAllowed();

    /**
     * Checks if text can be copied from the app or if copy is blocked.
     *
     * @return true if copy allowed/ false if copy is blocked
     */
    boolean isCopyAllowed();

    /**
     * Exposed to JavaScript so that a WebView can copy its selected text to the clipboard.
     */
    @JavascriptInterface
    void copyWebViewSelectedTextToClipboard(String newText);

    /**
     * Gets data that was copied currently.
     */
    ClipData getClipData();

    /**
     * Assigns selection to the specified TextView.
     * @param view
     * @param previousSelectionEnd set previous cursor position
     */
    void applySelection(TextView view, int previousSelectionEnd, int documentClass);

}
