/*
 * Ribbon switch that shows or hides the slide note pane through a UI command. It gives a command
 * name, icon, label and bar or panel style, and on refresh copies its checked state from the
 * listener.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwViewSlideNote extends RibbonSwitch {

    public SwViewSlideNote() {
        super();
    }
    public SwViewSlideNote(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Factory equivalent to the style constructor.
     */
    public static SwViewSlideNote createInstance(RibbonControlStyle style){
        return new SwViewSlideNote(style);
    }


    @Override
    public String initCommand() {
        return CommandList.uiSlideNoteCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar selects BAR; otherwise PANEL.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_slidenote;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_view_slide_note;
    }

    /**
     * Refreshes only when both mListener and mContext exist. The configuration is applied before
     * setChecked, and the checked value comes from getSelected for mCommand, so the switch follows
     * the note pane state held outside this class.
     */
    @Override
    public void updateState() {
        if (mListener!=null && mContext!=null) {
            onConfigurationChanged(mContext.getResources().getConfiguration());
            setChecked(mListener.getSelected(mCommand));
        }
    }
}
