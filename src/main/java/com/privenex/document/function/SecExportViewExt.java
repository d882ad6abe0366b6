/*
 * Opens ExportActivity for export. Every result goes to PhExportViewExt.onResult, and the Word and
 * reflow flags it computes do not change which path runs.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.common.ExportActivity;

public class SecExportViewExt extends PhExportViewExt
{
    public SecExportViewExt(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public Intent getExportIntent() {
        return new Intent(mBaseActivity, ExportActivity.class);
    }

    @Override
    public void onResult(Intent _data){

        boolean isWord = (mBaseFragment.getDocInfo().getDocType() == 1);
        boolean isReflowText = (EvInterface.getInterface().IsWebMode() == 1);

        // Both branches make the same call, so the PDF and reflow refusal and all other handling
        // happen in the parent.
        if ( isWord && isReflowText) {
            super.onResult(_data);
        }
        else
            super.onResult(_data);
        return;
    }
}
