/*
 * Shows a grid of chart thumbnails and turns a tap into a chart choice. onCreate and onDrawLayout
 * pick one of two GridViews by the current orientation, and settingLayout gives it an adapter, a
 * click listener and a Tab-key listener. A tap maps the grid position to a chart type. In a
 * document, the tap inserts a sheet chart at once through InsertAPI. In a slide, it returns the
 * choice as Intent extras. Either way the activity then finishes.
 */
package com.privenex.document.function.insert;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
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

import com.privenex.base.CommonActivity;
import com.privenex.document.ChartTypeInformation;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class ChartListActivity extends CommonActivity implements E.EV_CHART_BAR_TYPE, E.EV_SHEERT_CHART_DIMENSIONS,
		E.EV_SHEET_AREA_SUB_CHART_TYPE, E.EV_SHEET_BAR_SUB_CHART_TYPE, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_SERIES,
		E.EV_SHEET_CHART_TYPE, E.EV_SHEET_COLUMN_SUB_CHART_TYPE,  E.EV_SHEET_DOUGHNUT_SUB_CHART_TYPE,
		E.EV_SHEET_LINE_SUB_CHART_TYPE, E.EV_SHEET_PIE_SUB_CHART_TYPE,  E.EV_SHEET_RADAR_SUB_CHART_TYPE,
		E.EV_SHEET_SCATTER_SUB_CHART_TYPE, E.EV_SHEET_STOCK_SUB_CHART_TYPE, E.EV_SHEET_SURFACE_SUB_CHART_TYPE{

	/**
	 * Extra keys written into the result Intent here and read back by PhInsertChart, so both sides
	 * need the same strings.
	 */
	public interface ChartDefine{
		public static final String EXTRA_PPT_CHART			= "id_ppt_chart";
		public static final String EXTRA_CHART_TYPE			= "id_chart_type";
		public static final String EXTRA_CHART_DIMENTION	= "id_chart_dimention";
		public static final String EXTRA_CHART_BAR_TYPE		= "id_chart_bar_type";
		public static final String EXTRA_CHART_STYLE_ID 	= "id_chart_style";
		public static final String EXTRA_PLACEHOLDER		= "id_place_holder";
	}

	/**
	 * Copied unchanged into the sheet chart's nLegend on every document insert.
	 */
	private int 	m_nLegend	 = 3;
	String 			legendItems[] = null;

	private boolean mbPPTChart	= false;

	private boolean m_bStacked 		= false;
	private boolean m_bPercent 		= false;
	private boolean m_bCluster 		= false;
	private boolean m_bExternData 	= false;

	private boolean mbReplace = false;

	/**
	 * Sent as the chart style both to a direct sheet insert and in the slide result Intent.
	 */
	private int 	m_nChartStyle	 = 2;
	private RelativeLayout mMainListView 	= null;
	private GridView mTempGridview 			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_grid_list);

		mActionBar = new PhEditActionBar( this, null, ActionBarDefine.ActionBarType.CHART_LIST );
		mActionBar.show();

		mMainListView = (RelativeLayout)findViewById( R.id.grid_chart_main_list );

		GridView phoneLayout = (GridView)findViewById( R.id.grid_chart_list );
		GridView tabletLayout = (GridView)findViewById( R.id.grid_chart_list_land );

		// Landscape shows the grid_chart_list_land grid and portrait the other one; settingLayout
		// hides whichever one is not chosen.
		int orientation = ChartListActivity.this.getResources().getConfiguration().orientation;
		if ( orientation == Configuration.ORIENTATION_LANDSCAPE) {
			settingLayout( tabletLayout, phoneLayout );
		} else {
			settingLayout( phoneLayout, tabletLayout );
		}

		// These flags are read only when an item is tapped, so setting them after the listener is
		// installed still works.
		mbPPTChart = getIntent().getBooleanExtra( ChartDefine.EXTRA_PPT_CHART, false );
		mbReplace = getIntent().getBooleanExtra( ChartDefine.EXTRA_PLACEHOLDER, false );
	}

	@Override
	protected void onDestroy() {
		// Unbinds drawables from the whole root view, not only the grid container, before the
		// activity is torn down.
		if( mMainListView != null ){
			Utils.unbindDrawables( mMainListView.getRootView() );
		}

		super.onDestroy();
	}

	public void settingLayout(GridView $visibleView, GridView $unvisibleView){
		$unvisibleView.setVisibility(View.GONE);
		$visibleView.setVisibility(View.VISIBLE);

		//gridview가 두개 생기면서 현재 뭐가 살아있는지 객체가 필요
		mTempGridview =  $visibleView;

		// The adapter's item count is this array's length, so grid positions index straight into
		// it.
		TypedArray imgs = getResources().obtainTypedArray(R.array.chart_grid_list);
		$visibleView.setAdapter( new ChartGridAdapter( this, ChartGridAdapter.TYPE_CHART_TYPE, imgs));

		$visibleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View v, int position, long id )
			{
				// The same grid position indexes the chart type table, so the drawable array and
				// that table need to list charts in the same order.
				ChartTypeInformation.CHART_TYPE_INFO stType = ChartTypeInformation.getInstance().getWordSlideUiIndex( position );

				if ( mbPPTChart == false ) // doc
				{
					// Document branch: fills the info object returned by ChartAPI and inserts it
					// here, and sets no result Intent.
					ChartAPI.SheetChartInfo ChartInfo =  ChartAPI.getInstance().getSheetChartInfo( mbPPTChart );
					ChartInfo.nMainType 	= stType.nMainType;
					ChartInfo.nSubType 	= stType.nSubType;
					ChartInfo.nLegend 		= m_nLegend;
					ChartInfo.bExternData 	= m_bExternData;
					ChartInfo.nChartStyle 	= m_nChartStyle;

					InsertAPI.getInstance().insertSheetChart( ChartInfo );
				}
				else // slide
				{
					// Slide branch: the chart is not inserted here; PhInsertChart.onResult reads
					// these extras back.
					Intent Data = new Intent();
					Data.putExtra( ChartDefine.EXTRA_PPT_CHART,			true);
					Data.putExtra( ChartDefine.EXTRA_CHART_TYPE, 		stType.nMainType);
					Data.putExtra( ChartDefine.EXTRA_CHART_DIMENTION,	stType.b3D);
					Data.putExtra( ChartDefine.EXTRA_CHART_BAR_TYPE, 	stType.nSubType);
					Data.putExtra( ChartDefine.EXTRA_CHART_STYLE_ID, 	m_nChartStyle);
					Data.putExtra( ChartDefine.EXTRA_PLACEHOLDER, 	mbReplace);

					setResult(RESULT_OK, Data);
				}

				finish();
			}
		});

		$visibleView.setFocusable (true);
		$visibleView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Only the key-down of Tab is consumed. Tab moves the selection forward one item
				// and Shift+Tab moves it back, and both stop at the ends. For example, with 10
				// items Tab at position 9 stays at 9, and Shift+Tab at 0 stays at 0.
				boolean shiftIsPressed = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

				if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_TAB)
				{
					int position  = mTempGridview.getSelectedItemPosition();
					int itemCount = mTempGridview.getCount();

					if(shiftIsPressed){
						if(position != 0)
							position--;
					}else{
						if((position+1) != itemCount)
							position++;
					}

					mTempGridview.setSelection(position);
					return true;
				} // end if
				return false;
			}
		});
	}

	private int getChartStyle( int aPosition )
	{
		int layoutStyle = aPosition/4 + 1;
		int position = aPosition%4;

		switch (position)
		{
		case 0:
			position = 0;
			break;
		case 1:
			position = 1;
			break;
		case 2:
			position = 3;
			break;
		case 3:
			position = 5;
			break;
		default:
			break;
		}

		return layoutStyle + (position * 8);
	}

	/**
	 * View holder kept in each inflated item's tag, so a recycled view skips findViewById.
	 */
	public class ChartGridHolder
	{
		FrameLayout mFrame;
		ImageView mChartImage;
	}

	/**
	 * Serves one drawable per position from the TypedArray and sets each cell's margins from its
	 * position.
	 */
	class ChartGridAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private Context mContext = null;

		public static final int TYPE_NONE		= 0;
		public static final int TYPE_CHART_TYPE	= 1;
		public static final int TYPE_CHART_STYLE= 2;

		private TypedArray mImage;
		private int mAdapterType;

		public ChartGridAdapter(Context context, int type, TypedArray img)
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mAdapterType = type;
			mImage = img;
		}

		@Override
		public int getCount()
		{
			return mImage.length();
		}

		@Override
		public Object getItem(int position)
		{
			return mImage.getResourceId( position, 0 );
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ChartGridHolder holder;
			if (convertView == null)
			{
				// Inflates a new cell only when there is no recycled view to reuse.
				convertView = mInflater.inflate(R.layout.chart_grid_item, null);

				holder = new ChartGridHolder();
				holder.mFrame = (FrameLayout)convertView.findViewById(R.id.chart_frame);
				holder.mChartImage = (ImageView)convertView.findViewById(R.id.chart_image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ChartGridHolder)convertView.getTag();
			}

			// The cast requires chart_frame to sit inside a LinearLayout; any other parent throws
			// ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.mFrame.getLayoutParams();

			// Every branch sets both margins, because a recycled cell may still carry margins from
			// its earlier position. The first row is taken as 6 items in landscape and 3 in
			// portrait, and these get a 26dp top margin. If the whole list fits within that first
			// count, the last item takes the first-row branch and gets no 22dp bottom margin.
			if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) // 가로 모드 일 경우
			{
				if ( position < 6 ) // 첫째 줄 일 경우
				{
					params.topMargin = Utils.dipToPixel(mContext, 26);
					params.bottomMargin = 0;
				}
				else if ( position == this.getCount() - 1 ) // 마지막 역순 일 경우
				{
					final int NO_BOARD = Utils.dipToPixel(mContext, 22);
					params.topMargin = 0;
					params.bottomMargin = NO_BOARD;
				}
				else
				{
					params.topMargin = 0;
					params.bottomMargin = 0;
				}
			}
			else  // 세로 모드일 경우
			{
				if ( position < 3 ) // 첫째 줄 일 경우
				{
					params.topMargin = Utils.dipToPixel( mContext, 26 );
					params.bottomMargin = 0;
				}
				else if ( position == this.getCount() - 1 ) // 마지막 역순 일 경우
				{
					final int NO_BOARD = Utils.dipToPixel( mContext, 22 );
					params.topMargin = 0;
					params.bottomMargin = NO_BOARD;
				}
				else
				{
					params.topMargin = 0;
					params.bottomMargin = 0;
				}
			}

			holder.mFrame.setLayoutParams(params);
			holder.mChartImage.setScaleType( ImageView.ScaleType.CENTER_CROP);
			// If the array entry has no resource, it falls back to id 0.
			holder.mChartImage.setImageResource(mImage.getResourceId(position, 0));

			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged( newConfig );

		// Reruns the orientation check so that the grid matching the new orientation is shown with
		// a new adapter.
		onDrawLayout();
	}

	public void onLocaleChange( int nLocale ) { }

	public void onDrawLayout()
	{
		// If the main list is not visible, the grids are left as they are. Otherwise settingLayout
		// rebuilds the adapter and listeners and repoints mTempGridview.
		if( mMainListView.getVisibility() == View.VISIBLE )
		{
			GridView phoneLayout = (GridView)findViewById( R.id.grid_chart_list );
			GridView tabletLayout = (GridView)findViewById( R.id.grid_chart_list_land );

			int orientation = ChartListActivity.this.getResources().getConfiguration().orientation;
			if ( orientation == Configuration.ORIENTATION_LANDSCAPE) {
				settingLayout( tabletLayout, phoneLayout );
			} else {
				settingLayout( phoneLayout, tabletLayout );
			}
		}
	}
}
