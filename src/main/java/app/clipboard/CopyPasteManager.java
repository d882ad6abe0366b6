/*
 * Declares the copy-paste manager contract: three mode constants, clipboard access, paste limits
 * on a TextView, and a WebView bridge for selected text. ClipboardHelper2.isCopyOutAllowed reads
 * getMode before looking at any settings.
 */
package app.clipboard;

import android.content.ClipData;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.lanrilor.sdk.SdkScope;

import annotation2.CopyPasteModeDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SdkScope(scope = 0)
public interface CopyPasteManager {
    /**
     * MODE_DENIED and MODE_RESTRICTED decide copy-out on their own. MODE_ALLOWED falls through to
     * the DLP settings.
     */
    int MODE_RESTRICTED = 1;
    int MODE_DENIED = 2;

    int MODE_ALLOWED = 0;

    @JavascriptInterface
    void copyWebViewSelectedTextToClipboard(String msg) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    ClipData getClipData();

    boolean isCopyEnabled();

    void setClipboardText(CharSequence clipText);

    void applyPasteRestriction(TextView editText, int pasteRestrictionCount, int charRestrictionCount);

    int getMode();

    void setMode(int mode);

    boolean canPerformCopyPaste(TextView textView, @CopyPasteModeDef int id);

    boolean isDataLossPreventionOn();

    void copyTextToClipboard(CharSequence text);

    @Retention(value = RetentionPolicy.SOURCE)
    @interface ScopeMarker {

    }
}
