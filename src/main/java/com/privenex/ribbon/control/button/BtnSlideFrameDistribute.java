/*
 * Supplies a ribbon button for the slide frame distribute UI command. It uses a fixed icon and
 * label and has no click handler of its own. Its style follows mIsRibbonBar: BAR when true, PANEL
 * otherwise.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSlideFrameDistribute extends RibbonButton {

    public BtnSlideFrameDistribute() {}
    public BtnSlideFrameDistribute(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSlideFrameDistribute createInstance(RibbonControlStyle style) {
        return new BtnSlideFrameDistribute(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_autoarrange;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slide_frame_distribute;
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set as a side effect of resolving the command name, so it is in
        // place whenever the name has been read.
        setUiCommand(true);
        return CommandClassNames.uiSlideFrameDistributeCommandName;
    }
}
