/*
 * Declares the abstract chart API for the document engine. Nested holder classes carry chart
 * settings into and out of the abstract getters and setters. Enums list chart main types,
 * subtypes, legend positions, borders and data-label choices. Callers get the one shared object
 * from getInstance and call the abstract methods on it. The holder classes are inner, non-static
 * classes, so creating one needs an enclosing ChartAPI object, for example api.new ChartInfo().
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;

/**
 * The concrete object handed out by getInstance is a ChartImpl, so each abstract method below runs
 * on that subclass.
 */
public abstract class ChartAPI extends ObjectAPI implements CellRange.SheetCellRange {
	
    /**
     * Its fields are left at Java defaults, so the title and axis strings start as null, and the
     * three string arrays are explicitly null until a caller fills them.
     */
    public class ChartInfo
    {
    	public boolean 					isReplace;
    	public boolean					bPlotVisOnly;
    	public int 					    nChartType;
    	public int 						nBarType;
    	public int 						nDimension;
    	public int 					    nLegend;
    	public int 						nSeriesIn;
    	public int 						nRowCount;
    	public int 					    nColCount;
    	public boolean 				    bSeriesInRows;
    	public boolean 			        bTitleOverlay;
    	
    	public boolean 				    bExistHideCell;
    	public String szTitle;
    	public String szXAxis;
    	public String szYAxis;
    	public String[] serialData = null;
    	public String[] strSerialName = null;
    	public String[] strItemName = null;
    	public int nStyleID;
    	public boolean bPlaceHolder;
    }    

    public class ChartAxesInfo
    {
    	public char[] bExistAxes = new char[5];
    	public int[] bAxesInfo = new int[5];
    	public int[] nAlignment = new int[5];
    	public char[] bScaleInfo = new char[5];
    	public double[] dLogBase = new double[5];;
    	public int[] nUnitIndex = new int[5];
    	public char bHasMinusValue;	
    	public int nChart;	 
    }
    
    public class ChartDataLabelInfo
    {
    	public int nLabelPos;
    	public int nFlag;
    	public int nShowOption;
    	public int bEnableNumFmt;
    	public int nDecPlaces;
    	public int nNegativeType;
    	public int nSeperatePos;
    }
    
    public class ChartTitleInfo
    {
    	public String szTitle;
		public String szXTitle;
		public String szYTitle;
		public int nModifyMask;
    }

    public class ChartFontDataInfo
    {
    	/**
    	 * The six name slots start as null, so a reader must check each entry before use.
    	 */
    	public String[] fNames =  new String[6];
    	public float fRatio;
    }
    
    public class ChartStyleInfo
    {
    	public int nCharteffect;
    	public int nChartStyle;
    	public boolean bChartSupportBevel;
    }
    
    public class ChartStyleListInfo
    {
    	public int nChartStyleCnt;
    	public int[] nChartStyleList;
    }
    
    
    /**
     * The list is created empty with each holder, so it is never null unless the public field is
     * reassigned.
     */
    public class ChartBwpValueInfo
    {
        public ArrayList<EV.CHART_BWP_CELL_EDIT_DATA> pDataArray = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();
    }

    /**
     * Unlike ChartInfo, the text fields start as empty strings and tRange starts as a new
     * CellRange. A fresh instance can therefore be read without null checks.
     */
    public class SheetChartInfo {
    	public int		nMainType;
    	public int		nSubType;
    	public int		nResult;
    	public boolean	bExternData;
    	public String	szTitle = "";
    	public String	szXAxis = "";
    	public String	szYAxis = "";
    	public int      nLegend;
    	public CellRange tRange = new CellRange();
    	public String	szRange = "";
    	public boolean	bPlotVisOnly;
    	public int		nChartStyle;
    	public int      nSeriesIn;
    }
    
    public class ChartTypeInfo
    {
    	public int nMainType;
    	public int nSubType;
    }
    
    /**
     * Holds the single shared instance; it stays null until the first call to getInstance.
     */
    static private ChartAPI mInstance;
    
    /**
     * Uses a double check. The unlocked test skips the lock once the instance exists. The test
     * inside the lock stops two threads that both saw null from each building a ChartImpl. The
     * first creator returns from inside the block; every other caller reaches the final return.
     */
    static public ChartAPI getInstance() {
		
		if( mInstance == null ) {
		
			synchronized( ChartAPI.class ) {
				
				if( mInstance == null ) {
					mInstance = new ChartImpl();
					return mInstance;
				}
			}
		}
		
		return mInstance;
	}
    
