/*
 * Ribbon button that supplies the find UI command, its hint-text label and its icon, and chooses
 * bar style when mIsRibbonBar is true and panel style otherwise; clicks are left to the
 * RibbonButton base class.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnFind extends RibbonButton {

    public BtnFind() {
        super();
    }

    public BtnFind(RibbonControlStyle style) {
        super(style);
    }

    public static BtnFind createInstance(RibbonControlStyle style) {
        return new BtnFind(style);
    }

    @Override
    public String initCommand() {
        setUiCommand(true);
        return CommandClassNames.uiFindCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.toolbar_hint_find;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_find;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // The choice follows whatever mIsRibbonBar holds at the moment this method is called.
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }
}
