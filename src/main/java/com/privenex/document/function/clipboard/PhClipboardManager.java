/*
 * Presents the system clipboard through the deprecated text-only ClipboardManager API as one
 * lazily created instance per process. With the external copy-paste or custom clipboard option,
 * reads and writes go to the wrapped android.content.ClipboardManager; otherwise text lives in
 * mText, and hasText moves system text into that cache and clears the system clipboard. The
 * wrapped manager comes from the SDK custom service or from the first Context given to
 * getInstance.
 */
package com.privenex.document.function.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import com.privenex.util.CMLog;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class PhClipboardManager extends ClipboardManager    {

    /**
     * Underlying system or custom clipboard; replaced only through setClipboardManager under the
     * custom option.
     */
    private android.content.ClipboardManager mCBMgr;
    /**
     * Cached clip text used in internal mode and refreshed by setPrimaryClip when internal
     * copy-paste is off.
     */
    private CharSequence mText;

    private static PhClipboardManager inst;

    @SuppressWarnings("deprecation")
	private PhClipboardManager(Context context){
        if(B2BConfig.USE_CustomClipboard()){
            mCBMgr = (android.content.ClipboardManager)InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        }else{
            mCBMgr = (android.content.ClipboardManager)context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * First item's text, or an empty string when there is no clip, item or text.
     */
    private String getClipText(ClipData data){
        String text = "";
        if(data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            if(item != null) {
                CharSequence seq = item.getText();
                if(seq != null) {
                    text = seq.toString();
                }
            }
        }
        return text;
    }



    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static PhClipboardManager getInstance(Context context){
        if(inst == null){
            synchronized (PhClipboardManager.class){
                if(inst == null){
                    inst = new PhClipboardManager(context);
                }
            }
        }
        return inst;
    }

    public void addPrimaryClipChangedListener(final android.content.ClipboardManager.OnPrimaryClipChangedListener changedListener) {
        mCBMgr.addPrimaryClipChangedListener(changedListener);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        mCBMgr = null;
        inst = null;
    }

    /**
     * Returns the cache or null, never consulting the system clipboard.
     */
    public String getPolarisText() {
    	String strText = null;
        if(mText != null) strText = mText.toString();
        return strText;
    }

    public ClipData getPrimaryClip() {
        if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
        	return mCBMgr.getPrimaryClip();
        }
        // Builds a fresh clip with an empty label from the cache each time.
        return ClipData.newPlainText("",mText);
    }

    @SuppressWarnings("deprecation")
	@Override
    public CharSequence getText() {
        if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
        	return mCBMgr.getText();
        }
        return mText;
    }

    @SuppressWarnings("deprecation")
	@Override
    public boolean hasText() {
        if (B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
            return mCBMgr.hasText();
        }else{
            // System text is consumed once: it is moved into the cache and the system clipboard is
            // cleared, so true means the cache is non-null and non-empty.
            if(mCBMgr.hasText()){
                mText = mCBMgr.getText();
                mCBMgr.setText(null);
            }
            CMLog.e(B2BConfig.COMPANY.toString(), "PhClipboardManager hasText() mText = " + mText);
            return mText != null && !mText.equals("");
        }
    }

    public void removePrimaryClipChangedListener(final android.content.ClipboardManager.OnPrimaryClipChangedListener changedListener) {
        mCBMgr.removePrimaryClipChangedListener(changedListener);
    }

    public void setClipboardManager(android.content.ClipboardManager clipboardManager){
        if(B2BConfig.USE_CustomClipboard() == true){
            mCBMgr = clipboardManager;
        }
    }

    public void setPrimaryClip(ClipData clip) {
        CMLog.d(B2BConfig.COMPANY.toString(), "setPrimaryClip clip : " + clip);
        if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
            CMLog.d(B2BConfig.COMPANY.toString(), "USE_ExternalCopyPaste");
        	mCBMgr.setPrimaryClip(clip);
        }else{
        	// Only the first item's text is kept in internal mode; when internal copy-paste is off
        	// the cache is refreshed in both modes.
        	mText = getClipText(clip);
            CMLog.d(B2BConfig.COMPANY.toString(), "NO USE_ExternalCopyPaste mText : " + mText);
        }
        if(!B2BConfig.USE_InternalCopyPaste()){
        	mText = getClipText(clip);
            CMLog.d(B2BConfig.COMPANY.toString(), "NO USE_InternalCopyPaste mText : " + mText);
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void setText(CharSequence text) {
        if(B2BConfig.USE_ExternalCopyPaste() || B2BConfig.USE_CustomClipboard()) {
        	mCBMgr.setText(text);
        }else{
            mText = text;
        }
    }
    @SuppressWarnings("deprecation")
	public void setText(String text) {
        if( mCBMgr != null )
            mCBMgr.setText(text);
    }

}
