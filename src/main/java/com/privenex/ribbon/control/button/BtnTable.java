/*
 * Supplies a ribbon button for the table UI command, labelled as table insert. It has no click
 * handler of its own. Its style follows mIsRibbonBar: BAR when true, PANEL otherwise.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnTable extends RibbonButton {

    public BtnTable() {}
    public BtnTable(RibbonControlStyle style) {
        super(style);
    }

    public static BtnTable createInstance(RibbonControlStyle style) {
        return new BtnTable(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_table;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.dm_table_insert;
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set each time the command name is requested, before the name is
        // returned.
        setUiCommand(true);
        return CommandClassNames.uiTableCommandName;
    }
}
