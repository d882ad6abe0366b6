/*
 * Ribbon switch for hiding the current slide from the slideshow. It declares only the command
 * name, the hide icon, its label and a style chosen from mIsRibbonBar, with no listener or refresh
 * overrides.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwSlideShowHideCurrentPage extends RibbonSwitch {

    public SwSlideShowHideCurrentPage() {
        super();
    }
    public SwSlideShowHideCurrentPage(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Creates an instance with the given style; it is the same as using the style constructor.
     */
    public static SwSlideShowHideCurrentPage createInstance(RibbonControlStyle style){
        return new SwSlideShowHideCurrentPage(style);
    }

    @Override
    public String initCommand() {
        return CommandList.slideShowHideCurrentPageCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // When mIsRibbonBar is true the style is BAR; otherwise it is PANEL, so the same class
        // serves both places.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_slideshow_hide;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slideshow_hide;
    }
}
