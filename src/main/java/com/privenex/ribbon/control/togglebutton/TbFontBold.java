package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * A toggle button for the font bold command, defined entirely by its init methods. It does not
 * supply a click listener or updateSelected. Sending the command and reflecting the bold state are
 * handled by RibbonToggleButton's inherited behaviour.
 */
public class TbFontBold extends RibbonToggleButton {

    public TbFontBold() {
    }

    public TbFontBold(RibbonControlStyle style) {
        super(style);
    }

    public static TbFontBold createInstance(RibbonControlStyle style) {
        return new TbFontBold(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontBoldCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_bold;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // The style depends on mIsRibbonBar at the moment the base class calls this. It returns
        // BAR when the flag is set and PANEL_SMALL_ICON otherwise.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_bold;
    }

}
