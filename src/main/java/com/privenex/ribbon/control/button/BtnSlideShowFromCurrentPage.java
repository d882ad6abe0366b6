/*
 * Supplies a ribbon button for the UI command that starts the slide show from the current page. It
 * uses a fixed icon and label and has no click handler of its own. Its style follows mIsRibbonBar:
 * BAR when true, PANEL otherwise.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSlideShowFromCurrentPage extends RibbonButton {

    public BtnSlideShowFromCurrentPage() {}
    public BtnSlideShowFromCurrentPage(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSlideShowFromCurrentPage createInstance(RibbonControlStyle style) {
        return new BtnSlideShowFromCurrentPage(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_slideshow_now;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slideshow_now;
    }

    @Override
    public String initCommand() {
        // Requesting the command name also sets the UI-command flag, before the name is returned.
        setUiCommand(true);
        return CommandClassNames.uiSlideShowFromCurrentPageCommandName;
    }
}
