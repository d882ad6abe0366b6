/*
 * Shared base for the gridline switches. It fixes the label, the bar or panel style and a state
 * refresh, but declares no command or icon; the sheet, slide and word subclasses supply those.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

public class SwViewGridlines extends RibbonSwitch {

    public SwViewGridlines() {
        super();
    }
    public SwViewGridlines(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Creates this base class itself, not one of its subclasses.
     */
    public static SwViewGridlines createInstance(RibbonControlStyle style){
        return new SwViewGridlines(style);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_gridlines;
    }


    /**
     * Does nothing until both mListener and mContext are set. After that it reapplies the current
     * configuration and then takes the checked state from the listener's selected value for
     * mCommand.
     */
    @Override
    public void updateState() {
        if (mListener!=null && mContext!=null) {
            onConfigurationChanged(mContext.getResources().getConfiguration());
            setChecked(mListener.getSelected(mCommand));
        }
    }
}
