/*
 * A switch for the finger-drawing UI command. It keeps the inherited state refresh but then takes
 * its checked state from the "on" property the listener reports for the command.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.BaseBundle;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwFingerDrawing extends RibbonSwitch {

	public SwFingerDrawing() {
		super();
	}

	public SwFingerDrawing(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwFingerDrawing createInstance(RibbonControlStyle ribbonStyle) {
		return new SwFingerDrawing(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.uiFingerDrawingCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pdf_hand;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			// Outside the ribbon bar this switch uses PANEL_SMALL_ICON, where the other switches
			// here use PANEL.
			return RibbonControlStyle.PANEL_SMALL_ICON;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_pen_finger_drawing;
	}

	@Override
	public void updateState() {
		// The inherited refresh runs first, so the property read below has the last word on the
		// checked state.
		super.updateState();

		if (mListener != null) {
			BaseBundle prop = mListener.getProperties(mCommand);
			// A null bundle leaves whatever checked state the base refresh set. When the bundle
			// lacks an "on" key, getBoolean yields false.
			if (prop != null) {
				setChecked(prop.getBoolean("on"));
			}
		}
	}

}
