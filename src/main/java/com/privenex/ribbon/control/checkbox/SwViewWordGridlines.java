/*
 * Word gridlines switch. It adds the word command and icon to SwViewGridlines and handles clicks
 * itself: each tap on the main view flips the state, sends it to the command and saves it under
 * the word gridlines preference.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.Bundle;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.branovex.R;

import unnamed.CommandList;

public class SwViewWordGridlines extends SwViewGridlines implements View.OnClickListener {

    @Override
    public String initCommand() {
        return CommandList.wordViewGridlinesCommandName;
    }
	
    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_gridline_word;
    }
    
    @Override
    public View.OnClickListener initOnClickListener(){
        return this;
    }
    
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only the main view reacts; for example, a tap while it is selected sends on=false and
        // saves false.
        if(v == getView()){
            setChecked(!getView().isSelected());
            bundle.putBoolean("on", isChecked());
            mListener.onCommand( mCommand, bundle);
            // This preference key is also written by the no-margin view switch, so the two
            // switches share this stored value.
            RuntimeConfig.getInstance().setBooleanPreference(mContext, "key_word_gridlines", isChecked());
        }
    }
}
