/*
 * Provides a delete button for threaded sheet comments that handles its own click. On click it
 * closes the ribbon panel when a panel listener is attached, then sends the delete command with an
 * empty Bundle through mListener. Style follows mIsRibbonBar, and the icon, label and command are
 * fixed.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSheetThreadCommentDelete extends RibbonButton implements OnClickListener {

    public BtnSheetThreadCommentDelete() {}
    public BtnSheetThreadCommentDelete(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSheetThreadCommentInsert createInstance(RibbonControlStyle style) {
        return new BtnSheetThreadCommentInsert(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_threaded_comment_delete;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public int initTextResource() {
        return R.string.cm_btn_delete;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetThreadCommentDeleteCommandName;
    }

    @Override
    public void onClick(View v) {
        // The panel listener may be absent; the null check lets the command still be sent without
        // closing anything.
        if(mPanelStateChangeListener != null) {
            mPanelStateChangeListener.hideRibbonPanel();
        }

        Bundle param = new Bundle();
        // mListener is used without a null check, so it must be set before any click reaches this
        // handler.
        mListener.onCommand(mCommand, param);
    }
}
