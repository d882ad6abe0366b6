/*
 * Ribbon toggle that sends a middle vertical-alignment request under the shape text alignment
 * command. It shows itself selected when the reported properties give vertical alignment "middle".
 * The icon, label, style, command and click handler come from the init methods.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbParaAlignMiddle extends RibbonToggleButton implements View.OnClickListener {

	public TbParaAlignMiddle() {
		super();
	}

	public TbParaAlignMiddle(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbParaAlignMiddle createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbParaAlignMiddle(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_alignmiddle;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_paragraph_alignment_middle;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.shapeTextAlignCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		if(mDropDownDismissListener != null)
			mDropDownDismissListener.onDismissRibbonDropDown();

		// The key and value sent here are the same pair that updateSelected later compares
		// against.
		Bundle bundle = BundleUtils.createBundle("vertical-align", "middle");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		if(properties == null)
			return;

		// If "on" is false or absent, or vertical-align is null or another value such as "top",
		// the button is cleared. "MIDDLE" would still match because case is ignored.
		setRibbonControlSelected(properties.getBoolean("on") && "middle".equalsIgnoreCase(properties.getString("vertical-align")));
	}

}
