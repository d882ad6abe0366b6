/*
 * Shows one 7-column grid of quick style thumbnails that serves either shape styles or line
 * styles, depending on which of two commands the listener reports as enabled, with the shape
 * command checked first. mType records the chosen kind, and onItemClicked and updateDropDownState
 * use it to pick the command to send to or read from. Grid keys are 1-based numbers that travel as
 * the int value of the command Bundle.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdShapeQuickStyle extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener
{
	private RibbonGridRecyclerView mGridShapeQuickStyle;
	/**
	 * Property keys run from 1 while thumbnails are requested with 0-based names, so key 1 pairs
	 * with thumbnail 0.
	 */
	private ArrayList<String> mShapeQuickStylePropertyList = new ArrayList<String>();
	private ArrayList<Drawable> mShapeQuickStyleResourceList = new ArrayList<Drawable>();
	
	private ArrayList<String> mLineQuickStylePropertyList = new ArrayList<String>();
	private ArrayList<Drawable> mLineQuickStyleResourceList = new ArrayList<Drawable>();

	/**
	 * Either shape or line; left unchanged when neither command is enabled.
	 */
	private String mType;
	
	/**
	 * With 7 columns the 42 shape styles fill 6 rows and the 21 line styles fill 3.
	 */
	private final int LINE_COUNT = 21;
	private final int SHAPE_COUNT = 42;

	public DdShapeQuickStyle()
	{
		super();
	}
	
	public DdShapeQuickStyle( RibbonControlStyle style )
	{
		super(style);
	}
	
	public static DdShapeQuickStyle createInstance( RibbonControlStyle style )
	{
		return new DdShapeQuickStyle( style );
	}
	
	@Override
	public void doLayoutDropDown( RibbonPanelBox box ) 
	{
		// tempList is reused: cleared after the shape thumbnails are fetched, then refilled with 0
		// to 20 for the line thumbnails.
		ArrayList<String> tempList = new ArrayList<String>();

		for( int i = 0; i < SHAPE_COUNT; ++i )
		{
			tempList.add(Integer.toString(i));
			mShapeQuickStylePropertyList.add(Integer.toString(i+1));
		}
		
		mShapeQuickStyleResourceList = getStyleThumbnailList ("shape", tempList);
		
		tempList.clear();
		
		for( int i = 0; i < LINE_COUNT; ++i )
		{
			tempList.add(Integer.toString(i));
			mLineQuickStylePropertyList.add(Integer.toString(i+1));
		}
		
		mLineQuickStyleResourceList = getStyleThumbnailList ("line", tempList);
		
		mGridShapeQuickStyle = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mGridShapeQuickStyle.setItemClickListener(this);
		mGridShapeQuickStyle.setRibbonGridRecyclerViewSpanCount(7);

		// The shape command wins when both are enabled; when neither is, no lists are set on the
		// grid.
		if (mListener.getEnabled(mCommand))
		{
			mType = "shape";
			mGridShapeQuickStyle.setGridPropertyList( mShapeQuickStylePropertyList );
			mGridShapeQuickStyle.setGridResourceList( mShapeQuickStyleResourceList );
		} 
		else if (mListener.getEnabled( CommandClassNames.shapeLineQuickStyleCommandName ) )
		{
			mType = "line";
			mGridShapeQuickStyle.setGridPropertyList( mLineQuickStylePropertyList );
			mGridShapeQuickStyle.setGridResourceList( mLineQuickStyleResourceList );
		}

		mGridShapeQuickStyle.createRibbonControl( mContext, ( ViewGroup )box.getBoxView(), null );
		box.addRibbonControl( mGridShapeQuickStyle );
	}

	@Override
	public String initCommand() 
	{
		return CommandClassNames.shapeQuickStyleCommandName;
	}

	@Override
	public int initDropDownWidth() 
	{
		return 360;
	}

	@Override
	public int initIconResource() 
	{
		return R.drawable.ribbon_big_ico_shape_style;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() 
	{
		// BAR style on the ribbon bar, PANEL style elsewhere.
		if( mIsRibbonBar )		return RibbonControlStyle.BAR;
		else					return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() 
	{
		return R.string.ribbon_shape_style;
	}

	@Override
	public void onPanelControlClick( View v ) 
	{
		createDropDown( v );
	}

	@Override
	public void onQATControlClick( View v )
	{
		createDropDown( v );
	}
	
	@Override
	public void onRibbonControlClick( View v ) 
	{
		createDropDown( v );
	}
	
	@Override
	public void updateDropDownState() 
	{
		// Lists are picked again on each update since the enabled command can change; with neither
		// enabled it returns before touching the selection.
		if( mListener.getEnabled( mCommand ) )
		{
			mType = "shape";
			mGridShapeQuickStyle.setGridPropertyList( mShapeQuickStylePropertyList );
			mGridShapeQuickStyle.setGridResourceList( mShapeQuickStyleResourceList );
		} 
		else if( mListener.getEnabled( CommandClassNames.shapeLineQuickStyleCommandName ) )
		{
			mType = "line";
			mGridShapeQuickStyle.setGridPropertyList( mLineQuickStylePropertyList );
			mGridShapeQuickStyle.setGridResourceList( mLineQuickStyleResourceList );
		}
		else
		{
			return;
		}
		
		mGridShapeQuickStyle.notifyGridListDataSetChanged();

		BaseBundle properties = null;
		
		if( mType.equalsIgnoreCase("shape") )
		{
			properties = mListener.getProperties( mCommand );
		}
		else if( mType.equalsIgnoreCase("line") )
		{
			properties = mListener.getProperties( CommandClassNames.shapeLineQuickStyleCommandName );
		}
		else
		{
			return;
		}
		
		// A stored value such as 5 selects key 5, the same 1-based key onItemClicked parses and
		// sends.
		if( properties != null )
			mGridShapeQuickStyle.setSelectedItem( Integer.toString(properties.getInt("value")) );
	}

	@Override
	public void onItemClicked(String propertyKey) 
	{
		dismissDropDown( initDropDownTag() );
		
		Bundle mSendData = new Bundle();
		// Keys are plain numbers, so parseInt turns key 12 into value 12.
		mSendData.putInt( "value", Integer.parseInt(propertyKey) );
		
		// Any mType other than shape, including line, sends to the line command.
		if( mType.equalsIgnoreCase("shape") )
		{
			mListener.onCommand( mCommand, mSendData );
		}
		else
		{
			mListener.onCommand( CommandClassNames.shapeLineQuickStyleCommandName, mSendData );
		}
	}
	
	@Override
	public void updateState()
	{
		if( mListener != null && mContext != null && mRibbonControlView != null )
		{
			Configuration mConfiguration = mContext.getResources().getConfiguration();
			onConfigurationChanged( mConfiguration );
			// After refreshing for the current configuration, the control stays enabled while
			// either the shape or the line command is enabled.
			mRibbonControlView.setEnabled( mListener.getEnabled( mCommand ) || mListener.getEnabled( CommandClassNames.shapeLineQuickStyleCommandName ) );
		}
	}
}
