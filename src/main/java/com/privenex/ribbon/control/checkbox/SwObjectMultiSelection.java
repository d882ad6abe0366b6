/*
 * A switch for the object multi-selection command. Its own updateState refreshes the checked and
 * enabled states from the listener after applying the current configuration. Unlike the merge
 * switch, it keeps the label fixed and continues when mRibbonControlView is null.
 */
package com.privenex.ribbon.control.checkbox;

import android.content.res.Configuration;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwObjectMultiSelection extends RibbonSwitch {

	public SwObjectMultiSelection() {
		super();
	}

	public SwObjectMultiSelection(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwObjectMultiSelection createInstance(RibbonControlStyle ribbonStyle) {
		return new SwObjectMultiSelection(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.objectMultiSelectionCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_select_pane;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_category_tab_contextual_multiple;
	}

	@Override
	public void updateState() {
		// Both the listener and the context are needed below, the first for state and the second
		// for the configuration, so the control is left as is without them.
		if (mListener == null || mContext == null) {
			return ;
		}

		Configuration config = mContext.getResources().getConfiguration();
		// The configuration is applied before the states are set, so those states are the last
		// thing written to the control.
		onConfigurationChanged(config);

		boolean isSelected = mListener.getSelected(mCommand);
		// The checked state mirrors the listener's selected state exactly, for example false when
		// nothing is selected.
		setChecked(isSelected);

		boolean isEnabled = mListener.getEnabled(mCommand);

		// Each view is null-checked separately, so a control with only a switch, or only a view,
		// still gets the enabled state.
		if (this.mRibbonControlView != null) {
			this.mRibbonControlView.setEnabled(isEnabled);
		}

		if (getSwitchCompat() != null) {
			getSwitchCompat().setEnabled(isEnabled);
		}
	}
}
