/*
 * Defines a ribbon button for the sheet note show/hide command. Its init overrides hand the
 * RibbonButton base a fixed icon, label and command name. It has no click handler of its own, and
 * the only varying choice is the control style, which follows the inherited mIsRibbonBar flag.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnSheetNoteShowHide extends RibbonButton {

    public BtnSheetNoteShowHide() {}
    public BtnSheetNoteShowHide(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSheetNoteShowHide createInstance(RibbonControlStyle style) {
        return new BtnSheetNoteShowHide(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_ico_memo_showhide;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Bar layout when mIsRibbonBar is true, panel layout otherwise; every later call sees the
        // same answer as long as the flag is unchanged.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_sheet_note_show_hide;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetNoteShowHideCommandName;
    }

}
