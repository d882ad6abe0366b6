/*
 * Clipboard singleton whose mode is checked by B2BConfig on each call: with external copy/paste or
 * the custom clipboard enabled, text and clip data go straight to the system clipboard got in the
 * constructor; otherwise text lives only in clipText in this process. In that second mode, hasText
 * moves any system clipboard text into clipText and empties the system clipboard.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;

public final class ClipboardHelper2 extends ClipboardManager {
	public static  ClipboardHelper2	instance	= null;

	public final String								logTag		= "PhClipboardManager";
	public android.content.ClipboardManager			systemClipboard;
	/**
	 * In-process text for the mode without external copy/paste or custom clipboard; setClipData
	 * also fills it when internal copy/paste is off.
	 */
	public CharSequence								clipText;


	public CharSequence getText() {
		if (B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()	) {
			return systemClipboard.getText();
		} else {
			return clipText;
		}
	}

	/**
	 * The custom clipboard comes from the SDK's custom service instead of the given context; the
	 * context is not kept.
	 */
	public ClipboardHelper2(Context context) {
		if (B2BConfig.USE_CustomClipboard()) {
			systemClipboard = (android.content.ClipboardManager) InterfaceManager
			  .getInstance().getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE);
		} else {
			systemClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}

	/**
	 * Only the first call's context is used; later calls return that same instance.
	 */
	public static ClipboardHelper2 getInstance(Context context) {
		if (instance == null) {
			synchronized (ClipboardHelper2.class) {
				if (instance == null) {
					instance = new ClipboardHelper2(context);
				}
			}
		}

		return instance;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		systemClipboard = null;
		instance = null;
	}

	@Override
	public boolean hasText() {
		if (B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			return systemClipboard.hasText();
		} else {
			// After this move the system clipboard is empty, so a second hasText still answers
			// from the kept clipText.
			if (systemClipboard.hasText()) {
				clipText = systemClipboard.getText();
				systemClipboard.setText(null);
			}
		}

		CMLog.e(logTag, "PhClipboardManager hasText() mText = "+ clipText);

		if (clipText != null && !clipText.equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * Writes to the system clipboard in every mode and leaves clipText untouched.
	 */
	public void setClipboardText(String newClipText) {
		if (systemClipboard != null)
			systemClipboard.setText(newClipText);
	}

	@Override
	public void setText(CharSequence text) {
		if (B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			systemClipboard.setText(text);
		} else {
			clipText = text;
		}
	}

	public ClipData getClipData() {
		ClipData clip = null;
		if (B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
			clip = systemClipboard.getPrimaryClip();
		} else {
			clip = ClipData.newPlainText("", clipText);
		}
		return clip;
	}

	public void setClipData(ClipData clip) {
		CMLog.d(logTag, "setPrimaryClip clip : " + clip);

		if (B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) 
		{
			CMLog.d(logTag, "USE_ExternalCopyPaste");
			if (clip != null && clip.getItemCount() > 0) {
				// Truncate oversized text before handing it to the system clipboard
				if (clip.getItemAt(0).getText() != null
						&& clip.getItemAt(0).getText().length() * 2 >= 1048576L) {
					// Example: 600000 chars gives 1200000 >= 1048576, so only the first 471859
					// chars are kept, in a new unlabeled plain-text clip.
					clip = ClipData.newPlainText("", clip.getItemAt(0).getText().subSequence(0, 471859));
				}

				// Reads clip after any text truncation; a clip rebuilt above is plain text with no
				// HTML, so this check then does nothing.
				String htmlText = clip.getItemAt(0).getHtmlText();
				if (htmlText != null
						&& htmlText.length() * 2 >= 1048576L) {

					clip = ClipData.newPlainText("PHTML", htmlText.subSequence(0, 471859));
				}
			}
			systemClipboard.setPrimaryClip(clip);
		} 
		else 
		{
			if(clip != null && clip.getItemCount() > 0){
				if(clip.getItemAt(0) != null){
					if(clip.getItemAt(0).getText() != null){
						clipText = clip.getItemAt(0).getText().toString();
					}else{
						clipText = "";
					}
				}else{
					clipText = "";
				}
			}else{
				clipText = "";
			}
			

			CMLog.d(logTag, "NO USE_ExternalCopyPaste mText : " + clipText);
		}
		// Runs after either branch, so with internal copy/paste off clipText mirrors the first
		// item's text even in external mode; a null or empty clip sets it to "".
		if(!B2BConfig.USE_InternalCopyPaste()){
			if(clip != null && clip.getItemCount() > 0){
				ClipData.Item item = clip.getItemAt(0);
				if(item != null){
					CharSequence charSequence = item.getText();
					if(charSequence != null){
						clipText = charSequence.toString();
					} else {
						clipText = "";
					}
					
				}else {
					clipText = "";
				}
			}else{
				clipText = "";
			}
			CMLog.d(logTag, "NO USE_InternalCopyPaste mText : " + clipText);
			
		}
	}

	public void addClipChangedListener(ClipboardListener listener) {
		systemClipboard.addPrimaryClipChangedListener(listener);
	}

	public void removeClipChangedListener(ClipboardListener listener) {
		systemClipboard.removePrimaryClipChangedListener(listener);
	}
}
