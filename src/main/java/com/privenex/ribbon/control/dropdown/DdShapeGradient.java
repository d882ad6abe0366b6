/*
 * Builds a gradient drop-down for shapes: a no-gradient toggle plus up to two 3-by-3 grids of
 * preset directions, one for brightness colors and one for darkness colors, each shown only when
 * the gradient color info properties flag it. Each grid cell is a LayerDrawable drawn by
 * drawGradient from that grid's begin and end colors, paired by index with a property key such as
 * brightness-gradient-dir-top. Picking a cell or the toggle dismisses the drop-down and sends a
 * Bundle through mListener.onCommand. doLayoutDropDown must run first, because updateDropDownState
 * rebuilds the controls into the box it stored and then marks the current gradient.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CommandClassNames;

public class DdShapeGradient extends RibbonDropDown implements View.OnClickListener, RibbonGridRecyclerViewAdapter.ItemClickListener
{
	/**
	 * Toggle for removing the gradient; updateDropDownState selects it when the current gradient
	 * info is empty, and onClick only sends a command while it is not selected.
	 */
	private RibbonToggleButton mTbShapeNoGradient;
	
	private RibbonGridRecyclerView mGridShapeBrightnessGradient;
	/**
	 * Read from the brightness-begin-color and brightness-end-color longs and narrowed to int,
	 * keeping the low 32 bits; used for the thumbnails and sent back in the command Bundle.
	 */
	private int mBrightnessBeginColor;
	private int mBrightnessEndColor;

	private RibbonGridRecyclerView mGridShapeDarknessGradient;
	/**
	 * Darkness counterparts of the brightness colors, filled the same way but only when the
	 * darkness flag is set.
	 */
	private int mDarknessBeginColor;
	private int mDarknessEndColor;
	
	/**
	 * Read from the brightness and darkness booleans of the gradient color info; each flag decides
	 * whether its subtitle and grid are added.
	 */
	private boolean bBrightness = false;
	private boolean bDarkness = false;

	private final String SEPARATOR = "-";

	/**
	 * Grid keys, index-aligned with getGradientList: key i labels the drawable built for the i-th
	 * direction, and stripping the brightness- prefix gives exactly the direction string
	 * drawGradient matches, so reordering one list without the other mislabels cells.
	 */
	final String[] gradientBrightnessProperties = 
										{
											"brightness-gradient-dir-top-left-to-bottom-right",		/*bright top-left */
											"brightness-gradient-dir-bottom",						/*bright bot */
											"brightness-gradient-dir-top-right-to-bottom-left",     /*bright top right */
											"brightness-gradient-dir-right",						/*bright right */
											"brightness-gradient-dir-from-center",					/*bright from center */
											"brightness-gradient-dir-left",							/*bright left */
											"brightness-gradient-dir-bottom-left-to-top-right",		/*bright bot left */
											"brightness-gradient-dir-top",							/*bright top */
											"brightness-gradient-dir-bottom-right-to-top-left"		/*bright bot right */
										};
	/**
	 * The same nine directions with the darkness- prefix, in the same order as the brightness keys
	 * and getGradientList.
	 */
	final String[] gradientDarknessProperties = 
											{
												"darkness-gradient-dir-top-left-to-bottom-right",		/*dark top-left */
												"darkness-gradient-dir-bottom",							/*dark bot */
												"darkness-gradient-dir-top-right-to-bottom-left",		/*dark top right*/
												"darkness-gradient-dir-right",							/*dark right */
												"darkness-gradient-dir-from-center",					/*dark from center */
												"darkness-gradient-dir-left",							/*dark left */
												"darkness-gradient-dir-bottom-left-to-top-right",		/*dark bot left */
												"darkness-gradient-dir-top",							/*dark top */
												"darkness-gradient-dir-bottom-right-to-top-left"		/*dark bot right */
											};
	
	/**
	 * Saved by doLayoutDropDown so updateDropDownState can clear and rebuild the controls in the
	 * same box.
	 */
	private RibbonPanelBox mRibbonPanelBox;
	
	public DdShapeGradient() {
		super();
	}
	
	public DdShapeGradient( RibbonControlStyle style )
	{
		super( style );
	}
	
	public static DdShapeGradient createInstance( RibbonControlStyle style )
	{
		return new DdShapeGradient( style );
	}
	
	/**
	 * Shape Gradient Drawable setting by direction(String), begin color(int), end color(int)
	 *  
	 * @param direction gradient direction, beginColor begin color, endColor end color
	 * @return layered gradient drawable
	 */
	private LayerDrawable drawGradient(String direction, int beginColor, int endColor) 
	{
		// Defaults to a linear top-left to bottom-right gradient, which an unmatched direction
		// keeps because the switch has no default branch.
		int gradientType = GradientDrawable.LINEAR_GRADIENT;
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
		
		switch ( direction )
		{
			case "gradient-dir-top-left-to-bottom-right":
				orientation = GradientDrawable.Orientation.TL_BR;
				break;
			// gradient-dir-bottom maps to TOP_BOTTOM, so the begin color sits at the top and the
			// blend runs toward the bottom; the other single-side names follow the same rule, e.g.
			// gradient-dir-left runs RIGHT_LEFT.
			case "gradient-dir-bottom":
				orientation = GradientDrawable.Orientation.TOP_BOTTOM;
				break;
			case "gradient-dir-top-right-to-bottom-left":
				orientation = GradientDrawable.Orientation.TR_BL;
				break;
			case "gradient-dir-right" :
				orientation = GradientDrawable.Orientation.LEFT_RIGHT;
				break;
			// Only switches the type to radial; the orientation stays at its TL_BR default.
			case "gradient-dir-from-center":
				gradientType = GradientDrawable.RADIAL_GRADIENT;
				break;
			case "gradient-dir-left" :
				orientation = GradientDrawable.Orientation.RIGHT_LEFT;
				break;
			case "gradient-dir-bottom-left-to-top-right" :
				orientation = GradientDrawable.Orientation.BL_TR;
				break;
			case "gradient-dir-top":
				orientation = GradientDrawable.Orientation.BOTTOM_TOP;
				break;
			case "gradient-dir-bottom-right-to-top-left":
				orientation = GradientDrawable.Orientation.BR_TL;
				break;
		}

		int[] mGradientColor = new int[] { beginColor, endColor };
		
		GradientDrawable mGradientDrawableItem = new GradientDrawable(orientation, mGradientColor);
		mGradientDrawableItem.setShape( GradientDrawable.RECTANGLE );
		mGradientDrawableItem.setGradientType(gradientType);
		
		if (gradientType == GradientDrawable.RADIAL_GRADIENT) 
		{
			// Radius is half the diagonal of a 32 by 32 box: sqrt(32² + 32²) = sqrt(2048) ≈ 45.25,
			// halved to about 22.63.
			double dx = 32.0;
			double dy = 32.0;
			float radius = (float)(Math.pow(Math.pow(dx, 2) + Math.pow(dy, 2), 0.5)) / 2;
			mGradientDrawableItem.setGradientRadius(radius);
		}
		
		mGradientDrawableItem.setDither(true);
		// Corners are rounded by 2 dp, converted to pixels with the device display metrics.
		mGradientDrawableItem.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()));
		
		// Layer 0 is the gradient and layer 1 the ribbon_gradient_button_shape drawable;
		// LayerDrawable draws in array order, so the shape is painted over the gradient. The cast
		// requires that resource to be a GradientDrawable, otherwise a ClassCastException is
		// thrown.
		GradientDrawable[] mLayersDrawableItem = new GradientDrawable[2];
		mLayersDrawableItem[0] = mGradientDrawableItem;
		mLayersDrawableItem[1] = (GradientDrawable)mContext.getResources().getDrawable(R.drawable.ribbon_gradient_button_shape);
		
		return new LayerDrawable( mLayersDrawableItem );
	}
	
	/**
	 * set Gradient Drawable List (9 items)
	 *  
	 * @param beginColor begin color, endColor end color
	 * @return gradient item list(9)
	 */
	private LayerDrawable[] getGradientList(int beginColor, int endColor) 
	{
		// The nine thumbnails come in the same order as the property key arrays, so index i of the
		// result belongs to key i.
		return new LayerDrawable[]{
				drawGradient("gradient-dir-top-left-to-bottom-right", beginColor, endColor),
				drawGradient("gradient-dir-bottom", beginColor, endColor),
				drawGradient("gradient-dir-top-right-to-bottom-left", beginColor, endColor),
				drawGradient("gradient-dir-right", beginColor, endColor),
				drawGradient("gradient-dir-from-center", beginColor, endColor),
				drawGradient("gradient-dir-left", beginColor, endColor),
				drawGradient("gradient-dir-bottom-left-to-top-right", beginColor, endColor),
				drawGradient("gradient-dir-top", beginColor, endColor),
				drawGradient("gradient-dir-bottom-right-to-top-left", beginColor, endColor)
			};
	}

	/**
	 * Layout & Query Property & status
	 *  
	 * @param box Box to make Drop Down
	 */
	private void makeDropDown(RibbonPanelBox box) 
	{
		// The no-gradient toggle is always added first, above any subtitle or grid.
		mTbShapeNoGradient = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL );
		mTbShapeNoGradient.setTextResource( R.string.ribbon_no_gradient );
		mTbShapeNoGradient.setIconResource( R.drawable.p7_rb_ico_effectnone );
		mTbShapeNoGradient.setOnClickListener( this );
		mTbShapeNoGradient.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), mListener );
		box.addRibbonControl( mTbShapeNoGradient );
		
		// One properties lookup supplies both flags and all four colors; a grid is only built when
		// its flag is true, so either grid field can stay null.
		BaseBundle properties = mListener.getProperties(CommandClassNames.shapeDrawGradientColorInfoCommandName);
		
		// in case of brightness type, display it
		
		bBrightness = properties.getBoolean("brightness");
		
		if( bBrightness )
		{
			box.addSubtitle( mContext.getResources().getString( R.string.ribbon_shape_gradient_brightness ) );
			mBrightnessBeginColor = (int)properties.getLong("brightness-begin-color");
			mBrightnessEndColor = (int)properties.getLong("brightness-end-color");
			
			mGridShapeBrightnessGradient = RibbonGridRecyclerView.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
			mGridShapeBrightnessGradient.setItemClickListener( this );
			// Three columns lay the nine directions out as a 3-by-3 block, which puts from-center
			// (index 4) in the middle.
			mGridShapeBrightnessGradient.setRibbonGridRecyclerViewSpanCount(3);
			mGridShapeBrightnessGradient.setLayoutGravityCenter(true);
			mGridShapeBrightnessGradient.setGridPropertyList(new ArrayList<String>( Arrays.asList( gradientBrightnessProperties ) ) );
			mGridShapeBrightnessGradient.setGridResourceList(new ArrayList<Drawable>( Arrays.asList( getGradientList( mBrightnessBeginColor, mBrightnessEndColor ) ) ) );
			mGridShapeBrightnessGradient.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), mListener );
			box.addRibbonControl( mGridShapeBrightnessGradient );
		}
		
		// in case of darkness type, display it
		
		bDarkness = properties.getBoolean("darkness");
		
		if( bDarkness )
		{
			box.addSubtitle( mContext.getResources().getString( R.string.ribbon_shape_gradient_darkness ) );
			mDarknessBeginColor = (int)properties.getLong("darkness-begin-color");
			mDarknessEndColor = (int)properties.getLong("darkness-end-color");
			
			mGridShapeDarknessGradient = RibbonGridRecyclerView.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
			mGridShapeDarknessGradient.setItemClickListener( this );
			mGridShapeDarknessGradient.setRibbonGridRecyclerViewSpanCount(3);
			mGridShapeDarknessGradient.setLayoutGravityCenter(true);
			mGridShapeDarknessGradient.setGridPropertyList(new ArrayList<String>( Arrays.asList( gradientDarknessProperties ) ) );
			mGridShapeDarknessGradient.setGridResourceList(new ArrayList<Drawable>( Arrays.asList( getGradientList( mDarknessBeginColor, mDarknessEndColor ) ) ) );
			mGridShapeDarknessGradient.createRibbonControl( mContext, (ViewGroup)box.getBoxView(), mListener );
			box.addRibbonControl( mGridShapeDarknessGradient );
		}
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box)	{
		
		// Stored before layout so later state updates rebuild into the same box.
		mRibbonPanelBox = box;
		makeDropDown(box);
	}

	@Override
	public String initCommand() {
		
		return CommandClassNames.shapeGradientCommandName;
	}

	@Override
	public int initDropDownWidth() {
		
		return 360;
	}
	
	@Override
	public int initIconResource() {
		
		return R.drawable.p7_rb_ico_colorgradation;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		
		return R.string.ribbon_gradient;
	}

	@Override
	public void onClick(View v) 
	{					
		// The drop-down is dismissed first, whichever view was clicked.
		dismissDropDown( mContainerDialogTag );
		Bundle mSendData = new Bundle();
		
		if (v == mTbShapeNoGradient.getView())
		{
			// A selected toggle means no gradient is applied, so clicking it again sends nothing;
			// otherwise type none is sent to mCommand.
			if( !mTbShapeNoGradient.getView().isSelected() )
			{
				mSendData.putString("type", "none");
				mListener.onCommand( mCommand, mSendData );
			}
		}
	}

	@Override
	public void onItemClicked(String propertyKey) 
	{	
		dismissDropDown( mContainerDialogTag );
		Bundle mSendData = new Bundle();
		
		String direction = null;
		
		// The key prefix picks the grid: for brightness-gradient-dir-top the brightness colors go
		// out with brightness true and direction becomes gradient-dir-top. A key with neither
		// prefix returns after the drop-down is already dismissed, sending nothing.
		if (propertyKey.contains("brightness"))
		{
			// Clearing then setting moves the highlight to the picked cell of this grid only; the
			// other grid keeps its selection until updateDropDownState clears both.
			mGridShapeBrightnessGradient.clearSelectedItem();
			mGridShapeBrightnessGradient.setSelectedItem( propertyKey );
			// The int colors are widened to long for the Bundle, the reverse of the narrowing done
			// when they were read.
			mSendData.putLong("begin-color", mBrightnessBeginColor);
			mSendData.putLong("end-color", mBrightnessEndColor);
			mSendData.putBoolean("brightness", true);
			direction = propertyKey.replace("brightness-", "");
		}
		else if (propertyKey.contains("darkness"))
		{
			mGridShapeDarknessGradient.clearSelectedItem();
			mGridShapeDarknessGradient.setSelectedItem( propertyKey );
			mSendData.putLong("begin-color", mDarknessBeginColor);
			mSendData.putLong("end-color", mDarknessEndColor);
			mSendData.putBoolean("brightness", false);
			direction = propertyKey.replace("darkness-", "");
		} 
		else 
		{
			return;
		}
		
		// Only the from-center direction goes out as gradient-type-radar; the other eight go out
		// as gradient-type-linear.
		if (direction.equalsIgnoreCase("gradient-dir-from-center"))
		{
			mSendData.putString("type","gradient-type-radar");
		} 
		else 
		{
			mSendData.putString("type","gradient-type-linear");
		}

		mSendData.putString("direction", direction);
		mListener.onCommand( mCommand, mSendData );
	}
	
	@Override
	public void onPanelControlClick( View v ) 
	{
		pushDropDown( v );
	}

	@Override
	public void onRibbonControlClick( View v ) 
	{
		pushDropDown( v );
	}

	@Override
	public void updateDropDownState() 
	{	
		// A null result leaves the drop-down as it is; any non-null result rebuilds every control,
		// re-reading flags and colors, before the selection is restored.
		BaseBundle mShapeGradientInfo = mListener.getProperties( mCommand );
		if( mShapeGradientInfo == null )		return;
		
		clearDropDown();
		doLayoutDropDown(mRibbonPanelBox);
		
		if(mGridShapeBrightnessGradient != null)	mGridShapeBrightnessGradient.clearSelectedItem();
		if(mGridShapeDarknessGradient != null)	mGridShapeDarknessGradient.clearSelectedItem();

		// An empty info bundle means no gradient, so only the toggle is marked selected.
		if( mShapeGradientInfo.isEmpty() )
		{
			mTbShapeNoGradient.getView().setSelected( true );
		}
		else
		{
			mTbShapeNoGradient.getView().setSelected( false );
			
			// The direction is prefixed back into a grid key, e.g. gradient-dir-left with
			// is-brightness true selects brightness-gradient-dir-left, and false selects
			// darkness-gradient-dir-left.
			boolean isBrightness = mShapeGradientInfo.getBoolean( "is-brightness" );
			String direction = mShapeGradientInfo.getString( "direction" );
			
			if( isBrightness )
			{
				mGridShapeBrightnessGradient.setSelectedItem( "brightness-" + direction );
			}
			else
			{
				mGridShapeDarknessGradient.setSelectedItem( "darkness-" + direction );
			}
		}
	}
}
