/*
 * Supplies a ribbon button for the UI command that starts the slide show from the beginning. It
 * uses a fixed icon and label and has no click handler of its own. Its style follows mIsRibbonBar:
 * BAR when true, PANEL otherwise.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSlideShowFromBeginning extends RibbonButton {

    public BtnSlideShowFromBeginning() {}
    public BtnSlideShowFromBeginning(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSlideShowFromBeginning createInstance(RibbonControlStyle style) {
        return new BtnSlideShowFromBeginning(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_slideshow_first;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slideshow_first;
    }

    @Override
    public String initCommand() {
        // Requesting the command name also sets the UI-command flag, before the name is returned.
        setUiCommand(true);
        return CommandClassNames.uiSlideShowFromBeginningCommandName;
    }
}
