/*
 * A ribbon drop-down with one spin listing border thickness presets as decimal strings. Which
 * presets are offered, and the default thickness, depend on an integer line style. updateThickness
 * reads that style from the listener's properties for the page or paragraph border line-style
 * command, chosen by mType. When the style differs from the cached mLineStyle, it rebuilds the
 * list, refreshes the spin and resets the thickness to that style's default. updateDropDownState
 * and getWordBorderThickness both call updateThickness first, and user changes in the spin reach
 * mThickness through onValueChanged.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.utils.Utils;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdWordBorderThickness extends RibbonDropDown implements RibbonSpin.ValueChangedListener {
	
	private RibbonSpin mSpWordBorderThickness;
	private final String BORDER_PRESET_THICKNESS_25 = "0.25";
	private final String BORDER_PRESET_THICKNESS_50 = "0.5";
	private final String BORDER_PRESET_THICKNESS_75 = "0.75";
	private final String BORDER_PRESET_THICKNESS_100 = "1";
	private final String BORDER_PRESET_THICKNESS_150 = "1.5";
	private final String BORDER_PRESET_THICKNESS_225 = "2.25";
	private final String BORDER_PRESET_THICKNESS_300 = "3";
	private final String BORDER_PRESET_THICKNESS_450 = "4.5";
	private final String BORDER_PRESET_THICKNESS_600= "6";
	/**
	 * Cached line style, starting at 1, so the first layout offers all nine presets with a default
	 * of "0.5".
	 */
	private int mLineStyle = 1;
	/**
	 * Compared case-insensitively with "page" in updateThickness; any other value selects the
	 * paragraph command.
	 */
	private String mType = "paragraph";
	/**
	 * Current thickness string. It is set by onValueChanged, by setWordBorderThickness or by the
	 * style defaults, and read by updateDropDownState and getWordBorderThickness.
	 */
	private String mThickness;
	private ArrayList<String> mThicknessList = new ArrayList<String>();
	
	
	public DdWordBorderThickness() {
		super();
	}
	
	public DdWordBorderThickness(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdWordBorderThickness createInstance(RibbonControlStyle style){
		return new DdWordBorderThickness(style);
	};
	
	/**
	 * 선 종류에 따라 선 굵기 spinner에 보여주는 mThicknessList생성
	 */
	private void createThicknessPresetValue(int lineStyle) {
		// Cleared first, so a style with no case (for example 0, 2, 4 or 5) leaves the list empty.
		mThicknessList.clear();
		
		switch( lineStyle ){
		case 1: case 6: case 7: case 8: case 9: case 14: case 15:
        case 17: case 18: case 19:
        case 22:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_25);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_50);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_75);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_100);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_150);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_225);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_300);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_450);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_600);
			break;
			
		case 11: case 12: case 13:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_150);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_225);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_300);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_450);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_600);
        	// setDefaultLineWidth gives these styles the same "3".
        	mThickness = BORDER_PRESET_THICKNESS_300;
			break;
			
        case 16:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_25);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_50);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_75);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_100);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_150);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_225);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_300);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_450);
        	break;
			
        case 3:
        case 10:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_25);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_50);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_75);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_150);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_225);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_300);
        	break;
        // For example, style 20 offers only "0.75" and "1.5", and its default from
        // setDefaultLineWidth is "0.75".
        case 20:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_75);
        	mThicknessList.add(BORDER_PRESET_THICKNESS_150);
        	break;
        case 21:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_75);
        	break;
        case 23:
        	mThicknessList.add(BORDER_PRESET_THICKNESS_300);
        	break;
		}
	}
	
	private void setDefaultLineWidth(int lineStyle){
		// Styles without a case leave mThickness unchanged. Style 3 defaults to "0.5", which is in
		// its six-entry list even though that list skips "1".
		switch( lineStyle ){
		case 1:
        case 3:
        case 6: case 7: case 8: case 9: case 10:
        case 22:
        	mThickness = BORDER_PRESET_THICKNESS_50;
			break;
        case 11: case 12: case 13: case 14: case 15:
        case 16: case 17: case 18: case 19:
			mThickness = BORDER_PRESET_THICKNESS_300;
			break;
        case 20:
        case 21:
        	mThickness = BORDER_PRESET_THICKNESS_75;
        	break;
        case 23:
        	mThickness = BORDER_PRESET_THICKNESS_300;
        	break;

		}
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		// The spin is created here, so it is null until the first layout. updateThickness checks
		// for that.
		mSpWordBorderThickness = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		createThicknessPresetValue(mLineStyle);
		setDefaultLineWidth(mLineStyle);

		mSpWordBorderThickness.setSpinList(mThicknessList, false);	
		mSpWordBorderThickness.setSpinWidth(initDropDownWidth());
		mSpWordBorderThickness.setValueChangedListener(this);
		// Passes the drop-down's ribbon-bar flag on to the spin.
		mSpWordBorderThickness.setIsRibbonBar(mIsRibbonBar);
		mSpWordBorderThickness.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSpWordBorderThickness);
	}
	
	@Override
	public void updateDropDownState() {
		// Refreshes the line style first, so a style change can reset mThickness before it is
		// selected.
		updateThickness();
		
		// The string is converted to a double because the spin is selected by numeric value.
		double value = Utils.getDoubleValue(mThickness);
		mSpWordBorderThickness.setSelectedValue(value);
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
	public String initCommand() {
		return "";
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_thick;
	}
	
	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_thickness;
	}
	
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}
	
	public String getWordBorderThickness() {
		// Syncs with the current line style before returning, so callers get that style's default
		// if the style has changed since the last read.
		updateThickness();
		return mThickness;
	}

	private void updateThickness() {
		
		String cmdName = mType.equalsIgnoreCase("page") ? CommandClassNames.WordPageBorderLineStyleCommandName :
														CommandClassNames.WordBorderLineStyleCommandName;
		BaseBundle propBundle = mListener.getProperties(cmdName);

		if(null != propBundle){
			// BaseBundle.getInt returns 0 when the key is absent. 0 matches no case, so the list
			// empties and the thickness stays as it was.
			int lineStyle = propBundle.getInt("word-border-line-style");
			
			// Rebuilding only when the style changes keeps the user's chosen thickness. Otherwise
			// every update would overwrite it with the style's default.
			if(mLineStyle != lineStyle){
				createThicknessPresetValue(lineStyle);
				if(mSpWordBorderThickness != null){
					// The spin can still be null when this runs from getWordBorderThickness before
					// any layout.
					mSpWordBorderThickness.setSpinList(mThicknessList, true);
				}
				setDefaultLineWidth(lineStyle);
				// The cache is updated last, after the list and default have been rebuilt for the
				// new style.
				mLineStyle = lineStyle;
			}
		}
	}


	public void setWordBorderThickness(String thickness) {
		this.mThickness = thickness;
		// A null thickness falls back to the default for the cached style. A style without a
		// default case leaves it null.
		if(thickness == null){
			setDefaultLineWidth(mLineStyle);
		}
	}
	
	@Override
	public void onValueChanged(View view, String value) {
		// Stores the spin's selection as the current thickness string.
		mThickness = value;
	}
	
	public void setWordBorderType(String type) {
		this.mType = type;
	}
}
