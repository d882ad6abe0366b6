/*
 * Handler on the given looper that, for message what 50, calls the editor fragment's
 * ICellInsertDelete with a fixed first argument of 2 and the message's arg1; all other messages
 * are ignored.
 */
package com.privenex.office.baseframe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CellInsertDeleteHandler extends Handler {

    public final EvBaseEditorFragment editorFragment;

    public CellInsertDeleteHandler(EvBaseEditorFragment fragment, Looper looper) {
        super(looper);
        this.editorFragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // cell insert/delete request
        if(msg.what == 50) {
            editorFragment.mEvInterface.ICellInsertDelete(2,
                                                            msg.arg1);
        }
    }
}
