/*
 * A ribbon drop-down that offers twelve conditional-formatting color scales as small icon buttons
 * in two rows and turns a button click into a command carrying a "type" string. doLayoutDropDown
 * builds the first row of six buttons, then the second row of six. Each button registers this
 * object as its click listener and is kept in a field. onClick closes the drop-down, finds which
 * stored button owns the clicked view, and sends the command through mListener with the matching
 * type. The button fields are filled only during layout, so onClick depends on doLayoutDropDown
 * having run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

/**
 * One object listens to all twelve inner buttons, so onClick cannot rely on separate listeners and
 * must tell the source apart by comparing the clicked view with each button's view.
 */
public class DdCellConditionalFormattingColorScales extends RibbonDropDown implements View.OnClickListener {
	/**
	 * One field per button, assigned once per layout pass. They are kept only so onClick can
	 * compare the clicked view with each button's getView(). A second layout pass would replace
	 * these references with the new buttons.
	 */
	private RibbonButton mBtnCellConditionalFormattingColorScaleBlueWhiteRed;
	private RibbonButton mBtnCellConditionalFormattingColorScaleGreenWhite;
	private RibbonButton mBtnCellConditionalFormattingColorScaleGreenWhiteRed;
	private RibbonButton mBtnCellConditionalFormattingColorScaleGreenYellow;
	private RibbonButton mBtnCellConditionalFormattingColorScaleGreenYellowRed;
	private RibbonButton mBtnCellConditionalFormattingColorScaleRedWhite;
	private RibbonButton mBtnCellConditionalFormattingColorScaleRedWhiteBlue;
	private RibbonButton mBtnCellConditionalFormattingColorScaleRedWhiteGreen;
	private RibbonButton mBtnCellConditionalFormattingColorScaleRedYellowGreen;
	private RibbonButton mBtnCellConditionalFormattingColorScaleWhiteGreen;
	private RibbonButton mBtnCellConditionalFormattingColorScaleWhiteRed;
	private RibbonButton mBtnCellConditionalFormattingColorScaleYellowGreen;

	/**
	 * Builds the drop-down without handing a style to the superclass. The one-argument form and
	 * createInstance pass one through.
	 */
	public DdCellConditionalFormattingColorScales() {
	}

	public DdCellConditionalFormattingColorScales(RibbonControlStyle style) {
		super(style);
	}

	/**
	 * Builds the first row, icons conditionhue01 to conditionhue06. The six buttons are created in
	 * the same order as the first six branches of onClick.
	 */
	private void createColorScaleListFirst(RibbonPanelBox group) {
		RibbonCompoundControls compCtrl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// The compound container's own view has to exist before any button is created, because
		// each button is built with compCtrl.getView() as its parent.
		compCtrl.createRibbonControl(mContext, (ViewGroup)group.getBoxView(), null);

		// Every button follows the same four steps: create it with the small-icon style, set the
		// listener, set the icon, build its view inside the container, then register it with the
		// container.
		mBtnCellConditionalFormattingColorScaleGreenYellowRed = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleGreenYellowRed.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleGreenYellowRed.setIconResource(R.drawable.p7_rb_ico_conditionhue01);
		mBtnCellConditionalFormattingColorScaleGreenYellowRed.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleGreenYellowRed);

