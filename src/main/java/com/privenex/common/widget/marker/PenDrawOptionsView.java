/*
 * Builds a pen options panel from a layout and keeps it in step with the current pen type,
 * thickness and color. The panel has pencil, highlighter and ruler buttons, six preset size
 * buttons linked to a seek bar, eleven fixed color swatches plus a twelfth that opens
 * ColorPickerActivity, and a preview view. Each type remembers its own thickness in a field and
 * its own color in the "PENMODE" SharedPreferences, and both are restored when the type changes.
 * initOptions must run before setInitStyle or a type click, because it is the only code that loads
 * the preferences those paths read.
 */
package com.privenex.common.widget.marker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;

/**
 * setFragment lets the color picker be started from a fragment, so that fragment receives the
 * picker's result.
 */
public class PenDrawOptionsView extends LinearLayout implements E.EV_PEN_MODE, ConfigurationChangeObserver, CustomViewOfficeFragment {

	// Types.
	public static final int PEN_TYPE_PENCLE 				= 0;
	public static final int PEN_TYPE_HIGHLIGHTER 			= 1;
	public static final int PEN_TYPE_INK 					= 2;
	public static final int PEN_TYPE_RULER 					= 3;
	
	/**
	 * Alpha values passed to the preview: full opacity for pencil, ruler and ink, and 0xD9 (217 of
	 * 255) for the highlighter.
	 */
	private static final int PEN_TRANSPARENCY 				= 0xFF;
	private static final int HIGHLIGHTER_TRANSPARENCY 		= 0xD9;
	
	/**
	 * Preference keys under which the last chosen color of each pen type is stored in the
	 * "PENMODE" preferences.
	 */
	public static final String DRAW_PENCLE_TYPE 			= "pencle_type";
	public static final String DRAW_HIGHLIGHTER_TYPE 		= "highlighter_type";
	public static final String DRAW_INK_TYPE 				= "ink_type";
	public static final String DRAW_RULER_TYPE 				= "ruler_type";

	/**
	 * Defaults used by initThickness for a negative thickness and as the starting remembered value
	 * of each type; 5 and 31 match the first and fourth preset sizes, so initPenSize highlights
	 * those buttons.
	 */
	public static final int DEFAULT_THICKNESS_PENCLE 		= 5;
	public static final int DEFAULT_THICKNESS_HIGHLIGHTER 	= 31;
	public static final int DEFAULT_THICKNESS_INK 			= 31;
	public static final int DEFAULT_THICKNESS_RULER			= 5;

	private SharedPreferences	mPenDrawPreferences;

	private MarkerPreviewImageView	mPreview 		= null;

	private LinearLayout			mPenOption 		= null; 

	private ImageView 				mPencleType 	= null;
	private ImageView 				mHighlightType	= null;
	private ImageView				mRulerType		= null;
	private SeekBar 				mPenSeekBar 	= null;
	private ImageView				mPenSize1 		= null;
	private ImageView				mPenSize2 		= null;
	private ImageView				mPenSize3 		= null;
	private ImageView				mPenSize4 		= null;
	private ImageView				mPenSize5		= null;
	private ImageView				mPenSize6		= null;
	private MarkerColorImageView 	mColor01 		= null;
	private MarkerColorImageView 	mColor02 		= null;
	private MarkerColorImageView 	mColor03 		= null;
	private MarkerColorImageView 	mColor04 		= null;
	private MarkerColorImageView 	mColor05 		= null;
	private MarkerColorImageView 	mColor06 		= null;
	private MarkerColorImageView 	mColor07 		= null;
	private MarkerColorImageView 	mColor08 		= null;
	private MarkerColorImageView 	mColor09 		= null;
	private MarkerColorImageView 	mColor10 		= null;
	private MarkerColorImageView 	mColor11 		= null;
	private MarkerColorImageView 	mColor12		= null;
	
