/*
 * Recomputes column counts and horizontal spacing for each GridView in mGridViews after any layout
 * change; this class never assigns that array, and setColumns iterates it. Landscape aims for 10
 * columns, or 8 for doc type 3 with 130dp removed from the usable width, and drops to as many
 * columns as fit when the full count is too wide. Portrait always uses 6 columns and shrinks only
 * the spacing.
 */
package com.privenex.branovex6.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.GridView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class EditPanelShapeGridViewBase extends EditPanelContentBase implements LocaleChangeListener
{
	public GridView[] 			mGridViews;
	
	private static final int GRID_VIEW_NUMCOLUM_LAND_SLIDE 	= 8;
	private static final int GRID_VIEW_NUMCOLUM_LAND 		= 10;
	private static final int GRID_VIEW_NUMCOLUM_PORT 		= 6;
    
	public EditPanelShapeGridViewBase(DocumentFragment ctx, int layoutId)
	{
		super(ctx, layoutId);
	}
	
	public EditPanelShapeGridViewBase(DocumentFragment ctx,  EditPanelCommand cmd, int layoutId)
	{
		super( ctx, cmd, layoutId );
	}
	
	@Override 
	public void onLayout( boolean bChanged, int l, int t, int r, int b ) 
	{
		super.onLayout(bChanged, l, t, r, b);
		// Columns are recomputed only when the layout bounds actually changed.
		if ( bChanged )
		{
			setColumns();
		}		
	}
	
	/**
	 * Measures with unspecified specs to get the column width, then estimates count×width plus
	 * spacing between columns. For example, width 100, 10 columns and spacing 8 give 1072; a 1080
	 * window returns 8, and in a 1000 window remaind is -72, so 0 is returned.
	 */
	@SuppressLint("NewApi")
	private int pixelHoriGridViewSpace(GridView gv, int columnCount, int spacing)
	{
		int mDisplayWidth = ((Activity)getContext()).getWindow().getDecorView().getWidth();
		int gridviewWidth = 0;
		int defspace = spacing;
		
			gv.measure(0, 0);
			gridviewWidth = gv.getColumnWidth() * columnCount ;
			gridviewWidth += defspace * (columnCount - 1);
		if(gridviewWidth > mDisplayWidth)
		{
			int remaind = mDisplayWidth -  gridviewWidth;
			if(remaind <= 0)
			{
				return 0;
			}
			else
			{
				return remaind / (columnCount - 1);
			}			
		}
		
		return defspace;
	}
	
	public GridView[] getGridViewArray()
	{
		return mGridViews;
	}
	
	@SuppressLint("NewApi")
	public void setColumns()
	{
		// Returns early only when the panel is not post-inflated and the async inflater has also
		// not finished; if either is done, layout continues.
		if(!alreadyPostInflated && asyncInflater.getStatus() != AsyncTask.Status.FINISHED)
			return;
		
		boolean mIsSlide = false;
		if(mFragment.getDocInfo().getDocType() == 3)
			mIsSlide = true;
		
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			int mDisplayWidth = mActivity.getWindow().getDecorView().getWidth();
			int menuwidth = Utils.dipToPixel(mFragment, 130.0f);
			// Slide documents subtract the 130dp side menu from the available width.
			if(mIsSlide)
				mDisplayWidth -= menuwidth;
			
			for(GridView gv : mGridViews)		
			{				
				if(gv == null)
					continue;
				
				int columncount = mIsSlide ? GRID_VIEW_NUMCOLUM_LAND_SLIDE : GRID_VIEW_NUMCOLUM_LAND;
				
				int defaspace = pixelHoriGridViewSpace(gv, columncount, getContext().getResources().getDimensionPixelSize(R.dimen.insert_shape_horizontal_space_land));
				
				gv.setHorizontalSpacing(defaspace);
				
				// Re-measures after applying spacing: width = count×(spacing+column) − spacing.
				// For example, column 90, spacing 8 and 8 columns give 776; in a 700 window the
				// grid gets 700/98 = 7 columns.
				gv.measure(0, 0);
				int hspace = gv.getHorizontalSpacing(); 
				int calwidth = hspace + gv.getColumnWidth() ;
				int gridviewWidth = (columncount) * calwidth;
				gridviewWidth -= hspace;
				boolean bWholeWidth = (gridviewWidth <= mDisplayWidth)?true:false;
				
				if(bWholeWidth)
				{
					gv.setNumColumns(mIsSlide ? GRID_VIEW_NUMCOLUM_LAND_SLIDE :GRID_VIEW_NUMCOLUM_LAND);
				}
				else
				{
					int screen_width = mDisplayWidth / calwidth;
					gv.setNumColumns(screen_width);
				}				
			}
		}
		else
		{
			for(GridView gv : mGridViews)		
			{
				if(gv != null)
				{
					// Portrait keeps 6 columns and only shrinks the portrait spacing dimension
					// through the same fit check.
					gv.setNumColumns(GRID_VIEW_NUMCOLUM_PORT);
					int defaspace = getContext().getResources().getDimensionPixelSize(R.dimen.insert_shape_horizontal_space_port);
					
					defaspace = pixelHoriGridViewSpace(gv, GRID_VIEW_NUMCOLUM_PORT ,defaspace);
					
					gv.setHorizontalSpacing(defaspace);
				}					
			}
		}
	}
}
