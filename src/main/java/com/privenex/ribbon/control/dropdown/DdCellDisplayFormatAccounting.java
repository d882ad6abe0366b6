/*
 * Provides a ribbon drop-down for the accounting cell display format: a spin for decimal places,
 * then a separator, then eight toggle buttons for the currency symbol. A spin change or a toggle
 * click updates mDecimalPlaces or mCurrencyType and at once sends both through onCommand to
 * mListener under mCommand. updateDropDownState reads that command's properties back into the
 * fields and the controls. The spin and toggles are created only in doLayoutDropDown, and the
 * handlers that use them call methods on them directly, so layout has to run before those
 * handlers.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * Acts as the click listener for every currency toggle and as the value listener for the
 * decimal-places spin, so each user change arrives at one of this class's own handlers.
 */
public class DdCellDisplayFormatAccounting extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener {
	private RibbonSpin mSpDecimalPlaces;
	private RibbonToggleButton mTbCurrencySymbolNone;
	private RibbonToggleButton mTbCurrencySymbolWon;
	private RibbonToggleButton mTbCurrencySymbolDollar;
	private RibbonToggleButton mTbCurrencySymbolPound;
	private RibbonToggleButton mTbCurrencySymbolEuroLeft;
	private RibbonToggleButton mTbCurrencySymbolEuroRight;
	private RibbonToggleButton mTbCurrencySymbolYen;
	private RibbonToggleButton mTbCurrencySymbolYuan;
	
	/**
	 * Last decimal-places value taken from the spin or from the listener's properties; it is 0
	 * until either sets it.
	 */
	private int mDecimalPlaces;
	/**
	 * Holds one of the eight "currency-*" keys mapped below; it stays null until a toggle is
	 * clicked or properties are read, so a spin change before that sends a null "type".
	 */
	private String mCurrencyType;
	
	public DdCellDisplayFormatAccounting(){
		super();
	}
	
	public DdCellDisplayFormatAccounting(RibbonControlStyle rcs) {
		super(rcs);
	}
	
	/**
	 * Adds the symbol subtitle, then builds each of the eight toggles the same way: panel style,
	 * text resource, this as click listener, created inside the box view, then registered with
	 * panelBox.
	 */
	private void createCurrencySymbolControls(RibbonPanelBox panelBox) {
		String label = mContext.getResources().getString(R.string.ribbon_symbol);
		panelBox.addSubtitle(label);
		
		RibbonControlStyle ribbonControlStyle = RibbonControlStyle.PANEL;
		mTbCurrencySymbolNone = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolNone.setTextResource(R.string.ribbon_none);
		mTbCurrencySymbolNone.setOnClickListener(this);
		mTbCurrencySymbolNone.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolNone);
		
