/*
 * Ribbon toggle that sends a left horizontal-alignment request under the paragraph alignment
 * command and shows whether the reported properties say the alignment is left. The base class
 * reads the icon, label, style, command and click listener from the init methods.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbParaAlignLeft extends RibbonToggleButton implements View.OnClickListener {

	public TbParaAlignLeft() {
		super();
	}

	public TbParaAlignLeft(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbParaAlignLeft createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbParaAlignLeft(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_alignleft;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_paragraph_alignment_left;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.paraAlignCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// The drop-down is closed only when a dismiss listener is attached, and always before the
		// command is sent.
		if(mDropDownDismissListener != null)
			mDropDownDismissListener.onDismissRibbonDropDown();

		Bundle bundle = BundleUtils.createBundle("horizontal-align", "left");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		if(properties == null)
			return;

		// The button is selected only if "on" is true and horizontal-align equals "left", ignoring
		// case. A missing "on" reads as false and a missing alignment reads as null, so either one
		// deselects the button.
		setRibbonControlSelected(properties.getBoolean("on") && "left".equalsIgnoreCase(properties.getString("horizontal-align")));
	}

}
