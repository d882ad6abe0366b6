/*
 * Provides the slide numbering dropdown: eight toggle buttons for numbering styles, laid out in
 * two rows of four, plus a start-at spin box. Choosing a style sends the numbering command with a
 * "type" string and closes the dropdown. Changing the spin instead sends a separate start-at
 * command with "start-number". updateDropDownState reads both commands' current properties from
 * the listener to mark the active style and set the spin, enabling the spin only for styles other
 * than none. The quick access toolbar click skips the dropdown and switches directly between no
 * numbering and digit-dot. doLayoutDropDown has to run before updateDropDownState, since it
 * creates the controls the latter touches.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdSlideNumbering extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener {
	/**
	 * One toggle button per numbering style; onClick matches the clicked view to these by
	 * identity.
	 */
	private RibbonToggleButton mTbSlideNumberingNone;
	private RibbonToggleButton mTbSlideNumberingDigitDot;
	private RibbonToggleButton mTbSlideNumberingCircleDigit;
	private RibbonToggleButton mTbSlideNumberingUpperRoman;

	private RibbonToggleButton mTbSlideNumberingUpperAlphabet;
	private RibbonToggleButton mTbSlideNumberingDigitParenthesis;
	private RibbonToggleButton mTbSlideNumberingLowerAlphabet;
	private RibbonToggleButton mTbSlideNumberingChineseDigit;

	/**
	 * Start number spin, limited to whole numbers from 1 to 32767.
	 */
	private RibbonSpin mSpSlideNumberingStartAt;

	public static DdSlideNumbering createInstance(RibbonControlStyle style) {
		DdSlideNumbering control = new DdSlideNumbering(style);
		return control;
	}

	public DdSlideNumbering() {
		super();
	}

	public DdSlideNumbering(RibbonControlStyle style) {
		super(style);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onQATControlClick(View v) {
		// A selected view means numbering is on, so the click sends "none" to turn it off;
		// otherwise it turns on digit-dot numbering, all without opening the dropdown.
		Bundle properties = new Bundle();
		if (v.isSelected() == true) {
			properties.putString("type", "none");
		} else {
			properties.putString("type", "digit-dot");
		}
		mListener.onCommand(mCommand, properties);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public int initDropDownWidth() {
		return 248;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_numbering;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.slideNumberingCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_numbering;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {

		if (mIsRibbonBar == true) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public void updateDropDownState() {
		// Returns early without touching the buttons or the spin when the listener has no
		// properties for the command.
		Bundle properties = mListener.getProperties(mCommand);
		if (properties == null) {
			return;
		}

		// A missing type defaults to the empty string, which matches no case, so no button is
		// selected and the spin is disabled.
		String type = properties.getString("type", "");
		// Every style except none turns on the start-at spin; for example "upper-roman" selects
		// its button and enables the spin.
		boolean isStartAtActive = false;
		switch (type) {
		case "none":
			mTbSlideNumberingNone.getView().setSelected(true);
			break;
		case "digit-dot":
			isStartAtActive = true;
			mTbSlideNumberingDigitDot.getView().setSelected(true);
			break;
		case "circle-digit":
			isStartAtActive = true;
			mTbSlideNumberingCircleDigit.getView().setSelected(true);
			break;
		case "upper-roman":
			isStartAtActive = true;
			mTbSlideNumberingUpperRoman.getView().setSelected(true);
			break;
		case "upper-alphabet":
			isStartAtActive = true;
			mTbSlideNumberingUpperAlphabet.getView().setSelected(true);
			break;
		case "digit-parenthesis":
			isStartAtActive = true;
			mTbSlideNumberingDigitParenthesis.getView().setSelected(true);
			break;
		case "lower-alphabet":
			isStartAtActive = true;
			mTbSlideNumberingLowerAlphabet.getView().setSelected(true);
			break;
		case "chinese-digit":
			isStartAtActive = true;
			mTbSlideNumberingChineseDigit.getView().setSelected(true);
			break;
		}

		// The start number comes from a separate command; if its properties are missing, the
		// spin's value and enabled state are left unchanged.
		properties = mListener.getProperties(CommandClassNames.slideNumberingStartAtCommandName);
		if (properties == null) {
			return;
		}

		// Defaults to 1, the spin's minimum, when start-number is absent.
		int startAt = properties.getInt("start-number", 1);
		mSpSlideNumberingStartAt.setSelectedValue(startAt);
		mSpSlideNumberingStartAt.setEnabled(isStartAtActive);
	}

	@Override
	public void onClick(View v) {
		Bundle properties = new Bundle();
		// The none branch sends its command and dismisses the dropdown itself, which has the same
		// effect as the shared tail below.
		if (v == mTbSlideNumberingNone.getView()) {
			properties.putString("type", "none");
			mListener.onCommand(mCommand, properties);
			dismissDropDown(initDropDownTag());
			return;
		} else if (v == mTbSlideNumberingDigitDot.getView()) {
			properties.putString("type", "digit-dot");
		} else if (v == mTbSlideNumberingCircleDigit.getView()) {
			properties.putString("type", "circle-digit");
		} else if (v == mTbSlideNumberingUpperRoman.getView()) {
			properties.putString("type", "upper-roman");
		} else if (v == mTbSlideNumberingUpperAlphabet.getView()) {
			properties.putString("type", "upper-alphabet");
		} else if (v == mTbSlideNumberingDigitParenthesis.getView()) {
			properties.putString("type", "digit-parenthesis");
		} else if (v == mTbSlideNumberingLowerAlphabet.getView()) {
			properties.putString("type", "lower-alphabet");
		} else if (v == mTbSlideNumberingChineseDigit.getView()) {
			properties.putString("type", "chinese-digit");
		} else {
			return;
		}
		mListener.onCommand(mCommand, properties);
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void onValueChanged(View v, String str) {
		// The spin is set up as an integer list, so str is parsed as an integer. The start number
		// goes to its own command rather than mCommand, and the dropdown stays open.
		Bundle properties = new Bundle();
		properties.putInt("start-number", Integer.parseInt(str));
		mListener.onCommand(CommandClassNames.slideNumberingStartAtCommandName, properties);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		// First row: a compound container is created in the panel box, then four buttons are each
		// created inside its view and added to it, with creation coming before adding for every
		// control.
		RibbonCompoundControls compoundControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compoundControls.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

		mTbSlideNumberingNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingNone.setIconResource(R.drawable.ribbon_big_ico_none);
		mTbSlideNumberingNone.setOnClickListener(this);
		mTbSlideNumberingNone.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		compoundControls.addRibbonControl(mTbSlideNumberingNone);

		mTbSlideNumberingDigitDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingDigitDot.setIconResource(R.drawable.ribbon_big_ico_numbering_01);
		mTbSlideNumberingDigitDot.setOnClickListener(this);
		mTbSlideNumberingDigitDot.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		compoundControls.addRibbonControl(mTbSlideNumberingDigitDot);

		mTbSlideNumberingCircleDigit = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingCircleDigit.setIconResource(R.drawable.ribbon_big_ico_numbering_02);
		mTbSlideNumberingCircleDigit.setOnClickListener(this);
		mTbSlideNumberingCircleDigit.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		compoundControls.addRibbonControl(mTbSlideNumberingCircleDigit);

		mTbSlideNumberingUpperRoman = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingUpperRoman.setIconResource(R.drawable.ribbon_big_ico_numbering_03);
		mTbSlideNumberingUpperRoman.setOnClickListener(this);
		mTbSlideNumberingUpperRoman.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		compoundControls.addRibbonControl(mTbSlideNumberingUpperRoman);

		panelBox.addRibbonControl(compoundControls);

		// Second row holds the remaining four styles, which are added to secondCompoundControls.
		RibbonCompoundControls secondCompoundControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		secondCompoundControls.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

		mTbSlideNumberingUpperAlphabet = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingUpperAlphabet.setIconResource(R.drawable.ribbon_big_ico_numbering_06);
		mTbSlideNumberingUpperAlphabet.setOnClickListener(this);
		mTbSlideNumberingUpperAlphabet.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		secondCompoundControls.addRibbonControl(mTbSlideNumberingUpperAlphabet);

		mTbSlideNumberingDigitParenthesis = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingDigitParenthesis.setIconResource(R.drawable.ribbon_big_ico_numbering_08);
		mTbSlideNumberingDigitParenthesis.setOnClickListener(this);
		mTbSlideNumberingDigitParenthesis.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		secondCompoundControls.addRibbonControl(mTbSlideNumberingDigitParenthesis);

		mTbSlideNumberingLowerAlphabet = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingLowerAlphabet.setIconResource(R.drawable.ribbon_big_ico_numbering_09);
		mTbSlideNumberingLowerAlphabet.setOnClickListener(this);
		mTbSlideNumberingLowerAlphabet.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		secondCompoundControls.addRibbonControl(mTbSlideNumberingLowerAlphabet);

		mTbSlideNumberingChineseDigit = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbSlideNumberingChineseDigit.setIconResource(R.drawable.ribbon_big_ico_numbering_10);
		mTbSlideNumberingChineseDigit.setOnClickListener(this);
		mTbSlideNumberingChineseDigit.createRibbonControl(mContext, (ViewGroup) compoundControls.getView(), null);
		secondCompoundControls.addRibbonControl(mTbSlideNumberingChineseDigit);

		panelBox.addRibbonControl(secondCompoundControls);

		// A separator and a subtitle divide the style rows from the start-at spin.
		panelBox.addSeparator(true);
		panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_numbering_start_at));

		mSpSlideNumberingStartAt = RibbonSpin.createInstance(RibbonControlStyle.SPIN_ONE_ITEM);
		// Integer values from 1 to 32767 in steps of 1.
		mSpSlideNumberingStartAt.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 32767.0, 1.0);
		// Spin width reuses the dropdown width of 248.
		mSpSlideNumberingStartAt.setSpinWidth(initDropDownWidth());
		mSpSlideNumberingStartAt.setValueChangedListener(this);
		// Passes on the ribbon bar flag, the same flag that chooses BAR or PANEL style in
		// initRibbonControlStyle.
		mSpSlideNumberingStartAt.setIsRibbonBar(mIsRibbonBar);
		mSpSlideNumberingStartAt.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSpSlideNumberingStartAt);
	}
}
