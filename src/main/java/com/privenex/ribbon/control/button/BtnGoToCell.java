/*
 * Ribbon button for the page-move UI command, labelled as moving to a cell, with its own icon and
 * a bar or panel style taken from mIsRibbonBar; clicks go through the RibbonButton base class.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnGoToCell extends RibbonButton {

    public BtnGoToCell() {
        super();
    }

    public BtnGoToCell(RibbonControlStyle style) {
        super(style);
    }

    public static BtnGoToCell createInstance(RibbonControlStyle style) {
        return new BtnGoToCell(style);
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set before the command name is returned.
        setUiCommand(true);
        return CommandClassNames.uiPageMoveCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.sheet_move_to_cell;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_gotocell;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }
}
