/*
 * Ribbon switch that toggles the smart guide for slides. It acts as both click and checked-change
 * listener, and each path sends an "on" bundle to the slide smart-guide command first and then to
 * the UI smart-guide command. When refreshed, it reads its checked state from the UI command
 * rather than from mCommand, so the two commands must agree for the switch to show the right
 * state.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.BundleUtils3;
import unnamed.CommandList;

public class SwViewSmartGuide extends RibbonSwitch implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public SwViewSmartGuide() {
        super();
    }
    public SwViewSmartGuide(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Static factory that hands the style to the constructor.
     */
    public static SwViewSmartGuide createInstance(RibbonControlStyle style){
        return new  SwViewSmartGuide(style);
    }

    @Override
    public String initCommand() {
        return CommandList.slideViewSmartGuideCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Returns BAR in the ribbon bar and PANEL elsewhere.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_smartguide;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_view_smart_guide;
    }

    @Override
    public CompoundButton.OnCheckedChangeListener initOnCheckedChangedListener() {
        return this;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }


    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Changes that do not come from a press are dropped, so programmatic setChecked calls send
        // no commands.
        if( v.isPressed() == false ) return;

        Bundle bundle = BundleUtils3.createBundle("on", isChecked);
        // The slide command goes first and the UI command second, both with the same bundle; this
        // is the reverse of the spell-check switch.
        mListener.onCommand( mCommand, bundle);
        mListener.onCommand( CommandList.uiSlideViewSmartGuideCommandName, bundle);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        // Only taps on the main view count. The new state is the opposite of the view's selected
        // flag, so an unselected view sends on=true to both commands.
        if(v == getView()){
            setChecked(!getView().isSelected());
            bundle.putBoolean("on", isChecked());
            mListener.onCommand( mCommand, bundle);
            mListener.onCommand( CommandList.uiSlideViewSmartGuideCommandName, bundle);
        }
    }
    
    @Override
    public void updateState() {
        if (mListener!=null && mContext!=null) {
            onConfigurationChanged(mContext.getResources().getConfiguration());
            // The checked state comes from the UI smart-guide command, not from mCommand, and only
            // once both mListener and mContext are set.
            setChecked(mListener.getSelected(CommandList.uiSlideViewSmartGuideCommandName));
        }
    }

}