	/**
	 * Current thickness shared by the preview, seek bar and size buttons; it stays 1 until
	 * initOptions or a size change sets it.
	 */
	private int						mType			= PEN_TYPE_PENCLE;
	private int						mThickness		= 1;
	/**
	 * Last thickness used with each type, written by initPenSize and restored by setThickness when
	 * that type is chosen again.
	 */
	private int						mInkThickness		= DEFAULT_THICKNESS_INK;
	private int						mHighlighterThickness 	= DEFAULT_THICKNESS_HIGHLIGHTER;
	private int						mRulerThickness	= DEFAULT_THICKNESS_RULER;
	private int						mPencleThickness 	= DEFAULT_THICKNESS_PENCLE;
	private int 					mColor			= Color.RED;
	/**
	 * True only between the start and stop of a touch drag on the seek bar; getTrackingMode
	 * reports it.
	 */
	private boolean					mTracking 		= false;
	
	private Context					mContext = null;
	private Fragment				mFragment;
	
	private GUIStyleInfo.StyleType	mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * initResource runs before mContext is assigned, so it reaches resources through getContext()
	 * instead.
	 */
	public PenDrawOptionsView(Context context) 
	{
		super(context);
		initResource();
		mContext = context;
	}
    
	public PenDrawOptionsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initResource();
		mContext = context;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	@Override
	public void setFragment( Fragment fragment){
        mFragment = fragment;
    }
	
