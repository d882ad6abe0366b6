/*
 * Builds a drop-down panel for currency cell formatting. It has a decimal-places spin from 0 to
 * 30, eight currency-symbol toggle buttons and five negative-number toggle buttons, each group
 * shown under its own subtitle. updateDropDownState reads the current format from mListener under
 * mCommand and reflects it in the controls. Each user change updates one of the three state
 * fields, then onCommand sends all three back together. The controls exist only after
 * doLayoutDropDown has run, so updateDropDownState and onClick rely on layout happening first.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin.ValueChangedListener;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdCellDisplayFormatCurrency extends RibbonDropDown implements OnClickListener, ValueChangedListener {

	/**
	 * Decimal places last read from properties or chosen on the spin. Every command resends it,
	 * even when only a symbol or negative style changed.
	 */
	private int mDecimalPlaces;
	/**
	 * One of the "currency-..." keys switched on in updateCurrencyTypeControlsState. It stays null
	 * until properties are read or a symbol button is clicked.
	 */
	private String mCurrencyType;
	/**
	 * Negative-number style code from 0 to 4, matching the creation order of the five
	 * negative-number buttons.
	 */
	private int mNegativeIntegers;

	/** Decimal places spin */
	private RibbonSpin mSpDecimalPlaces;

	/** Currency symbol controls */
	private RibbonToggleButton mTbCurrencySymbolNone;
	private RibbonToggleButton mTbCurrencySymbolWon;
	private RibbonToggleButton mTbCurrencySymbolDollar;
	private RibbonToggleButton mTbCurrencySymbolPound;
	private RibbonToggleButton mTbCurrencySymbolEuroLeft;
	private RibbonToggleButton mTbCurrencySymbolEuroRight;
	private RibbonToggleButton mTbCurrencySymbolYen;
	private RibbonToggleButton mTbCurrencySymbolYuan;


	/** Negative integers Controls */
	private RibbonToggleButton mTbNegativeIntegersBracketsRed;
	private RibbonToggleButton mTbNegativeIntegersBracketsBlack;
	private RibbonToggleButton mTbNegativeIntegersNormalRed;
	private RibbonToggleButton mTbNegativeIntegersNegativeSymbolBlack;
	private RibbonToggleButton mTbNegativeIntegersNegativeSymbolRed;

	/**
	 * Static factory that simply forwards the style to the style constructor.
	 */
	public static DdCellDisplayFormatCurrency createInstance(RibbonControlStyle style) {
		return new DdCellDisplayFormatCurrency(style);
	}

	public DdCellDisplayFormatCurrency() {
	}

	public DdCellDisplayFormatCurrency(RibbonControlStyle style) {
		super(style);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format_currency;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	/**
	 * The same width is reused as the decimal-places spin width, so the spin spans the whole
	 * panel.
	 */
	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatCurrencyCommandName;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel) {

		// Each section starts with a subtitle read from string resources, in the order decimal
		// places, symbol, then negative integers.
		panel.addSubtitle(mContext.getResources().getString(R.string.ribbon_cell_display_format_decimal_places));

		/** Decimal Places Spin */
		mSpDecimalPlaces = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// The spin offers integer values from 0 to 30 in steps of 1. The selected value later
		// arrives as a string in onValueChanged.
		mSpDecimalPlaces.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0.0, 30.0, 1.0);
		mSpDecimalPlaces.setSpinWidth(initDropDownWidth());
		// This class receives spin changes, so picking a value goes straight through
		// onValueChanged to onCommand.
		mSpDecimalPlaces.setValueChangedListener(this);
		mSpDecimalPlaces.setIsRibbonBar(mIsRibbonBar);
		// The control is built inside the panel's box view before its bottom margin of 8 is set
		// and applied.
		mSpDecimalPlaces.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		mSpDecimalPlaces.setBottomMargin(8);
		mSpDecimalPlaces.applyCustomMargin();
		panel.addRibbonControl(mSpDecimalPlaces);

		// A separator divides the spin from the symbol group, and another divides the symbols from
		// the negative-number group.
		panel.addSeparator(false);
		createCurrencySymbolControls(panel);

		panel.addSeparator(false);
		createNegateIntegersControls(panel);
	}

	/**
	 * Create Currency symbol Controls
	 * @param panel RibbonPanelBox Object
	 */
	private void createCurrencySymbolControls(RibbonPanelBox panel) {

		panel.addSubtitle(mContext.getResources().getString(R.string.ribbon_symbol));

		// Every symbol button follows the same sequence: create, label, listen, build its view in
		// the panel box, then add it to the panel. onClick identifies a button only by comparing
		// view identity against these fields.
		mTbCurrencySymbolNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolNone.setTextResource(R.string.ribbon_none);
		mTbCurrencySymbolNone.setOnClickListener(this);
		mTbCurrencySymbolNone.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolNone);

		mTbCurrencySymbolWon = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolWon.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_won);
		mTbCurrencySymbolWon.setOnClickListener(this);
		mTbCurrencySymbolWon.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolWon);

		mTbCurrencySymbolDollar = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolDollar.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_dollar);
		mTbCurrencySymbolDollar.setOnClickListener(this);
		mTbCurrencySymbolDollar.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolDollar);

		mTbCurrencySymbolPound = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolPound.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_pound);
		mTbCurrencySymbolPound.setOnClickListener(this);
		mTbCurrencySymbolPound.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolPound);

		mTbCurrencySymbolEuroLeft = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolEuroLeft.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_euro_left);
		mTbCurrencySymbolEuroLeft.setOnClickListener(this);
		mTbCurrencySymbolEuroLeft.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolEuroLeft);

		mTbCurrencySymbolEuroRight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolEuroRight.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_euro_right);
		mTbCurrencySymbolEuroRight.setOnClickListener(this);
		mTbCurrencySymbolEuroRight.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolEuroRight);

		mTbCurrencySymbolYen = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolYen.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_yen);
		mTbCurrencySymbolYen.setOnClickListener(this);
		mTbCurrencySymbolYen.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolYen);

		mTbCurrencySymbolYuan = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbCurrencySymbolYuan.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_yuan);
		mTbCurrencySymbolYuan.setOnClickListener(this);
		mTbCurrencySymbolYuan.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbCurrencySymbolYuan);
	}



	/**
	 * Create Negative Integers Controls
	 * @param panel RibbonPanelBox Object
	 */
	private void createNegateIntegersControls(RibbonPanelBox panel) {

		Resources res = mContext.getResources();

		panel.addSubtitle(res.getString(R.string.ribbon_cell_display_format_negative_integers));

		// The negative-number buttons show a preview such as "(1234)" instead of a resource label.
		// The red variants are recoloured only after createRibbonControl, because the helper looks
		// up the text view inside getView().
		mTbNegativeIntegersBracketsRed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNegativeIntegersBracketsRed.setOnClickListener(this);
		mTbNegativeIntegersBracketsRed.setText("(1234)");
		mTbNegativeIntegersBracketsRed.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		// Resolves the red colour against the current theme and applies it to this button's label.
		setRibbonToggleButtonTextViewTextColor(mTbNegativeIntegersBracketsRed, res.getColor(R.color.negative_number_red_text_color, mContext.getTheme()));
		panel.addRibbonControl(mTbNegativeIntegersBracketsRed);

		mTbNegativeIntegersBracketsBlack = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNegativeIntegersBracketsBlack.setOnClickListener(this);
		// The black variants skip the colour helper and keep the button's default text colour.
		mTbNegativeIntegersBracketsBlack.setText("(1234)");
		mTbNegativeIntegersBracketsBlack.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbNegativeIntegersBracketsBlack);

		mTbNegativeIntegersNormalRed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNegativeIntegersNormalRed.setOnClickListener(this);
		mTbNegativeIntegersNormalRed.setText("1234");
		mTbNegativeIntegersNormalRed.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		setRibbonToggleButtonTextViewTextColor(mTbNegativeIntegersNormalRed, res.getColor(R.color.negative_number_red_text_color, mContext.getTheme()));
		panel.addRibbonControl(mTbNegativeIntegersNormalRed);

		mTbNegativeIntegersNegativeSymbolBlack = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNegativeIntegersNegativeSymbolBlack.setOnClickListener(this);
		mTbNegativeIntegersNegativeSymbolBlack.setText("-1234");
		mTbNegativeIntegersNegativeSymbolBlack.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbNegativeIntegersNegativeSymbolBlack);

		mTbNegativeIntegersNegativeSymbolRed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNegativeIntegersNegativeSymbolRed.setOnClickListener(this);
		mTbNegativeIntegersNegativeSymbolRed.setText("-1234");
		mTbNegativeIntegersNegativeSymbolRed.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		setRibbonToggleButtonTextViewTextColor(mTbNegativeIntegersNegativeSymbolRed, res.getColor(R.color.negative_number_red_text_color, mContext.getTheme()));
		panel.addRibbonControl(mTbNegativeIntegersNegativeSymbolRed);
	}



	/**
	 * Both click entry points, from the panel and from the ribbon bar, just open the drop-down
	 * through pushDropDown.
	 */
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// Reads the current format published for this control's command. With no properties, the
		// controls and fields are left exactly as they were.
		Bundle properties = mListener.getProperties(mCommand);

		if (properties == null) {
			return;
		}

		// Bundle.getInt gives 0 for a missing key, which would select decimal places 0 and the
		// brackets-red style.
		mDecimalPlaces = properties.getInt("cell-display-format-decimal-places");
		mCurrencyType = properties.getString("type");
		mNegativeIntegers = properties.getInt("cell-display-format-negative-integers");

		/** update Controls */
		mSpDecimalPlaces.setSelectedValue(mDecimalPlaces);
		// Selects only the button whose key matches. An unrecognised string leaves every symbol
		// button as it was.
		updateCurrencyTypeControlsState(mCurrencyType);
		updateNegativeIntegersControlsState(mNegativeIntegers);
	}

	@Override
	public void onValueChanged(View v, String value) {
		// The spin delivers integer text such as "2", which is parsed and sent at once together
		// with the unchanged symbol and negative style.
		mDecimalPlaces = Integer.parseInt(value);
		onCommand();
	}

	@Override
	public void onClick(View v) {

		// The click is routed by which group the view belongs to. A view from neither group
		// changes nothing and sends no command.
		if (v == mTbCurrencySymbolNone.getView() || v == mTbCurrencySymbolWon.getView()
				|| v == mTbCurrencySymbolDollar.getView() || v == mTbCurrencySymbolPound.getView()
				|| v == mTbCurrencySymbolEuroLeft.getView() || v == mTbCurrencySymbolEuroRight.getView()
				|| v == mTbCurrencySymbolYen.getView() || v == mTbCurrencySymbolYuan.getView()) {
			// The field must be updated before onCommand, since the command bundle is built from
			// the fields.
			onClickCurrencyTypeControls(v);
			onCommand();
			return;
		}

		if (v == mTbNegativeIntegersBracketsRed.getView() || v == mTbNegativeIntegersBracketsBlack.getView()
				|| v == mTbNegativeIntegersNormalRed.getView() || v == mTbNegativeIntegersNegativeSymbolBlack.getView()
				|| v == mTbNegativeIntegersNegativeSymbolRed.getView()) {
			onClickNegativeIntegersControls(v);
			onCommand();
			return;
		}
	}

	/**
	 * onClick CurrencyType Controls
	 * @param v View Object
	 */
	private void onClickCurrencyTypeControls(View v) {

		// Clears all eight buttons first, so only the clicked one ends up selected.
		mTbCurrencySymbolNone.getView().setSelected(false);
		mTbCurrencySymbolWon.getView().setSelected(false);
		mTbCurrencySymbolDollar.getView().setSelected(false);
		mTbCurrencySymbolPound.getView().setSelected(false);
		mTbCurrencySymbolEuroLeft.getView().setSelected(false);
		mTbCurrencySymbolEuroRight.getView().setSelected(false);
		mTbCurrencySymbolYen.getView().setSelected(false);
		mTbCurrencySymbolYuan.getView().setSelected(false);

		if (v == mTbCurrencySymbolNone.getView()) {
			mTbCurrencySymbolNone.getView().setSelected(true);
			// These keys are the same strings matched in updateCurrencyTypeControlsState, so a
			// value sent here is shown correctly when it comes back in properties.
			mCurrencyType = "currency-none";
		} else if (v == mTbCurrencySymbolWon.getView()) {
			mTbCurrencySymbolWon.getView().setSelected(true);
			mCurrencyType = "currency-krw";
		} else if (v == mTbCurrencySymbolDollar.getView()) {
			mTbCurrencySymbolDollar.getView().setSelected(true);
			mCurrencyType = "currency-usd";
		} else if (v == mTbCurrencySymbolPound.getView()) {
			mTbCurrencySymbolPound.getView().setSelected(true);
			mCurrencyType = "currency-gbp";
		} else if (v == mTbCurrencySymbolEuroLeft.getView()) {
			mTbCurrencySymbolEuroLeft.getView().setSelected(true);
			mCurrencyType = "currency-eur";
		} else if (v == mTbCurrencySymbolEuroRight.getView()) {
			mTbCurrencySymbolEuroRight.getView().setSelected(true);
			mCurrencyType = "currency-eur-r";
		} else if (v == mTbCurrencySymbolYen.getView()) {
			mTbCurrencySymbolYen.getView().setSelected(true);
			mCurrencyType = "currency-jpy";
		} else if (v == mTbCurrencySymbolYuan.getView()) {
			mTbCurrencySymbolYuan.getView().setSelected(true);
			mCurrencyType = "currency-cny";
		}
	}

	/**
	 * onClick Negative Integers Controls
	 * @param v View Object
	 */
	private void onClickNegativeIntegersControls(View v) {

		mTbNegativeIntegersBracketsRed.getView().setSelected(false);
		mTbNegativeIntegersBracketsBlack.getView().setSelected(false);
		mTbNegativeIntegersNormalRed.getView().setSelected(false);
		mTbNegativeIntegersNegativeSymbolBlack.getView().setSelected(false);
		mTbNegativeIntegersNegativeSymbolRed.getView().setSelected(false);

		if (v == mTbNegativeIntegersBracketsRed.getView()) {
			mTbNegativeIntegersBracketsRed.getView().setSelected(true);
			// Codes 0 to 4 follow the button creation order and match the cases in
			// updateNegativeIntegersControlsState. For example, clicking black "-1234" stores 3.
			mNegativeIntegers = 0;
		} else if (v == mTbNegativeIntegersBracketsBlack.getView()) {
			mTbNegativeIntegersBracketsBlack.getView().setSelected(true);
			mNegativeIntegers = 1;
		} else if (v == mTbNegativeIntegersNormalRed.getView()) {
			mTbNegativeIntegersNormalRed.getView().setSelected(true);
			mNegativeIntegers = 2;
		} else if (v == mTbNegativeIntegersNegativeSymbolBlack.getView()) {
			mTbNegativeIntegersNegativeSymbolBlack.getView().setSelected(true);
			mNegativeIntegers = 3;
		} else if (v == mTbNegativeIntegersNegativeSymbolRed.getView()) {
			mTbNegativeIntegersNegativeSymbolRed.getView().setSelected(true);
			mNegativeIntegers = 4;
		}
	}


	/**
	 * Command
	 */
	private void onCommand() {

		// Uses the same keys that updateDropDownState reads, so the listener receives the format
		// in the shape it publishes. skip_ribbon_update is set to true on every command sent from
		// here.
		Bundle arg = new Bundle();
		arg.putInt("cell-display-format-decimal-places", mDecimalPlaces);
		arg.putString("type", mCurrencyType);
		arg.putInt("cell-display-format-negative-integers", mNegativeIntegers);
		arg.putBoolean("skip_ribbon_update", true);
		mListener.onCommand(mCommand, arg);
	}

	/**
	 * update currency type controls state
	 * @param value	currency Type
	 */
	private void updateCurrencyTypeControlsState(String value) {

		// Sets the matching button selected without clearing the others.
		switch (value) {
		case "currency-none":
			mTbCurrencySymbolNone.getView().setSelected(true);
			break;

		case "currency-krw":
			mTbCurrencySymbolWon.getView().setSelected(true);
			break;

		case "currency-usd":
			mTbCurrencySymbolDollar.getView().setSelected(true);
			break;

		case "currency-gbp":
			mTbCurrencySymbolPound.getView().setSelected(true);
			break;

		case "currency-eur":
			mTbCurrencySymbolEuroLeft.getView().setSelected(true);
			break;

		case "currency-eur-r":
			mTbCurrencySymbolEuroRight.getView().setSelected(true);
			break;

		case "currency-jpy":
			mTbCurrencySymbolYen.getView().setSelected(true);
			break;

		case "currency-cny":
			mTbCurrencySymbolYuan.getView().setSelected(true);
			break;
		}
	}

	/**
	 * update Negative Integer Controls State
	 * @param value	negative integer
	 */
	private void updateNegativeIntegersControlsState(int value) {

		// Maps a style code back to its button. Any value outside 0 to 4 selects nothing.
		switch (value) {
		case 0:
			mTbNegativeIntegersBracketsRed.getView().setSelected(true);
			break;

		case 1:
			mTbNegativeIntegersBracketsBlack.getView().setSelected(true);
			break;

		case 2:
			mTbNegativeIntegersNormalRed.getView().setSelected(true);
			break;

		case 3:
			mTbNegativeIntegersNegativeSymbolBlack.getView().setSelected(true);
			break;

		case 4:
			mTbNegativeIntegersNegativeSymbolRed.getView().setSelected(true);
			break;
		}
	}

	/**
	 * Set RibbonToggleButton's textview text color
	 * @param toggleButton	RibbonToggleButton Object
	 * @param color	color
	 */
	private void setRibbonToggleButtonTextViewTextColor(RibbonToggleButton toggleButton, int color) {

		// A null button is ignored, so the helper does nothing for controls that were never
		// created.
		if (toggleButton == null) {
			return;
		}

		// The colour is set directly on the inner AppCompatTextView with id
		// ribbonPanelToggleButtonText, so the button's view must already be built.
		toggleButton.setExcludeTextColorOnDarkMode(true);
		((AppCompatTextView)toggleButton.getView().
				findViewById(R.id.ribbonPanelToggleButtonText)).setTextColor(color);
	}
}
