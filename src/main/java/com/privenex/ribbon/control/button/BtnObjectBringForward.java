/*
 * Ribbon button that sends the object position command with the type forward. It always uses the
 * small-icon panel style. When tapped, it closes an open ribbon drop-down if a dismiss listener is
 * set, then forwards mCommand and a one-entry bundle to mListener. It shares its command with the
 * other arrange buttons, which send first, backward or last instead.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnObjectBringForward extends RibbonButton implements View.OnClickListener {

    public BtnObjectBringForward() {
        super();
    }

    public BtnObjectBringForward(RibbonControlStyle style) {
        super(style);
	}

    public static BtnObjectBringForward createInstance(RibbonControlStyle style) {
        return new BtnObjectBringForward(style);
    }

	@Override
	public String initCommand() {
		return CommandClassNames.objectPositionCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_moveforward;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_object_arrange_bring_forward;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style is fixed and does not depend on mIsRibbonBar.
		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public void onClick(View v) {
		// Closing the drop-down comes before the command is sent; with no dismiss listener this
		// step is skipped.
		if(mDropDownDismissListener != null){
			mDropDownDismissListener.onDismissRibbonDropDown();
		}
		// forward is the value that separates this button from its arrange siblings on the same
		// command.
		Bundle bundle = BundleUtils2.createBundle("type", "forward");
        mListener.onCommand(mCommand, bundle);
	}
}
