/*
 * Ribbon toggle that asks for right horizontal paragraph alignment. It uses the same paragraph
 * alignment command as the left-align button, with a different value, and reflects whether the
 * reported properties say the alignment is right.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbParaAlignRight extends RibbonToggleButton implements View.OnClickListener {

	public TbParaAlignRight() {
		super();
	}

	public TbParaAlignRight(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbParaAlignRight createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbParaAlignRight(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_alignright;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_paragraph_alignment_right;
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
		// If a dismiss listener is attached, any open drop-down closes before the command goes
		// out.
		if(mDropDownDismissListener != null)
			mDropDownDismissListener.onDismissRibbonDropDown();

		Bundle bundle = BundleUtils.createBundle("horizontal-align", "right");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		// Null properties keep the current selection instead of clearing it.
		if(properties == null)
			return;

		// For example, {on=true, horizontal-align="Right"} selects the button, while {on=true,
		// horizontal-align="left"} or a bundle without "on" clears it.
		setRibbonControlSelected(properties.getBoolean("on") && "right".equalsIgnoreCase(properties.getString("horizontal-align")));
	}

}
