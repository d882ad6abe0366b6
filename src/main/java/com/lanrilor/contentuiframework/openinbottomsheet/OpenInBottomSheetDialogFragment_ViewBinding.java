/*
 * Sets the recyclerView field of an OpenInBottomSheetDialogFragment from the view with id
 * open_in_recycler_view, and clears it again on unbind.
 */
package com.lanrilor.contentuiframework.openinbottomsheet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import e.b.i_2;
import e.b.x0;

import app.core.ui.R;

public class OpenInBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private OpenInBottomSheetDialogFragment target;

    @x0
    public OpenInBottomSheetDialogFragment_ViewBinding(OpenInBottomSheetDialogFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.open_in_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @i_2
    public void unbind() {
        OpenInBottomSheetDialogFragment target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.recyclerView = null;
        }
    }
}
