/*
 * Ribbon button that supplies the paragraph increase-indent command, its label and its icon,
 * always in small-icon panel style, and leaves clicks to the RibbonButton base class;
 * BtnDecreaseIndent mirrors it with the decrease command.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnIncreaseIndent extends RibbonButton {

    public BtnIncreaseIndent() {
        super();
    }

    public BtnIncreaseIndent(RibbonControlStyle style) {
        super(style);
    }

    public static BtnIncreaseIndent createInstance(RibbonControlStyle style) {
        return new BtnIncreaseIndent(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.paraIncreaseIndentCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_increase_indent;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_indent;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // This style is returned whatever mIsRibbonBar holds.
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }
}