    /**
     * Every chart type enum in this class ends with SHEET_CHART_TYPE_UNKNOWN. Here it has ordinal
     * 9, after nine known main types numbered 0 to 8.
     */
    public enum SHEET_CHART_TYPE //Main BarType
    {
    	SHEET_CHART_TYPE_COLUMN		    ,    
    	SHEET_CHART_TYPE_BAR		    ,    
    	SHEET_CHART_TYPE_PIE		    ,    
    	SHEET_CHART_TYPE_LINE		    ,    	
    	SHEET_CHART_TYPE_SCATTER        ,
    	SHEET_CHART_TYPE_AREA           ,
    	SHEET_CHART_TYPE_DOUGHNUT       ,
    	SHEET_CHART_TYPE_RADAR          ,
    	SHEET_CHART_TYPE_SURFACE        ,
    	SHEET_CHART_TYPE_UNKNOWN
    };	
    
    /**
     * UNKNOWN has ordinal 7 here, one past the seven column subtypes numbered 0 to 6.
     */
    public enum SHEET_COLUMN_SUB_CHART_TYPE
    {
    	SHEET_CHART_CLUSTERD_COLUMN 	,
    	SHEET_CHART_STACKED_COLUMN 		,
    	SHEET_CHART_PERCENT_COLUMN 		,
    	SHEET_CHART_3D_CLUSTERD_COLUMN  ,
    	SHEET_CHART_3D_STACKED_COLUMN   ,
    	SHEET_CHART_3D_PERCENT_COLUMN   ,
    	SHEET_CHART_3D_COLUMN           ,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    /**
     * The four line subtypes take ordinals 0 to 3, so UNKNOWN is 4.
     */
    public enum SHEET_LINE_SUB_CHART_TYPE
    {
    	SHEET_CHART_LINE_WITH_MARKERS 	,
    	SHEET_CHART_STACKED_LINE	 	,
    	SHEET_CHART_STACKED_LINE_WITH_MARKERS 	,
    	SHEET_CHART_3D_LINE	 	        ,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    /**
     * With only two pie subtypes, UNKNOWN has ordinal 2.
     */
    public enum SHEET_PIE_SUB_CHART_TYPE
    {
        SHEET_CHART_PIE           	,
        SHEET_CHART_3D_PIE          ,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    /**
     * The six bar subtypes take ordinals 0 to 5, so UNKNOWN is 6.
     */
    public enum SHEET_BAR_SUB_CHART_TYPE
    {
    	SHEET_CHART_CLUSTERD_BAR 	,
    	SHEET_CHART_STACKED_BAR 	,
    	SHEET_CHART_PERCENT_BAR 	,
    	SHEET_CHART_3D_CLUSTERD_BAR ,
    	SHEET_CHART_3D_STACKED_BAR  ,
    	SHEET_CHART_3D_PERCENT_BAR  ,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    public enum SHEET_AREA_SUB_CHART_TYPE
    {
    	SHEET_CHART_AREA,
    	SHEET_CHART_STACKED_AREA,
        SHEET_CHART_PERCENT_AREA,
        SHEET_CHART_3D_AREA,
        SHEET_CHART_3D_STACKED_AREA,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    public enum SHEET_RADAR_SUB_CHART_TYPE
    {
    	SHEET_CHART_RADAR,
    	SHEET_CHART_MARKER_RADAR,
        SHEET_CHART_FILLED_RADAR,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    public enum SHEET_SURFACE_SUB_CHART_TYPE
    {
    	SHEET_CHART_3D_SURFACE,
    	SHEET_CHART_3D_WIRE_SURFACE,
        SHEET_CHART_CONTOUR,
        SHEET_CHART_WIRE_CONTOUR,
    	SHEET_CHART_TYPE_UNKNOWN
    };
    
    /**
     * This is the type of the first argument to setChartAxisTitle, whereas most other setters take
     * plain ints.
     */
    public enum ChartModifyType
    {
		MODIFY_CHART_TITLE,
		MODIFY_CHART_XTITLE,
		MODIFY_CHART_YTITLE,    	
		MODIFY_CHART_LEGEND
    };
    
    public enum ChartBorderType
    {
    	CHART_BORDER_PLOT,
    	CHART_BORDER_FRAME
    };
    
    public enum ChartSlopeType
    {
    	DATALABEL_XAXIS_SLOPE,
    	DATALABEL_YAXIS_SLOPE
    };
    
    public enum ChartDataLabelType
    {
    	DATALABEL_TYPE1,
    	DATALABEL_TYPE2,
    	DATALABEL_TYPE3,
    	DATALABEL_TYPE4,
    	DATALABEL_TYPE5,
    	DATALABEL_TYPE6
    };
    
    /**
     * NONE is first, so it has ordinal 0, and the four placements follow as 1 to 4.
     */
    public enum CHART_LEGEND
    {
    	CHART_LEGEND_NONE,
    	CHART_LEGEND_ON_LEFT,
    	CHART_LEGEND_ON_TOP,
    	CHART_LEGEND_ON_RIGHT,
    	CHART_LEGEND_ON_BOTTOM
    };
    	
	// Chart	
	public abstract int getChartEffectType();
	public abstract void setChartEffect( int type );
	public abstract ChartTitleInfo getChartTitleInfo();
	public abstract void setChartTitle(String szText);
	public abstract void setChartTitleInfo(boolean visible);
	public abstract void showChartAxis(int axis, boolean visible);	
	public abstract void setChartBWPValue();
	public abstract void setChartFontInfo(String szFontName, float fSize);
	public abstract ChartFontDataInfo getChartFontData();
	public abstract String[] getChartFontNameList();
	public abstract boolean getChartBorder(int borderType);	
	public abstract void setChartFormatBorder(int borderType, boolean visible);
	public abstract void setChartModifyDataRange(String szRange);
	/**
	 * The flag is passed to the implementation along with the request; the result is the engine's
	 * own EV.CHART_DATA structure, not one of the holder classes above.
	 */
	public abstract EV.CHART_DATA getChartInfo(boolean isNewBWPValue);
	public abstract ChartInfo getWordSlideChart();
	public abstract void setChartStyle(int style);
	public abstract ChartStyleListInfo getChartStyleListInfo();
	public abstract int getChartStyleNumber();
	/**
	 * Main type, subtype and effect are passed as ints here, not as the enums declared above.
	 */
	public abstract int getChartStyleCount(int mainType, int subType, int effectType);
	public abstract int getChartStyleInfo();
	public abstract void setChartAxisTitle(ChartModifyType axisType, String szAxisTitle);
	public abstract void setLabelSlope(int type, int degree);
	public abstract ChartAxesInfo getChartAxesInfo();
	public abstract void setChartDecimalInfo(int nType, int nDegit);
	public abstract void setChartNegativeInfo(int nNegative);
	public abstract ChartDataLabelInfo getChartDataLabelInfo();
	public abstract void setLayoutLegend(int nPosition);
	public abstract void setLayoutLabel(int nLabelPos, int nType);
	public abstract void setLayoutAxisGuideLine(int nAxisGuideLineType, boolean bVisible);
	public abstract void setLayoutAxisMajorTick(boolean bVisible);
	public abstract void setLayoutAxisLine(boolean bVisible);
	public abstract void setLayoutAxisLabel(boolean bVisible);
	public abstract void setChartType(int nChartMain, int nSubChartType);
	/**
	 * The column comes before the row, and showChartOriginalData uses the same order.
	 */
	public abstract void setChartCellEditData(int nColumn, int nRow, String szValue);
	public abstract boolean isExistHideCell();
	public abstract void setLayoutYAxisLog(boolean bLogScale); 
	public abstract void showChartOriginalData(int nColumn, int nRow, int nFlag);
	public abstract void setChangeChartRowCol();
	/**
	 * The flag is passed through to the implementation; the result is the SheetChartInfo holder
	 * defined above.
	 */
	public abstract SheetChartInfo getSheetChartInfo(boolean bKeepModified);	
	public abstract int getSheetChartType(boolean bNeedReset);
	
	// Spreadsheet
	public abstract String[] getChartRawData(int mainID, int subID);	
	/**
	 * Only this start call takes a flag, for an extra row and column; the matching
	 * endSheetChartDataRange takes no arguments.
	 */
	public abstract void startSheetChartDataRange(boolean needExtraRowColumn);
	public abstract void endSheetChartDataRange();	
	
}
