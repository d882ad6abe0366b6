/*
 * Ribbon button that sends the word track change move command with the type next when tapped. Like
 * the memo buttons, it registers itself as its click listener. Its onClick forwards mCommand and a
 * one-entry bundle to mListener. The BAR or small-icon panel style follows mIsRibbonBar.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnNextTrackChange extends RibbonButton implements View.OnClickListener {

    public BtnNextTrackChange() {
        super();
    }

    public BtnNextTrackChange(RibbonControlStyle style) {
        super(style);
	}

    public static BtnNextTrackChange createInstance(RibbonControlStyle style) {
        return new BtnNextTrackChange(style);
    }

	@Override
	public String initCommand() {
		return CommandClassNames.wordTrackChangeMoveCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_change_next;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_track_change_next;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		// Taps are handled by this object's own onClick.
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
        // The BAR style applies in the ribbon bar, and the small-icon panel style everywhere else.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL_SMALL_ICON;
        }
	}

	@Override
	public void onClick(View v) {
		// The value next selects which move the shared track change command performs.
		Bundle bundle = BundleUtils2.createBundle("type", "next");
        mListener.onCommand(mCommand, bundle);
	}
}
