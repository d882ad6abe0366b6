/*
 * Ribbon switch that turns spell checking on or off. It registers itself as both the click
 * listener and the checked-change listener. Either path builds an "on" bundle with the new state,
 * shows a toast when checking turns on, and sends that bundle first to the UI spell-check command
 * and then to the control's own command. Unlike most switches here it has no static
 * createInstance.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.BundleUtils3;
import unnamed.CommandList;

public class SwSpellCheck extends RibbonSwitch implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public SwSpellCheck() {
        super();
    }
    public SwSpellCheck(RibbonControlStyle style) {
        super(style);
    }

    @Override
    public String initCommand() {
        return CommandList.wordSpellCheckCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_spellingcheck;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_spell_check;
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
    public RibbonControlStyle initRibbonControlStyle() {
        // BAR inside the ribbon bar, PANEL elsewhere, following mIsRibbonBar.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Only a change made while the button is pressed goes on; a programmatic change, where
        // isPressed is false, returns early so that no commands are sent twice.
        if( v.isPressed() == false ) return;
        Bundle bundle = BundleUtils3.createBundle("on", isChecked);
        if (isChecked) {
            ToastManager.INSTANCE.onMessage(mContext, R.string.cm_spell_check_available);
        }
        // Both commands get the same bundle, the UI spell-check command first and the control's
        // own command second.
        mListener.onCommand( CommandList.uiSpellCheckCommandName, bundle);
        mListener.onCommand( mCommand, bundle);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // A tap on the whole control flips its state from the view's selected flag. A tap on the
        // switch widget copies that widget's own checked value. A tap on any other view returns
        // before anything is sent.
        if (v == getView()) {
            setChecked(!getView().isSelected());
        } else if (v == getSwitchCompat()) {
            setChecked(getSwitchCompat().isChecked());
        } else {
            return;
        }

        // For example, tapping the view while it is not selected calls setChecked(true), so
        // on=true is sent.
        bundle.putBoolean("on", isChecked());

        if (isChecked()) {
            ToastManager.INSTANCE.onMessage(mContext, R.string.cm_spell_check_available);
        }
        mListener.onCommand(CommandList.uiSpellCheckCommandName, bundle);
        mListener.onCommand(mCommand, bundle);
    }
}
