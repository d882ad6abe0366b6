/*
 * Ribbon control for the "ink" pen type. A first click selects the ink pen and sends its stored
 * settings to the command listener; a click while already selected opens a drop-down. The
 * drop-down holds a width spin, five width presets, a color palette and a more-colors control, and
 * each change there updates the shared pen preference and the button preview, then sends a bundle
 * with "type" plus the changed value through mCommand. Every read path treats a stored width of -1
 * and a color of 0 as unset and replaces them with 31 and red. The drop-down fields are assigned
 * only in doLayoutDropDown, so handlers that use them assume layout has already run.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;
import android.os.BaseBundle;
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

/**
 * One instance serves as the listener for the spin, the preset toggles, palette item clicks and
 * dismissal of the more-colors drop-down.
 */
public class DdPenInk extends RibbonPenDropDown implements RibbonSpin.ValueChangedListener, View.OnClickListener, AdapterView.OnItemClickListener, DropDownDismissListener {

	/**
	 * These controls stay null until doLayoutDropDown builds them.
	 */
	private RibbonColorPalette mCpPenInkColorPalette;
	private RibbonSpin mSpPenInkWidth;
	private RibbonToggleButton mTbPenInkWidthPreset1, mTbPenInkWidthPreset2, mTbPenInkWidthPreset3, mTbPenInkWidthPreset4, mTbPenInkWidthPreset5;
	
	private final int INK_DEFAULT_COLOR = Color.parseColor("#FF0000"); // 빨간색
	/**
	 * The default equals preset 4, so a fresh setting highlights the fourth preset button.
	 */
	private final int INK_DEFAULT_WIDTH = 31;
	/**
	 * Used both as the preference key and as the "type" value in every bundle sent; updateSelected
	 * compares against it ignoring case.
	 */
	private final String mPenType = "ink";
	
	/**
	 * These are constant variables, so setPresetSelected can use them as switch labels; they must
	 * stay distinct or the switch will not compile.
	 */
	private final int PEN_WIDTH_PRESET_01_SIZE = 5;
	private final int PEN_WIDTH_PRESET_02_SIZE = 14;
	private final int PEN_WIDTH_PRESET_03_SIZE = 23;
	private final int PEN_WIDTH_PRESET_04_SIZE = 31;
	private final int PEN_WIDTH_PRESET_05_SIZE = 40;
	
	
	public DdPenInk () {
		super();
	}

	public DdPenInk ( RibbonControlStyle controlStyle ) {
		super ( controlStyle );
	}
	
	public static DdPenInk createInstance ( RibbonControlStyle controlStyle ) {
		return new DdPenInk ( controlStyle );
	}
	
