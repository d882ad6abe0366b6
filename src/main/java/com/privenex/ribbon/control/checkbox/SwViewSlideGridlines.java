/*
 * Slide gridlines switch. It sets the slide command and icon on top of SwViewGridlines and handles
 * its own clicks: each click on the main view toggles the state, sends it to the command and saves
 * it as a preference.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.Bundle;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.branovex.R;

import unnamed.CommandList;

public class SwViewSlideGridlines extends SwViewGridlines implements View.OnClickListener {

    @Override
    public String initCommand() {
        return CommandList.slideViewGridlinesCommandName;
    }
	
    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_gridline_slide;
    }
    
    @Override
    public View.OnClickListener initOnClickListener(){
        return this;
    }
    
    
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only clicks on the control's main view act; clicks from any other view, including the
        // switch widget, are ignored.
        if(v == getView()){
            setChecked(!getView().isSelected());
            bundle.putBoolean("on", isChecked());
            mListener.onCommand( mCommand, bundle);
            // The preference is written after the command is sent and holds the same isChecked
            // value that went in the bundle.
            RuntimeConfig.getInstance().setBooleanPreference(mContext, "key_slide_gridlines", isChecked());
        }
    }
}
