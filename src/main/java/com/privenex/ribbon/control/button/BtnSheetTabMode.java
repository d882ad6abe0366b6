/*
 * Supplies a ribbon button for the sheet tab mode command with a fixed icon and label. Its style
 * is fixed to BAR whatever mIsRibbonBar holds, unlike the buttons that switch between bar and
 * panel.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSheetTabMode extends RibbonButton {

    public BtnSheetTabMode() {}
    public BtnSheetTabMode(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSheetTabMode createInstance(RibbonControlStyle style) {
        return new BtnSheetTabMode(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_sheet_tab;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.BAR;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_cell_sheet_tab;
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set as a side effect each time the command name is requested,
        // before the name is returned.
        setUiCommand(true);
        return CommandClassNames.uiSheetTabModeCommandName;
    }

}
