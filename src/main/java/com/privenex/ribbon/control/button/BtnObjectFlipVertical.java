/*
 * Ribbon button that sends the object rotate command with the type flip-vertical. It always uses
 * the small-icon panel style. When tapped, it closes any open ribbon drop-down through the
 * optional dismiss listener before forwarding mCommand and a one-entry bundle to mListener. It
 * differs from the horizontal flip button only in the type value, icon and label.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnObjectFlipVertical extends RibbonButton implements View.OnClickListener {

    public BtnObjectFlipVertical() {
        super();
    }

    public BtnObjectFlipVertical(RibbonControlStyle style) {
        super(style);
	}

    public static BtnObjectFlipVertical createInstance(RibbonControlStyle style) {
        return new BtnObjectFlipVertical(style);
    }

    @Override
	public String initCommand() {
		return CommandClassNames.objectRotateCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_rotatedtopbottom;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_object_flip_vertical;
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
		// The drop-down is closed first, and only when a dismiss listener has been set.
		if(mDropDownDismissListener != null){
			mDropDownDismissListener.onDismissRibbonDropDown();
		}
		// flip-vertical is the value that tells the shared rotate command which action to take.
		Bundle bundle = BundleUtils2.createBundle("type", "flip-vertical");
        mListener.onCommand(mCommand, bundle);
	}
}
