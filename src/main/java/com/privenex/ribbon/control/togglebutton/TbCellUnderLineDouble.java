package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * A toggle button for the cell double-underline command, configured only through its init methods.
 * It has no click handler or updateSelected of its own. Command dispatch and the selected state
 * therefore come from RibbonToggleButton's default behaviour.
 */
public class TbCellUnderLineDouble extends RibbonToggleButton {

    public TbCellUnderLineDouble() {
    }

    public TbCellUnderLineDouble(RibbonControlStyle style) {
        super(style);
    }

    public static TbCellUnderLineDouble createInstance(RibbonControlStyle style) {
        return new TbCellUnderLineDouble(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.cellUnderlineDoubleCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_underline_double;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // The style depends on mIsRibbonBar: BAR when it is set, PANEL_SMALL_ICON otherwise. The
        // flag has to be set before the base class asks for the style.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_cell_double_underline;
    }
}
