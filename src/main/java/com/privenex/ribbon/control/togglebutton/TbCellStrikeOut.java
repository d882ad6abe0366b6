/*
 * A toggle button for the sheet font strike-out command, configured only through its init methods.
 * It sets no click listener and does not override updateSelected. Clicks and state updates
 * therefore go through whatever RibbonToggleButton does by default.
 */
package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbCellStrikeOut extends RibbonToggleButton {

    public TbCellStrikeOut() {
    }

    public TbCellStrikeOut(RibbonControlStyle style) {
        super(style);
    }

    public static TbCellStrikeOut createInstance(RibbonControlStyle style) {
        return new TbCellStrikeOut(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetFontStrikeOutCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_strikethrough;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // This is the only init method here that depends on instance state. It chooses BAR when
        // mIsRibbonBar is set and PANEL_SMALL_ICON otherwise, so the flag must already hold its
        // value when the base class reads the style.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_strike_out_single;
    }

}