		mBtnCellConditionalFormattingColorScaleRedYellowGreen = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleRedYellowGreen.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleRedYellowGreen.setIconResource(R.drawable.p7_rb_ico_conditionhue02);
		mBtnCellConditionalFormattingColorScaleRedYellowGreen.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleRedYellowGreen);

		mBtnCellConditionalFormattingColorScaleGreenWhiteRed = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleGreenWhiteRed.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleGreenWhiteRed.setIconResource(R.drawable.p7_rb_ico_conditionhue03);
		mBtnCellConditionalFormattingColorScaleGreenWhiteRed.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleGreenWhiteRed);

		mBtnCellConditionalFormattingColorScaleRedWhiteGreen = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleRedWhiteGreen.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleRedWhiteGreen.setIconResource(R.drawable.p7_rb_ico_conditionhue04);
		mBtnCellConditionalFormattingColorScaleRedWhiteGreen.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleRedWhiteGreen);

		mBtnCellConditionalFormattingColorScaleBlueWhiteRed = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleBlueWhiteRed.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleBlueWhiteRed.setIconResource(R.drawable.p7_rb_ico_conditionhue05);
		mBtnCellConditionalFormattingColorScaleBlueWhiteRed.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleBlueWhiteRed);

		mBtnCellConditionalFormattingColorScaleRedWhiteBlue = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleRedWhiteBlue.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleRedWhiteBlue.setIconResource(R.drawable.p7_rb_ico_conditionhue06);
		mBtnCellConditionalFormattingColorScaleRedWhiteBlue.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleRedWhiteBlue);
		// The container joins the group only after it holds all six buttons.
		group.addRibbonControl(compCtrl);
	}

	/**
	 * Builds the second row the same way, icons conditionhue07 to conditionhue12, matching the
	 * last six branches of onClick.
	 */
	private void createColorScaleListSecond(RibbonPanelBox group) {
		RibbonCompoundControls compCtrl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compCtrl.createRibbonControl(mContext, (ViewGroup)group.getBoxView(), null);

		mBtnCellConditionalFormattingColorScaleWhiteRed = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleWhiteRed.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleWhiteRed.setIconResource(R.drawable.p7_rb_ico_conditionhue07);
		mBtnCellConditionalFormattingColorScaleWhiteRed.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleWhiteRed);

		mBtnCellConditionalFormattingColorScaleRedWhite = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleRedWhite.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleRedWhite.setIconResource(R.drawable.p7_rb_ico_conditionhue08);
		mBtnCellConditionalFormattingColorScaleRedWhite.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleRedWhite);

		mBtnCellConditionalFormattingColorScaleWhiteGreen = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleWhiteGreen.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleWhiteGreen.setIconResource(R.drawable.p7_rb_ico_conditionhue09);
		mBtnCellConditionalFormattingColorScaleWhiteGreen.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleWhiteGreen);

		mBtnCellConditionalFormattingColorScaleGreenWhite = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleGreenWhite.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleGreenWhite.setIconResource(R.drawable.p7_rb_ico_conditionhue10);
		mBtnCellConditionalFormattingColorScaleGreenWhite.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleGreenWhite);

		mBtnCellConditionalFormattingColorScaleGreenYellow = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleGreenYellow.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleGreenYellow.setIconResource(R.drawable.p7_rb_ico_conditionhue11);
		mBtnCellConditionalFormattingColorScaleGreenYellow.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleGreenYellow);

		mBtnCellConditionalFormattingColorScaleYellowGreen = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingColorScaleYellowGreen.setOnClickListener(this);
		mBtnCellConditionalFormattingColorScaleYellowGreen.setIconResource(R.drawable.p7_rb_ico_conditionhue12);
		mBtnCellConditionalFormattingColorScaleYellowGreen.createRibbonControl(mContext, (ViewGroup)compCtrl.getView(), null);
		compCtrl.addRibbonControl(mBtnCellConditionalFormattingColorScaleYellowGreen);
		// The second container is added after the first, so it follows the first row in the group.
		group.addRibbonControl(compCtrl);
	}

	/**
	 * Static factory that forwards the style to the one-argument constructor.
	 */
	public static DdCellConditionalFormattingColorScales createInstance(RibbonControlStyle style) {
		return new DdCellConditionalFormattingColorScales(style);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox group) {
		// The call order fixes the row order: the first list reaches the group before the second.
		createColorScaleListFirst(group);
		createColorScaleListSecond(group);
	}

	@Override
	public String initCommand() {
		// The command name this drop-down reports. onClick sends the inherited mCommand field, not
		// this return value, together with its parameter bundle.
		return CommandClassNames.cellConditionalFormattingColorScaleCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Fixed drop-down width, returned unchanged on every call.
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_condition_hue;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The drop-down itself uses the panel style, while its inner buttons use PANEL_SMALL_ICON.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_conditional_formatting_color_scales;
	}

	/**
	 * Handles clicks from any of the twelve buttons.
	 */
	@Override
	public void onClick(View v) {
		// The drop-down is dismissed before the source is checked, so it closes even when the
		// click matches no button and the method returns early.
		dismissDropDown(mContainerDialogTag);

		// The bundle carries a single "type" key whose value names the chosen color scale.
		Bundle param = new Bundle();
		// Views are compared by reference, in layout order, and the first match wins. For example,
		// a click on the third button of the first row (icon conditionhue03) fails the first two
		// tests and sets "color-scale-green-white-red".
		if(v == mBtnCellConditionalFormattingColorScaleGreenYellowRed.getView()) {
			param.putString("type", "color-scale-green-yellow-red");
		} else if(v == mBtnCellConditionalFormattingColorScaleRedYellowGreen.getView()) {
			param.putString("type", "color-scale-red-yellow-green");
		} else if(v == mBtnCellConditionalFormattingColorScaleGreenWhiteRed.getView()) {
			param.putString("type", "color-scale-green-white-red");
		} else if(v == mBtnCellConditionalFormattingColorScaleRedWhiteGreen.getView()) {
			param.putString("type", "color-scale-red-white-green");
		}else if(v == mBtnCellConditionalFormattingColorScaleBlueWhiteRed.getView()) {
			param.putString("type", "color-scale-blue-white-red");
		}else if(v == mBtnCellConditionalFormattingColorScaleRedWhiteBlue.getView()) {
			param.putString("type", "color-scale-red-white-blue");
		}
		else if(v == mBtnCellConditionalFormattingColorScaleWhiteRed.getView()) {
			param.putString("type", "color-scale-white-red");
		}
		else if(v == mBtnCellConditionalFormattingColorScaleRedWhite.getView()) {
			param.putString("type", "color-scale-red-white");
		}
		else if(v == mBtnCellConditionalFormattingColorScaleWhiteGreen.getView()) {
			param.putString("type", "color-scale-white-green");
		}
		else if(v == mBtnCellConditionalFormattingColorScaleGreenWhite.getView()) {
			param.putString("type", "color-scale-green-white");
		}
		else if(v == mBtnCellConditionalFormattingColorScaleGreenYellow.getView()) {
			param.putString("type", "color-scale-green-yellow");
		}
		else if(v == mBtnCellConditionalFormattingColorScaleYellowGreen.getView()) {
			param.putString("type", "color-scale-yellow-green");
		}
		else return;

		// This line is reached only after a branch has matched, so every bundle sent here holds
		// exactly one "type" entry.
		mListener.onCommand(mCommand, param);
	}

	@Override
	public void onPanelControlClick(View v) {
		// A click on the control shown in a panel opens the drop-down, anchored on the clicked
		// view.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		// A click on the ribbon control opens the drop-down in the same way, so both entry points
		// behave alike.
		pushDropDown(v);
	}
}
