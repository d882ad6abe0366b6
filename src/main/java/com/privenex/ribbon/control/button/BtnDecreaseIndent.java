/*
 * Ribbon button that supplies the paragraph decrease-indent command name, its label and its icon,
 * and always uses the small-icon panel style; it has no click handler of its own, so clicks are
 * left to the RibbonButton base class.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnDecreaseIndent extends RibbonButton {

    public BtnDecreaseIndent() {
        super();
    }

    public BtnDecreaseIndent(RibbonControlStyle style) {
        super(style);
    }

    public static BtnDecreaseIndent createInstance(RibbonControlStyle style) {
        return new BtnDecreaseIndent(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.paraDecreaseIndentCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_decrease_indent;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_dent;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // This style is fixed and ignores mIsRibbonBar, unlike the buttons that choose bar or
        // panel.
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }
}
