/*
 * Runs copy, cut and paste on the engine and passes the engine's copy/cut results to an optional
 * callback. The three actions differ only in the first IEditDocument argument: 1 for copy, 0 for
 * cut, 2 for paste. Results reach onEditCopyCut from outside this class and are dropped while no
 * callback is set.
 */
package com.privenex.office.docview;

import com.privenex.office.evengine.EvInterface;

public class EditFunction implements DocViewBaseInterface.DocumentCopyCutFunction {

    /**
     * May be null, through the one-argument constructor; it can be replaced later with
     * setEditFunctionListener.
     */
    private DocViewBaseInterface.onEditCallback mEditCallback;
    private EvInterface mInterface;

    public EditFunction(EvInterface engineInterface) {
        this(engineInterface, null);
    }

    public EditFunction(EvInterface engineInterface, DocViewBaseInterface.onEditCallback editCallback) {
        mInterface = engineInterface;
        mEditCallback = editCallback;
    }

    @Override
    public void copy() {
        mInterface.IEditDocument(1, 0, null, 0);
    }

    @Override
    public void cut() {
        mInterface.IEditDocument(0, 0, null, 0);
    }

    public void onEditCopyCut(int nMode, int nBlockStartPage, int nBlockEndPage, String sText, String sClipFile, int nMsg) {
        if (mEditCallback != null) {
            mEditCallback.onEditCopyCut(nMode, nBlockStartPage, nBlockEndPage, sText, sClipFile, nMsg);
        }
    }

    @Override
    public void paste(final int nType, final String sText, int isHtmlData) {
        // The HTML flag is narrowed to short for the engine call; the paste type and text are used
        // only here.
        mInterface.IEditDocument(2, nType, sText, (short) isHtmlData);
    }

    public void setEditFunctionListener(final DocViewBaseInterface.onEditCallback editCallback) {
        mEditCallback = editCallback;
    }
}
