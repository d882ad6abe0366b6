package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * A toggle button for the font italic command, defined entirely by its init methods. It has no
 * click listener or updateSelected of its own. Command dispatch and the italic highlight come from
 * RibbonToggleButton's inherited behaviour.
 */
public class TbFontItalic extends RibbonToggleButton {

    public TbFontItalic() {
    }

    public TbFontItalic(RibbonControlStyle style) {
        super(style);
    }

    public static TbFontItalic createInstance(RibbonControlStyle style) {
        return new TbFontItalic(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontItalicCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_italic;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // This reads mIsRibbonBar when the base class requests the style. It returns BAR when the
        // flag is set and PANEL_SMALL_ICON otherwise.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_italic;
    }

}
