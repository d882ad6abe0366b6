/*
 * Provides a button that inserts a slide memo. On click it closes the ribbon panel when a panel
 * listener is attached, then sends the insert command with a Bundle that carries the memo author
 * taken from B2BConfig. Style follows mIsRibbonBar, and the icon and label are fixed.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.porting.B2BConfig;

import unnamed.CommandClassNames;

public class BtnSlideMemoInsert extends RibbonButton implements OnClickListener {
    
    public BtnSlideMemoInsert() {}
    public BtnSlideMemoInsert(RibbonControlStyle style) {
        super(style);
    }
    
    public static BtnSlideMemoInsert createInstance(RibbonControlStyle style) {
        return new BtnSlideMemoInsert(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_memo_new;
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
        return CommandClassNames.slideMemoInsertCommandName;
    }
    
    @Override
    public void onClick(View v) {
        // Panel closing is optional and happens before the command; a missing panel listener does
        // not stop the insert.
        if(mPanelStateChangeListener != null) {
            mPanelStateChangeListener.hideRibbonPanel();
        }
        
        Bundle param = new Bundle();        
        // The author is looked up from B2BConfig with the current mContext at click time, not
        // cached, and sent under the "memo-author" key as the command's only parameter.
        param.putString("memo-author", B2BConfig.Get_MemoAuthor(mContext));
        mListener.onCommand(mCommand, param);
    }
}
