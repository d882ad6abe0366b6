/*
 * Shows a grid of chart style thumbnails for the selected chart and applies the tapped style
 * through ChartAPI. After the base class finishes inflation, cmdUI reads the chart's current
 * properties and rebuilds the style list and thumbnails only when they differ from the last values
 * seen. It then checks the grid cell whose engine style id matches the active style. Spreadsheet
 * charts are compared by main type and subtype. Other documents use chart type, dimension and bar
 * type. The adapter reads the count, index array and bitmap list that updateChartStyleImage keeps
 * in this panel's fields.
 */
package com.privenex.branovex6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelChartNewStyle extends EditPanelContentBase implements LocaleChangeListener, AdapterView.OnItemClickListener
{
	/**
	 * Cell size in dip for each style thumbnail; the padding is taken off both sides, so the image
	 * area is 78 - 2*5 = 68 dip in each direction.
	 */
	public final static float STYLE_VIEW_WIDTH_DIP_VALUE = 78;
	public final static float STYLE_VIEW_HEIGHT_DIP_VALUE = 78;
	public final static float STYLE_VIEW_PADDING_DIP_VALUE = 5;
	
	private GridView mGridView;
	private BaseAdapter mStyleAdapter;
	/**
	 * Number of grid cells; it is replaced by the value ChartAPI.getChartStyleCount returns, not
	 * the raw list length.
	 */
	private int mChartStyleCount;
	/**
	 * Engine style ids in grid order: position i applies and matches id mChartStyleIndex[i].
	 */
	private int mChartStyleIndex[];
	private ArrayList<Bitmap> mChartStyleThumbnail;
	/**
	 * Picks which engine query cmdUI uses to detect a chart change, and is fixed at construction.
	 */
	private boolean mbSheet=false;
	
	public EditPanelChartNewStyle(DocumentFragment frag)
	{
		super( frag, R.layout.panel_edit_chart_new_style );
		mChartStyleCount = 0;
		// 2 : spreadsheet document
		if(frag.getDocInfo().getDocType() == 2)
			mbSheet = true;
	}
	
	/**
	 * Last chart properties seen by cmdUI; nOldMainType holds the sheet main type or the
	 * word/slide chart type, depending on mbSheet. Starting at -1 makes the first pass refresh
	 * unless the engine itself reports -1.
	 */
	private int nOldMainType = -1;
	private int nOldSubType = -1;
	private int nOldb3D = -1;
	private int nOldBarType = -1;
	
	@Override
	public void cmdUI()
	{
		// Views are null until AsyncInflater has run onPostInflate, so nothing can be updated yet.
		if( alreadyPostInflated == false )
		{
			return;
		}
		
		int nOri = getResources().getConfiguration().orientation;
		boolean isPhone = Utils.isPhone(mActivity);
		// Spacing is widened only for a phone held in landscape.
		UpdateGridView(((nOri == Configuration.ORIENTATION_LANDSCAPE) && isPhone));
		
		if(mbSheet == true)
		{
			// Inside this branch mbSheet is true, so the argument passed is false.
			ChartAPI.SheetChartInfo shCInfo = ChartAPI.getInstance().getSheetChartInfo(!mbSheet);
			if(shCInfo.nMainType != nOldMainType ||
				shCInfo.nSubType != nOldSubType)
			{
				updateChartStyleImage();
			}
			// Remembered after the comparison so the next call can tell whether the chart changed.
			nOldMainType = shCInfo.nMainType;
			nOldSubType = shCInfo.nSubType;
		}
		else
		{
			ChartAPI.ChartInfo chInfo = ChartAPI.getInstance().getWordSlideChart();
			if(chInfo.nChartType != nOldMainType ||
				chInfo.nDimension != nOldb3D ||
				chInfo.nBarType != nOldBarType)
			{
				updateChartStyleImage();
			}
			nOldMainType = chInfo.nChartType;
			nOldb3D = chInfo.nDimension;
			nOldBarType = chInfo.nBarType;
		}
		
		// -1 leaves the previous selection untouched; an id not found in mChartStyleIndex also
		// checks nothing.
		int nCurChartStyle = ChartAPI.getInstance().getChartStyleInfo();
		if(nCurChartStyle != -1) 
		{
			for (int i = 0; i < mChartStyleIndex.length; i++) {
				if(mChartStyleIndex[i] == nCurChartStyle) 
				{
					mGridView.setItemChecked( i, true );
					break;
				}
			}
		}
	}
	
	private void UpdateGridView(boolean isLand)
	{
		// Spacing is 27 dip in landscape and 6 dip otherwise; before inflation there is no grid
		// and the call does nothing.
		if(mGridView != null)
			mGridView.setHorizontalSpacing(Utils.dipToPixel(getContext(), isLand ? 27 : 6));
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		CMLog.d("DEVUSER", "Panel Chart Style onConfigurationChanged");
		UpdateGridView((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) && Utils.isPhone(mActivity));
		// Re-runs the refresh so the check mark and thumbnails are reapplied after rotation; cmdUI
		// returns early if inflation has not finished.
		cmdUI();
	}
	
	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		
		mGridView = (GridView) inflatedLayout.findViewById( R.id.panel_edit_chart_style );
		mStyleAdapter = new ChartStyleAdapter();
		mGridView.setAdapter( mStyleAdapter );
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onPostInflate()
	{
		super.onPostInflate();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id)
	{
		// The engine call is queued on the grid's message queue, so it runs after the click
		// dispatch returns; position indexes mChartStyleIndex to get the engine style id.
		mGridView.post(new Runnable()
		{
			public void run()
			{
				ChartAPI.getInstance().setChartStyle(mChartStyleIndex[position]);
			}
		});
	}

	public void updateChartStyleImage()
	{
		// k and l are the thumbnail width and height in pixels, each the 78 dip cell minus 10 dip
		// of padding.
		int k = Utils.dipToPixel(getContext(), STYLE_VIEW_WIDTH_DIP_VALUE) - Utils.dipToPixel(getContext(), STYLE_VIEW_PADDING_DIP_VALUE*2);
		int l = Utils.dipToPixel(getContext(), STYLE_VIEW_HEIGHT_DIP_VALUE) - Utils.dipToPixel(getContext(), STYLE_VIEW_PADDING_DIP_VALUE*2);
		
		ChartAPI.ChartStyleListInfo chStyleArray = ChartAPI.getInstance().getChartStyleListInfo();
		
		mChartStyleCount = chStyleArray.nChartStyleCnt;
		mChartStyleIndex = chStyleArray.nChartStyleList;
		((EvBaseViewerFragment) mFragment).initChartThumbnailArray();
		mChartStyleCount = ChartAPI.getInstance().getChartStyleCount(mChartStyleCount, k, l);
		mChartStyleThumbnail = ((EvBaseViewerFragment) mFragment).getChartThumbnailBitmap();
		// Makes the grid re-query getCount and getView with the new count and bitmaps.
		mStyleAdapter.notifyDataSetChanged();
	}
	
	public class ChartStyleAdapter extends BaseAdapter
	{
		private ChartStyleAdapter()
		{
		}

		@Override
		public int getCount()
		{
			return mChartStyleCount;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ImageView styleView = null;
			
			if(convertView == null)
			{
				// A new cell gets its panel background once; recycled cells keep it and only have
				// their bitmap swapped.
				view = LayoutInflater.from(getContext()).inflate( R.layout.panel_edit_chart_new_style_item, null);
				int nResID = GUIStyleInfo.getPanelItemBGRes(mStyleType);
				view.findViewById(R.id.ico_insert_style_chart).setBackgroundResource(nResID);
			}
			
			styleView = (ImageView)view.findViewById( R.id.ico_insert_style_chart );
			// With no thumbnail list the cell keeps whatever image it already had.
			if(mChartStyleThumbnail != null)
				styleView.setImageBitmap(mChartStyleThumbnail.get(position));
			
			return view;
		}
	}
	
	public int getStyle(int position)
	{
		return 0;
	}
}
