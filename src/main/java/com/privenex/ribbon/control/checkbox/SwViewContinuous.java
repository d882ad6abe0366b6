/*
 * Ribbon switch for the continuous page view in PDF documents. It consists only of its command
 * name, icon, label text and a style picked from mIsRibbonBar, with no handlers of its own.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwViewContinuous extends RibbonSwitch {

    public SwViewContinuous() {
        super();
    }
    public SwViewContinuous(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Static factory that wraps the style constructor and adds nothing else.
     */
    public static SwViewContinuous createInstance(RibbonControlStyle style){
        return new SwViewContinuous(style);
    }

    @Override
    public String initCommand() {
        return CommandList.pdfViewContinuousCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar decides the style: BAR if set, PANEL if not, whatever style the constructor
        // received.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_straightview;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_pdf_menu_continuous_page;
    }
}
