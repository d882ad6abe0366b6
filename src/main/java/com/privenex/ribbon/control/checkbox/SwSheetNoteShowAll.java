/*
 * Ribbon switch for the show-all-sheet-notes command. It supplies only its command name, icon,
 * label and a style taken from the inherited mIsRibbonBar flag, and adds no click, checked-change
 * or state handling of its own.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwSheetNoteShowAll extends RibbonSwitch {

    public SwSheetNoteShowAll() {
        super();
    }
    public SwSheetNoteShowAll(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Static factory that only forwards to the style constructor.
     */
    public static SwSheetNoteShowAll createInstance(RibbonControlStyle style){
        return new SwSheetNoteShowAll(style);
    }

    @Override
    public String initCommand() {
        return CommandList.sheetNoteShowAllCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // The control is BAR when mIsRibbonBar is set and PANEL otherwise, whatever style was
        // passed to the constructor.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_ico_memo_showall;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_sheet_note_show_all;
    }
}
