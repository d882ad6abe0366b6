/*
 * Ribbon toggle that switches the pen tool to lasso. A click sends "type"="lasso" first to the UI
 * pen-setting command and then to mCommand. updateSelected turns the button on when the reported
 * pen type is lasso.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbPenLasso extends RibbonToggleButton implements View.OnClickListener {

	public TbPenLasso() {
		super();
	}

	public TbPenLasso(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbPenLasso createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbPenLasso(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_trap;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_pen_lasso;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.penSettingCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// The UI pen-setting command is sent before mCommand, and each gets its own bundle
		// carrying the same type value.
		Bundle bundlePen = BundleUtils.createBundle("type", "lasso");
		mListener.onCommand(CommandClassNames.uiPenSettingCommandName, bundlePen);

		Bundle bundle = new Bundle();
		bundle.putString("type", "lasso");
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateSelected(Bundle properties) {
		if(properties == null)
			return;

		String penType = properties.getString("type");
		// A null bundle or a missing type leaves the selection unchanged. Any other type, such as
		// "none", deselects the button.
		if(penType == null)
			return;

		if(penType.equalsIgnoreCase("lasso")) {
			setRibbonControlSelected(true);
		} else {
			setRibbonControlSelected(false);
		}
	}

	@Override
	public void onDoneControlVisibilitySetting(View bigView, View smallView) {
		// The large view is always shown and the small one removed, whatever style was chosen.
		bigView.setVisibility(View.VISIBLE);
		smallView.setVisibility(View.GONE);
	}

}
