/*
 * View-mode function handler. It uses its own clipboard helper and save handler. It sends
 * non-empty copy results to the clipboard helper and opens custom export and image-insert
 * functions, and everything else goes to PhDocViewExtFunction.
 */
package com.privenex.document.function;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.insert.SecInsertGallery;
import com.privenex.document.function.save.SecSaveViewExt;
import com.privenex.branovex6.R;

public class SecDocViewExtFunction extends PhDocViewExtFunction
{
    public SecDocViewExtFunction(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public void setPortingInstance() {
        mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
        mSaveFuntionable = new SecSaveViewExt(mBaseFragment);
    }

    @Override
    public void onEditCopyCut(int pageNum, int endPageNum, int resultCode, String copyText, String shapeType, int mode){
        // Null or empty copied text is dropped here, so the helper is not notified and no toast
        // appears.
        if (copyText == null || copyText.length() == 0) {
            return;
        }

        // Only mode 1 shows a toast, and other modes still pass the text on to the helper.
        switch(mode) {
            case 1:	// copy
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.copy_has_done);
                break;
        }

        mClipBoardHelper.onEditCopyCut(pageNum, endPageNum, resultCode, copyText, shapeType);
    }

    @Override
    public void onCmdActionBar(int id, Object... datas) {
        switch (id) {
            // Action-bar ids 2 and 23 each create a new function object that replaces mFuntionable
            // before onStart gets the same arguments.
            case 2:	// export
                mFuntionable = new SecExportViewExt(mBaseFragment);
                mFuntionable.onStart(datas);
                break;
            case 23:	// insert image
                mFuntionable = new SecInsertGallery(mBaseFragment);
                mFuntionable.onStart(datas);
                break;
            default:
                super.onCmdActionBar(id, datas);
                break;
        }
    }

    /**
     * This only forwards to the parent with the same mode.
     */
    @Override
    public void onSaveDoc(int mode) {
        super.onSaveDoc(mode);
    }
}
