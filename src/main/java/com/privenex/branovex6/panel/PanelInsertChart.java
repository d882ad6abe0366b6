/*
 * Shows a grid of chart-type thumbnails in an edit panel and inserts the chosen chart into the
 * open document. onDoInflate, and onDrawLayout after a configuration change, choose which of the
 * two grids (grid_chart_list or grid_chart_list_land) is visible, and settingLayout fills that
 * grid with a ChartGridAdapter and wires its item clicks and Tab keys. A click maps the grid
 * position to a chart type through ChartTypeInformation. For doc type 2 it fills a sheet chart
 * info; otherwise it fills a word/slide chart info and inserts or replaces. The panel is then
 * hidden. mTempGridview is shared state: it holds the grid last made visible, and the key listener
 * reads it.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.ChartTypeInformation;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class PanelInsertChart extends EditPanelContentBase implements
E.EV_CHART_SERIES,
E.EV_CHART_TYPE,
E.EV_CHART_LEGEND,
E.EV_SHEERT_CHART_DIMENSIONS,
E.EV_CHART_BAR_TYPE,
E.EV_COLUMN_SUB_CHART_TYPE,
E.EV_BAR_SUB_CHART_TYPE,
E.EV_PIE_SUB_CHART_TYPE,
E.EV_AREA_SUB_CHART_TYPE,
E.EV_LINE_SUB_CHART_TYPE,
E.EV_SCATTER_SUB_CHART_TYPE,
E.EV_RADAR_SUB_CHART_TYPE,
E.EV_DOUGHNUT_SUB_CHART_TYPE,
E.EV_SURFACE_SUB_CHART_TYPE,
E.EV_STOCK_SUB_CHART_TYPE
{
	private DocumentFragment mFragment = null;
	/**
	 * Legend, extern-data and style values copied into every sheet chart insert; none of them is
	 * reassigned in this class, and m_nChartStyle also feeds the word/slide path.
	 */
	private int m_nLegend = 3;
	private boolean m_bExternData = false;
	private int m_nChartStyle = 2;

	private RelativeLayout mMainListView = null;
	private GridView mTempGridview = null;
	
	/**
	 * Set once in the constructor; on tablets grid_chart_list is always shown, whatever the
	 * orientation.
	 */
	private boolean mIsTablet = false;

	public PanelInsertChart(DocumentFragment fragment, EditPanelCommand command)
	{
		super(fragment, command, R.layout.chart_grid_list);

		this.mFragment = fragment;
		// mActivity is the base-class field that the click handler later passes to ToastManager.
		this.mActivity = this.mFragment.getActivity();
		mIsTablet = Utils.isTablet(mActivity);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		onDrawLayout();
	}

	@Override public void onDoInflate()
	{
		super.onDoInflate();
		// Stays null until inflation, which is what onDrawLayout checks before touching the grids.
		mMainListView = (RelativeLayout) super.inflatedLayout.findViewById( R.id.grid_chart_main_list );
		
		GridView gridview = (GridView) super.inflatedLayout.findViewById( R.id.grid_chart_list );
		GridView gridviewLan = (GridView) super.inflatedLayout.findViewById( R.id.grid_chart_list_land );
		
		// For doc type 3 the landscape grid gets 68dp columns with 15dp spacing. This is set
		// before the visibility choice, so it applies even when that grid stays hidden.
		if(mFragment.getDocInfo().getDocType() == 3)
		{
			gridviewLan.setColumnWidth(Utils.dipToPixel(getContext(), 68));
			gridviewLan.setHorizontalSpacing(Utils.dipToPixel(getContext(), 15));
		}
		
		if(mIsTablet == true)
		{
			settingLayout(gridview, gridviewLan);
		}
		else
		{
			// Phones pick the grid by current orientation: landscape shows grid_chart_list_land
			// and hides grid_chart_list, and portrait does the reverse.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				settingLayout(gridviewLan, gridview);
			else 
				settingLayout(gridview, gridviewLan);
		}
	}
	
	/**
	 * Re-applies the grid choice after a rotation, but only once inflated and only while the main
	 * list is visible. Tablets and portrait phones get grid_chart_list; landscape phones get
	 * grid_chart_list_land.
	 */
	public void onDrawLayout()
	{
		if(mMainListView == null)
			 return; 
		
		if(mMainListView.getVisibility() == View.VISIBLE)
		{
			GridView gridview = (GridView) super.inflatedLayout.findViewById( R.id.grid_chart_list );
			GridView gridviewLan = (GridView) super.inflatedLayout.findViewById( R.id.grid_chart_list_land );
			
			if( mIsTablet || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				settingLayout(gridview, gridviewLan);
			else
				settingLayout(gridviewLan, gridview);
		}
	}

	@Override public void onPostInflate()
	{
		super.onPostInflate();
	}
	
	/**
	 * Shows gridview and hides temp, then gives gridview a new adapter and new click and key
	 * listeners. Each call rebuilds them, so calling it again after a rotation rebinds the newly
	 * visible grid.
	 */
	public void settingLayout(GridView gridview, GridView temp)
	{
		temp.setVisibility(View.GONE);
		gridview.setVisibility(View.VISIBLE);
		mTempGridview = gridview;
		
		TypedArray image;
		image = getResources().obtainTypedArray(R.array.chart_grid_list);
		ChartGridAdapter adapter = new ChartGridAdapter( getContext(), ChartGridAdapter.TYPE_CHART_TYPE, image );
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View v, int position, long id) { 
				
				ChartTypeInformation chartTypeIn = ChartTypeInformation.getInstance();
				// The UI position is mapped to a chart type on both paths, including the sheet
				// path that never uses a replace mode.
				ChartTypeInformation.CHART_TYPE_INFO t_ChartTypeInfo = chartTypeIn.getWordSlideUiIndex(position);
				
				int nType = -1;
				
				int nDocType = mFragment.getDocInfo().getDocType();
				
				if(nDocType == 2)
				{
					// The info object returned here is filled with the chosen main/sub type and
					// the panel's legend, data and style values, then passed to insertSheetChart.
					ChartAPI.SheetChartInfo info = ChartAPI.getInstance().getSheetChartInfo( false );
					info.nMainType   	= t_ChartTypeInfo.nMainType;
					info.nSubType    	= t_ChartTypeInfo.nSubType;
		    		info.nLegend 		= m_nLegend;
		    		info.bExternData 	= m_bExternData;
		    		info.nChartStyle	= m_nChartStyle;
		    		InsertAPI.getInstance().insertSheetChart( info );

		    		// warn when the inserted chart did not take the requested type
		    		if (t_ChartTypeInfo.nMainType == 12)
		    		{
		    			// Reads the current chart after insertion; a different main type means the
		    			// requested type was not created. Sub-types 2, 3 and 4 each get their own
		    			// toast, and any other sub-type shows nothing.
		    			if (ChartAPI.getInstance().getChartInfo( false ).nMainType != t_ChartTypeInfo.nMainType)
		    			{
		    				if (t_ChartTypeInfo.nSubType == 2)
		    					ToastManager.INSTANCE.onMessage( mActivity, R.string.string_toast_error_mhle_stock_chart );
		    				else if (t_ChartTypeInfo.nSubType == 3)
		    					ToastManager.INSTANCE.onMessage( mActivity, R.string.string_toast_error_vhle_stock_chart );
		    				else if (t_ChartTypeInfo.nSubType == 4)
		    					ToastManager.INSTANCE.onMessage( mActivity, R.string.string_toast_error_vmhle_stock_chart );
		    			}
		    		}
		    		else if (t_ChartTypeInfo.nMainType == 8)
		    		{
		    			// Same check for main type 8, with a single toast whatever the sub-type.
		    			EV.CHART_DATA chartData = ChartAPI.getInstance().getChartInfo( false );
		    			if (t_ChartTypeInfo.nMainType != chartData.nMainType)
		    				ToastManager.INSTANCE.onMessage( mActivity, R.string.toastpopup_chart_surface );
		    		}
				}
				else
				{
					// The selected object's type decides the mode: 18 replaces with nType 0, while
					// 8 and every other value insert with nType -1.
					int nInfo = ((EvBaseViewerFragment)mFragment).getScreenView().GetObjectInfo().mObjectType;
					boolean isReplaceMode = false;
					
					if (nInfo == 8)
					{

					}
					else if (nInfo == 18)	// 그룹내 차트
					{
						isReplaceMode = true;
						nType = 0;
					}
					
					ChartTypeInformation.CHART_TYPE_INFO typeInfo = 
							chartTypeIn.findChartTypeInfo(t_ChartTypeInfo.nMainType, t_ChartTypeInfo.nSubType);
					
					// getChartTypeData runs before getWordSlideChart is read, and the fields below
					// are then overwritten on the returned ChartInfo before insert or replace.
					chartTypeIn.getChartTypeData(mActivity, typeInfo.mType);
					ChartAPI.ChartInfo chartInfo = ChartAPI.getInstance().getWordSlideChart();
					chartInfo.nChartType = t_ChartTypeInfo.nMainType;
		    		chartInfo.nDimension 	= t_ChartTypeInfo.b3D;
		    		chartInfo.nBarType   	= t_ChartTypeInfo.nSubType;
		    		chartInfo.nStyleID   	= m_nChartStyle;
		    		chartInfo.isReplace  	= isReplaceMode;
		    		// The legend is fixed at 3 here, whereas the sheet path uses m_nLegend.
		    		chartInfo.nLegend    	= 3;

		    		
		    		if (chartInfo.isReplace)
		    		{
		    			InsertAPI.getInstance().replaceChart( nType, chartInfo );
		    		}
		    		else
		    		{
		    			InsertAPI.getInstance().insertChart( nType, chartInfo );
		    		}
				}
				
				((PhDocEditFunction)mFragment.getDocFunction()).getPanelMain().hidePanel();
			}
	    });
		
		gridview.setFocusable(true);
		// Tab moves the selection one item forward and Shift+Tab one back, clamped at the ends.
		// With 12 items, Tab at index 11 stays at 11, and Shift+Tab at 0 stays at 0.
		gridview.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				 boolean isShift = (event.getMetaState()&KeyEvent.META_SHIFT_ON) != 0;				 
				 boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN);
				 boolean isTap = (keyCode == KeyEvent.KEYCODE_TAB);				
				 
				 if(isDown && isTap)
				 {
					 // Uses mTempGridview rather than v, so the step follows whichever grid
					 // settingLayout last made visible.
					 int currentIndex = mTempGridview.getSelectedItemPosition();
					 int max = mTempGridview.getCount();
					 int nextIndex = 0;
					 if(isShift == true)
					 {
						 if(currentIndex  == 0)
						 	nextIndex = currentIndex;
						 else
							 nextIndex = currentIndex - 1;						 
					 }
					 else
					 {						 
						 if(currentIndex + 1 == max )
							 nextIndex = currentIndex;
						 else
							 nextIndex = currentIndex + 1;
					 }					 

					 mTempGridview.setSelection(nextIndex);
					 
					 // Returning true consumes the Tab press so the default key handling does not
					 // also act on it; every other key falls through with false.
					 return true;
				 }

				return false;
			}
		});
	}
	
	public interface ChartDefine
	{
		public final static String EXTRA_PPT_CHART		= "id_ppt_chart";
		public final static String EXTRA_CHART_TYPE		= "id_chart_type";
		public final static String EXTRA_CHART_DIMENTION = "id_chart_dimention";
		public final static String EXTRA_CHART_BAR_TYPE	= "id_chart_bar_type";
		public final static String EXTRA_CHART_STYLE_ID	= "id_chart_style";
		public final static String EXTRA_PLACEHOLDER	= "id_place_holder";
	}

	/**
	 * Builds one grid cell per entry of the TypedArray. getCount is the array length, and getItem
	 * returns the entry's resource id, or 0 when the entry has none.
	 */
	public class ChartGridAdapter extends BaseAdapter
	{
		private Context mContext = null;
		private LayoutInflater mInflater;
		public static final int TYPE_NONE = 0;
		public static final int TYPE_CHART_TYPE = 1;
		public static final int TYPE_CHART_STYLE = 2;

		private int mAdapterType = TYPE_NONE;
		private TypedArray mImage;

		public ChartGridAdapter( Context context, int nType, TypedArray image )
		{
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
			mAdapterType = nType;
			mImage = image;
		}

		public int getCount() {
			return  mImage.length();
		}

		public Object getItem(int position) {
			return mImage.getResourceId(position, 0);
		}

		public long getItemId(int position) {
			return position;
		}


		/**
		 * Reuses convertView through its ChartGridHolder, so the style background is set only when
		 * a cell is first inflated, while margins and image are reset on every bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ChartGridHolder holder = null;

			if (convertView == null)
			{
				v = (View)mInflater.inflate (R.layout.chart_grid_item, null);
				holder = new ChartGridHolder();
				holder.mFrame = (FrameLayout) v.findViewById(R.id.chart_frame);
				holder.mChartImage = (ImageView) v.findViewById(R.id.chart_image);
				int panelItemBGRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);
				holder.mChartImage.setBackgroundResource( panelItemBGRes );
				v.setTag(holder);
			}
			else
			{
				holder = (ChartGridHolder) v.getTag();
			}

			LinearLayout.LayoutParams Param = (LinearLayout.LayoutParams)(holder.mFrame.getLayoutParams());
			
			// On a landscape phone, positions 0–4 get a 26dp top margin; otherwise positions 0–2
			// do. The last position gets a 22dp bottom margin unless the first test already
			// matched it, so with 4 items in landscape the last item still gets a top margin.
			if(mIsTablet == false && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
			{
				if(position< 5)
				{
					int nMargin = Utils.dipToPixel(mContext, 26);
					Param.topMargin		= nMargin;
					Param.bottomMargin = 0;
				}
				else if(position == getCount() - 1)
				{
					int nMargin= Utils.dipToPixel(mContext, 22);
					Param.topMargin	 	= 0;
					Param.bottomMargin 	= nMargin;
				}
				else
				{
					Param.topMargin	 	= 0;
					Param.bottomMargin 	= 0;
				}
			}
			else
			{
				if(position< 3)
				{
					int nMargin = Utils.dipToPixel(mContext, 26);
					Param.topMargin		= nMargin;
					Param.bottomMargin = 0;
				}
				else if(position == getCount() - 1)
				{
					int nMargin= Utils.dipToPixel(mContext, 22);
					Param.topMargin	 	= 0;
					Param.bottomMargin 	= nMargin;
				}
				else
				{
					Param.topMargin	 	= 0;
					Param.bottomMargin 	= 0;
				}
				
			}
			
			holder.mFrame.setLayoutParams(Param);
			
			holder.mChartImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.mChartImage.setImageResource(mImage.getResourceId(position, 0));

			return v;
		}
	}

	public class ChartGridHolder
	{
		public FrameLayout mFrame;
		public ImageView mChartImage;
	}
}
