/*
 * Builds a dropdown of eight on/off switches for table attributes and keeps them in step with the
 * document's table settings. doLayoutDropDown must run first, because it creates the switches that
 * every other method dereferences. updateDropDownState pulls a property bundle from the listener
 * and copies its eight booleans into the switches. A tap on a row (onClick) or directly on a
 * switch (onCheckedChanged) updates that one control, then sends all eight current states back
 * through the listener as one bundle under the command name. The same eight string keys are used
 * in three places, so a key renamed in one must be renamed in all.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

/**
 * Table Style option DropDown
 */
public class DdHwpTableStyleOption extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Each switch stays null until doLayoutDropDown creates it. The click handlers read both its
	 * row view's selected flag and its checked state, so the two must be kept in step.
	 */
	private RibbonSwitch mSwTableAttributeBorder;
	private RibbonSwitch mSwTableAttributeGrayScale;
	private RibbonSwitch mSwTableAttributeFirstCell;
	private RibbonSwitch mSwTableAttributeFontParagraphStyle;
	private RibbonSwitch mSwTableAttributeTitleLine;
	private RibbonSwitch mSwTableAttributeCellBackground;
	private RibbonSwitch mSwTableAttributeLastCell;
	private RibbonSwitch mSwTableAttributeLastLine;

	public DdHwpTableStyleOption() {}

	public DdHwpTableStyleOption(RibbonControlStyle style)
	{
		super(style);
	}

	public static DdHwpTableStyleOption createInstance(RibbonControlStyle style)
	{
		return new DdHwpTableStyleOption(style);
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_table_style_option;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// The dropdown button itself follows the host (bar or panel), while the switches inside it
		// are always built in PANEL style in doLayoutDropDown.
		return ( mIsRibbonBar ) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_table_style_option;
	}

	@Override
	public int initDropDownWidth() {

		return 280;
	}

	@Override
	public String initCommand() {

		return CommandClassNames.hwpTableAttributeCommandName;
	}

	/**
	 * Adds the switches top to bottom in four pairs split by three separators: border and
	 * grayscale, first cell and font/paragraph style, title line and last cell, then cell
	 * background and last line. Each switch is registered with this object for both click and
	 * checked-change events, and is attached to the box view before it is added to the layout.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox dropDownLayout) {

		RibbonControlStyle style = RibbonControlStyle.PANEL;

		// Border
		mSwTableAttributeBorder = RibbonSwitch.createInstance(style);
		mSwTableAttributeBorder.setTextResource(R.string.ribbon_word_border);
		mSwTableAttributeBorder.setOnClickListener(this);
		mSwTableAttributeBorder.setOnCheckedChangedListener(this);
		mSwTableAttributeBorder.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeBorder);

		// GrayScale
		mSwTableAttributeGrayScale = RibbonSwitch.createInstance(style);
		mSwTableAttributeGrayScale.setTextResource(R.string.ribbon_table_attribute_grayscale);
		mSwTableAttributeGrayScale.setOnClickListener(this);
		mSwTableAttributeGrayScale.setOnCheckedChangedListener(this);
		mSwTableAttributeGrayScale.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeGrayScale);

		dropDownLayout.addSeparator(false);

		// First Cell
		mSwTableAttributeFirstCell = RibbonSwitch.createInstance(style);
		mSwTableAttributeFirstCell.setTextResource(R.string.ribbon_table_attribute_first_cell);
		mSwTableAttributeFirstCell.setOnClickListener(this);
		mSwTableAttributeFirstCell.setOnCheckedChangedListener(this);
		mSwTableAttributeFirstCell.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeFirstCell);

		// Font Paragraph Style
		mSwTableAttributeFontParagraphStyle = RibbonSwitch.createInstance(style);
		mSwTableAttributeFontParagraphStyle.setTextResource(R.string.ribbon_table_attribute_font_paragraph_style);
		mSwTableAttributeFontParagraphStyle.setOnClickListener(this);
		mSwTableAttributeFontParagraphStyle.setOnCheckedChangedListener(this);
		mSwTableAttributeFontParagraphStyle.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeFontParagraphStyle);

		dropDownLayout.addSeparator(false);

		// Title Line
		mSwTableAttributeTitleLine = RibbonSwitch.createInstance(style);
		mSwTableAttributeTitleLine.setTextResource(R.string.ribbon_table_attribute_title_line);
		mSwTableAttributeTitleLine.setOnClickListener(this);
		mSwTableAttributeTitleLine.setOnCheckedChangedListener(this);
		mSwTableAttributeTitleLine.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeTitleLine);

		// Last Cell
		mSwTableAttributeLastCell = RibbonSwitch.createInstance(style);
		mSwTableAttributeLastCell.setTextResource(R.string.ribbon_table_attribute_last_cell);
		mSwTableAttributeLastCell.setOnClickListener(this);
		mSwTableAttributeLastCell.setOnCheckedChangedListener(this);
		mSwTableAttributeLastCell.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeLastCell);

		dropDownLayout.addSeparator(false);

		// Cell Background
		mSwTableAttributeCellBackground = RibbonSwitch.createInstance(style);
		mSwTableAttributeCellBackground.setTextResource(R.string.ribbon_table_attribute_cell_background);
		mSwTableAttributeCellBackground.setOnClickListener(this);
		mSwTableAttributeCellBackground.setOnCheckedChangedListener(this);
		mSwTableAttributeCellBackground.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeCellBackground);

		// Last Line
		mSwTableAttributeLastLine = RibbonSwitch.createInstance(style);
		mSwTableAttributeLastLine.setTextResource(R.string.ribbon_table_attribute_last_line);
		mSwTableAttributeLastLine.setOnClickListener(this);
		mSwTableAttributeLastLine.setOnCheckedChangedListener(this);
		mSwTableAttributeLastLine.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mSwTableAttributeLastLine);
	}

	/**
	 * Refreshes all eight switches from the listener's properties for this command. A key missing
	 * from the bundle reads as false, and a null bundle returns early, so the switches keep
	 * whatever they showed before.
	 */
	@Override
	public void updateDropDownState()
	{
		BaseBundle bundle = mListener.getProperties(mCommand);

		if (bundle == null) {
			return;
		}

		mSwTableAttributeBorder.setChecked(bundle.getBoolean("table-border", false));
		mSwTableAttributeGrayScale.setChecked(bundle.getBoolean("table-grayscale", false));
		mSwTableAttributeFirstCell.setChecked(bundle.getBoolean("table-first-cell", false));
		mSwTableAttributeFontParagraphStyle.setChecked(bundle.getBoolean("table-font-paragraph-style", false));
		mSwTableAttributeTitleLine.setChecked(bundle.getBoolean("table-title-line", false));
		mSwTableAttributeLastCell.setChecked(bundle.getBoolean("table-last-cell", false));
		mSwTableAttributeCellBackground.setChecked(bundle.getBoolean("table-cell-background", false));
		mSwTableAttributeLastLine.setChecked(bundle.getBoolean("table-last-line", false));
	}

	/**
	 * The bar and panel entry points both open the same dropdown, anchored at the clicked view.
	 */
	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v)
	{
		createDropDown(v);
	}

	/**
	 * Handles a tap on a switch's row. The new state is the inverse of the row view's selected
	 * flag, not of isChecked(), so the row's selected flag is what decides the toggle here. For
	 * example, with only grayscale on, tapping the border row while its view is unselected checks
	 * border and sends table-border true, table-grayscale true and the other six false.
	 */
	@Override
	public void onClick(View v)
	{
		Bundle param = new Bundle();

		if (v == mSwTableAttributeBorder.getView()) {
			mSwTableAttributeBorder.setChecked(!mSwTableAttributeBorder.getView().isSelected());
		} else if (v == mSwTableAttributeGrayScale.getView()) {
			mSwTableAttributeGrayScale.setChecked(!mSwTableAttributeGrayScale.getView().isSelected());
		} else if (v == mSwTableAttributeFirstCell.getView()) {
			mSwTableAttributeFirstCell.setChecked(!mSwTableAttributeFirstCell.getView().isSelected());
		} else if (v == mSwTableAttributeFontParagraphStyle.getView()) {
			mSwTableAttributeFontParagraphStyle.setChecked(!mSwTableAttributeFontParagraphStyle.getView().isSelected());
		} else if (v == mSwTableAttributeTitleLine.getView()) {
			mSwTableAttributeTitleLine.setChecked(!mSwTableAttributeTitleLine.getView().isSelected());
		} else if (v == mSwTableAttributeLastCell.getView()) {
			mSwTableAttributeLastCell.setChecked(!mSwTableAttributeLastCell.getView().isSelected());
		} else if (v == mSwTableAttributeCellBackground.getView()) {
			mSwTableAttributeCellBackground.setChecked(!mSwTableAttributeCellBackground.getView().isSelected());
		} else if (v == mSwTableAttributeLastLine.getView()) {
			mSwTableAttributeLastLine.setChecked(!mSwTableAttributeLastLine.getView().isSelected());
		} else {
			// A view that belongs to none of the eight switches ends here, and no command is sent
			// for it.
			return;
		}

		// The whole set of eight flags is sent, not just the one that changed, so the receiver
		// gets a complete attribute state in one command.
		param.putBoolean("table-border", mSwTableAttributeBorder.isChecked());
		param.putBoolean("table-grayscale", mSwTableAttributeGrayScale.isChecked());
		param.putBoolean("table-first-cell", mSwTableAttributeFirstCell.isChecked());
		param.putBoolean("table-font-paragraph-style", mSwTableAttributeFontParagraphStyle.isChecked());
		param.putBoolean("table-title-line", mSwTableAttributeTitleLine.isChecked());
		param.putBoolean("table-last-cell", mSwTableAttributeLastCell.isChecked());
		param.putBoolean("table-cell-background", mSwTableAttributeCellBackground.isChecked());
		param.putBoolean("table-last-line", mSwTableAttributeLastLine.isChecked());
		// If mListener is unset, the local switch state still changes but nothing is sent.
		if (mListener != null) mListener.onCommand(mCommand, param);
	}

	/**
	 * Handles a flip made on the switch widget itself, matched through getSwitchCompat rather than
	 * through the row view. It copies the new value into the row view's selected flag, so a later
	 * onClick on that row inverts the right value.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// 사용자가 직접 눌렀을 때만
		if (!buttonView.isPressed()) {
			// Changes that do not come from a touch on the switch widget stop here. This covers
			// the setChecked calls in updateDropDownState and onClick if they reach this listener,
			// so those calls neither rewrite the row selection nor send an extra command.
			return;
		}
		Bundle param = new Bundle();

		// This mirrors the onClick chain, except that the widget is compared and only the row
		// view's selected flag is written, not the checked state.
		if (buttonView == mSwTableAttributeBorder.getSwitchCompat()) {
			mSwTableAttributeBorder.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeGrayScale.getSwitchCompat()) {
			mSwTableAttributeGrayScale.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeFirstCell.getSwitchCompat()) {
			mSwTableAttributeFirstCell.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeFontParagraphStyle.getSwitchCompat()) {
			mSwTableAttributeFontParagraphStyle.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeTitleLine.getSwitchCompat()) {
			mSwTableAttributeTitleLine.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeLastCell.getSwitchCompat()) {
			mSwTableAttributeLastCell.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeCellBackground.getSwitchCompat()) {
			mSwTableAttributeCellBackground.getView().setSelected(isChecked);
		} else if (buttonView == mSwTableAttributeLastLine.getSwitchCompat()) {
			mSwTableAttributeLastLine.getView().setSelected(isChecked);
		} else {
			return;
		}

		// Builds the same eight-key bundle as onClick, so both entry points send a payload of
		// identical shape.
		param.putBoolean("table-border", mSwTableAttributeBorder.isChecked());
		param.putBoolean("table-grayscale", mSwTableAttributeGrayScale.isChecked());
		param.putBoolean("table-first-cell", mSwTableAttributeFirstCell.isChecked());
		param.putBoolean("table-font-paragraph-style", mSwTableAttributeFontParagraphStyle.isChecked());
		param.putBoolean("table-title-line", mSwTableAttributeTitleLine.isChecked());
		param.putBoolean("table-last-cell", mSwTableAttributeLastCell.isChecked());
		param.putBoolean("table-cell-background", mSwTableAttributeCellBackground.isChecked());
		param.putBoolean("table-last-line", mSwTableAttributeLastLine.isChecked());
		if (mListener != null) mListener.onCommand(mCommand, param);
	}

}
