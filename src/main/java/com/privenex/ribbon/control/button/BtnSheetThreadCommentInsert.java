/*
 * Provides an insert button for threaded sheet comments with its own click handling. On click it
 * closes the ribbon panel when a panel listener is attached, then sends the insert command with an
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

public class BtnSheetThreadCommentInsert extends RibbonButton implements OnClickListener {

    public BtnSheetThreadCommentInsert() {}
    public BtnSheetThreadCommentInsert(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSheetThreadCommentInsert createInstance(RibbonControlStyle style) {
        return new BtnSheetThreadCommentInsert(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_threaded_comment_new;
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
        return R.string.ribbon_memo_insert;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetThreadCommentInsertCommandName;
    }

    @Override
    public void onClick(View v) {
        // The panel is hidden before the command runs; with no panel listener this step is skipped
        // and the command is still sent.
        if(mPanelStateChangeListener != null) {
            mPanelStateChangeListener.hideRibbonPanel();
        }

        Bundle param = new Bundle();
        // No parameters are passed, only an empty Bundle, and the command's return value is
        // ignored.
        mListener.onCommand(mCommand, param);
    }
}
