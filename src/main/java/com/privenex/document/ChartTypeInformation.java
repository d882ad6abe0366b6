/*
 * Maps chart types between an engine-side numeric key (main type, sub type, bar type and a 3D
 * flag) and ChartTypeDefine.ChartTypeList values, and builds placeholder sample data for a chosen
 * chart. The shared instance from getInstance holds CHART_INFO_LIST, which each lookup method
 * scans in declaration order, returning the first match or null. A second array,
 * UI_WORD_SLIDE_CHART_INDEX, fixes the order of chart choices shown to the user. getUiChartIndex
 * turns a type into a position in that array, and getWordSlideUiIndex turns a position back into a
 * table entry. ChartTypeData fills its sample values, series names and item names in its
 * constructor, using the type and an Activity's string resources.
 */
package com.privenex.document;

import android.app.Activity;

import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;

public class ChartTypeInformation  implements
			E.EV_CHART_TYPE, 
			E.EV_CHART_BAR_TYPE, 
			E.EV_CHART_SERIES, 
			E.EV_SHEERT_CHART_DIMENSIONS, 
			E.EV_CHART_LEGEND, 
			E.EV_SHEET_CHART_AXIS, 
			E.EV_COLUMN_SUB_CHART_TYPE, 
			E.EV_BAR_SUB_CHART_TYPE, 
			E.EV_PIE_SUB_CHART_TYPE, 
			E.EV_AREA_SUB_CHART_TYPE, 
			E.EV_LINE_SUB_CHART_TYPE, 
			E.EV_SCATTER_SUB_CHART_TYPE,
			E.EV_RADAR_SUB_CHART_TYPE,
			E.EV_DOUGHNUT_SUB_CHART_TYPE,
			E.EV_BUBBLE_SUB_CHART_TYPE,
			E.EV_SURFACE_SUB_CHART_TYPE,
			E.EV_STOCK_SUB_CHART_TYPE
{
	/**
	 * Created lazily by getInstance and reused afterwards; stays null until the first call.
	 */
	private static  ChartTypeInformation mInstance = null;
		
	// main type, sub type, bar type, 3D flag, UI chart type
	private final CHART_TYPE_INFO[] 	CHART_INFO_LIST =
	{
		new	CHART_TYPE_INFO( 0, 1, 0, 		ChartTypeDefine.ChartTypeList.Verticalbar), 	
		new	CHART_TYPE_INFO( 0, 2, 1, 			ChartTypeDefine.ChartTypeList.Stacked_Verticalbar),
		new	CHART_TYPE_INFO( 0, 3, 2, 	ChartTypeDefine.ChartTypeList.Percent_Stacked_Verticalbar),
		new	CHART_TYPE_INFO( 0, 4, 0, 1, 	ChartTypeDefine.ChartTypeList.Verticalbar_3d),
		new	CHART_TYPE_INFO( 0, 5, 1, 1, 		ChartTypeDefine.ChartTypeList.Stacked_Verticalbar_3d),
		new	CHART_TYPE_INFO( 0, 6, 2, 1, ChartTypeDefine.ChartTypeList.Percent_Stacked_Verticalbar_3d),
		new	CHART_TYPE_INFO( 0, 7, 	3, 1, 	ChartTypeDefine.ChartTypeList.Column_3d),
		new	CHART_TYPE_INFO( 1, 	1, 			0, 	ChartTypeDefine.ChartTypeList.Horizontalbar),
		new	CHART_TYPE_INFO( 1, 	2, 				1, 	ChartTypeDefine.ChartTypeList.Stacked_Horizontalbar),
		new	CHART_TYPE_INFO( 1, 	3, 		2,	ChartTypeDefine.ChartTypeList.Percent_Stacked_Horizontalbar),
		new	CHART_TYPE_INFO( 1, 	4, 		0, 1,	ChartTypeDefine.ChartTypeList.Horizontalbar_3d),
		new	CHART_TYPE_INFO( 1, 	5, 			1, 1, 	ChartTypeDefine.ChartTypeList.Stacked_Horizontalbar_3d),
		new	CHART_TYPE_INFO( 1, 	6, 	2, 1, ChartTypeDefine.ChartTypeList.Percent_Stacked_Horizontalbar_3d),

		new	CHART_TYPE_INFO( 5, 	1, 				3, 	ChartTypeDefine.ChartTypeList.Area),
		new	CHART_TYPE_INFO( 5, 	2, 			1, 	ChartTypeDefine.ChartTypeList.Stacked_Area),
		new	CHART_TYPE_INFO( 5, 	4, 			3, 1, 	ChartTypeDefine.ChartTypeList.Area_3d),
		new	CHART_TYPE_INFO( 5, 	5, 			1, 1, 	ChartTypeDefine.ChartTypeList.Stacked_Area_3d),
		
		new	CHART_TYPE_INFO( 2, 	1, 				3, 	ChartTypeDefine.ChartTypeList.Pie),
		new	CHART_TYPE_INFO( 2, 	2, 			3, 1, 	ChartTypeDefine.ChartTypeList.Pie_3d),
		
		new	CHART_TYPE_INFO( 6, 1, 			3, 	ChartTypeDefine.ChartTypeList.Doughnut),

		new	CHART_TYPE_INFO( 3, 	2, 			1, 	ChartTypeDefine.ChartTypeList.Stacked_Line),
		new	CHART_TYPE_INFO( 3, 	4, 				0, 	ChartTypeDefine.ChartTypeList.Marker_Line),
		new	CHART_TYPE_INFO( 3, 	5, 		1, 	ChartTypeDefine.ChartTypeList.Stacked_Marker_Line),
		new	CHART_TYPE_INFO( 3, 	7, 			0, 1, 	ChartTypeDefine.ChartTypeList.Line_3d),

		new	CHART_TYPE_INFO( 12, 2, 3, ChartTypeDefine.ChartTypeList.Mhle_Stock),
		new	CHART_TYPE_INFO( 12, 3, 3, ChartTypeDefine.ChartTypeList.Vhle_Stock),
		new	CHART_TYPE_INFO( 12, 4, 3, ChartTypeDefine.ChartTypeList.VMhle_Stock),

		new	CHART_TYPE_INFO( 8, 1,	3,	1, ChartTypeDefine.ChartTypeList.Surface),
		new	CHART_TYPE_INFO( 8, 2,	3,	1, ChartTypeDefine.ChartTypeList.Wire_Surface),
		new	CHART_TYPE_INFO( 8, 3,	3,	ChartTypeDefine.ChartTypeList.Contour_Surface),
		new	CHART_TYPE_INFO( 8, 4,	3,	ChartTypeDefine.ChartTypeList.Wire_Contour_Surface),

		new	CHART_TYPE_INFO( 4, 1, 	3, 	ChartTypeDefine.ChartTypeList.Scatter),

		new	CHART_TYPE_INFO( 7, 1,				3, 	ChartTypeDefine.ChartTypeList.Radar),
		new	CHART_TYPE_INFO( 7, 2, 				3, 	ChartTypeDefine.ChartTypeList.Marker_Radar),
		new	CHART_TYPE_INFO( 7, 3,				3, 	ChartTypeDefine.ChartTypeList.Filled_Radar),

	};

	/**
	 * Order of chart choices for the user, which differs from CHART_INFO_LIST order: scatter and
	 * the stock types come before surface and radar here, and the line types come last with
	 * Marker_Line ahead of Stacked_Line. A position in this array is what getUiChartIndex returns
	 * and what getWordSlideUiIndex expects, so reordering entries changes which chart each
	 * position means. For example, Area is at position 13, after the seven vertical and six
	 * horizontal bar types.
	 */
	private final ChartTypeDefine.ChartTypeList[] UI_WORD_SLIDE_CHART_INDEX = {
			ChartTypeDefine.ChartTypeList.Verticalbar,
			ChartTypeDefine.ChartTypeList.Stacked_Verticalbar,
			ChartTypeDefine.ChartTypeList.Percent_Stacked_Verticalbar,
			ChartTypeDefine.ChartTypeList.Verticalbar_3d,				
			ChartTypeDefine.ChartTypeList.Stacked_Verticalbar_3d,		
			ChartTypeDefine.ChartTypeList.Percent_Stacked_Verticalbar_3d,
			ChartTypeDefine.ChartTypeList.Column_3d,

			ChartTypeDefine.ChartTypeList.Horizontalbar,				
			ChartTypeDefine.ChartTypeList.Stacked_Horizontalbar,		
			ChartTypeDefine.ChartTypeList.Percent_Stacked_Horizontalbar,
			ChartTypeDefine.ChartTypeList.Horizontalbar_3d,				
			ChartTypeDefine.ChartTypeList.Stacked_Horizontalbar_3d,		
			ChartTypeDefine.ChartTypeList.Percent_Stacked_Horizontalbar_3d,
			
			ChartTypeDefine.ChartTypeList.Area,							
			ChartTypeDefine.ChartTypeList.Stacked_Area,					
			ChartTypeDefine.ChartTypeList.Area_3d,						
			ChartTypeDefine.ChartTypeList.Stacked_Area_3d,				
			
			ChartTypeDefine.ChartTypeList.Pie,							
			ChartTypeDefine.ChartTypeList.Pie_3d,						
			ChartTypeDefine.ChartTypeList.Doughnut,
			
			ChartTypeDefine.ChartTypeList.Scatter,
			ChartTypeDefine.ChartTypeList.Mhle_Stock,
			ChartTypeDefine.ChartTypeList.Vhle_Stock,
			ChartTypeDefine.ChartTypeList.VMhle_Stock,
			
			ChartTypeDefine.ChartTypeList.Surface,
			ChartTypeDefine.ChartTypeList.Wire_Surface,
			ChartTypeDefine.ChartTypeList.Contour_Surface,
			ChartTypeDefine.ChartTypeList.Wire_Contour_Surface,

			ChartTypeDefine.ChartTypeList.Radar,
			ChartTypeDefine.ChartTypeList.Marker_Radar,
			ChartTypeDefine.ChartTypeList.Filled_Radar,

			ChartTypeDefine.ChartTypeList.Marker_Line,								
			ChartTypeDefine.ChartTypeList.Stacked_Line,					
			ChartTypeDefine.ChartTypeList.Stacked_Marker_Line,			
			ChartTypeDefine.ChartTypeList.Line_3d,						
	};

	
	/**
	 * Public, so instances other than the shared one can be built, and each gets its own copy of
	 * both tables because they are instance fields.
	 */
	public ChartTypeInformation() {

	}
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ChartTypeInformation getInstance() {
		if ( mInstance == null ) {
			mInstance = new ChartTypeInformation();			
		} 
			
		return mInstance;			
	}
	
	/**
	 * Matches on main and sub type only, ignoring bar type and the 3D flag. Every (main, sub) pair
	 * in CHART_INFO_LIST is distinct, so at most one entry can match. For example, (2, 2) yields
	 * the Pie_3d entry, while (3, 1) matches no row and returns null, so callers must handle null.
	 */
	public CHART_TYPE_INFO findChartTypeInfo( int nMainType, int nSubType ) {
		for ( CHART_TYPE_INFO sData : CHART_INFO_LIST ) {
			if ( sData.nMainType == nMainType && sData.nSubType == nSubType ) {
				return sData;
			}
		}
		
		return null;
	}

	/**
	 * Requires all four fields to match exactly, and b3D is 0 for entries built with the
	 * four-argument constructor. For example, (0, 4, 0, 1) gives Verticalbar_3d, but (0, 4, 0, 0)
	 * returns null because that entry's 3D flag is 1.
	 */
	public CHART_TYPE_INFO findChartTypeInfo( int nMainType, int nSubType, int nBarType, int b3D ) {
		for ( CHART_TYPE_INFO sData : CHART_INFO_LIST ) {
			if ( sData.nMainType == nMainType && sData.nSubType == nSubType && sData.nBarType == nBarType && sData.b3D == b3D ) {
				return sData;
			}
		}
		return null;	
	}
	
	/**
	 * Reverse lookup by UI type, comparing enum constants by identity. It returns the first row
	 * with that type, or null for any enum value that has no row in CHART_INFO_LIST.
	 */
	public CHART_TYPE_INFO getChartInfo( ChartTypeDefine.ChartTypeList nIndex ) {
		for ( CHART_TYPE_INFO sData : CHART_INFO_LIST ) {
			if ( sData.mType == nIndex ) {
				return sData;
			}
		}

		return null;	
	}
	
	/**
	 * Builds a fresh ChartTypeData on every call with no caching. Its constructor reads string
	 * resources from nActivity straight away, so the activity must be able to supply resources at
	 * call time.
	 */
	public ChartTypeData getChartTypeData( Activity nActivity, ChartTypeDefine.ChartTypeList nIndex ) {
		
		return new ChartTypeData( nActivity, nIndex );
	}
	
	/**
	 * Linear search giving the position of nIndex in UI_WORD_SLIDE_CHART_INDEX, or -1 when it is
	 * absent, as for Bubble, which ChartTypeData handles but the list does not offer.
	 */
	public int getUiChartIndex( ChartTypeDefine.ChartTypeList nIndex ) {
		for (int i = 0 ; i < UI_WORD_SLIDE_CHART_INDEX.length ; i++) {
			if ( UI_WORD_SLIDE_CHART_INDEX[i] == nIndex ) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Converts a UI position back to a table entry through getChartInfo. nIndex must be between 0
	 * and the array length minus one, or the array access throws ArrayIndexOutOfBoundsException.
	 * Each type in the UI array has a row in CHART_INFO_LIST, so a valid position finds an entry.
	 */
	public CHART_TYPE_INFO getWordSlideUiIndex( int nIndex ) {

		return getChartInfo( UI_WORD_SLIDE_CHART_INDEX[ nIndex ] );
	}
	
	/**
	 * One row of CHART_INFO_LIST. Its fields are public and mutable, so changing a field on a
	 * returned entry changes what later lookups on the same instance see. As a non-static inner
	 * class, each row is tied to an enclosing ChartTypeInformation.
	 */
	public final class CHART_TYPE_INFO {
		public int 		nMainType;
		public int 		nSubType;
		public int 		nBarType;
		/**
		 * 1 for the three-dimensional variants and 0 otherwise, compared as an int in the
		 * four-argument findChartTypeInfo.
		 */
		public int		b3D;
		public ChartTypeDefine.ChartTypeList mType;
		
		/**
		 * Shorthand for the flat variants: delegates with b3D set to 0.
		 */
		public CHART_TYPE_INFO(int nMainType, int nSubType, int nBarType, ChartTypeDefine.ChartTypeList mType) {
			this(nMainType, nSubType, nBarType, 0, mType);
		}
		
		public CHART_TYPE_INFO(int nMainType, int nSubType, int nBarType, int b3D, ChartTypeDefine.ChartTypeList mType) {
			this.nMainType 	= nMainType;
			this.nSubType 	= nSubType;
			this.nBarType	= nBarType;
			this.b3D 		= b3D;
			this.mType		= mType;
		}
		
	}
	
	/**
	 * Sample data for a chart of one type, filled once by the constructor into the three public
	 * arrays. The values are always fixed numbers, and the names come from string resources or
	 * fixed literals. Types the switch does not cover leave all three arrays null.
	 */
	public class ChartTypeData {
		private Activity 				mBaseActivity;
		private ChartTypeDefine.ChartTypeList	mType;
		
		/**
		 * Series count for the bar, line and surface group: 3 series times VER_ITEM_COUNT's 4
		 * items gives the 12 values in that group's data.
		 */
		private int VER_COLUMN_COUNT			= 3;
		private int VER_ITEM_COUNT			= 4;	
		/**
		 * Four pie slice labels; their count sets the item count and matches the four pie values.
		 */
		private int[] PIE_ITEM_STRING_ID 	= {R.string.string_chart_data_pie_item1,
										R.string.string_chart_data_pie_item2,
										R.string.string_chart_data_pie_item3,
										R.string.string_chart_data_pie_item4}; 
		/**
		 * Series count for the area and radar group: 2 series over 5 item labels gives the 10
		 * values in that group.
		 */
		private int AREA_COLUMN_COUNT		= 2;
		private int[] BUBBLE_COLUMN_STRING_ID 	= {R.string.string_chart_data_scatter_column1,
			R.string.dm_size}; 
		/**
		 * Three series names for Hle_Stock, paired with five item labels for its 15 values. The
		 * stock name arrays share these three ids and differ only in the names placed before them.
		 */
		private int[] HLE_COLUMN_STRING_ID 	= {R.string.string_chart_data_vmhle_stock_column3,
												R.string.string_chart_data_vmhle_stock_column4,
												R.string.string_chart_data_vmhle_stock_column5}; 
		/**
		 * Four series names for Mhle_Stock; R.string.cm_btn_open comes first here and second in
		 * VMHLE_COLUMN_STRING_ID.
		 */
		private int[] MHLE_COLUMN_STRING_ID 	= {R.string.cm_btn_open,
			R.string.string_chart_data_vmhle_stock_column3,
			R.string.string_chart_data_vmhle_stock_column4,
			R.string.string_chart_data_vmhle_stock_column5}; 
		/**
		 * Four series names for Vhle_Stock, led by R.string.string_chart_data_vmhle_stock_column1
		 * instead of R.string.cm_btn_open.
		 */
		private int[]VHLE_COLUMN_STRING_ID	= {R.string.string_chart_data_vmhle_stock_column1,
			R.string.string_chart_data_vmhle_stock_column3,
			R.string.string_chart_data_vmhle_stock_column4,
			R.string.string_chart_data_vmhle_stock_column5}; 
		/**
		 * Five series names for VMhle_Stock, combining both leading names used by the Vhle and
		 * Mhle arrays.
		 */
		private int[] VMHLE_COLUMN_STRING_ID	= {R.string.string_chart_data_vmhle_stock_column1,
			R.string.cm_btn_open,
			R.string.string_chart_data_vmhle_stock_column3,
			R.string.string_chart_data_vmhle_stock_column4,
			R.string.string_chart_data_vmhle_stock_column5}; 	

		/**
		 * Sample values as text, produced with Float.toString, so 32 becomes "32.0" and 4.3f
		 * becomes "4.3". In every case its length equals the series-name count times the item-name
		 * count, for example 4 times 5 gives 20 for Mhle_Stock.
		 */
		public String[]	szSerialDataArray;
		public String[]	szSerialNameArray;
		public String[]	szItemNameArray;

		/**
		 * Stores the activity and type before calling initChartData, which needs both. The arrays
		 * are ready once the constructor returns.
		 */
		public ChartTypeData(Activity nActivity, ChartTypeDefine.ChartTypeList nIndex) {
			mBaseActivity 	= nActivity;
			mType = nIndex;
			
			initChartData();
		}
		
		/**
		 * Chooses a group by mType, and in each group converts a fixed float list to strings and
		 * builds matching series and item names. Calling it again rebuilds the arrays for the same
		 * type as new objects.
		 */
		public void initChartData()	{
			float tempSerialData[];

			int i;
			switch (mType)
				{
				case Verticalbar:
				case Stacked_Verticalbar:
				case Percent_Stacked_Verticalbar:
				case Verticalbar_3d:
				case Stacked_Verticalbar_3d:
				case Percent_Stacked_Verticalbar_3d:
				case Column_3d:
				case Horizontalbar:
				case Stacked_Horizontalbar:
				case Percent_Stacked_Horizontalbar:
				case Horizontalbar_3d:
				case Stacked_Horizontalbar_3d:
				case Percent_Stacked_Horizontalbar_3d:
				case Line:			
				case Stacked_Line:
				case Percent_Line:
				case Marker_Line:
				case Stacked_Marker_Line:
				case Percent_Marker_Line:
				case Line_3d:
				case Surface:
				case Wire_Surface:
				case Contour_Surface:
				case Wire_Contour_Surface:
					tempSerialData = new float[] {(float) 4.3, (float) 2.5, 
					(float) 3.5, (float) 4.5, (float) 2.4, 
					(float) 4.4, (float) 1.8, (float) 2.8,
					(float) 2.0 , (float) 2.0 , (float) 3.0 , (float) 5.0};
					
					// Sized to 12 to match the literal list. The copy loop runs to
					// tempSerialData.length, so a longer list would throw
					// ArrayIndexOutOfBoundsException and a shorter one would leave null slots; the
					// same pairing holds in every case below.
					szSerialDataArray = new String[12];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					
					szSerialNameArray = new String[ VER_COLUMN_COUNT ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						// Each name is the resource text, a space, then the 1-based position,
						// giving suffixes " 1", " 2" and " 3".
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( R.string.string_chart_data_ver_column ) + " " + (i + 1) ;
					}
					
					szItemNameArray = new String[ VER_ITEM_COUNT ];
					for( i = 0 ; i < szItemNameArray.length ; i++ )	{
						szItemNameArray[ i ] = mBaseActivity.getResources().getString( R.string.string_chart_data_ver_item ) + " " + (i + 1) ;
					}
					

					break;
				case Pie:
				case Pie_Of_Pie:
				case Bar_Of_Pie:
				case Pie_3d:
				case Doughnut:
					// One series of four slices, matching the four PIE_ITEM_STRING_ID labels.
					tempSerialData 	= new float[] {(float) 8.2, (float) 3.2, (float) 1.4, (float) 1.2};
					szSerialDataArray 			= new String[ 4 ];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					
					szSerialNameArray 	= new String[ 1 ];
					// A pie has a single series, so only one name is read from resources.
					szSerialNameArray[ 0 ] = mBaseActivity.getResources().getString( R.string.string_chart_data_pie_column1 );
					
					szItemNameArray 	= new String[ PIE_ITEM_STRING_ID.length ];
					for( i = 0 ; i < szItemNameArray.length ; i++ )	{
						szItemNameArray[ i ] = mBaseActivity.getResources().getString( PIE_ITEM_STRING_ID[ i ] );
					}
					
					break;
				case Area:
				case Stacked_Area:
				case Percent_Stacked_Area:
				case Area_3d:
				case Stacked_Area_3d:
				case Percent_Stacked_Area_3d:
				// Radar types share the area sample, so they get the same two series over five
				// labels.
				case Radar:
				case Marker_Radar:
				case Filled_Radar:
					tempSerialData = new float[] {(float) 32, (float) 32, 
					(float) 28, (float) 12, (float) 15, 
					(float) 12, (float) 12, (float) 12, 
					(float) 21, (float) 28 };
					szSerialDataArray = new String[10];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					

					szSerialNameArray = new String[ AREA_COLUMN_COUNT ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( R.string.string_chart_data_ver_column ) + " " + (i + 1) ;
					}
					// The item labels are fixed literals, not resource strings, so they do not
					// change with locale.
					String[] tempItemName = 
								           {"2002-05-01", "2002-06-01","2002-07-01","2002-08-01","2002-09-01"};
					szItemNameArray	= tempItemName;
					break;
					
				case Scatter:
				case Smooth_Line_Marker_Scatter:
				case Smooth_Line_Scatter:
				case Straight_Line_Marker_Scatter:
				case Straight_Line_Scatter:
					// One series with three values. The three item labels below are numeric
					// strings rather than resource text.
					tempSerialData = new float[] { (float) 2.7, (float) 3.2, (float) 0.8 };
					szSerialDataArray = new String[3];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					

				szSerialNameArray = new String[1];
				szSerialNameArray[0] = mBaseActivity.getResources().getString( R.string.string_chart_data_scatter_column1 );
					String[] tempItemName1 = { "0.7", "1.8", "2.6" };
					szItemNameArray	= tempItemName1;
					break;

				case Bubble:
				case Bubble_3d:
					// Two series over the same three labels as scatter, with names from
					// BUBBLE_COLUMN_STRING_ID, giving 6 values.
					tempSerialData = new float[] { (float) 2.7, (float) 3.2, (float) 0.8, (float) 10, (float) 4, (float) 8 };
					szSerialDataArray = new String[6];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}

					szSerialNameArray = new String[ BUBBLE_COLUMN_STRING_ID.length ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( BUBBLE_COLUMN_STRING_ID[ i ] );
					}
					String[] tempItemName2 = { "0.7", "1.8", "2.6" };
					szItemNameArray	= tempItemName2;
					break;
					
				// Three series over five labels: 15 values, written as three runs of five.
				case Hle_Stock:	
					tempSerialData = new float[] { (float) 55.0, (float) 57.0, (float) 57.0, (float) 58.0, (float) 58.0 
												 ,(float) 11.0, (float) 12.0, (float) 13.0, (float) 11.0, (float) 35.0 
												 ,(float) 32.0, (float) 35.0, (float) 34.0, (float) 35.0, (float) 43.0  };

					szSerialDataArray = new String[15];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					
					szSerialNameArray = new String[ HLE_COLUMN_STRING_ID.length ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( HLE_COLUMN_STRING_ID[ i ] );
					}
					String[] hleItemName = 
						           {"2002-05-01", "2002-06-01","2002-07-01","2002-08-01","2002-09-01"};
					szItemNameArray	= hleItemName;					
					break;
					
				// Four names from MHLE_COLUMN_STRING_ID over five labels, hence 20 values.
				case Mhle_Stock:	
					tempSerialData = new float[] { (float) 44.0, (float) 25.0, (float) 38.0, (float) 50.0, (float) 34.0 
												 ,(float) 55.0, (float) 57.0, (float) 57.0, (float) 58.0, (float) 36.0 
												 ,(float) 11.0, (float) 12.0, (float) 13.0, (float) 11.0, (float) 5.0 
												 ,(float) 25.0, (float) 38.0, (float) 50.0, (float) 34.0, (float) 18.0 };
					szSerialDataArray 			= new String[20];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					
					szSerialNameArray 	= new String[ MHLE_COLUMN_STRING_ID.length ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( MHLE_COLUMN_STRING_ID[ i ] );
					}
					String[] mhlItemName = 
						           {"2002-05-01", "2002-06-01","2002-07-01","2002-08-01","2002-09-01"};
					szItemNameArray	= mhlItemName;						
					break;
					
				// Same shape as Mhle_Stock, 20 values in four runs of five, but with VHLE names
				// and a first run ranging from 70 to 150.
				case Vhle_Stock:	
					tempSerialData = new float[] {										  
												  (float) 70.0, (float) 120.0, (float) 150.0, (float) 135.0, (float) 148.0 
												 ,(float) 55.0, (float) 57.0,  (float) 57.0,  (float) 58.0,  (float) 58.0
												 ,(float) 11.0, (float) 12.0,  (float) 13.0,  (float) 11.0,  (float) 35.0 
												 ,(float) 32.0, (float) 35.0,  (float) 34.0,  (float) 35.0,  (float) 43.0  };
					szSerialDataArray 			= new String[20];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					
					szSerialNameArray 	= new String[ VHLE_COLUMN_STRING_ID.length ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( VHLE_COLUMN_STRING_ID[ i ] );
					}
					String[] vhlItemName = 
						           {"2002-05-01", "2002-06-01","2002-07-01","2002-08-01","2002-09-01"};
					szItemNameArray	= vhlItemName;										
					break;
					
				// Five names over five labels gives 25 values, the largest sample in this switch.
				case VMhle_Stock:	
					tempSerialData = new float[] {										  
												  (float) 70.0, (float) 120.0, (float) 150.0, (float) 135.0, (float) 148.0 
												 ,(float) 44.0, (float) 25.0,  (float) 38.0, (float) 50.0,  (float) 34.0
												 ,(float) 55.0, (float) 57.0,  (float) 57.0, (float) 58.0,  (float) 58.0
												 ,(float) 11.0, (float) 12.0,  (float) 13.0, (float) 11.0,  (float) 25.0 
												 ,(float) 25.0, (float) 38.0,  (float) 50.0, (float) 35.0,  (float) 43.0  };
					szSerialDataArray 			= new String[25];
					for( i = 0 ; i < tempSerialData.length ; i++ )	{
						szSerialDataArray[ i ] = Float.toString( tempSerialData[ i ] );
					}
					
					szSerialNameArray 	= new String[ VMHLE_COLUMN_STRING_ID.length ];
					for( i = 0 ; i < szSerialNameArray.length ; i++ )	{
						szSerialNameArray[ i ] = mBaseActivity.getResources().getString( VMHLE_COLUMN_STRING_ID[ i ] );
					}
					String[] vmhleItemName = 
						           {"2002-05-01", "2002-06-01","2002-07-01","2002-08-01","2002-09-01"};
					szItemNameArray	= vmhleItemName;	
					break;
					
				// Any other type leaves szSerialDataArray, szSerialNameArray and szItemNameArray
				// unassigned. After construction they stay null, so callers must check them before
				// use.
				default:
					break;				
				}
		
		}		
	}
}
