/*
 * Dialog click handler that calls finish() on the given DocumentFragment only for BUTTON_POSITIVE;
 * any other button index falls through the switch and does nothing.
 */
package com.privenex.document.baseframe;

import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final DocumentFragment fragment;

    public FinishClickListener( DocumentFragment in_fragment ){

        this.fragment = in_fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch ( i ){
            case DialogInterface.BUTTON_POSITIVE:{
                fragment.finish();
                break;
            }
        }
    }
}
