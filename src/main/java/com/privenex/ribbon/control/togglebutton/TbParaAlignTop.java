/*
 * Ribbon toggle that asks for top vertical alignment through the shape text alignment command,
 * which it shares with the middle-align button. It reflects whether the reported properties show
 * vertical alignment "top". The icon, label, panel style, command and click handler come from the
 * init overrides.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbParaAlignTop extends RibbonToggleButton implements View.OnClickListener {

	public TbParaAlignTop() {
		super();
	}

	public TbParaAlignTop(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbParaAlignTop createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbParaAlignTop(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_aligntop;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_paragraph_alignment_top;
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

		// Only the vertical-align key is sent. The "on" flag that updateSelected checks is not
		// part of the request.
		Bundle bundle = BundleUtils.createBundle("vertical-align", "top");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		if(properties == null)
			return;

		// Selection needs both a true "on" flag and vertical-align equal to "top", ignoring case.
		// Anything else, including a null value, deselects the button.
		setRibbonControlSelected(properties.getBoolean("on") && "top".equalsIgnoreCase(properties.getString("vertical-align")));
	}

}
