/*
 * Ribbon switch for the slide object-locks command, made only of a command name, a lock icon, a
 * label and a bar or panel style. It declares no listeners and does not override state refresh.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwSlideObjectLocks extends RibbonSwitch {

    public SwSlideObjectLocks() {
        super();
    }
    public SwSlideObjectLocks(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Factory counterpart of the style constructor; it adds no setup of its own.
     */
    public static SwSlideObjectLocks createInstance(RibbonControlStyle style){
        return new SwSlideObjectLocks(style);
    }

    @Override
    public String initCommand() {
        return CommandList.slideObjectLocksCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar picks the style: true gives BAR and false gives PANEL, so a constructor
        // argument does not decide this value.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.p7_ic_ribbon_big_ico_lock;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slide_object_locks;
    }


}
