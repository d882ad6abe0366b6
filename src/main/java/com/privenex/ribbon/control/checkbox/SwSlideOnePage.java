/*
 * Ribbon switch for the one-page slide view command. It gives a command name, icon, label and a
 * style from mIsRibbonBar, and adds no click handling of its own.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwSlideOnePage extends RibbonSwitch {

    public SwSlideOnePage() {
        super();
    }
    public SwSlideOnePage(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Builds the switch with the given style, the same as calling the style constructor.
     */
    public static SwSlideOnePage createInstance(RibbonControlStyle style){
        return new SwSlideOnePage(style);
    }



    @Override
    public String initCommand() {
        return CommandList.slideOnePageCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Returns BAR inside the ribbon bar and PANEL elsewhere; the flag, not the style argument,
        // decides.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_single_slide_view;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_view_single_slide_view;
    }
}