	/**
	 * Maps each preset button to its thickness (5, 14, 23, 31, 40, 50); setThickness also moves
	 * the seek bar and reselects the button through initPenSize.
	 */
	private OnClickListener mPenSizeClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View view ) 
		{
			if ( view == mPenSize1 )
			{
				setThickness( 5 );
			}
			else if ( view == mPenSize2 )
			{
				setThickness( 14 );
			}
			else if ( view == mPenSize3 )
			{
				setThickness( 23 );
			}
			else if ( view == mPenSize4 )
			{
				setThickness( 31 );
			}
			else if ( view == mPenSize5 )
			{
				setThickness( 40 );
			}
			else if ( view == mPenSize6 )
			{
				setThickness( 50 );
			}
		}
	};
	
	/**
	 * Each branch selects one type button, sets preview style and alpha, restores that type's
	 * remembered thickness, then loads that type's saved color and applies it through
	 * setOtherColor, which writes it back. A view that matches no branch, such as the preview,
	 * only reselects the swatch at the end.
	 */
	private OnClickListener mTypeClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View view ) 
		{
			int defaultColor = getResources().getColor( R.color.marker_color01 );
			if ( view == mPencleType )
			{
				mPencleType.setSelected( true ); 
				mHighlightType.setSelected( false );
				mRulerType.setSelected( false );
				// mType is set before setThickness and setOtherColor so initPenSize records the
				// thickness under the new type and savePenColor writes the color under the new
				// type's key.
				mType = PEN_TYPE_PENCLE;
				mPreview.setPenStyle( mType );
				mPreview.setTransparency( PEN_TRANSPARENCY );
	    		setThickness( mPencleThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_PENCLE_TYPE, getResources().getColor(R.color.marker_color08) );
	    		setOtherColor( defaultColor );
			}
			else if ( view == mHighlightType )
			{
				mPencleType.setSelected( false ); 
				mHighlightType.setSelected( true );
				mRulerType.setSelected( false );
				mType = PEN_TYPE_HIGHLIGHTER;
				mPreview.setPenStyle( mType );
				mPreview.setTransparency( HIGHLIGHTER_TRANSPARENCY );
	    		setThickness( mHighlighterThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_HIGHLIGHTER_TYPE, getResources().getColor(R.color.marker_color09) );
	    		setOtherColor( defaultColor );
	    		
			}
			else if ( view == mRulerType )
			{
				mPencleType.setSelected( false );
				mHighlightType.setSelected( false );
				mRulerType.setSelected( true );
				mType = PEN_TYPE_RULER;
				mPreview.setTransparency( PEN_TRANSPARENCY );
				mPreview.setPenStyle(mType);
	    		setThickness( mRulerThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_RULER_TYPE, getResources().getColor(R.color.marker_color08) );
	    		setOtherColor( defaultColor );
			}
			// All swatches are cleared and the one matching the new color is marked; for a color
			// outside the eleven fixed swatches getColorView returns the picker swatch, so that
			// one shows as selected.
			clearColorView();

			MarkerColorImageView view2 = getColorView();
			if ( view2 != null )
				view2.setSelected( true );
		}
	};
	
	/**
	 * Runs for programmatic setProgress calls as well as user drags, since fromUser is not
	 * checked.
	 */
	private SeekBar.OnSeekBarChangeListener	mSeekBarChanged	= new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
		{
			// Progress 0 is raised to 1 so the preview and mThickness never get a zero thickness.
			if( progress == 0 ){ progress = 1; }
			mPreview.setThickness( progress );
			mThickness = progress;
			// A preset button lights up only when progress equals its exact value; for example
			// progress 20 selects none, but 20 is still stored as the current type's thickness.
			initPenSize();
		}

		@Override
		public void onStartTrackingTouch( SeekBar seekBar )
		{
			mTracking = true;
		}

		@Override
		public void onStopTrackingTouch( SeekBar seekBar )
		{
			mTracking = false;
		}
	};
	
	/**
	 * Deselects the swatch matching the old color and selects the clicked one.
	 */
	private OnClickListener	mColorClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View view )
		{
			MarkerColorImageView view2 = getColorView();
			if ( view2 != null )
				view2.setSelected( false );
			
			view.setSelected( true );
			
			// The picker swatch starts ColorPickerActivity with request code 21, passing the
			// current color and style; mColor is not changed here.
			if ( view.getId() == R.id.pendraw_color12 )
			{
				Intent intent = new Intent( getContext(), ColorPickerActivity.class );
				intent.putExtra( "color_type", 1 );
				intent.putExtra( "color_value", mColor );
				intent.putExtra( "style_type", mStyleType.getInt() );
				if( mFragment != null ) {
				    mFragment.startActivityForResult( intent, 21 );
				} else {
				    ((Activity) getContext()).startActivityForResult( intent, 21 );
				}
			}
			else
			{
				// Cleared explicitly because getColorView returns mColor12 whenever the old color
				// matched no fixed swatch, so it may still be marked.
				mColor12.setSelected( false );
				
				mColor = ((MarkerColorImageView)view).getColor();
				mPreview.setColor( mColor );
				savePenColor( mColor );
			}
		}
	};

	/**
	 * Compares mColor against swatches 1 to 11 in order and returns the first match, so if two
	 * swatches share a color the lower-numbered one wins; any other color returns mColor12.
	 */
	private MarkerColorImageView getColorView()
	{
		if ( mColor == mColor01.getColor() ) return mColor01;
		else if ( mColor == mColor02.getColor() ) return mColor02;
		else if ( mColor == mColor03.getColor() ) return mColor03;
		else if ( mColor == mColor04.getColor() ) return mColor04;
		else if ( mColor == mColor05.getColor() ) return mColor05;
		else if ( mColor == mColor06.getColor() ) return mColor06;
		else if ( mColor == mColor07.getColor() ) return mColor07;
		else if ( mColor == mColor08.getColor() ) return mColor08;
		else if ( mColor == mColor09.getColor() ) return mColor09;
		else if ( mColor == mColor10.getColor() ) return mColor10;
		else if ( mColor == mColor11.getColor() ) return mColor11;
		else
			return mColor12;
	}
	
	private void clearColorView()
	{
		mColor01.setSelected( false );
		mColor02.setSelected( false );
		mColor03.setSelected( false );
		mColor04.setSelected( false );
		mColor05.setSelected( false );
		mColor06.setSelected( false );
		mColor07.setSelected( false );
		mColor08.setSelected( false );
		mColor09.setSelected( false );
		mColor10.setSelected( false );
		mColor11.setSelected( false );
		mColor12.setSelected( false );
	}
	
	/**
	 * Besides marking the preset button equal to mThickness, this stores mThickness as the current
	 * type's remembered thickness; for example thickness 23 with the highlighter selects the third
	 * button and sets mHighlighterThickness to 23.
	 */
	private void initPenSize()
	{	
		mPenSize1.setSelected( false );
		mPenSize2.setSelected( false );
		mPenSize3.setSelected( false );
		mPenSize4.setSelected( false );
		mPenSize5.setSelected( false );
		mPenSize6.setSelected( false );
		switch (mThickness)
		{
			case 5 :
				mPenSize1.setSelected( true );
				break;
			case 14 :
				mPenSize2.setSelected( true );
				break;
			case 23 :
				mPenSize3.setSelected( true );
				break;
			case 31 :
				mPenSize4.setSelected( true );
				break;
			case 40 :
				mPenSize5.setSelected( true );
				break;
			case 50 :
				mPenSize6.setSelected( true );
				break;
			default :
				break;
		}
		
		switch( mType )
		{
			case PEN_TYPE_PENCLE :
				mPencleThickness = mThickness;
				break;
			case PEN_TYPE_HIGHLIGHTER :
				mHighlighterThickness = mThickness;
				break;
			case PEN_TYPE_INK :
				mInkThickness = mThickness;
				break;
			case PEN_TYPE_RULER :
				mRulerThickness = mThickness;
				break;
		}
	}
	
	/**
	 * Inflates the layout into this view, looks up every child and attaches the listeners;
	 * swatches 1 to 11 get their resource colors and swatch 12 gets the picker image.
	 */
	private void initResource()
	{
		LayoutInflater inflater = LayoutInflater.from( getContext() );
		// With a null parent, the inflated root's layout_ attributes are not applied, and addView
		// gives it default layout parameters.
		addView( inflater.inflate( R.layout.pendraw_options, null ) );

		mPreview = (MarkerPreviewImageView)findViewById( R.id.pendraw_preview );
		mPreview.setOnClickListener( mTypeClickListener );

		mPenSeekBar = (SeekBar)findViewById( R.id.pen_drawing_seekbar );
		mPenSeekBar.setOnSeekBarChangeListener( mSeekBarChanged );

		mPenOption = (LinearLayout)findViewById( R.id.pen_chang_option );
		if( mType == PEN_TYPE_INK )
		{
			mPenOption.setVisibility( View.GONE );
		}
		
		mPencleType = (ImageView)findViewById( R.id.pendraw_pencle_type );
		mPencleType.setOnClickListener( mTypeClickListener );
		mHighlightType = (ImageView)findViewById( R.id.pendraw_highlighter_type );
		mHighlightType.setOnClickListener( mTypeClickListener );
		mRulerType = (ImageView)findViewById( R.id.pendraw_straight_type );
		mRulerType.setOnClickListener( mTypeClickListener );
		
		mPenSize1 = (ImageView)findViewById( R.id.pendraw_size_1 );
		mPenSize1.setOnClickListener( mPenSizeClickListener );
		mPenSize2 = (ImageView)findViewById( R.id.pendraw_size_2 );
		mPenSize2.setOnClickListener( mPenSizeClickListener );		
		mPenSize3 = (ImageView)findViewById( R.id.pendraw_size_3 );
		mPenSize3.setOnClickListener( mPenSizeClickListener );
		mPenSize4 = (ImageView)findViewById( R.id.pendraw_size_4 );
		mPenSize4.setOnClickListener( mPenSizeClickListener );		
		mPenSize5 = (ImageView)findViewById( R.id.pendraw_size_5 );
		mPenSize5.setOnClickListener( mPenSizeClickListener );		
		mPenSize6 = (ImageView)findViewById( R.id.pendraw_size_6 );
		mPenSize6.setOnClickListener( mPenSizeClickListener );
		
		mColor01 = (MarkerColorImageView)findViewById( R.id.pendraw_color01 );
		mColor01.setOnClickListener( mColorClickListener );
		mColor02 = (MarkerColorImageView)findViewById( R.id.pendraw_color02 );
		mColor02.setOnClickListener( mColorClickListener );
		mColor03 = (MarkerColorImageView)findViewById( R.id.pendraw_color03 );
		mColor03.setOnClickListener( mColorClickListener );
		mColor04 = (MarkerColorImageView)findViewById( R.id.pendraw_color04 );
		mColor04.setOnClickListener( mColorClickListener );
		mColor05 = (MarkerColorImageView)findViewById( R.id.pendraw_color05 );
		mColor05.setOnClickListener( mColorClickListener );
		mColor06 = (MarkerColorImageView)findViewById( R.id.pendraw_color06 );
		mColor06.setOnClickListener( mColorClickListener );
		mColor07 = (MarkerColorImageView)findViewById( R.id.pendraw_color07 );
		mColor07.setOnClickListener( mColorClickListener );
		mColor08 = (MarkerColorImageView)findViewById( R.id.pendraw_color08 );
		mColor08.setOnClickListener( mColorClickListener );
		mColor09 = (MarkerColorImageView)findViewById( R.id.pendraw_color09 );
		mColor09.setOnClickListener( mColorClickListener );
		mColor10 = (MarkerColorImageView)findViewById( R.id.pendraw_color10 );
		mColor10.setOnClickListener( mColorClickListener );
		mColor11 = (MarkerColorImageView)findViewById( R.id.pendraw_color11 );
		mColor11.setOnClickListener( mColorClickListener );
		mColor12 = (MarkerColorImageView)findViewById( R.id.pendraw_color12 );
		mColor12.setOnClickListener( mColorClickListener );
		
		mColor01.initResource( this.getResources().getColor( R.color.marker_color01 ) );
		mColor02.initResource( this.getResources().getColor( R.color.marker_color02 ) );
		mColor03.initResource( this.getResources().getColor( R.color.marker_color03 ) );
		mColor04.initResource( this.getResources().getColor( R.color.marker_color04 ) );
		mColor05.initResource( this.getResources().getColor( R.color.marker_color05 ) );
		mColor06.initResource( this.getResources().getColor( R.color.marker_color06 ) );
		mColor07.initResource( this.getResources().getColor( R.color.marker_color07 ) );
		mColor08.initResource( this.getResources().getColor( R.color.marker_color08 ) );
		mColor09.initResource( this.getResources().getColor( R.color.marker_color09 ) );
		mColor10.initResource( this.getResources().getColor( R.color.marker_color10 ) );
		mColor11.initResource( this.getResources().getColor( R.color.marker_color11 ) );
		// The cast throws ClassCastException if this drawable resource is not a bitmap.
		BitmapDrawable drawable = (BitmapDrawable)this.getResources().getDrawable( R.drawable.img_color_picker );
		mColor12.initResource( drawable );
		
		this.setFocusable( true );
	}
	
	/**
	 * A negative thickness selects the default for mType, so mType must be set first; ink shares
	 * the highlighter default of 31.
	 */
	private void initThickness( int thickness )
	{
		if( thickness < 0 )
		{
			switch ( mType )
			{
				case PEN_TYPE_PENCLE :
					mThickness = DEFAULT_THICKNESS_PENCLE;
					break;
				case PEN_TYPE_HIGHLIGHTER :
				case PEN_TYPE_INK :
					mThickness = DEFAULT_THICKNESS_HIGHLIGHTER;
					break;
				case PEN_TYPE_RULER :
					mThickness = DEFAULT_THICKNESS_RULER;
					break;
					
			}
		}
		else
		{
			mThickness = thickness;
		}
	}
	
	/**
	 * Pushes the current state into the widgets; setProgress can fire onProgressChanged, which
	 * reassigns mThickness and calls initPenSize.
	 */
	private void initUi()
	{
		mPreview.setThickness( mThickness );
		mPreview.setColor( mColor );
		// Alpha is reset to opaque here and overridden below only for the highlighter.
		mPreview.setTransparency( PEN_TRANSPARENCY );
		mPenSeekBar.setProgress( mThickness );
		
		mPencleType.setFocusable( true );
		mHighlightType.setFocusable( true );
		mRulerType.setFocusable( true );
		mPenSize1.setFocusable( true );
		mPenSize2.setFocusable( true );
		mPenSize3.setFocusable( true );
		mPenSize4.setFocusable( true );
		mPenSize5.setFocusable( true );
		mPenSize6.setFocusable( true );
		mPenSeekBar.setFocusable( true );
		mColor01.setFocusable( true );
		mColor02.setFocusable( true );
		mColor03.setFocusable( true );
		mColor04.setFocusable( true );
		mColor05.setFocusable( true );
		mColor06.setFocusable( true );
		mColor07.setFocusable( true );
		mColor08.setFocusable( true );
		mColor09.setFocusable( true );
		mColor10.setFocusable( true );
		mColor11.setFocusable( true );
		mColor12.setFocusable( true );
		
		mPencleType.setSelected( false );
		mHighlightType.setSelected( false );
		mRulerType.setSelected(false);
		// Only the matching swatch is marked; this relies on setOtherColor having cleared swatches
		// 1 to 11 earlier in initOptions.
		MarkerColorImageView view = getColorView();
		if(view != null)
			view.setSelected( true );
		
		switch( mType )
		{
			case PEN_TYPE_PENCLE :
				mPencleType.setSelected( true );
				break;
			case PEN_TYPE_HIGHLIGHTER :
				mHighlightType.setSelected( true );
		    	mPreview.setTransparency( HIGHLIGHTER_TRANSPARENCY );
				break;
			// Ink selects no type button and hides the option row instead.
			case PEN_TYPE_INK :
				mPenOption.setVisibility( View.GONE );
				break;
			case PEN_TYPE_RULER :
				mRulerType.setSelected( true );
				break;
		}

		initPenSize();
	}
	
	/**
	 * Stores the color under the key for mType; it does nothing before initOptions loads the
	 * preferences or for an unknown type, and apply() writes to disk in the background.
	 */
	private void savePenColor( int state )
	{
		if( mPenDrawPreferences == null ){ return; }
		SharedPreferences.Editor editor = mPenDrawPreferences.edit();
		switch ( mType )
		{
		case PEN_TYPE_PENCLE :
			editor.putInt( DRAW_PENCLE_TYPE, state );
			editor.apply();
			break;
		case PEN_TYPE_HIGHLIGHTER :
			editor.putInt( DRAW_HIGHLIGHTER_TYPE, state );
			editor.apply();
			break;
		case  PEN_TYPE_INK :
			editor.putInt( DRAW_INK_TYPE, state );
			editor.apply();
			break;
		case  PEN_TYPE_RULER :
			editor.putInt( DRAW_RULER_TYPE , state);
			editor.apply();
			break;
		}
	}
	
	/**
	 * mThickness is assigned before setProgress, whose listener may replace it with the bar's
	 * clamped progress. initPenSize is still called directly because SeekBar does not notify the
	 * listener when the progress is unchanged.
	 */
	private void setThickness( final int thickness )
	{
		mPreview.setThickness( thickness );		
		mThickness = thickness;
		mPenSeekBar.setProgress( thickness );
		initPenSize();
	}
	
	/**
	 * 펜 옵션의 visibility를 설정하고, 보일 때 포커스를 요청한다.
	 */
	@Override
	public void setVisibility( int visibility )
	{
		super.setVisibility( visibility );
		if( visibility == VISIBLE )
		{
			setRequestFocus();

			if( mPenSeekBar != null )
				mPenSeekBar.requestLayout();
		}
	}
	
	public void hidePenOption()
	{
		mPenOption.setVisibility( View.GONE );
	}
	
	/**
	 * Shows the ruler button and gives the highlighter the center-button background with zero
	 * margins; a later applyStypeType call replaces that background with the style's own.
	 */
	public void setNormalPenMode()
	{
		mRulerType.setVisibility( View.VISIBLE );
		mHighlightType.setBackgroundResource(R.drawable.cm_btn_multiple_center_disselectable_selector);
		
		MarginLayoutParams layoutParams = (MarginLayoutParams) mHighlightType.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		mHighlightType.setLayoutParams(layoutParams);
		
	}
	
	public void setRequestFocus()
	{
		mPencleType.setFocusable( true );
		mPencleType.requestFocus();
	}
	
	/**
	 * Preferences are loaded first because setOtherColor saves through them, so the passed color
	 * becomes the stored color for this type. Steps run in order: type, thickness, color, widgets,
	 * then style.
	 */
	public void initOptions( int type, int tickness , int color )
	{
		mPenDrawPreferences	= mContext.getSharedPreferences( "PENMODE", 0 );
		
		mType = type;
		initThickness( tickness );
		setOtherColor( color );
		initUi();
		applyStypeType();
	}
	
	/**
	 * Unlike the three-argument version, the thickness is taken as given with no negative-value
	 * default, and the color comes from the type's stored preference with a per-type fallback.
	 */
	public void initOptions( int type, int thickness )
	{
		int defaultColorType = R.color.marker_color01;
	
		mPenDrawPreferences	= mContext.getSharedPreferences( "PENMODE", 0 );
		int defaultColor;
		mType = type;
		mThickness = thickness;
		
		switch ( mType )
		{
			case PEN_TYPE_PENCLE :
				defaultColor = mPenDrawPreferences.getInt( DRAW_PENCLE_TYPE, getResources().getColor( R.color.marker_color08 ) );
				break;
			case PEN_TYPE_HIGHLIGHTER :
				defaultColor = mPenDrawPreferences.getInt( DRAW_HIGHLIGHTER_TYPE, getResources().getColor( R.color.marker_color09 ) );
				break;
			case PEN_TYPE_INK :
				defaultColor = mPenDrawPreferences.getInt( DRAW_INK_TYPE, getResources().getColor( R.color.marker_color08 ) );
				break;
			case PEN_TYPE_RULER :
				defaultColor = mPenDrawPreferences.getInt( DRAW_RULER_TYPE, getResources().getColor( R.color.marker_color08 ) );
				break;
			// An unknown type reads the pencil key but falls back to marker_color01 instead of
			// marker_color08.
			default :
				defaultColor = mPenDrawPreferences.getInt( DRAW_PENCLE_TYPE, getResources().getColor( defaultColorType ) );
				break;
		}
		setOtherColor( defaultColor );
		initUi();
		applyStypeType();
	}

	public void setStyleType( GUIStyleInfo.StyleType type )
	{
		mStyleType = type;
	}
	/**
	 * Applies style-dependent backgrounds to the type buttons, images to the six size buttons and
	 * drawables to the seek bar; the array from getPensizeBtn must hold at least six entries.
	 */
	public void applyStypeType()
	{
		int leftBtn = GUIStyleInfo.getMultiLeftButtonBackground( mStyleType );
		mPencleType.setBackgroundResource( leftBtn );
		
		int centerBtn = GUIStyleInfo.getMultiCenterButtonBackground( mStyleType );
		mHighlightType.setBackgroundResource( centerBtn );
		
		int rightBtn = GUIStyleInfo.getMultiRightButtonBackground( mStyleType );
		mRulerType.setBackgroundResource( rightBtn );
		
		int nPensizeImage[] = GUIStyleInfo.getPensizeBtn( mStyleType );
		
		mPenSize1.setImageResource( nPensizeImage[0] );
		mPenSize2.setImageResource( nPensizeImage[1] );
		mPenSize3.setImageResource( nPensizeImage[2] );
		mPenSize4.setImageResource( nPensizeImage[3] );
		mPenSize5.setImageResource( nPensizeImage[4] );
		mPenSize6.setImageResource( nPensizeImage[5] );
		
		int nPensizeSeekbar = GUIStyleInfo.getPensizeSeekbar( mStyleType );
		
		Drawable seekbarProgressDrawable = getResources().getDrawable( nPensizeSeekbar );
		mPenSeekBar.setProgressDrawable( seekbarProgressDrawable );
		// Padding and thumb offset are zeroed after the drawables are replaced so the bar lines up
		// with the new images.
		mPenSeekBar.setPadding( 0, 0, 0, 0 );
		
		int nPensizeSeekbarThumb = GUIStyleInfo.getPensizeSeekbarThumb( mStyleType );
		Drawable seekbarThumbDrawable = getResources().getDrawable( nPensizeSeekbarThumb );
		mPenSeekBar.setThumb( seekbarThumbDrawable );
		mPenSeekBar.setThumbOffset( 0 );
	}

	public int getColor()
	{
		return mColor;
	}

 	public int getHighlighterThickness() {
		return mHighlighterThickness;
	}
	
	public int getPencleThickness()
	{
		return mPencleThickness;
	}

	public int getRulerThickness() {
		return mRulerThickness;
	}
	public int getThickness()
	{
		return mThickness;
	}
	
	public int getTransparency()
	{
		return PEN_TRANSPARENCY;
	}
	
	public boolean getTrackingMode()
	{
		return mTracking;
	}
	
	public int getType()
	{
		return mType;
	}
	
	/**
	 * Switches type like a type click, but leaves the type buttons' selection unchanged; a
	 * penStyle outside 0 to 3 changes nothing except reselecting the swatch. Needs initOptions to
	 * have loaded the preferences first.
	 */
	public void setInitStyle( int penStyle ) {
		int defaultColor = getResources().getColor( R.color.marker_color01 );
		
		switch( penStyle ) {
			case 0:
				mType = PEN_TYPE_PENCLE;
				mPreview.setPenStyle( mType );
				mPreview.setTransparency( PEN_TRANSPARENCY );
	    		setThickness( mPencleThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_PENCLE_TYPE, getResources().getColor(R.color.marker_color08) );
	    		setOtherColor( defaultColor );
				break;
			case 1:
				mType = PEN_TYPE_HIGHLIGHTER;
				mPreview.setPenStyle( mType );
				mPreview.setTransparency( HIGHLIGHTER_TRANSPARENCY );
	    		setThickness( mHighlighterThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_HIGHLIGHTER_TYPE, getResources().getColor(R.color.marker_color09) );
	    		setOtherColor( defaultColor );
				break;
			case 2:
				mType = PEN_TYPE_INK;
				mPreview.setTransparency( PEN_TRANSPARENCY );
				// Ink is previewed with the pencil style.
				mPreview.setPenStyle( PEN_TYPE_PENCLE );
	    		setThickness( mInkThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_INK_TYPE, getResources().getColor(R.color.marker_color08) );
	    		setOtherColor( defaultColor );
	    		// Ink hides the option row, so the type buttons, sizes and seek bar are not shown
	    		// for it.
	    		mPenOption.setVisibility( View.GONE );
				break;
			case 3:
				mType = PEN_TYPE_RULER;
				mPreview.setTransparency( PEN_TRANSPARENCY );
				mPreview.setPenStyle(mType);
	    		setThickness( mRulerThickness );
	    		defaultColor = mPenDrawPreferences.getInt( DRAW_RULER_TYPE, getResources().getColor(R.color.marker_color08) );
	    		setOtherColor( defaultColor );
				break;
		}
		clearColorView();

		MarkerColorImageView view = getColorView();
		if ( view != null )
			view.setSelected( true );
	}

	/**
	 * Sets and saves the color for the current type, then clears only swatches 1 to 11; the picker
	 * swatch's state is left as it was, which is why callers follow with clearColorView or mark a
	 * swatch themselves.
	 */
	public void setOtherColor( final int color )
	{
		mColor = color;
		mPreview.setColor( mColor );
		savePenColor( mColor );
		
		mColor01.setSelected( false );
		mColor02.setSelected( false );
		mColor03.setSelected( false );
		mColor04.setSelected( false );
		mColor05.setSelected( false );
		mColor06.setSelected( false );
		mColor07.setSelected( false );
		mColor08.setSelected( false );
		mColor09.setSelected( false );
		mColor10.setSelected( false );
		mColor11.setSelected( false );
	}
	
	/**
	 * Stores a remembered thickness without touching the widgets; it takes effect the next time
	 * that type is chosen through setInitStyle or a type click.
	 */
	public void inputsavedOptions( int type, int thickness )
	{
		switch ( type )
		{
			case PEN_TYPE_PENCLE :
				mPencleThickness = thickness;
				break;
			case PEN_TYPE_HIGHLIGHTER :
				mHighlighterThickness = thickness;
				break;
			case PEN_TYPE_INK :
				mInkThickness = thickness;
				break;
			case PEN_TYPE_RULER :
				mRulerThickness = thickness;
				break;
		}
	}
}
