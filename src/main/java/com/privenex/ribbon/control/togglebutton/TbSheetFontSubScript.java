/*
 * Ribbon toggle that turns subscript on or off for sheet text through the sheet script command,
 * which it shares with the superscript button. A click sends the inverse of the view's current
 * selection with script-style "sub". updateSelected selects the button only when the properties
 * report script on with style "sub".
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbSheetFontSubScript extends RibbonToggleButton implements View.OnClickListener {

	public TbSheetFontSubScript() {
		super();
	}

	public TbSheetFontSubScript(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbSheetFontSubScript createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbSheetFontSubScript(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_subscript;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_font_sub_script;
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
		// Inverting the view's selected state makes the click a toggle: a selected button sends
		// on=false to remove subscript.
		bundle.putBoolean("on", !v.isSelected());
		bundle.putString("script-style", "sub");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		if(properties == null)
			return;

		// When "on" is false or missing, the style is not read at all. When on=true and the style
		// is "super", the button still deselects.
		if(!properties.getBoolean("on")) {
			setRibbonControlSelected(false);
			return;
		}

		String style = properties.getString("script-style");
		if("sub".equalsIgnoreCase(style)) {
			setRibbonControlSelected(true);
		} else {
			setRibbonControlSelected(false);
		}
	}

}
