/*
 * Ribbon toggle that sets or clears superscript for sheet text through the sheet script command,
 * which the subscript button also uses. onClick turns the view's flipped selected state into the
 * "on" flag and adds script-style "super". updateSelected lights the button only for on=true with
 * style "super".
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbSheetFontSuperScript extends RibbonToggleButton implements View.OnClickListener {

	public TbSheetFontSuperScript() {
		super();
	}

	public TbSheetFontSuperScript(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbSheetFontSuperScript createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbSheetFontSuperScript(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_superscript;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_font_super_script;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFontScriptCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		if(mDropDownDismissListener != null)
			mDropDownDismissListener.onDismissRibbonDropDown();

		Bundle bundle = new Bundle();
		// For example, tapping an unselected button sends on=true with script-style=super, and
		// tapping it when selected sends on=false.
		bundle.putBoolean("on", !v.isSelected());
		bundle.putString("script-style", "super");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		// Null properties leave the state as it is.
		if(properties == null)
			return;

		if(!properties.getBoolean("on")) {
			setRibbonControlSelected(false);
			return;
		}

		String style = properties.getString("script-style");
		// Case is ignored, so "SUPER" matches. A null style or "sub" clears the selection.
		if("super".equalsIgnoreCase(style)) {
			setRibbonControlSelected(true);
		} else {
			setRibbonControlSelected(false);
		}
	}

}
