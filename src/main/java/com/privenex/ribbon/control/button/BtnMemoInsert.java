/*
 * Ribbon button that inserts a memo: a click hides the ribbon panel if a listener for that is set,
 * then sends the memo-insert command with a bundle holding the memo author from B2BConfig. It is
 * its own click listener and picks bar or panel style from mIsRibbonBar.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.porting.B2BConfig;

import unnamed.CommandClassNames;

public class BtnMemoInsert extends RibbonButton implements View.OnClickListener {

    public BtnMemoInsert() {
        super();
    }

    public BtnMemoInsert(RibbonControlStyle style) {
        super(style);
    }

    public static BtnMemoInsert createInstance(RibbonControlStyle style) {
        return new BtnMemoInsert(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.memoInsertCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_memo_insert;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_memo_new;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public void onClick(View v) {
        // Unlike the formula buttons, this click dismisses no drop-down, only the panel.
        if(mPanelStateChangeListener != null)
            mPanelStateChangeListener.hideRibbonPanel();

        Bundle bundle = new Bundle();
        // The author is looked up with mContext on every click, so each memo gets the value
        // current at that moment.
        bundle.putString("memo-author", B2BConfig.Get_MemoAuthor(mContext));
        mListener.onCommand(mCommand, bundle);
    }
}
