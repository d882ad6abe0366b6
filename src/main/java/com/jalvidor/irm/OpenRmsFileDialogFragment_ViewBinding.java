/*
 * Assigns OpenRmsFileDialogFragment's appIcon, fileNameTv, appMessage, openInBtn and toolbar
 * fields from the given root view, and unbind sets all five back to null. Every lookup is
 * required, so a layout lacking any of the five ids fails while the binding is constructed rather
 * than later, when a field is used.
 */
package com.jalvidor.irm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

/**
 * View binding for OpenRmsFileDialogFragment.
 */
public final class OpenRmsFileDialogFragment_ViewBinding implements Unbinder {

    private OpenRmsFileDialogFragment target;

    @UiThread
    public OpenRmsFileDialogFragment_ViewBinding(OpenRmsFileDialogFragment target,
                                                 View source) {
        this.target = target;

        target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'",
                ImageView.class);
        target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileNameTv'",
                TextView.class);
        target.appMessage = Utils.findRequiredViewAsType(source, R.id.app_message, "field 'appMessage'",
                TextView.class);
        target.openInBtn = Utils.findRequiredViewAsType(source, R.id.open_in_button, "field 'openInBtn'",
                Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'",
                Toolbar.class);
    }

    @Override
    public void unbind() {
        OpenRmsFileDialogFragment target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws
        // IllegalStateException instead of clearing the fragment's fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appIcon = null;
        target.fileNameTv = null;
        target.appMessage = null;
        target.openInBtn = null;
        target.toolbar = null;
    }
}
