/*
 * Wires the PDF editor fragment to Sec-specific parts. onCreateBase binds the surface view and
 * creates the document function, gesture control and print helper. onCreateExtension creates the
 * action bar from the document's open path.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.SecDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.branovex6.R;

/**
 * Sec PDF Editor Fragment
 */
public class SecPdfEditFragment extends PdfEditorFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateBase() {
        // The surface view is looked up first; mView refers to the same object, and both must be
        // set before onCreateBaseExt and the helpers below use them.
        mSurfaceView = (EvBaseView) findViewById(R.id.EvBaseView);
        mView = (EvBaseView) mSurfaceView;

        onCreateBaseExt();

        mDocFunction = new SecDocViewExtFunction(this);

        mGestureCtrl = new SecGestureEditCtrl(this);

        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension() {
        // Reads the open path from mDocInfo, so the document info must exist before this runs.
        mActionBar = new SecPhEditActionBar(this, this.mDocInfo.getOpenPath());
    }

    @Override
    public void onEditCopyCut(final int nStartPage, final int nEndPage,
            final int nStartIdx, final String strEndStr, final String strEndNum,
            final int nEndIdx) {
        // Passes the copy or cut range straight to the base editor.
        super.onEditCopyCut(nStartPage, nEndPage, nStartIdx, strEndStr,
                strEndNum, nEndIdx);

    }
}
