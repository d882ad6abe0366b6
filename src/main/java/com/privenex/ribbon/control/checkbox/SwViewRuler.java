/*
 * Ribbon switch that shows or hides the ruler through a UI command. When refreshed, it reads its
 * checked state back from the listener instead of keeping its own.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwViewRuler extends RibbonSwitch {

    public SwViewRuler() {
        super();
    }
    public SwViewRuler(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Factory that forwards the style to the constructor.
     */
    public static SwViewRuler createInstance(RibbonControlStyle style){
        return new SwViewRuler(style);
    }

    @Override
    public String initCommand() {
        return CommandList.uiViewRulerCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Style is BAR inside the ribbon bar and PANEL otherwise.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_ruler;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_view_ruler;
    }

    /**
     * Skipped while mListener or mContext is null. Otherwise the configuration is applied first,
     * and then the checkbox follows getSelected for the ruler command, so a ruler toggled
     * elsewhere shows up here.
     */
    @Override
    public void updateState() {
        if (mListener!=null && mContext!=null) {
            onConfigurationChanged(mContext.getResources().getConfiguration());
            setChecked(mListener.getSelected(mCommand));
        }
    }
}
