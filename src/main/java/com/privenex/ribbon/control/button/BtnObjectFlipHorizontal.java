/*
 * Ribbon button that sends the object rotate command with the type flip-horizontal. It always uses
 * the small-icon panel style. onClick first asks mDropDownDismissListener, when present, to close
 * the ribbon drop-down, then forwards mCommand and the bundle to mListener. The vertical flip and
 * the left and right rotate buttons use the same rotate command with other type values.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnObjectFlipHorizontal extends RibbonButton implements View.OnClickListener {

    public BtnObjectFlipHorizontal() {
        super();
    }

    public BtnObjectFlipHorizontal(RibbonControlStyle style) {
        super(style);
	}

    public static BtnObjectFlipHorizontal createInstance(RibbonControlStyle style) {
        return new BtnObjectFlipHorizontal(style);
    }

    @Override
	public String initCommand() {
		return CommandClassNames.objectRotateCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_rotateleftright;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_object_flip_horizontal;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The small-icon panel style is used in every layout.
		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public void onClick(View v) {
		// An absent dismiss listener only skips closing the drop-down; the command is sent
		// regardless.
		if(mDropDownDismissListener != null){
			mDropDownDismissListener.onDismissRibbonDropDown();
		}
		// flip-horizontal shares the rotate command with flip-vertical, left and right.
		Bundle bundle = BundleUtils2.createBundle("type", "flip-horizontal");
        mListener.onCommand(mCommand, bundle);
	}
}
