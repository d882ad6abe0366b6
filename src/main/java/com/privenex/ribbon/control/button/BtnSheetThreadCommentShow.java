/*
 * Provides a button that shows threaded sheet comments, flagged as a UI command. On click it
 * closes the ribbon panel when a panel listener is attached, then sends the command with an empty
 * Bundle through mListener. Style follows mIsRibbonBar, and the icon and label are fixed.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSheetThreadCommentShow extends RibbonButton implements OnClickListener {

    public BtnSheetThreadCommentShow() {}
    public BtnSheetThreadCommentShow(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSheetThreadCommentShow createInstance(RibbonControlStyle style) {
        return new BtnSheetThreadCommentShow(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_threaded_comment_show;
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
        return R.string.ribbon_sheet_memo_show;
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set each time the command name is requested, before the name is
        // returned.
        setUiCommand(true);
        return CommandClassNames.uiSheetThreadCommentCommandName;
    }

    @Override
    public void onClick(View v) {
        // The panel is closed first, and only when a panel listener exists; the command is sent in
        // either case.
        if(mPanelStateChangeListener != null) {
            mPanelStateChangeListener.hideRibbonPanel();
        }

        Bundle param = new Bundle();
        mListener.onCommand(mCommand, param);
    }
}