		mTbCurrencySymbolWon = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolWon.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_won);
		mTbCurrencySymbolWon.setOnClickListener(this);
		mTbCurrencySymbolWon.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolWon);
		
		mTbCurrencySymbolDollar = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolDollar.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_dollar);
		mTbCurrencySymbolDollar.setOnClickListener(this);
		mTbCurrencySymbolDollar.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolDollar);
		
		mTbCurrencySymbolPound = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolPound.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_pound);
		mTbCurrencySymbolPound.setOnClickListener(this);
		mTbCurrencySymbolPound.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolPound);
		
		mTbCurrencySymbolEuroLeft = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolEuroLeft.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_euro_left);
		mTbCurrencySymbolEuroLeft.setOnClickListener(this);
		mTbCurrencySymbolEuroLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolEuroLeft);
		
		mTbCurrencySymbolEuroRight = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolEuroRight.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_euro_right);
		mTbCurrencySymbolEuroRight.setOnClickListener(this);
		mTbCurrencySymbolEuroRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolEuroRight);
		
		mTbCurrencySymbolYen = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolYen.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_yen);
		mTbCurrencySymbolYen.setOnClickListener(this);
		mTbCurrencySymbolYen.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolYen);
		
		mTbCurrencySymbolYuan = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbCurrencySymbolYuan.setTextResource(R.string.ribbon_cell_display_format_currency_symbol_yuan);
		mTbCurrencySymbolYuan.setOnClickListener(this);
		mTbCurrencySymbolYuan.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbCurrencySymbolYuan);
	}
	
	public static DdCellDisplayFormatAccounting createInstance(RibbonControlStyle rcs) {
		return new DdCellDisplayFormatAccounting(rcs);
	}

	/**
	 * Clears all eight toggles first and then selects only the clicked one, so exactly one stays
	 * selected. For example, tapping the right-hand euro toggle leaves only it selected and sets
	 * mCurrencyType to "currency-eur-r". A view matching no toggle leaves all of them cleared and
	 * mCurrencyType unchanged.
	 */
	private void onClickCurrencyTypeControls(View v) {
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
	 * Sends both current values on every change. A spin change therefore also resends the current
	 * currency type, and a toggle click also resends the current decimal places.
	 */
	private void onCommand() {

		Bundle bundle = new Bundle();
		bundle.putInt("cell-display-format-decimal-places", mDecimalPlaces);
		bundle.putString("type", mCurrencyType);
		
		// The bundle carries "skip_ribbon_update" as true alongside the two format values.
		bundle.putBoolean("skip_ribbon_update", true);
		
		mListener.onCommand(mCommand, bundle);
	}
	
	/**
	 * Only selects the toggle matching currencyType and never clears the others. An unknown key
	 * selects nothing, and a null key makes the String switch throw NullPointerException.
	 */
	private void updateCurrencyTypeControlsState(String currencyType) {
		switch(currencyType) {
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
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		String label = mContext.getResources().getString(R.string.ribbon_cell_display_format_decimal_places);
		panelBox.addSubtitle(label);
		
		// Spin
		mSpDecimalPlaces = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpDecimalPlaces.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 30, 1);
		// Uses the same width as the drop-down, 360.
		mSpDecimalPlaces.setSpinWidth(initDropDownWidth());
		mSpDecimalPlaces.setValueChangedListener(this);
		mSpDecimalPlaces.setIsRibbonBar(mIsRibbonBar);
		mSpDecimalPlaces.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		// The bottom margin of 8 is set first, and applyCustomMargin is called after it.
		mSpDecimalPlaces.setBottomMargin(8);
		mSpDecimalPlaces.applyCustomMargin();
		panelBox.addRibbonControl(mSpDecimalPlaces);
		
		// separator
		panelBox.addSeparator(false);
		
		// Currency symbol
		createCurrencySymbolControls(panelBox);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatAccountingCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// This width is also reused as the spin width in doLayoutDropDown.
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The drop-down reports the panel style, the same style createCurrencySymbolControls gives
		// its toggles.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format_accounting;
	}

	@Override
	public void onClick(View v) {
		// Only the eight currency toggles are handled here; clicks from any other view are
		// ignored. The selection is updated before onCommand so the bundle carries the new type.
		if (v == mTbCurrencySymbolNone.getView() ||
				v == mTbCurrencySymbolWon.getView() ||
				v == mTbCurrencySymbolDollar.getView() ||
				v == mTbCurrencySymbolPound.getView() ||
				v == mTbCurrencySymbolEuroLeft.getView() ||
				v == mTbCurrencySymbolEuroRight.getView() ||
				v == mTbCurrencySymbolYen.getView() ||
				v == mTbCurrencySymbolYuan.getView()) {
			onClickCurrencyTypeControls(v);
			onCommand();
		}
	}

	@Override
	public void onPanelControlClick(View v) {
		// A click on the control, whether it sits in a panel or on the ribbon bar, opens the
		// drop-down through pushDropDown.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onValueChanged(View view, String value) {
		// The spin reports its value as a string, which is parsed as an int; text that is not an
		// integer makes parseInt throw NumberFormatException before any command is sent.
		mDecimalPlaces = Integer.parseInt(value);
		onCommand();
	}

	@Override
	public void updateDropDownState() {
		// When the listener has no properties for this command, the fields and controls keep their
		// current state.
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null) {
			return;
		}
		
		// BaseBundle.getInt returns 0 for a missing key, and getString returns null, which then
		// reaches updateCurrencyTypeControlsState.
		mDecimalPlaces = properties.getInt("cell-display-format-decimal-places");
		mCurrencyType = properties.getString("type");
		
		mSpDecimalPlaces.setSelectedValue(mDecimalPlaces);
		
		// Previously selected toggles are not cleared here, so a toggle selected earlier can stay
		// selected next to the one matching the stored type.
		updateCurrencyTypeControlsState(mCurrencyType);
	}

}
