/*
 * Builds the drop-down panel for the slide frame distribute command and turns its settings into
 * the argument bundle for that command. doLayoutDropDown creates a read-only object count field,
 * row and column spins, four margin spins and a distance spin, all under subtitle views that are
 * kept in fields. updateDropDownState then fills the count and bounds the row and column spins by
 * it. onLocaleChanged relabels the subtitles and rebuilds the margin ranges for the current unit.
 * getBundle reads every spin and reports margins and distance in centimetres, using the unit flag
 * cached by the last layout or locale change.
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
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.porting.B2BConfig;

import unnamed.CommandClassNames;

public class DdSlideFrameDistributeOption extends RibbonDropDown
{
	/**
	 * Unit flag read from B2BConfig in doLayoutDropDown and onLocaleChanged; getBundle relies on
	 * it to decide whether spin values need converting to centimetres.
	 */
	private boolean mUseInchUnit;
	
	/**
	 * The inch maximum converts to 3.92 * 2.54 = 9.9568 cm, so both units top out just under the
	 * 10 cm limit.
	 */
	private final double MIN_MARGIN = 0f;
	private final double MAX_CM_MARGIN = 10f;
	private final double MAX_INCH_MARGIN = 3.92;
	/**
	 * Centimetres per inch, used by getBundle to turn inch values into centimetres.
	 */
	private final float INCH = 2.54f;
	
	// Common
	private RibbonEditText 	mEtObjectCount;
	/**
	 * Row and column spins both range from 1 to the number of objects reported by the command.
	 */
	private RibbonSpin		mSpRowCount;
	private RibbonSpin		mSpColumnCount;
	private RibbonSpin		mSpTopMargin;
	private RibbonSpin		mSpLeftMargin;
	private RibbonSpin		mSpBottomMargin;
	private RibbonSpin		mSpRightMargin;
	private RibbonSpin		mSpDistance;
	
	// Title
	private View			title1, title2, title3, title4, title5, title6, title7, title8, title9, title10 = null;
	
	public DdSlideFrameDistributeOption()
	{
		super();
	}

	public DdSlideFrameDistributeOption( RibbonControlStyle style )
	{
		super(style);
	}
	
	public static DdSlideFrameDistributeOption createInstance( RibbonControlStyle style )
	{
		return (new DdSlideFrameDistributeOption( style ));
	}
	
	@Override
	public int initTextResource() 
	{
		return R.string.ribbon_slide_frame_distribute_option;
	}

	@Override
	public String initCommand() 
	{
		return CommandClassNames.slideFrameDistributeCommandName;
	}

	@Override
	public int initIconResource() 
	{
		return R.drawable.ribbon_big_ico_autoarrange_option;
	}

	@Override
	public int initDropDownWidth() 
	{
		// The same width is reused for every spin in the panel, so the spins span the full
		// drop-down.
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() 
	{
		if( mIsRibbonBar )
		{
			return RibbonControlStyle.BAR;
		}
		else
		{
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) 
	{
		// Object count comes from the command's property bundle; when no bundle is returned, no
		// controls are built and the fields stay null.
		Bundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;

		// Missing key gives 0 here, but updateDropDownState sets the real range and values later.
		int nObjectCount = properties.getInt("object_count", 0);

		// Cached so that getBundle later reports values in the unit shown to the user.
		mUseInchUnit = B2BConfig.USE_INCH_UNIT( mContext );
		
		//Title : Array
		title1 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_slide_frame_distribute_array));
		box.addSeparator( false );

		// Title : Object count
		title2 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_slide_frame_distribute_object_count));
		
		// Object Count
		mEtObjectCount = RibbonEditText.createInstance( RibbonControlStyle.PANEL );
		mEtObjectCount.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), null );
		// Display only: the count is filled in by updateDropDownState and the user cannot edit it.
		mEtObjectCount.setEnable( false );
		
		box.addRibbonControl( mEtObjectCount );
		
		// Row title
		title3 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_word_table_row));
		
		// Row count
		mSpRowCount = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		// Integer list from 1 to the object count with step 1, e.g. 6 objects give the values 1 to
		// 6.
		mSpRowCount.initSpinListProperties( RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, (double)nObjectCount, 1 );
		mSpRowCount.setSpinWidth( this.initDropDownWidth() );
		mSpRowCount.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpRowCount.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );
		
		box.addRibbonControl( mSpRowCount );
		
		// Column title
		title4 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_word_table_column));

		// Column count
		mSpColumnCount = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		mSpColumnCount.initSpinListProperties( RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, (double)nObjectCount, 1 );
		mSpColumnCount.setSpinWidth( this.initDropDownWidth() );
		mSpColumnCount.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpColumnCount.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );

		box.addRibbonControl( mSpColumnCount );
		
		box.addSeparator( true );
		
		// Margin Title
		String strPageMargin = mContext.getResources().getString( R.string.ribbon_word_page_margin);
		// The margin subtitle shows its unit, e.g. the page margin string followed by the
		// lowercased unit in brackets.
		String strUnit = mUseInchUnit ? mContext.getResources().getString( R.string.str_unit_inch ) : mContext.getResources().getString( R.string.str_unit_cm_ab );
		
		title5 = box.addSubtitle( (strPageMargin + " (" + strUnit.toLowerCase() + ")"));
		
		box.addSeparator( false );
		
		// Margin
		title6 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_top));
	
		RibbonSpinType margineType;
		double dmargineEnd;
		double dmargineStep;
		// Inches use hundredths with a 0.04 step up to 3.92; centimetres use tenths with a 0.1
		// step up to 10.
		if( mUseInchUnit == true )
		{
			margineType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;
			dmargineEnd = MAX_INCH_MARGIN;
			dmargineStep = 0.04f;
		}
		else
		{
			margineType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_TENTHS;
			dmargineEnd = MAX_CM_MARGIN;
			dmargineStep = 0.1f;
		}

		mSpTopMargin = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		// All five margin and distance spins share the same type, range and step, so they always
		// show one unit together.
		mSpTopMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpTopMargin.setSpinWidth( this.initDropDownWidth() );
		mSpTopMargin.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpTopMargin.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );

		box.addRibbonControl( mSpTopMargin );
		
		title7 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_left));
		
		mSpLeftMargin = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		mSpLeftMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpLeftMargin.setSpinWidth( this.initDropDownWidth() );
		mSpLeftMargin.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpLeftMargin.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );

		box.addRibbonControl( mSpLeftMargin );
		
		title8 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_bottom));
		
		mSpBottomMargin = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		mSpBottomMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpBottomMargin.setSpinWidth( this.initDropDownWidth() );
		mSpBottomMargin.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpBottomMargin.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );

		box.addRibbonControl( mSpBottomMargin );
		
		title9 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_right));
		
		mSpRightMargin = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		mSpRightMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpRightMargin.setSpinWidth( this.initDropDownWidth() );
		mSpRightMargin.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpRightMargin.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );

		box.addRibbonControl( mSpRightMargin );
		
		title10 = box.addSubtitle( mContext.getResources().getString( R.string.ribbon_slide_frame_distribute_object_distance) );
		
		mSpDistance = RibbonSpin.createInstance( RibbonControlStyle.SPIN_ONE_ITEM );
		mSpDistance.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpDistance.setSpinWidth( this.initDropDownWidth() );
		mSpDistance.setIsRibbonBar( this.mIsRibbonBar );
		
		mSpDistance.createRibbonControl( mContext, (ViewGroup) box.getBoxView(), null );

		box.addRibbonControl( mSpDistance );
		
		// Each margin and the distance start at zero after the panel is built.
		mSpTopMargin.setSelectedValue( 0 );
		mSpLeftMargin.setSelectedValue( 0 );
		mSpBottomMargin.setSelectedValue( 0 );
		mSpRightMargin.setSelectedValue( 0 );
		mSpDistance.setSelectedValue( 0 );
	}

	@Override
	public void onPanelControlClick(View v) 
	{
		this.pushDropDown(v);
	}
	
	@Override
	public void onRibbonControlClick(View v) 
	{
		this.pushDropDown(v);
	}
	
	@Override
	public void onLocaleChanged()
	{
		super.onLocaleChanged();
		
		// The spins and title views exist only after doLayoutDropDown has run, so before that only
		// the base class handles the locale change.
		if( this.mSpTopMargin == null )
			return;
		
		// The unit setting is read again, so the margin subtitle and spin ranges below follow it.
		mUseInchUnit = B2BConfig.USE_INCH_UNIT( mContext );
		
		((AppCompatTextView) title1.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_slide_frame_distribute_array));
		((AppCompatTextView) title2.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_slide_frame_distribute_object_count));
		((AppCompatTextView) title3.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_word_table_row));
		((AppCompatTextView) title4.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_word_table_column));
		
		String strPageMargin = mContext.getResources().getString( R.string.ribbon_word_page_margin);
		String strUnit = mUseInchUnit ? mContext.getResources().getString( R.string.str_unit_inch ) : mContext.getResources().getString( R.string.str_unit_cm_ab );
		
		((AppCompatTextView) title5.findViewById( R.id.ribbonSubTitleFirst )).setText( (strPageMargin + " (" + strUnit.toLowerCase() + ")"));
		((AppCompatTextView) title6.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_top));
		((AppCompatTextView) title7.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_left));
		((AppCompatTextView) title8.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_bottom));
		((AppCompatTextView) title9.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_word_border_option_text_margin_right));
		((AppCompatTextView) title10.findViewById( R.id.ribbonSubTitleFirst )).setText( mContext.getResources().getString( R.string.ribbon_slide_frame_distribute_object_distance));
		
		RibbonSpinType margineType;
		double dmargineEnd;
		double dmargineStep;
		if( mUseInchUnit == true )
		{
			margineType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS;
			dmargineEnd = MAX_INCH_MARGIN;
			dmargineStep = 0.04f;
		}
		else
		{
			margineType = RibbonSpinType.SPIN_LIST_DATA_DOUBLE_TENTHS;
			dmargineEnd = MAX_CM_MARGIN;
			dmargineStep = 0.1f;
		}
		// Values go back to zero before the lists are rebuilt in the new unit.
		mSpTopMargin.setSelectedValue( 0 );
		mSpLeftMargin.setSelectedValue( 0 );
		mSpBottomMargin.setSelectedValue( 0 );
		mSpRightMargin.setSelectedValue( 0 );
		mSpDistance.setSelectedValue( 0 );
		
		// Each spin gets the new range and step, then its adapter is told so the visible list is
		// redrawn.
		mSpTopMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpTopMargin.notifyAdapterDataSetChanged();
		
		mSpLeftMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpLeftMargin.notifyAdapterDataSetChanged();
		
		mSpBottomMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpBottomMargin.notifyAdapterDataSetChanged();
		
		mSpRightMargin.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpRightMargin.notifyAdapterDataSetChanged();
		
		mSpDistance.initSpinListProperties( margineType, MIN_MARGIN, dmargineEnd, dmargineStep );
		mSpDistance.notifyAdapterDataSetChanged();
	}

	@Override
	public void updateDropDownState() 
	{
		Bundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;

		// The count is read fresh on each state update, so the spin limits follow the current
		// selection.
		int nCount = properties.getInt("object_count", 0);

		// 선택 개체 없을 경우 drop down을 close 한다.
		if( nCount <= 0 )
		{
			this.dismissAllDropDown();
			return;
		}
		
		// Shows the count in the disabled field.
		mEtObjectCount.setEditTextString( Integer.toString( nCount ) );
		
		// spin의 최댓값 갱신
		mSpRowCount.initSpinListProperties( RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, (double)nCount, 1 );
		mSpRowCount.notifyAdapterDataSetChanged();
		mSpColumnCount.initSpinListProperties( RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, (double)nCount, 1 );
		mSpColumnCount.notifyAdapterDataSetChanged();
		
		// Default arrangement is one column holding every object, e.g. 6 objects give 6 rows and 1
		// column.
		mSpRowCount.setSelectedValue( (double)nCount );
		mSpColumnCount.setSelectedValue( 1 );
	}
	
	/**
	 * Builds the command arguments from the spins' current text values; the row and column texts
	 * are parsed as integers and the margins as floats.
	 */
	public Bundle getBundle() 
	{
		Bundle bundle = new Bundle();
		
		bundle.putInt( "row", Integer.parseInt( mSpRowCount.getCurrentValue() ));
		bundle.putInt( "column", Integer.parseInt( mSpColumnCount.getCurrentValue() ));
		
		float fTop = Float.parseFloat( mSpTopMargin.getCurrentValue() );
		float fLeft = Float.parseFloat( mSpLeftMargin.getCurrentValue() );
		float fBottom = Float.parseFloat( mSpBottomMargin.getCurrentValue() );
		float fRight = Float.parseFloat( mSpRightMargin.getCurrentValue() );
		float fDistance = Float.parseFloat( mSpDistance.getCurrentValue() );
		
		// Margins and distance are always sent in centimetres; e.g. 1.00 inch becomes 2.54 and the
		// 3.92 inch maximum becomes about 9.96.
		if( mUseInchUnit == true )
		{
			fTop *= INCH;
			fLeft *= INCH;
			fBottom *= INCH;
			fRight *= INCH;
			fDistance *= INCH;
		}
		
		bundle.putFloat( "margin-top", fTop );
		bundle.putFloat( "margin-left", fLeft );
		bundle.putFloat( "margin-bottom", fBottom );
		bundle.putFloat( "margin-right", fRight );
		bundle.putFloat( "object_distance", fDistance );
		
		return bundle;
	}
}
