/*
 * Builds the custom page-margin panel, with four spin lists for the top, bottom, left and right
 * margins, shown in centimetres or in inches depending on B2BConfig.USE_INCH_UNIT. The four
 * mMargin fields hold centimetres in both modes. In inch mode, values read from the listener's
 * properties are divided by 2.54 and rounded for display, and spin changes in onValueChanged are
 * multiplied back by 2.54. The class is its own apply-button listener, and applying sends all four
 * values under the margin-* keys. doLayoutDropDown must run before onValueChanged,
 * updateDropDownState or onLocaleChanged can do their work, because it creates the spins, the
 * subtitles and mUseInchUnit.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.utils.Utils;
import com.privenex.porting.B2BConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

import unnamed.CommandClassNames;

public class DdWordPageMarginCustom extends RibbonDropDown implements RibbonSpin.ValueChangedListener, View.OnClickListener {

	private RibbonSpin mSpWordPageMarginTop;		// 페이지 위
	private RibbonSpin mSpWordPageMarginBottom;		// 페이지 아래
	private RibbonSpin mSpWordPageMarginLeft;		// 페이지 좌측
	private RibbonSpin mSpWordPageMarginRight;		// 페이지 오른쪽
	/**
	 * Read during layout and again on a locale change. onValueChanged and updateDropDownState
	 * convert using whichever of those reads was most recent.
	 */
	private boolean mUseInchUnit;
	
	private float mMarginTop;
	private float mMarginBottom;
	private float mMarginLeft;
	private float mMarginRight;
	
	/**
	 * Top and bottom spins run between these negative and positive bounds, while left and right
	 * start at 0.0 and share only the maximum. The centimetre pair is used with a 0.1 step and the
	 * inch pair with a 0.04 step.
	 */
	private final double MIN_CM_MARGIN = -55.87;
	private final double MAX_CM_MARGIN = 55.87;
	private final double MIN_INCH_MARGIN = -21.99;
	private final double MAX_INCH_MARGIN = 21.99;
	/**
	 * Centimetres per inch, used to convert between the displayed inch value and the stored
	 * centimetre value.
	 */
	private final float INCH = 2.54F;
	
	public DdWordPageMarginCustom() {
		
	}
	
	public DdWordPageMarginCustom(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdWordPageMarginCustom createInstance(RibbonControlStyle style) {
		return new DdWordPageMarginCustom(style);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel) {
		// The unit choice drives the spin type, the subtitle's unit string, the range and the
		// step. The centimetre defaults below are replaced as a group when inches are configured.
		mUseInchUnit = B2BConfig.USE_INCH_UNIT(mContext);
		RibbonSpinType spinType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_TENTHS;
		int unitId = R.string.ribbon_unit_cm;
		double min = MIN_CM_MARGIN;
		double max = MAX_CM_MARGIN;
		double step = 0.1;
		
		if(mUseInchUnit) {
			spinType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;
			unitId = R.string.str_unit_inch;
			min = MIN_INCH_MARGIN;
			max = MAX_INCH_MARGIN;
			step = 0.04;
		}
		
		// args is reused for all four subtitles, and each format string takes the unit name as its
		// single argument. Each subtitle view is kept in a titleN field so that onLocaleChanged
		// can rewrite its text later.
		Object[] args = new Object[1];
		{
			String text = mContext.getResources().getString(R.string.ribbon_top);
			args[0] = mContext.getResources().getString(unitId);
			title1 = panel.addSubtitle(String.format(text, args));
			
			mSpWordPageMarginTop = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
			mSpWordPageMarginTop.initSpinListProperties(spinType, min, max, step);
			mSpWordPageMarginTop.setSpinWidth(initDropDownWidth());
			mSpWordPageMarginTop.setValueChangedListener(this);
			mSpWordPageMarginTop.setIsRibbonBar(mIsRibbonBar);
			mSpWordPageMarginTop.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
			panel.addRibbonControl(mSpWordPageMarginTop);

			panel.addSeparator(true);
		}
		{
			String text = mContext.getResources().getString(R.string.ribbon_bottom);
			args[0] = mContext.getResources().getString(unitId);
			title2 = panel.addSubtitle(String.format(text, args));
			
			mSpWordPageMarginBottom = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
			mSpWordPageMarginBottom.initSpinListProperties(spinType, min, max, step);
			mSpWordPageMarginBottom.setSpinWidth(initDropDownWidth());
			mSpWordPageMarginBottom.setValueChangedListener(this);
			mSpWordPageMarginBottom.setIsRibbonBar(mIsRibbonBar);
			mSpWordPageMarginBottom.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
			panel.addRibbonControl(mSpWordPageMarginBottom);

			panel.addSeparator(true);
		}
		{
			String text = mContext.getResources().getString(R.string.ribbon_left);
			args[0] = mContext.getResources().getString(unitId);
			title3 = panel.addSubtitle(String.format(text, args));
			
			mSpWordPageMarginLeft = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
			// The left list starts at 0.0 rather than at min, so unlike top and bottom it offers
			// no negative values; the right list below does the same.
			mSpWordPageMarginLeft.initSpinListProperties(spinType, 0.0, max, step);
			mSpWordPageMarginLeft.setSpinWidth(initDropDownWidth());
			mSpWordPageMarginLeft.setValueChangedListener(this);
			mSpWordPageMarginLeft.setIsRibbonBar(mIsRibbonBar);
			mSpWordPageMarginLeft.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
			panel.addRibbonControl(mSpWordPageMarginLeft);

			panel.addSeparator(true);
		}
		{
			String text = mContext.getResources().getString(R.string.ribbon_right);
			args[0] = mContext.getResources().getString(unitId);
			title4 = panel.addSubtitle(String.format(text, args));
			
			mSpWordPageMarginRight = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
			mSpWordPageMarginRight.initSpinListProperties(spinType, 0.0, max, step);
			mSpWordPageMarginRight.setSpinWidth(initDropDownWidth());
			mSpWordPageMarginRight.setValueChangedListener(this);
			mSpWordPageMarginRight.setIsRibbonBar(mIsRibbonBar);
			mSpWordPageMarginRight.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
			panel.addRibbonControl(mSpWordPageMarginRight);

			panel.addSeparator(true);
		}
		// Runs last because it needs all four spins and the mUseInchUnit value set at the top of
		// this method.
		addInitialValue();
	}

	public float getMarginBottom() {
		return mMarginBottom;
	}

	public float getMarginLeft() {
		return mMarginLeft;
	}

	public float getMarginRight() {
		return mMarginRight;
	}

	public float getMarginTop() {
		return mMarginTop;
	}

	@Override
	public View.OnClickListener initApplyButtonClickListener() {
		return this;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordPageMarginOptionCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_page_margin_custom;
	}

	@Override
	public void onClick(View v) {
		// Dismisses using mContainerDialogTag instead of this drop-down's own tag. The four values
		// are sent as held, in centimetres, whatever unit the spins display.
		dismissDropDown(mContainerDialogTag);
		Bundle args = new Bundle();
		args.putFloat("margin-top", mMarginTop);
		args.putFloat("margin-bottom", mMarginBottom);
		args.putFloat("margin-left", mMarginLeft);
		args.putFloat("margin-right", mMarginRight);
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
		
		// title1 stays null until doLayoutDropDown has run, so a locale change before the panel is
		// built leaves nothing to update.
		if(title1 == null) return;
		
		mUseInchUnit = B2BConfig.USE_INCH_UNIT(mContext);
		RibbonSpinType spinType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_TENTHS;
		int unitId = R.string.ribbon_unit_cm;
		double min = MIN_CM_MARGIN;
		double max = MAX_CM_MARGIN;
		double step = 0.1;
		
		if(mUseInchUnit) {
			spinType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;
			unitId = R.string.str_unit_inch;
			min = MIN_INCH_MARGIN;
			max = MAX_INCH_MARGIN;
			step = 0.04;
		}
		((AppCompatTextView)title1.findViewById(R.id.ribbonSubTitleFirst)).setText(String.format(mContext.getResources().getString(R.string.ribbon_top), mContext.getResources().getString(unitId)));
		((AppCompatTextView)title2.findViewById(R.id.ribbonSubTitleFirst)).setText(String.format(mContext.getResources().getString(R.string.ribbon_bottom), mContext.getResources().getString(unitId)));
		((AppCompatTextView)title3.findViewById(R.id.ribbonSubTitleFirst)).setText(String.format(mContext.getResources().getString(R.string.ribbon_left), mContext.getResources().getString(unitId)));
		((AppCompatTextView)title4.findViewById(R.id.ribbonSubTitleFirst)).setText(String.format(mContext.getResources().getString(R.string.ribbon_right), mContext.getResources().getString(unitId)));
		
		// Each list is rebuilt with the new unit's bounds and step, and its adapter is told that
		// the data changed. Each selection is then reset to 0.0 rather than converted from the
		// stored margins, which this method leaves untouched.
		mSpWordPageMarginTop.initSpinListProperties(spinType, min, max, step);
		mSpWordPageMarginTop.notifyAdapterDataSetChanged();
		mSpWordPageMarginBottom.initSpinListProperties(spinType, min, max, step);
		mSpWordPageMarginBottom.notifyAdapterDataSetChanged();
		mSpWordPageMarginLeft.initSpinListProperties(spinType, 0.0, max, step);
		mSpWordPageMarginLeft.notifyAdapterDataSetChanged();
		mSpWordPageMarginRight.initSpinListProperties(spinType, 0.0, max, step);
		mSpWordPageMarginRight.notifyAdapterDataSetChanged();
		
		mSpWordPageMarginTop.setSelectedValue(0.0);
		mSpWordPageMarginBottom.setSelectedValue(0.0);
		mSpWordPageMarginLeft.setSelectedValue(0.0);
		mSpWordPageMarginRight.setSelectedValue(0.0);
	}

	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onValueChanged(View v, String value) {
		// The multiplier starts at 1 for centimetres and becomes 2.54 in inch mode. For example, a
		// spin reading of 1.18 inches is stored as 1.18 × 2.54 = 2.9972 cm. A view that matches
		// none of the four spins changes nothing.
		float result_value = 1.0f;
		if(v == mSpWordPageMarginTop.getView()) {
			result_value = mUseInchUnit ? INCH : result_value;
			mMarginTop = Utils.getFloatValue(value) * result_value;
		} else if(v == mSpWordPageMarginBottom.getView()) {
			result_value = mUseInchUnit ? INCH : result_value;
			mMarginBottom = Utils.getFloatValue(value) * result_value;
		} else if(v == mSpWordPageMarginLeft.getView()) {
			result_value = mUseInchUnit ? INCH : result_value;
			mMarginLeft = Utils.getFloatValue(value) * result_value;
		} else if(v == mSpWordPageMarginRight.getView()) {
			result_value = mUseInchUnit ? INCH : result_value;
			mMarginRight = Utils.getFloatValue(value) * result_value;
		}
	}
	
	private void addInitialValue() {
		// Seeds each spin with the current margins through addSpinItem. When the listener has no
		// properties for the command, both the fields and the spins are left as they are.
		Bundle properties = mListener.getProperties(mCommand);
		if(properties == null) return;
		
		// Bundle.getFloat returns 0.0 for a missing key, so an absent margin shows as zero.
		mMarginTop = properties.getFloat("margin-top");
		mMarginBottom = properties.getFloat("margin-bottom");
		mMarginLeft = properties.getFloat("margin-left");
		mMarginRight = properties.getFloat("margin-right");
		
		float result_top = mMarginTop;
		float result_bot = mMarginBottom;
		float result_left = mMarginLeft;
		float result_right = mMarginRight;
		
		if(mUseInchUnit) {	// cm -> inch
			// Inch values are rounded half-up to two places, the precision of the hundredths spin
			// type used in inch mode. For example, 3.0 cm / 2.54 = 1.1811… becomes 1.18, and 2.54
			// cm becomes 1.00.
			result_top = new BigDecimal(mMarginTop / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
			result_bot = new BigDecimal(mMarginBottom / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
			result_left = new BigDecimal(mMarginLeft / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
			result_right = new BigDecimal(mMarginRight / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
		}
		
		mSpWordPageMarginTop.addSpinItem(result_top);
		mSpWordPageMarginBottom.addSpinItem(result_bot);
		mSpWordPageMarginLeft.addSpinItem(result_left);
		mSpWordPageMarginRight.addSpinItem(result_right);
	}
	
	/**
	 * These setters only overwrite the stored value. The spins keep showing their old selection
	 * until updateDropDownState runs or a spin changes, and the next apply sends whatever value is
	 * stored.
	 */
	public void setBottomMargin(float margin) {
		mMarginBottom = margin;
	}
	
	public void setLeftMargin(float margin) {
		mMarginLeft = margin;
	}
	
	public void setRightMargin(float margin) {
		mMarginRight = margin;
	}
	
	public void setTopMargin(float margin) {
		mMarginTop = margin;
	}

	@Override
	public void updateDropDownState() {
		// Mirrors addInitialValue, but it moves each spin's selection with setSelectedValue
		// instead of adding an item, and it reuses the same cm-to-inch rounding.
		Bundle properties = mListener.getProperties(mCommand);
		if(properties == null) return;
		
		mMarginTop = properties.getFloat("margin-top");
		mMarginBottom = properties.getFloat("margin-bottom");
		mMarginLeft = properties.getFloat("margin-left");
		mMarginRight = properties.getFloat("margin-right");
		
		float result_top = mMarginTop;
		float result_bot = mMarginBottom;
		float result_left = mMarginLeft;
		float result_right = mMarginRight;
		
		if(mUseInchUnit) {	// cm -> inch
			result_top = new BigDecimal(mMarginTop / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
			result_bot = new BigDecimal(mMarginBottom / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
			result_left = new BigDecimal(mMarginLeft / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
			result_right = new BigDecimal(mMarginRight / INCH).setScale(2, RoundingMode.HALF_UP).floatValue();
		}
		
		mSpWordPageMarginTop.setSelectedValue(result_top);
		mSpWordPageMarginBottom.setSelectedValue(result_bot);
		mSpWordPageMarginLeft.setSelectedValue(result_left);
		mSpWordPageMarginRight.setSelectedValue(result_right);
	}
	
	/**
	 * Subtitle views returned by addSubtitle during layout. Each one holds a ribbonSubTitleFirst
	 * text view that onLocaleChanged rewrites with the current unit.
	 */
	private View title1;
	private View title2;
	private View title3;
	private View title4;
}
