/*
 * Builds the conditional formatting drop-down. It holds five nested drop-downs for rule families,
 * a manage-rules button, and two buttons that clear rules from the selected cells or from the
 * whole sheet. Each nested drop-down gets this drop-down's tag as its container, the shared
 * panel-state listener and the command listener, so it opens in the same container and sends its
 * own commands. updateDropDownState sets the clear buttons from the main command's state and
 * disables nested drop-downs whose commands report disabled. onClick closes the drop-down and
 * turns the clicked button into a command.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;

public class DdCellConditionalFormatting extends RibbonDropDown implements View.OnClickListener {

	/**
	 * These fields are set by doLayoutDropDown and read by updateDropDownState and onClick, so
	 * they stay null until the first layout.
	 */
	private RibbonButton mBtnCellConditionalFormattingClearSelectedCell;
	private RibbonButton mBtnCellConditionalFormattingClearEntireSheet;

	private RibbonButton mBtnCellConditionalFormattingManager;

	private RibbonDropDown mDdCellConditionalFormattingTopBottomRules;
	private RibbonDropDown mDdCellConditionalFormattingDataBars;
	private RibbonDropDown mDdCellConditionalFormattingColorScales;
	private RibbonDropDown mDdCellConditionalFormattingIconSets;

	public DdCellConditionalFormatting() {
		super();
	}

	public DdCellConditionalFormatting(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdCellConditionalFormatting createInstance(RibbonControlStyle ribbonControlStyle) {
		DdCellConditionalFormatting control = new DdCellConditionalFormatting(ribbonControlStyle);
		return control;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		RibbonControlStyle style;
		if (mIsRibbonBar)
			style = RibbonControlStyle.BAR;
		else
			style = RibbonControlStyle.PANEL;
		return style;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellConditionalFormattingCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_conditional_formatting;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_conditional;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		// The highlight-rules drop-down is kept only as a local, unlike the other four, so
		// updateDropDownState never changes its enabled state.
		DdCellConditionalFormattingHighlightRules ddCellConditionalFormattingHighlightCellRules = DdCellConditionalFormattingHighlightRules
			.createInstance(RibbonControlStyle.PANEL);
		// Passing this drop-down's tag as the container lets the nested drop-down open inside the
		// same dialog, and passing mListener lets it send commands itself. The plain buttons
		// further down get null instead and report through this class's onClick.
		ddCellConditionalFormattingHighlightCellRules.setContainerDialogFragment(initDropDownTag());
		ddCellConditionalFormattingHighlightCellRules.setPanelStateChangeListener(mPanelStateChangeListener);
		ddCellConditionalFormattingHighlightCellRules.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(ddCellConditionalFormattingHighlightCellRules);

		mDdCellConditionalFormattingTopBottomRules = DdCellConditionalFormattingTopBottomRules
			.createInstance(RibbonControlStyle.PANEL);
		mDdCellConditionalFormattingTopBottomRules.setContainerDialogFragment(initDropDownTag());
		mDdCellConditionalFormattingTopBottomRules.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellConditionalFormattingTopBottomRules.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellConditionalFormattingTopBottomRules);

		// Separators split the panel into groups: highlight and top/bottom rules; data bars, color
		// scales and icon sets; the manager; then the two clear buttons.
		box.addSeparator(false);

		mDdCellConditionalFormattingDataBars = DdCellConditionalFormattingDataBars.createInstance(RibbonControlStyle.PANEL);
		mDdCellConditionalFormattingDataBars.setContainerDialogFragment(initDropDownTag());
		mDdCellConditionalFormattingDataBars.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellConditionalFormattingDataBars.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellConditionalFormattingDataBars);

		mDdCellConditionalFormattingColorScales = DdCellConditionalFormattingColorScales
			.createInstance(RibbonControlStyle.PANEL);
		mDdCellConditionalFormattingColorScales.setContainerDialogFragment(initDropDownTag());
		mDdCellConditionalFormattingColorScales.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellConditionalFormattingColorScales.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellConditionalFormattingColorScales);

		mDdCellConditionalFormattingIconSets = DdCellConditionalFormattingIconSets
			.createInstance(RibbonControlStyle.PANEL);
		mDdCellConditionalFormattingIconSets.setContainerDialogFragment(initDropDownTag());
		mDdCellConditionalFormattingIconSets.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellConditionalFormattingIconSets.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellConditionalFormattingIconSets);

		box.addSeparator(false);

		mBtnCellConditionalFormattingManager = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingManager.setTextResource(R.string.sheet_conditional_formatting_manage_rules);
		mBtnCellConditionalFormattingManager.setIconResource(R.drawable.ribbon_big_ico_manage_rules);
		mBtnCellConditionalFormattingManager.setOnClickListener(this);
		mBtnCellConditionalFormattingManager.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnCellConditionalFormattingManager);

		box.addSeparator(false);

		mBtnCellConditionalFormattingClearSelectedCell = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingClearSelectedCell.setTextResource(R.string.ribbon_cell_conditional_formatting_clear_selected_cell);
		mBtnCellConditionalFormattingClearSelectedCell.setOnClickListener(this);
		// The clear buttons are given text but no icon resource, and their text is centre-aligned.
		mBtnCellConditionalFormattingClearSelectedCell.setTextCenterAlign(true);
		mBtnCellConditionalFormattingClearSelectedCell.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnCellConditionalFormattingClearSelectedCell);

		mBtnCellConditionalFormattingClearEntireSheet = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingClearEntireSheet.setTextResource(R.string.ribbon_cell_conditional_formatting_clear_all);
		mBtnCellConditionalFormattingClearEntireSheet.setOnClickListener(this);
		mBtnCellConditionalFormattingClearEntireSheet.setTextCenterAlign(true);
		mBtnCellConditionalFormattingClearEntireSheet.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnCellConditionalFormattingClearEntireSheet);
	}

	@Override
	public void updateDropDownState() {
		// The clear buttons follow the main command: enabled at full opacity, or disabled and
		// dimmed to 0.3 alpha.
		if (mListener.getEnabled(CommandClassNames.cellConditionalFormattingCommandName)) {
			mBtnCellConditionalFormattingClearSelectedCell.getView().setEnabled(true);
			mBtnCellConditionalFormattingClearSelectedCell.getView().setAlpha(1.0f);
			mBtnCellConditionalFormattingClearEntireSheet.getView().setEnabled(true);
			mBtnCellConditionalFormattingClearEntireSheet.getView().setAlpha(1.0f);
		} else {
			mBtnCellConditionalFormattingClearSelectedCell.getView().setEnabled(false);
			mBtnCellConditionalFormattingClearSelectedCell.getView().setAlpha(0.3f);
			mBtnCellConditionalFormattingClearEntireSheet.getView().setEnabled(false);
			mBtnCellConditionalFormattingClearEntireSheet.getView().setAlpha(0.3f);
		}

		// Each nested drop-down checks its own command name, so each can be disabled independently
		// of the others and of the clear buttons.
		if (!mListener.getEnabled(CommandClassNames.cellConditionalFormattingTopBottomRulesCommandName)) {
			mDdCellConditionalFormattingTopBottomRules.getView().setEnabled(false);
		}

		if (!mListener.getEnabled(CommandClassNames.cellConditionalFormattingDataBarCommandName)) {
			mDdCellConditionalFormattingDataBars.getView().setEnabled(false);
		}

		if (!mListener.getEnabled(CommandClassNames.cellConditionalFormattingColorScaleCommandName)) {
			mDdCellConditionalFormattingColorScales.getView().setEnabled(false);
		}

		if (!mListener.getEnabled(CommandClassNames.cellConditionalFormattingIconSetCommandName)) {
			mDdCellConditionalFormattingIconSets.getView().setEnabled(false);
		}
	}

	/**
	 * Only the three plain buttons register this class as their click listener.
	 */
	@Override
	public void onClick(View v) {
		// The drop-down is dismissed first, whichever button was clicked.
		dismissDropDown(initDropDownTag());

		// Clear-entire-sheet and clear-selected-cells both send the main command and differ only
		// in the sheet-condition-rule-clear value, entire_sheet versus selected-cells.
		if (v == mBtnCellConditionalFormattingClearEntireSheet.getView()) {
			Bundle bundle = BundleUtils.createBundle("sheet-condition-rule-clear", "entire_sheet");
			mListener.onCommand(mCommand, bundle);

		} else if (v == mBtnCellConditionalFormattingClearSelectedCell.getView()) {
			Bundle bundle = BundleUtils.createBundle("sheet-condition-rule-clear", "selected-cells");
			mListener.onCommand(mCommand, bundle);

		} else if (v == mBtnCellConditionalFormattingManager.getView()) {
			// Manage rules sends a separate UI command with an empty bundle instead of the main
			// command.
			Bundle bundle = new Bundle();
			mListener.onCommand(CommandClassNames.uiCellConditionalFormattingManagerCommandName, bundle);

		}
	}


}
