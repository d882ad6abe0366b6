/*
 * Provides a table button whose click reads the command's current properties through mListener
 * before acting. It issues the command, with an empty Bundle, only when a property bundle exists
 * and its "value" integer lies outside -6..-2. Style follows mIsRibbonBar, and the icon, label and
 * command name are fixed.
 */
package com.privenex.ribbon.control.button;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSheetTable extends RibbonButton implements OnClickListener {
    
    public BtnSheetTable() {}
    public BtnSheetTable(RibbonControlStyle style) {
        super(style);
    }
    
    public static BtnSheetTable createInstance(RibbonControlStyle style) {
        return new BtnSheetTable(style);
    }
    
    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_table;
    }
    
    @Override
    public int initTextResource() {
        return R.string.ribbon_category_tab_contextual_table;
    }
    
    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetTableCommandName;
    }
    
    @Override
    public OnClickListener initOnClickListener() {
        // Returning this makes the onClick below the click handler for the button.
        return this;
    }
    
    @Override
    public void onClick(View v) {

        // A missing property bundle gives no state to check, so the click is dropped without
        // sending any command.
        BaseBundle bProperty = mListener.getProperties(mCommand);
        if(bProperty == null)
            return;
        
        // A missing "value" key reads as 0, which falls through the switch and runs the command;
        // for example -3 returns early, while -1, 0 or -7 proceed.
        int iValue = bProperty.getInt("value", 0);
        // these values do not run the command
        switch (iValue) {
            case -6 :
            case -5 :
            case -4 :
            case -3 :
            case -2 :
                return;
        }
        
        Bundle bundle = new Bundle();
        // The command goes out with an empty Bundle; the property value only gates whether it is
        // sent and is not passed on.
        mListener.onCommand(mCommand, bundle);
    }
}
