/*
 * A cell-merge switch that takes its own click and check-change handling. Each user action sends
 * the merge command with an "on" flag. When the result is not handled, the action also sends the
 * UI merge command. updateState re-reads the selected and enabled states from the listener and
 * swaps the label to the split text while merge is on.
 */
package com.privenex.ribbon.control.checkbox;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;
import unnamed.CommandResult;

public class SwCellMerge extends RibbonSwitch implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public SwCellMerge() {
		super();
	}

	public SwCellMerge(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwCellMerge createInstance(RibbonControlStyle ribbonStyle) {
		return new SwCellMerge(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellMergeCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_cellmergecenter;
	}

	@Override
	public CompoundButton.OnCheckedChangeListener initOnCheckedChangedListener() {
		// Returning this object makes its own onCheckedChanged the handler for the switch, rather
		// than inherited handling.
		return this;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		// Returning this routes clicks on either the control view or the switch into onClick
		// below.
		return this;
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
		return R.string.ribbon_cell_merge;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isPressed is true only while the user touches the button. This skips changes made from
		// code, such as setChecked in updateState, so they do not re-send commands.
		if (buttonView.isPressed() == true) {
			Bundle args = BundleUtils3.createBundle("on", isChecked);
			// This expects the listener to return a CommandResult for the merge command; its
			// handled flag decides whether the UI command follows.
			CommandResult result = (CommandResult) mListener.onCommand(mCommand, args);
			// The UI merge command follows only for an unhandled switch-on. For example, an
			// unhandled change to false sends nothing more, unlike onClick.
			if (!result.handled && isChecked) {
				mListener.onCommand(CommandClassNames.uiSheetCellMergeCommandName, args);
			}
		}
	}

	@Override
	public void onClick(View v) {
		boolean isSelected = false;

		if (v == mRibbonControlView) {
			// The control view has not toggled yet, so the new state is the inverse of its
			// selected state. For example, selected true gives "on" false.
			isSelected = !(v.isSelected());
		} else if(v == getSwitchCompat()) {
			// The switch has already toggled itself before the click arrives, so its checked value
			// is the new state as it stands.
			isSelected = ((SwitchCompat)v).isChecked();
		} else {
			return ;
		}

		Bundle args = BundleUtils3.createBundle("on", isSelected);
		CommandResult result = (CommandResult) mListener.onCommand(mCommand, args);
		// Here the UI command follows any unhandled result, whether "on" is true or false.
		if (!result.handled) {
			mListener.onCommand(CommandClassNames.uiSheetCellMergeCommandName, args);
		}
	}

	@Override
	public void updateState() {
		// With no listener there is nothing to query, and with no context there are no strings to
		// load, so the control is left unchanged.
		if (mListener == null || mContext == null) {
			return ;
		}

		if (mRibbonControlView == null) {
			return ;
		}

		Configuration config = mContext.getResources().getConfiguration();
		// The current configuration is applied first, so the text and enabled state set below are
		// not overwritten by a later configuration pass.
		onConfigurationChanged(config);

		boolean isSelected = mListener.getSelected(mCommand);
		setChecked(isSelected);

		// While merge is selected, the label and content description both show the split text.
		// Otherwise both return to the text from initTextResource.
		if (isSelected) {
			setText(mContext.getString(R.string.ribbon_cell_split));
			mRibbonControlView.setContentDescription(mContext.getString(R.string.ribbon_cell_split));
		} else {
			setText(mContext.getString(initTextResource()));
			mRibbonControlView.setContentDescription(mContext.getString(initTextResource()));
		}

		// The enabled state goes to both the control view and the switch, so neither stays
		// tappable while the command is disabled.
		boolean isEnabled = mListener.getEnabled(mCommand);

		if (this.mRibbonControlView != null) {
			this.mRibbonControlView.setEnabled(isEnabled);
		}
		
		if (getSwitchCompat() != null) {
			getSwitchCompat().setEnabled(isEnabled);
		}
	}
}