	/*****************************************************
	 * RibbonControl generate 
	 ******************************************************/
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pen_pen_mobile;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_category_tab_pen;
	}
	
	@Override
	public int initPenColorIconResource () {
		return R.drawable.ribbon_big_ico_pen_pen_color_mobile;
	}
	
	@Override
	public int initPenWidth() {
		// A stored width of -1 is treated as "no width saved".
		int width = getPenSettingPreference ( "ink" ).getInt ( "width" );
		if ( width == -1 )
			return INK_DEFAULT_WIDTH;
		else
			return width;
	}

	@Override
	public int initPenColor() {
		// The color is stored as a long and narrowed to int. A value of 0 counts as unset, so a
		// color whose ARGB value is exactly 0 always comes back as red.
		int color = (int)getPenSettingPreference ( "ink" ).getLong ( "color" );
		if ( color == 0 )
			return INK_DEFAULT_COLOR;
		else
			return color;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return ( mIsRibbonBar ) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.penSettingCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// The same width is reused as the spin width in doLayoutDropDown.
		return 360;
	}

	/*****************************************************
	 * RibbonControl event 
	 ******************************************************/
	@Override
	public void onRibbonControlClick ( View v ) {
		onControlClick ( v );
	}

	@Override
	public void onQATControlClick ( View v ) {
		onControlClick ( v );
	}

	@Override
	public void onPanelControlClick ( View v ) {
		onControlClick ( v );
	}
	
	/**
	 * Ribbon, quick-access and panel clicks all share this logic.
	 */
	private void onControlClick ( View v ) {
		// an already selected control opens the drop down
		if ( v.isSelected() ) {
			createDropDown ( v );
		} else {
			// The pen-type command goes out before the width and color settings, so the listener
			// switches to ink before the settings for ink arrive.
			Bundle bundle = BundleUtils2.createBundle ( "type", mPenType );
			mListener.onCommand( CommandClassNames.uiPenSettingCommandName, bundle );
			
			// UI Default Setting(null value posssible) 
			Bundle penSetting = getPenSettingPreference ( mPenType );
			// Defaults are filled into the bundle before sending. For example, a width of -1 is
			// sent as 31 and a color of 0 is sent as 0xFFFF0000.
			if( -1 == penSetting.getInt ( "width" ) ) {
				penSetting.putInt ( "width", INK_DEFAULT_WIDTH );
			}
			if( 0 == penSetting.getLong ( "color" ) ) {
				penSetting.putLong ( "color", INK_DEFAULT_COLOR );
			}
			mListener.onCommand( mCommand, penSetting );
			
			// Marking the view selected makes the next click take the branch that opens the
			// drop-down.
			v.setSelected ( true );
		}
	}
	
	/***************************************************** 
	 * RibbonControl Event Listener 
	 ******************************************************/
	@Override
	public void onClick ( View v ) {
		Bundle penSetting = new Bundle();
		int iPresetPenWidth = 0;
		
		// PEN WIDTH PRESET 1
		if ( v == mTbPenInkWidthPreset1.getView() ) {
			iPresetPenWidth = PEN_WIDTH_PRESET_01_SIZE;
		}
		// PEN WIDTH PRESET 2
		else if ( v == mTbPenInkWidthPreset2.getView() ) {
			iPresetPenWidth = PEN_WIDTH_PRESET_02_SIZE;
		}
		// PEN WIDTH PRESET 3
		else if ( v == mTbPenInkWidthPreset3.getView() ) {
			iPresetPenWidth = PEN_WIDTH_PRESET_03_SIZE;
		}
		// PEN WIDTH PRESET 4
		else if ( v == mTbPenInkWidthPreset4.getView() ) {
			iPresetPenWidth = PEN_WIDTH_PRESET_04_SIZE;
		}
		// PEN WIDTH PRESET 5
		else if ( v == mTbPenInkWidthPreset5.getView() ) {
			iPresetPenWidth = PEN_WIDTH_PRESET_05_SIZE;
		} else {
			// Clicks from any view other than the five presets are ignored, and no command is
			// sent.
			return;
		}
		
		// The order is preset highlight, spin value, button preview, shared preference, and then
		// the engine command.
		setPresetSelected ( iPresetPenWidth );
		mSpPenInkWidth.setSelectedValue( iPresetPenWidth );
		setPenWidthFromTextView( iPresetPenWidth );	// update SmartDop TextView	
		setPenWidthPreference ( mPenType, iPresetPenWidth );	// 공통 사용하는 펜 설정 업데이트
			
		// Update Engine End.
		penSetting.putString ( "type", mPenType );
		// The bundle carries only the type and width, so the listener receives a partial update
		// without a color.
		penSetting.putInt    ( "width", iPresetPenWidth );
		mListener.onCommand( mCommand, penSetting );
	}		
		
	@Override
	public void onItemClick ( AdapterView<?> parent, View v, int position, long id ) {
		// The palette adapter's items must be boxed Integer colors, or this cast throws.
		int penColor = (Integer)parent.getAdapter().getItem( position );

		mCpPenInkColorPalette.setSelectedColor ( penColor );
		setPenColorFromImageView ( penColor );	// update SmartDop ImageView	
			
		Bundle penSetting = new Bundle();
		setPenColorPreference ( mPenType, penColor );	// 공통 사용하는 펜 설정 업데이트
		// Update Engine End.
		penSetting.putString ( "type", mPenType );
		// The color is stored as a long, matching the getLong reads elsewhere.
		penSetting.putLong   ( "color", penColor );
		
		mListener.onCommand( mCommand, penSetting );
	}
	
	@Override
	public void onValueChanged(View v, String value) {
		// The spin is configured for integers, so the value text is parsed as a decimal int. Any
		// non-integer text throws NumberFormatException.
		int iPenWidth = Integer.parseInt ( value );
		
		setPresetSelected ( iPenWidth );
		setPenWidthFromTextView( iPenWidth );	// update SmartDop TextView	
			
		Bundle penSetting = new Bundle();
		setPenWidthPreference ( mPenType, iPenWidth );	// 공통 사용하는 펜 설정 업데이트
		// Update Engine End.
		penSetting.putString ( "type", mPenType );
		penSetting.putInt    ( "width", iPenWidth );
		mListener.onCommand ( mCommand, penSetting );
	}
	
	/**
	 * All five presets are cleared first and then at most one is re-selected. A width such as 10
	 * from the spin leaves none highlighted.
	 */
	private void setPresetSelected ( int iPenWidth ) {
		mTbPenInkWidthPreset1.getView().setSelected ( false );
		mTbPenInkWidthPreset2.getView().setSelected ( false );
		mTbPenInkWidthPreset3.getView().setSelected ( false );
		mTbPenInkWidthPreset4.getView().setSelected ( false );
		mTbPenInkWidthPreset5.getView().setSelected ( false );
		
		switch ( iPenWidth ) {
		case PEN_WIDTH_PRESET_01_SIZE:	mTbPenInkWidthPreset1.getView().setSelected ( true );	break;
		case PEN_WIDTH_PRESET_02_SIZE:	mTbPenInkWidthPreset2.getView().setSelected ( true );	break;
		case PEN_WIDTH_PRESET_03_SIZE:	mTbPenInkWidthPreset3.getView().setSelected ( true );	break;
		case PEN_WIDTH_PRESET_04_SIZE:	mTbPenInkWidthPreset4.getView().setSelected ( true );	break;
		case PEN_WIDTH_PRESET_05_SIZE:	mTbPenInkWidthPreset5.getView().setSelected ( true );	break;
		}
	}
	
	// DropDown, Children
	@Override
	public void doLayoutDropDown ( RibbonPanelBox panelBox ) {
		
		// ⓐ PEN WIDTH SPIN
		mSpPenInkWidth = RibbonSpin.createInstance(  RibbonControlStyle.SPIN_THREE_ITEMS );
		// The range is 1 to 50 in steps of 1, which covers every preset width from 5 to 40.
		mSpPenInkWidth.initSpinListProperties ( RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 50.0, 1.0 );
		mSpPenInkWidth.setSpinWidth ( initDropDownWidth() );
		mSpPenInkWidth.setValueChangedListener ( this );
		mSpPenInkWidth.setIsRibbonBar( mIsRibbonBar );
		mSpPenInkWidth.createRibbonControl ( mContext, (ViewGroup)panelBox.getBoxView(), null );
		
		// [Custom Space] Below PenInkWidth SpinControl
		if ( mIsRibbonBar ) mSpPenInkWidth.setTopMargin( 0 );
		else 				mSpPenInkWidth.setTopMargin( 16 );
		// The margin is 0 in the bar layout and 16 in the panel layout; it takes effect only
		// through this call after the control is created.
		mSpPenInkWidth.applyCustomMargin();
		
		panelBox.addRibbonControl ( mSpPenInkWidth );
		
		// ⓑ DIVIDE LINE
		panelBox.addSeparator ( true );
		
		// ⓒ PEN WIDTH PRESET
		RibbonCompoundControls compound = RibbonCompoundControls.createInstance( RibbonControlStyle.NONE );
		compound.createRibbonControl( mContext, (ViewGroup)panelBox.getBoxView(), null );
		
		// ⒤ PEN WIDTH PRESET 1
		mTbPenInkWidthPreset1 = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		mTbPenInkWidthPreset1.setOnClickListener ( this );
		mTbPenInkWidthPreset1.createRibbonControl ( mContext, (ViewGroup)compound.getView(), null );
		// The drawable arguments (4 up to 24) size the preset icons. They differ from the widths 5
		// to 40 that a click actually sends.
		mTbPenInkWidthPreset1.createPenWidthPresetDrawable( 4, 4 );
		compound.addRibbonControl ( mTbPenInkWidthPreset1 );
		
		// ⒥ PEN WIDTH PRESET 2
		mTbPenInkWidthPreset2 = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		mTbPenInkWidthPreset2.setOnClickListener ( this );
		mTbPenInkWidthPreset2.createRibbonControl ( mContext, (ViewGroup)compound.getView(), null );
		mTbPenInkWidthPreset2.createPenWidthPresetDrawable( 8, 8 );
		compound.addRibbonControl ( mTbPenInkWidthPreset2 );
		
		// ⒥ PEN WIDTH PRESET 3
		mTbPenInkWidthPreset3 = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		mTbPenInkWidthPreset3.setOnClickListener ( this );
		mTbPenInkWidthPreset3.createRibbonControl ( mContext, (ViewGroup)compound.getView(), null );
		mTbPenInkWidthPreset3.createPenWidthPresetDrawable( 16, 16 );
		compound.addRibbonControl ( mTbPenInkWidthPreset3 );
		
		// ⒥ PEN WIDTH PRESET 4
		mTbPenInkWidthPreset4 = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		mTbPenInkWidthPreset4.setOnClickListener ( this );
		mTbPenInkWidthPreset4.createRibbonControl ( mContext, (ViewGroup)compound.getView(), null );
		mTbPenInkWidthPreset4.createPenWidthPresetDrawable( 20, 20 );
		compound.addRibbonControl ( mTbPenInkWidthPreset4 );
		
		// ⒥ PEN WIDTH PRESET 5
		mTbPenInkWidthPreset5 = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		mTbPenInkWidthPreset5.setOnClickListener ( this );
		mTbPenInkWidthPreset5.createRibbonControl ( mContext, (ViewGroup)compound.getView(), null );
		mTbPenInkWidthPreset5.createPenWidthPresetDrawable( 24, 24 );
		compound.addRibbonControl ( mTbPenInkWidthPreset5 );
		
		panelBox.addRibbonControl( compound );
		
		// ⓓ PALETTE
		int pColors[] = mContext.getResources().getIntArray( R.array.palette_color );
		// Colors come from the palette_color resource array; onItemClick reads back this set's
		// entries as Integers.
		mCpPenInkColorPalette = RibbonColorPalette.createInstance ( RibbonControlStyle.COLOR_PALETTE );
		mCpPenInkColorPalette.setColorSet ( pColors );
		mCpPenInkColorPalette.setOnItemClickListener ( this );
		mCpPenInkColorPalette.createRibbonControl( mContext, (ViewGroup)panelBox.getBoxView(), null );
		
		panelBox.addRibbonControl( mCpPenInkColorPalette );
		
		// ⓑ DIVIDE LINE
		panelBox.addSeparator( false );
		
		// ⓔ MORE BUTTON
		DdMoreColors moreControl = DdMoreColors.createInstance( RibbonControlStyle.PANEL );
		// The more-colors control shares mCommand and mListener. Registering this object as its
		// dismiss listener makes closing it re-sync the drop-down through onDismissRibbonDropDown.
		moreControl.setContainerDialogFragment ( initDropDownTag() );
		moreControl.setCommand ( mCommand );
		moreControl.isPen( true );
		moreControl.setPanelStateChangeListener ( mPanelStateChangeListener );
		moreControl.setDropDownDismissListener ( this );
		moreControl.createRibbonControl( mContext, (ViewGroup)panelBox.getBoxView(), mListener );
		
		panelBox.addRibbonControl( moreControl );
	}
		
	@Override
	public void onDismissRibbonDropDown() {
		// Colors chosen in the more-colors drop-down reach the preference elsewhere, so the whole
		// drop-down is re-read from the preference here.
		updateDropDownState();
	}
	
	@Override
	public void updateDropDownState() {
		BaseBundle penSetting = getPenSettingPreference ( mPenType );
		int iPenWidth = penSetting.getInt ( "width" );
		int pPenColor = (int)penSetting.getLong ( "color" );

		// UI Default Setting(null value posssible)
		if( -1 == iPenWidth )
			iPenWidth = INK_DEFAULT_WIDTH;
		if( 0 == pPenColor )
			pPenColor = INK_DEFAULT_COLOR;
			
		setPresetSelected( iPenWidth );
		mSpPenInkWidth.setSelectedValue( iPenWidth );
		setPenWidthFromTextView( iPenWidth );	// update SmartDop TextView	
		
		// The recent colors are refreshed before the current color is selected, so the selection
		// can land on a newly added recent entry.
		mCpPenInkColorPalette.notifyRecentColorPalette( getRecentColorList() );
		mCpPenInkColorPalette.setSelectedColor ( pPenColor );
		setPenColorFromImageView( pPenColor );	// update SmartDop ImageView	
		
	}
	
	@Override
	public void updateSelected ( Bundle specialControlInfo ) {
		// A null bundle or a missing "type" leaves the selection untouched. An empty type
		// deselects the control, and a match such as "INK" selects it because case is ignored.
		String penType = null;
		if ( specialControlInfo != null ) {
			penType = specialControlInfo.getString ( "type" );
			if ( penType != null ) {
				if ( TextUtils.isEmpty( penType ) ) {
					setRibbonControlSelected ( false );
					return;
				}
				
				if ( penType.equalsIgnoreCase ( mPenType ) )
					setRibbonControlSelected ( true );
				else
					setRibbonControlSelected ( false );
			}
		}
	}
	
	// RibbonControl UI update
	@Override
	public void updateState() {
		// After the base update, only the button's width text and color image are refreshed here;
		// the drop-down controls are not touched.
		super.updateState();
		
		BaseBundle penSetting = getPenSettingPreference ( mPenType );
		int iPenWidth = penSetting.getInt ( "width" );
		int pPenColor = (int)penSetting.getLong ( "color" );

		// UI Default Setting(null value posssible)
		if( -1 == iPenWidth )
			iPenWidth = INK_DEFAULT_WIDTH;
		if( 0 == pPenColor )
			pPenColor = INK_DEFAULT_COLOR;
		
		setPenWidthFromTextView( iPenWidth );
		setPenColorFromImageView( pPenColor );
		
		// Clearing the selection when the command is disabled means the next click re-sends the
		// pen type instead of opening the drop-down.
		if ( mListener.getEnabled ( mCommand ) == false )
			setRibbonControlSelected ( false );
	};
}
