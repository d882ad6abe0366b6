/*
 * Ribbon switch for the track-changes command in word documents. It supplies only a command name,
 * icon, label and a style from mIsRibbonBar, and leaves click and state handling to RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwTrackChange extends RibbonSwitch {

    public SwTrackChange() {
        super();
    }
    public SwTrackChange(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Convenience factory that passes the style to the matching constructor.
     */
    public static SwTrackChange createInstance(RibbonControlStyle style){
        return new SwTrackChange(style);
    }

    @Override
    public String initCommand() {
        return CommandList.wordTrackChangeCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Picks BAR when the control is in the ribbon bar and PANEL when it is not.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_track_changes;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_track_change;
    }
}
