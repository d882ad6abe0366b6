/*
 * Builds and drives the ribbon drop-down for the ruler pen, whose width and color are read from
 * and written to the pen-setting preference under the type "ruler". Reads fall back to the class
 * defaults when width is -1 or color is 0. Each tap on the collapsed control either switches to
 * this pen or, once it is selected, opens the drop-down. doLayoutDropDown creates a width spin,
 * five width preset toggles, a color palette and a more-colors entry, and it must run before
 * updateDropDownState, which dereferences those fields. Spin, preset and palette handlers each
 * store the new value and send only that value with mCommand.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class DdPenRuler extends RibbonPenDropDown implements RibbonSpin.ValueChangedListener, View.OnClickListener, AdapterView.OnItemClickListener, DropDownDismissListener
{
	/*************************************************************************************************
	 * Ruler Pen Specific
	 *************************************************************************************************/
	final private int RULER_DEFAULT_COLOR	= Color.parseColor("#000000");
	final private int RULER_DEFAULT_WIDTH	= 5;
	
	/**
	 * Key passed to every preference read and write, sent as "type" in each command bundle, and
	 * compared case-insensitively in updateSelected.
	 */
	final private String mPenType = "ruler";

	private RibbonSpin				mSpPenRulerWidth;
	private RibbonToggleButton 		mTbPenRulerWidthPreset1;
	private RibbonToggleButton 		mTbPenRulerWidthPreset2;
	private RibbonToggleButton 		mTbPenRulerWidthPreset3;
	private RibbonToggleButton 		mTbPenRulerWidthPreset4;
	private RibbonToggleButton 		mTbPenRulerWidthPreset5;
	
	/**
	 * Widths matched exactly by setPresetSelected and onClick; any other width, such as 10 from
	 * the spin, leaves all five presets unselected.
	 */
	private final int PEN_WIDTH_PRESET_01_SIZE = 5;
	private final int PEN_WIDTH_PRESET_02_SIZE = 14;
	private final int PEN_WIDTH_PRESET_03_SIZE = 23;
	private final int PEN_WIDTH_PRESET_04_SIZE = 31;
	private final int PEN_WIDTH_PRESET_05_SIZE = 40;
	
	private RibbonColorPalette mCpPenRulerColorPalette;
	
	public static DdPenRuler createInstance(RibbonControlStyle style) {
		
		return new DdPenRuler(style);
	}
	
    public DdPenRuler() {
	}

	public DdPenRuler(RibbonControlStyle style) {
		
		super(style);
    }

	/****************************************************************************************************
	 * Abstract Method
	 ****************************************************************************************************/
	@Override
	public String initCommand() {
		return CommandClassNames.penSettingCommandName;
	}
	
	@Override
	public int initIconResource() {
		
		return R.drawable.ribbon_big_ico_pen_ruler_mobile;
	}

	@Override
	public int initTextResource() {
		
		return R.string.ribbon_pen_ruler;
	}
	
	@Override
	public int initPenWidth() {
		
		// A stored width of -1 means no width has been saved for this pen yet, so the class
		// default is returned.
		int penWidth = getPenSettingPreference(mPenType).getInt("width");
		if ( penWidth == -1 )
			penWidth = RULER_DEFAULT_WIDTH;
		
		return penWidth;
	}
	
	@Override
	public int initPenColor() {
		
		// Colors are kept as longs and narrowed back to int, so 0xFF000000 stored as -16777216L
		// comes back as the same ARGB int; a stored 0 is treated as unset and also maps to the
		// default.
		int penColor = (int)getPenSettingPreference(mPenType).getLong("color");
		if ( penColor == 0 )
			penColor = RULER_DEFAULT_COLOR;
		
		return penColor;
	}

	@Override
	public int initPenColorIconResource() {
		
		return R.drawable.ribbon_big_ico_pen_ruler_color_mobile;
	}
	
	@Override
	public int initDropDownWidth() {
		
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	@Override
	public boolean initLayoutLayerOrdinaryForward() {
		
		return false;
	}
	
	/****************************************************************************************************
	 * Override Method
	 ****************************************************************************************************/
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {

		// The spin offers integer widths 1 to 50 in steps of 1; preset widths all fall in that
		// range, so setSelectedValue can show them.
		mSpPenRulerWidth = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpPenRulerWidth.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, 50, 1);
		mSpPenRulerWidth.setSpinWidth(initDropDownWidth());
		mSpPenRulerWidth.setValueChangedListener(this);
		mSpPenRulerWidth.setIsRibbonBar(mIsRibbonBar);
		mSpPenRulerWidth.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		// The spin gets no top margin in bar mode and 16 in panel mode; applyCustomMargin below
		// applies the chosen value, so it must follow setTopMargin.
		if (mIsRibbonBar)
			{mSpPenRulerWidth.setTopMargin(0);}
		else
			{mSpPenRulerWidth.setTopMargin(16);}
		
		mSpPenRulerWidth.applyCustomMargin();
		parent.addRibbonControl(mSpPenRulerWidth);
		parent.addSeparator(true);
		
		// The five preset toggles are children of this compound control rather than of the panel
		// box, so they share one row that is added to the panel as a single control.
		RibbonCompoundControls penWidthPresertRegion = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		penWidthPresertRegion.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		{
			RibbonControlStyle acStyle = RibbonControlStyle.PANEL_SMALL_ICON;
			mTbPenRulerWidthPreset1 = RibbonToggleButton.createInstance(acStyle);
			mTbPenRulerWidthPreset1.setOnClickListener(this);
			mTbPenRulerWidthPreset1.createRibbonControl(mContext, (ViewGroup)penWidthPresertRegion.getView(), null);
			// Drawable sizes only draw the preview dot and are separate from the widths the
			// presets apply.
			mTbPenRulerWidthPreset1.createPenWidthPresetDrawable(4, 4);
			penWidthPresertRegion.addRibbonControl(mTbPenRulerWidthPreset1);
			
			mTbPenRulerWidthPreset2 = RibbonToggleButton.createInstance(acStyle);
			mTbPenRulerWidthPreset2.setOnClickListener(this);
			mTbPenRulerWidthPreset2.createRibbonControl(mContext, (ViewGroup)penWidthPresertRegion.getView(), null);
			mTbPenRulerWidthPreset2.createPenWidthPresetDrawable(8, 8);
			penWidthPresertRegion.addRibbonControl(mTbPenRulerWidthPreset2);
			
			mTbPenRulerWidthPreset3 = RibbonToggleButton.createInstance(acStyle);
			mTbPenRulerWidthPreset3.setOnClickListener(this);
			mTbPenRulerWidthPreset3.createRibbonControl(mContext, (ViewGroup)penWidthPresertRegion.getView(), null);
			mTbPenRulerWidthPreset3.createPenWidthPresetDrawable(16, 16);
			penWidthPresertRegion.addRibbonControl(mTbPenRulerWidthPreset3);
			
			mTbPenRulerWidthPreset4 = RibbonToggleButton.createInstance(acStyle);
			mTbPenRulerWidthPreset4.setOnClickListener(this);
			mTbPenRulerWidthPreset4.createRibbonControl(mContext, (ViewGroup)penWidthPresertRegion.getView(), null);
			mTbPenRulerWidthPreset4.createPenWidthPresetDrawable(20, 20);
			penWidthPresertRegion.addRibbonControl(mTbPenRulerWidthPreset4);
			
			mTbPenRulerWidthPreset5 = RibbonToggleButton.createInstance(acStyle);
			mTbPenRulerWidthPreset5.setOnClickListener(this);
			mTbPenRulerWidthPreset5.createRibbonControl(mContext, (ViewGroup)penWidthPresertRegion.getView(), null);
			mTbPenRulerWidthPreset5.createPenWidthPresetDrawable(24, 24);
			penWidthPresertRegion.addRibbonControl(mTbPenRulerWidthPreset5);
		}
		parent.addRibbonControl(penWidthPresertRegion);
		
		int[] palette_color = mContext.getResources().getIntArray(R.array.palette_color);
		mCpPenRulerColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpPenRulerColorPalette.setColorSet(palette_color);
		mCpPenRulerColorPalette.setOnItemClickListener(this);
		mCpPenRulerColorPalette.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mCpPenRulerColorPalette);
		
		parent.addSeparator(false);
		
		// The more-colors entry is flagged as a pen entry and reports dismissal back here, so
		// onDismissRibbonDropDown can refresh the palette afterwards.
		DdMoreColors moreColorDialog = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		moreColorDialog.setContainerDialogFragment(initDropDownTag());
		moreColorDialog.setCommand(mCommand);
		moreColorDialog.isPen(true);
		moreColorDialog.setPanelStateChangeListener(mPanelStateChangeListener);
		moreColorDialog.setDropDownDismissListener(this);
		moreColorDialog.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), mListener);
		parent.addRibbonControl(moreColorDialog);
	}
	
	@Override
	public void updateState() {
		// Refreshes the collapsed control: width text and color icon show the stored values, with
		// the same -1 and 0 fallbacks as initPenWidth and initPenColor.
		super.updateState();
		
		Bundle penBundle = getPenSettingPreference(mPenType);
		int penWidth = penBundle.getInt("width");
		int penColor = (int)penBundle.getLong("color");

		if ( penWidth == -1 )
			penWidth = RULER_DEFAULT_WIDTH;
		
		if ( penColor == 0 )
			penColor = RULER_DEFAULT_COLOR;
			
		setPenWidthFromTextView(penWidth);
		setPenColorFromImageView(penColor);
		
		// When the host reports mCommand disabled, the ruler is shown as not the active pen.
		if ( !mListener.getEnabled(mCommand))
			{setRibbonControlSelected(false);}
	}
	
	@Override
	public void updateSelected(Bundle properties) {

		if ( properties == null )
			return;
	
		// A null type leaves the selection unchanged; an empty or different type deselects, and
		// "ruler" in any letter case selects.
		String type = properties.getString("type");
		if ( type == null )
			return;
		else if ( TextUtils.isEmpty(type) || !type.equalsIgnoreCase(mPenType) )
			{setRibbonControlSelected(false);}
		else
			{setRibbonControlSelected(true);}
	}

	@Override
	public void updateDropDownState() {
		
		Bundle penBundle = getPenSettingPreference(mPenType);
		int penWidth = penBundle.getInt("width");
		int penColor = (int)penBundle.getLong("color");
		
		if ( penWidth == -1 )
			penWidth = RULER_DEFAULT_WIDTH;
		
		if ( penColor == 0 )
			penColor = RULER_DEFAULT_COLOR;
		
		// Syncs every drop-down control to stored settings; for example a stored width of 23
		// selects preset 3 and sets the spin to 23.
		setPresetSelected(penWidth);
		
		mSpPenRulerWidth.setSelectedValue(penWidth);
		
		mCpPenRulerColorPalette.notifyRecentColorPalette(getRecentColorList());
		mCpPenRulerColorPalette.setSelectedColor(penColor);
		setPenColorFromImageView(penColor);
	}

	/**
	 * Clears all five toggles before selecting one, so at most one preset is ever shown selected.
	 */
	private void setPresetSelected( int penWidth )
	{
		mTbPenRulerWidthPreset1.getView().setSelected(false);
		mTbPenRulerWidthPreset2.getView().setSelected(false);
		mTbPenRulerWidthPreset3.getView().setSelected(false);
		mTbPenRulerWidthPreset4.getView().setSelected(false);
		mTbPenRulerWidthPreset5.getView().setSelected(false);
		
		switch( penWidth ) {
		case PEN_WIDTH_PRESET_01_SIZE :
			mTbPenRulerWidthPreset1.getView().setSelected(true);
			break;
		case PEN_WIDTH_PRESET_02_SIZE :
			mTbPenRulerWidthPreset2.getView().setSelected(true);
			break;
		case PEN_WIDTH_PRESET_03_SIZE :
			mTbPenRulerWidthPreset3.getView().setSelected(true);
			break;
		case PEN_WIDTH_PRESET_04_SIZE :
			mTbPenRulerWidthPreset4.getView().setSelected(true);
			break;
		case PEN_WIDTH_PRESET_05_SIZE :
			mTbPenRulerWidthPreset5.getView().setSelected(true);
			break;
		}
	}
	
	/****************************************************************************************************
	 * Ribbon Control Listener
	 ****************************************************************************************************/
	@Override
	public void onRibbonControlClick(View v) {
		
		onControlClick(v);
	}
	
	@Override
	public void onQATControlClick(View v) {
		
		onControlClick(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		
		onControlClick(v);
	}
	
	/**
	 * First tap on an unselected control switches to this pen; only a tap on the already selected
	 * control opens the drop-down.
	 */
	private void onControlClick(View v) {
		
		if ( v.isSelected() )
			createDropDown(v);
		else {
			
			Bundle b = BundleUtils2.createBundle("type", mPenType);
			// The pen-type switch is announced before the settings are sent, so the host knows
			// which pen the following width and color belong to.
			mListener.onCommand(CommandClassNames.uiPenSettingCommandName, b);
			
			Bundle bundle = getPenSettingPreference(mPenType);
			// Missing values are filled with the defaults so the host receives a complete width
			// and color.
			if ( bundle.getInt("width") == -1 )
				bundle.putInt("width", RULER_DEFAULT_WIDTH);
			
			if ( bundle.getLong("color") == 0 )
				bundle.putLong("color", RULER_DEFAULT_COLOR);
				
			mListener.onCommand(mCommand, bundle);

			v.setSelected(true);
		}
	}
	
	
	/*****************************************************************************************************************************
	 * RibbonSpin.ValueChangedListener
	 *****************************************************************************************************************************/
	@Override
	public void onValueChanged(View v, String value) {
		
		// The spin supplies its value as text; it is parsed and then treated exactly like a preset
		// tap, except the spin itself is not reset.
		int width = Integer.parseInt(value);
		
		setPresetSelected(width);
		setPenWidthFromTextView(width);
		Bundle b = new Bundle();
		setPenWidthPreference(mPenType, width);
		b.putString("type", mPenType);
		b.putInt("width", width);
		mListener.onCommand(mCommand, b);
	}

	@Override
	public void onClick(View v) {
		
		int penWidth;
		Bundle penBundle = new Bundle();
		
		// Views are matched by identity against the preset toggles; a click from any other view
		// returns without changing anything.
		if ( v == mTbPenRulerWidthPreset1.getView() ) {
			
			penWidth = PEN_WIDTH_PRESET_01_SIZE;
		} else if ( v == mTbPenRulerWidthPreset2.getView() ) {
			
			penWidth = PEN_WIDTH_PRESET_02_SIZE;
		} else if ( v == mTbPenRulerWidthPreset3.getView() ) {
			
			penWidth = PEN_WIDTH_PRESET_03_SIZE;
		} else if ( v == mTbPenRulerWidthPreset4.getView() ) {
			
			penWidth = PEN_WIDTH_PRESET_04_SIZE;
		} else if ( v == mTbPenRulerWidthPreset5.getView() ) {
			
			penWidth = PEN_WIDTH_PRESET_05_SIZE;
		} else {
			return;
		}
		
		setPresetSelected(penWidth);
		
		// The spin is moved to the preset width so both controls show the same value.
		mSpPenRulerWidth.setSelectedValue(penWidth);
		setPenWidthFromTextView(penWidth);
		setPenWidthPreference(mPenType, penWidth);
		penBundle.putString("type", mPenType);
		penBundle.putInt("width", penWidth);
		
		mListener.onCommand(mCommand, penBundle);
		
	}

	@Override
	public void onDismissRibbonDropDown() {
		
		updateDropDownState();	// Color Palette에 최근 사용한 색상을 다시 반영하기 위해 사용됨.
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The palette adapter items are boxed ARGB ints; the color is stored and sent widened to a
		// long, and initPenColor narrows it back.
		int color = (Integer) parent.getAdapter().getItem(position);
		mCpPenRulerColorPalette.setSelectedColor(color);
		setPenColorFromImageView(color);
		Bundle penBundle = new Bundle();
		setPenColorPreference(mPenType, color);
		penBundle.putString("type", mPenType);
		penBundle.putLong("color", color);
	    
		mListener.onCommand(mCommand, penBundle);
	}
}
