/*
 * Dialog click handler that, only for BUTTON_POSITIVE, passes PhBaseDefine.ActivityMsg.ON_SAVE_AS
 * to the DocumentFragment's onActivityEvent with all four numeric arguments set to 0; any other
 * button does nothing.
 */
package com.privenex.document.baseframe;

import android.content.DialogInterface;

import com.privenex.office.PhBaseDefine;

public final class SaveAsClickListener implements DialogInterface.OnClickListener {
    public final DocumentFragment fragment;

    public SaveAsClickListener(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i){
            case DialogInterface.BUTTON_POSITIVE:{
                fragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SAVE_AS, 0, 0, 0, 0);
                break;
            }
        }
    }
}
