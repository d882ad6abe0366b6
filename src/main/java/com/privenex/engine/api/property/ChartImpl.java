/*
 * Adapts chart editing between the caller-facing ChartAPI and the engine reached through
 * mEvInterface. Getters read an engine structure and copy its fields into one result holder per
 * kind, which is kept as a field and returned again on every call. Setters mostly forward to
 * delegates grouped by concern, and some engine calls depend on getDocType(). Cell edits for the
 * chart's own data are queued by setChartCellEditData and sent in one batch by setChartBWPValue,
 * which then empties the queue. getWordSlideChart and getChartRawData both write to mChartInfo.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

public class ChartImpl extends ChartAPI {

	/**
	 * Setters forward to these delegates by concern: chart type, layout, formatting and style.
	 * Each is created once per ChartImpl and kept for its whole lifetime.
	 */
	private ChartTypeDelegate mChartTypeDelegate = new ChartTypeDelegate();
	private ChartLayoutDelegate mChartLayoutDelegate = new ChartLayoutDelegate();
	private ChartFormatDelagate mChartFormatDelagate = new ChartFormatDelagate();
	private ChartStyleDelegate mChartStyleDelagate = new ChartStyleDelegate();
	
	/**
	 * Result holders reused across calls. Each getter overwrites its holder and returns that same
	 * instance, so a caller that keeps an earlier result sees it change the next time the getter
	 * runs.
	 */
	private ChartInfo mChartInfo = new ChartInfo();
	private SheetChartInfo mSheetChartInfo = new SheetChartInfo();
	private ChartDataLabelInfo mChartDataLabelInfo = new ChartDataLabelInfo();
	private ChartAxesInfo mChartAxesInfo = new ChartAxesInfo();
	private ChartTitleInfo mChartTitleInfo = new ChartTitleInfo();
	private ChartFontDataInfo mChartFontDataInfo = new ChartFontDataInfo();
	private ChartStyleListInfo mChartStyleListInfo = new ChartStyleListInfo();
	/**
	 * Only setAlign uses this delegate.
	 */
	private PropertyDelegate mPropertyDelegate = new PropertyDelegate();
	
//-------------------------------------------------------------------------------------------
// 			SheetChart
//-------------------------------------------------------------------------------------------	
	
	public int getSheetChartType(boolean bRealValue) {
		// Maps the engine's numeric main and sub type to one flat chart type code in two stages:
		// numbers to enum pairs, then the enum pair to an int. A null holder gives -1, though
		// getSheetChartInfo as written always returns its field.
		SheetChartInfo sheetChartInfo = getSheetChartInfo(bRealValue);

		if(sheetChartInfo == null)
			return -1;

		// Every sub-type local starts as UNKNOWN. Main types that skip the inner switch, such as
		// scatter or doughnut, leave them so, and sub numbers not listed leave them so as well.
		SHEET_CHART_TYPE nSheetChartType 		= SHEET_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_COLUMN_SUB_CHART_TYPE nColumn 	= SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_LINE_SUB_CHART_TYPE nLine 		= SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_PIE_SUB_CHART_TYPE nPie 			= SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_BAR_SUB_CHART_TYPE nBar 			= SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_AREA_SUB_CHART_TYPE nArea 		= SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_RADAR_SUB_CHART_TYPE nRadar 		= SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_SURFACE_SUB_CHART_TYPE nSurface 	= SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;

		// Only nMainType 0 through 8 is recognised. Any other value leaves nSheetChartType
		// UNKNOWN, which the second stage turns into 0.
		switch(sheetChartInfo.nMainType) {

		case 0:
			nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_COLUMN;

			switch (sheetChartInfo.nSubType) {
			case 1:		nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_COLUMN;			break;

			case 2: 	nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_STACKED_COLUMN;			break;

			case 3: 	nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_PERCENT_COLUMN;			break;

			case 4: 	nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_COLUMN;		break;

			case 5: 	nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_COLUMN;		break;

			case 6: 	nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_COLUMN;		break;

			case 7: 	nColumn = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_COLUMN;				break;
			}

			break;

		case 1: 	nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_BAR;

			switch (sheetChartInfo.nSubType) {
			case 1:		nBar = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_BAR;					break;

			case 2:		nBar = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_STACKED_BAR;					break;

			case 3:		nBar = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_PERCENT_BAR;					break;

			case 4:		nBar = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_BAR;				break;

			case 5:		nBar = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_BAR;				break;

			case 6:		nBar = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_BAR;				break;
			}

			break;

		case 2: 	nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_PIE;

			switch (sheetChartInfo.nSubType) {
			case 1:		nPie = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_PIE;									break;

			case 2:		nPie = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_3D_PIE;									break;
			}

			break;

		case 3: 	nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_LINE;

			switch (sheetChartInfo.nSubType) {
			// Line sub types start at 4 here. Line sub types 1 to 3 match no case and stay
			// UNKNOWN.
			case 4:		nLine = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_LINE_WITH_MARKERS;						break;

			case 5:		nLine = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE;							break;

			case 6:		nLine =  SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE_WITH_MARKERS;			break;

			case 7:		nLine =  SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_3D_LINE;								break;
			}

			break;

		// Scatter ignores nSubType entirely, so every scatter sub type ends up as the same code.
		case 4: 	nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SCATTER;
			break;

		case 5:		nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_AREA;

		switch (sheetChartInfo.nSubType) {
		case 1:		nArea = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_AREA;									break;

		case 2:		nArea = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_STACKED_AREA;							break;

		case 3:		nArea = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_PERCENT_AREA;							break;

		case 4:		nArea = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_AREA;								break;

		case 5:		nArea = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_AREA;						break;
		}

		break;

		// Doughnut, like scatter, has no sub-type switch.
		case 6: 	nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_DOUGHNUT;
			break;

		case 7: 	nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR;

			switch (sheetChartInfo.nSubType) {
			case 1:		nRadar = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_RADAR;								break;

			case 2:		nRadar = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_MARKER_RADAR;						break;

			case 3:		nRadar = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_FILLED_RADAR;						break;
			}

			break;

		case 8:		nSheetChartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SURFACE;

			switch (sheetChartInfo.nSubType) {
			case 1:		nSurface = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_SURFACE;					break;

			case 2:		nSurface = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_WIRE_SURFACE;				break;

			case 3:		nSurface = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_CONTOUR;						break;

			case 4:		nSurface = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_WIRE_CONTOUR;					break;
			}

			break;
		}

		// Unmapped sub types of a known main type yield -1
		int nChartType = -1;

		// Second stage. For example, nMainType 1 with nSubType 3 becomes BAR and PERCENT_BAR here
		// and returns 9. nMainType 3 with nSubType 5 becomes LINE and STACKED_LINE and returns 32.
		switch (nSheetChartType) {
		// An unrecognised main type returns 0, the same code as a clustered column, so a caller
		// cannot tell these two apart by the result.
		case SHEET_CHART_TYPE_UNKNOWN	:	nChartType = 0;		break;

		case SHEET_CHART_TYPE_COLUMN	:
			switch (nColumn) {
			case SHEET_CHART_CLUSTERD_COLUMN	:	nChartType = 0;		break;

			case SHEET_CHART_STACKED_COLUMN		:	nChartType = 1;		break;

			case SHEET_CHART_PERCENT_COLUMN		:	nChartType = 2;		break;

			case SHEET_CHART_3D_CLUSTERD_COLUMN	:	nChartType = 3;		break;

			case SHEET_CHART_3D_STACKED_COLUMN	:	nChartType = 4;		break;

			case SHEET_CHART_3D_PERCENT_COLUMN	:	nChartType = 5;		break;

			case SHEET_CHART_3D_COLUMN			:	nChartType = 6;		break;
			}

			break;

		case SHEET_CHART_TYPE_BAR		:
			switch (nBar) {
			case SHEET_CHART_CLUSTERD_BAR		:	nChartType = 7;		break;

			case SHEET_CHART_STACKED_BAR		:	nChartType = 8;		break;

			case SHEET_CHART_PERCENT_BAR		:	nChartType = 9;		break;

			case SHEET_CHART_3D_CLUSTERD_BAR	:	nChartType = 10;	break;

			case SHEET_CHART_3D_STACKED_BAR		:	nChartType = 11;	break;

			case SHEET_CHART_3D_PERCENT_BAR	:		nChartType = 12;	break;
			}

			break;

		case SHEET_CHART_TYPE_PIE		:
			switch (nPie) {
			case SHEET_CHART_PIE				:	nChartType = 17;	break;

			case SHEET_CHART_3D_PIE				:	nChartType = 18;	break;
			}

			break;

		case SHEET_CHART_TYPE_LINE		:
			switch (nLine) {
			case SHEET_CHART_LINE_WITH_MARKERS	:	nChartType = 31;	break;

			case SHEET_CHART_STACKED_LINE		:	nChartType = 32;	break;

			case SHEET_CHART_STACKED_LINE_WITH_MARKERS 	: nChartType = 33;		break;

			case SHEET_CHART_3D_LINE			:	nChartType = 34;	break;

			}
			break;

		// Scatter and doughnut map straight to one code each, 20 and 19, with no sub-type check.
		case SHEET_CHART_TYPE_SCATTER		:					nChartType = 20;		break;

		case SHEET_CHART_TYPE_AREA		:
			switch (nArea) {
			case SHEET_CHART_AREA				:	nChartType = 13;	break;

			case SHEET_CHART_STACKED_AREA		:	nChartType = 14;	break;

			case SHEET_CHART_3D_AREA			:	nChartType = 15;	break;

			case SHEET_CHART_3D_STACKED_AREA	:	nChartType = 16;	break;
			}

			break;

		case SHEET_CHART_TYPE_DOUGHNUT	:					nChartType = 19;		break;

		case SHEET_CHART_TYPE_RADAR		:
			switch (nRadar) {
			case SHEET_CHART_RADAR				:	nChartType = 28;	break;

			case SHEET_CHART_MARKER_RADAR		:	nChartType = 29;	break;

			case SHEET_CHART_FILLED_RADAR		:	nChartType = 30;	break;
			}

			break;

		case SHEET_CHART_TYPE_SURFACE		:
			switch (nSurface) {
			case SHEET_CHART_3D_SURFACE			:	nChartType = 24;	break;

			case SHEET_CHART_3D_WIRE_SURFACE	:	nChartType = 25;	break;

			case SHEET_CHART_CONTOUR			:	nChartType = 26;	break;

			case SHEET_CHART_WIRE_CONTOUR		:	nChartType = 27;	break;
			}

			break;

		// Reached by no value the first stage can produce. It falls back to 0 like UNKNOWN.
		default	:					nChartType = 0;		break;
		}

		return nChartType;
	}
	
	@Override
	public SheetChartInfo getSheetChartInfo(boolean bRealValue) {

		// bRealValue is passed through unchanged to the engine query. getSheetChartType uses this
		// method, so its result depends on the same flag.
		EV.CHART_DATA data = mEvInterface.IGetChartInfo(bRealValue);

		mSheetChartInfo.nMainType 		= data.nMainType;
		mSheetChartInfo.nSubType		= data.nSubType;

		// A new CellRange is made on each call. A range object returned earlier is not
		// overwritten, even though the enclosing holder is.
		mSheetChartInfo.tRange			= new CellRange();
		mSheetChartInfo.tRange.nRow1	= data.tRange.nRow1;
		mSheetChartInfo.tRange.nCol1 	= data.tRange.nCol1;
		mSheetChartInfo.tRange.nRow2 	= data.tRange.nRow2;
		mSheetChartInfo.tRange.nCol2 	= data.tRange.nCol2;

		mSheetChartInfo.tRange.nLeft 	= data.tRange.nLeft;
		mSheetChartInfo.tRange.nTop 	= data.tRange.nTop;
		mSheetChartInfo.tRange.nRight 	= data.tRange.nRight;
		mSheetChartInfo.tRange.nBottom 	= data.tRange.nBottom;

		// Strings are assigned as returned, without the null-to-empty replacement that
		// getWordSlideChart applies.
		mSheetChartInfo.szRange			= data.szRange;
		mSheetChartInfo.nSeriesIn		= data.bSeriesInRows;
		mSheetChartInfo.szTitle			= data.szTitle;
		mSheetChartInfo.szXAxis			= data.szXAxisTitle;
		mSheetChartInfo.szYAxis			= data.szYAxisTitle;
		mSheetChartInfo.nLegend			= data.nLegend;

		// The engine's style id is stored under the name nChartStyle.
		mSheetChartInfo.nChartStyle 	= data.nStyleID;

		// The engine reports these flags as numbers. Any nonzero value becomes true.
		mSheetChartInfo.bExternData 	= data.bExternData != 0;
		mSheetChartInfo.bPlotVisOnly	= data.bPlotVisOnly != 0;

		return mSheetChartInfo;
	}
	
	/**
	 * Starts a data-range modification, but only for document type 2. endSheetChartDataRange uses
	 * the same check, so the two calls stay paired; change both conditions together.
	 */
	public void startSheetChartDataRange(boolean bRealValue) {

		if(getDocType() == 2)
			mEvInterface.IChartDataRangeModify(bRealValue);
	}

	public void endSheetChartDataRange() {

		if(getDocType() == 2)
			mEvInterface.IChartDataRangeEnd();
	}
	
	@Override
	public void setChartDecimalInfo( int nDecPlaces, int nAutoInfo) {
		mChartFormatDelagate.setChartDecimalInfo( nDecPlaces, nAutoInfo);
	}

	@Override
	public void setChartType(int nMainType, int nSubType) {
		// The third argument is true for every document type except 2, the same type that gates
		// the data-range calls above.
		mChartTypeDelegate.setChartType(nMainType, nSubType, getDocType() != 2);
	}
	
	@Override
	public void setChartTitleInfo(boolean bVisible) {
		mChartTypeDelegate.setChartTitleInfo(bVisible);
	}

	@Override
	public boolean getChartBorder(int nType) {
		return mEvInterface.IGetPPTChartBorder(nType);
	}
	
	@Override
	public ChartInfo getWordSlideChart() {
		
		// This path always queries real values. There is no caller choice as in getSheetChartInfo.
		boolean bRealValue = true;
		
		EV.CHART_DATA data = mEvInterface.IGetChartInfo(bRealValue);
		// The row and column counts below are computed from this raw-data size structure, not from
		// the chart range in data.
		EV.CHART_RAW_DATA_SIZE size = mEvInterface.IGetChartRawDataSize();
		
		// serialData is cleared on each call. strSerialName is left as the last getChartRawData
		// call set it.
		mChartInfo.serialData = null;
		mChartInfo.nRowCount = size.nRowCount + size.nLTCol;
		mChartInfo.nColCount = size.nRBCol - size.nLTRow + 1;
		mChartInfo.nChartType = data.nMainType;
		// nSeriesIn keeps the engine's raw number, while bSeriesInRows below holds the same field
		// as a boolean.
		mChartInfo.nSeriesIn = data.bSeriesInRows;
		
		// Null titles become empty strings, so readers of this holder can use szTitle, szXAxis and
		// szYAxis without a null check.
		if(data.szTitle != null)
			mChartInfo.szTitle = data.szTitle;
		else
			mChartInfo.szTitle = "";
		
		if(data.szXAxisTitle != null)
			mChartInfo.szXAxis = data.szXAxisTitle;
		else
			mChartInfo.szXAxis = "";
		
		if(data.szYAxisTitle != null)
			mChartInfo.szYAxis = data.szYAxisTitle;
		else
			mChartInfo.szYAxis = "";
		
		mChartInfo.nLegend			= data.nLegend;
		// The engine's sub type is exposed here as nBarType, whatever the main type is.
		mChartInfo.nBarType			= data.nSubType;
		mChartInfo.nStyleID			= data.nStyleID;
		// Each of these numeric flags is true for any nonzero value.
		mChartInfo.bPlotVisOnly		= data.bPlotVisOnly != 0;
		mChartInfo.bSeriesInRows	= data.bSeriesInRows != 0;
		mChartInfo.bPlaceHolder		= data.bPlaceHolder != 0;
		mChartInfo.bTitleOverlay	= data.bTitleOverlay != 0;
		
		return mChartInfo;
	}
	
	
	public String[] getChartFontNameList() {
		return mEvInterface.IGetUseFontNames();
	}

	@Override
	public void showChartOriginalData(int nStart, int nEnd, int nType) {
		mChartFormatDelagate.showChartOriginalData(nStart, nEnd, nType);
	}
	
	@Override
	public ChartAxesInfo getChartAxesInfo() {
		
		// Copies the axis query field by field into the reused axes holder.
		EV.CHART_AXES axes = mEvInterface.IGetChartAxesInfo();
		
		mChartAxesInfo.nChart 			= axes.nChart;
		mChartAxesInfo.bExistAxes		= axes.bExistAxes;
		mChartAxesInfo.bAxesInfo 		= axes.bAxesInfo;
		mChartAxesInfo.nAlignment		= axes.nAlignment;
		mChartAxesInfo.bScaleInfo		= axes.bScaleInfo;
		mChartAxesInfo.dLogBase			= axes.dLogBase;
		mChartAxesInfo.nUnitIndex		= axes.nUnitIndex;
		mChartAxesInfo.bHasMinusValue	= axes.bHasMinusValue;
		
		return mChartAxesInfo;
	}
	
	@Override
	public ChartTitleInfo getChartTitleInfo() {
		
		// nModifyMask is copied as is, alongside the three title strings.
		EV.CHART_TITLE title = mEvInterface.IGetChartTitleInfo();
		
		mChartTitleInfo.nModifyMask		= title.nModifyMask;
		mChartTitleInfo.szTitle			= title.szTitle;
		mChartTitleInfo.szXTitle		= title.szXTitle;
		mChartTitleInfo.szYTitle		= title.szYTitle;
		
		return mChartTitleInfo;
	}
	
	@Override
	public void setChartTitle(String strTitle) {
		mChartLayoutDelegate.setChartTitle(strTitle);
	}
	
	public int getChartEffectType() {
		return mEvInterface.IGetChartEffect();
	}
	
	public void setChartEffect(int nEffectValue) {
		mChartFormatDelagate.setChartEffect(nEffectValue);
	}
	
	public ChartFontDataInfo getChartFontData() {
		
		EV.CHART_FONT font = mEvInterface.IGetChartFontData();
			
		// Writes the single font name from the engine into every slot of fNames. The slot count
		// comes from the holder's array, not from the engine.
		for(int i = 0; i < mChartFontDataInfo.fNames.length; i++)
			mChartFontDataInfo.fNames[i] = font.fName;
		
		// The ratio is copied once and is not tied to any particular name slot.
		mChartFontDataInfo.fRatio = font.fRatio;
		
		return mChartFontDataInfo;
	}
	
	public void setChartFontInfo(String strFontName, float fSize) {
		mChartFormatDelagate.setChartFontInfo(strFontName, fSize);
	}
	
	@Override
	public int getChartStyleInfo()
	{
		// Read straight from the engine without caching, unlike the holder-based getters.
		return mEvInterface.IGetChartStyleInfo();
	}
	
	@Override
	public void setChartStyle(int nStyle) {
		mChartStyleDelagate.setChartStyle(nStyle);
	}
	
	@Override
	public int getChartStyleCount(int nVertical, int nHorizon, int nBasic)
	{
		// The count is computed by the style delegate from the three arguments. No engine data is
		// cached here.
		return mChartStyleDelagate.getChartStyleCount(nVertical, nHorizon, nBasic);
	}
	
	@Override
	public int getChartStyleNumber() {
		return mEvInterface.IGetBWPChartStyle();
	}
	
	@Override
	public ChartStyleListInfo getChartStyleListInfo()
	{
		// nChartStyleList is assigned as the engine returns it. A later call replaces the
		// reference rather than filling the old one.
		EV.CHART_STYLE_LIST_INFO info = mEvInterface.IGetChartStyleListInfo();
		
		mChartStyleListInfo.nChartStyleCnt = info.nChartStyleCnt;
		mChartStyleListInfo.nChartStyleList = info.nChartStyleList;
		
		return mChartStyleListInfo;
	}
	
	@Override
	public void setChartAxisTitle(ChartModifyType type, String strTitle) {
		mChartLayoutDelegate.setChartAxisTitle(type, strTitle);
	}
	
	public void showChartAxis(int nAxis, boolean bVisible) {
		mChartLayoutDelegate.showChartAxis(nAxis, bVisible);
	}
	
	public void setLayoutAxisLine(boolean bShow) {
		mChartLayoutDelegate.setLayoutAxisLine(bShow);
	}
	
	public void setLayoutAxisMajorTick(boolean bShow) {
		mChartLayoutDelegate.setLayoutAxisMajorTick(bShow);
	}
	
	public void setLayoutAxisLabel(boolean bShow) {
		mChartLayoutDelegate.setLayoutAxisLabel(bShow);
	}
	
	public void setLabelSlope(int nSlope, int nLabel) {
		mChartLayoutDelegate.setLabelSlope(nSlope, nLabel);
	}

	
	public void setLayoutYAxisLog(boolean bLog) {
		mChartLayoutDelegate.setLayoutYAxisLog(bLog);
	}
	
	public void setLayoutAxisGuideLine(int nAxis, boolean bGuideLine) {
		mChartLayoutDelegate.setLayoutAxisGuideLine(nAxis, bGuideLine);
	}
	
	public void setLayoutLabel(int nPos, int nLabel) {
		mChartLayoutDelegate.setLayoutLabel(nPos, nLabel);
	}
	
	public void setLayoutLegend(int nLegend) {
		mChartLayoutDelegate.setLayoutLegend(nLegend);
	}
	
	public String[] getChartRawData(int nStartRow, int nStartCol) {
		
		// The engine returns all cell texts as one tab-separated string.
		String strCellDataList = mEvInterface.IGetChartRawData(nStartRow, nStartCol).strCellDataList;
		
		String strDatas[] = null;
		
		if(strCellDataList != null) {
			// String.split drops trailing empty strings. For example "A\tB\t" gives ["A","B"], but
			// "A\t\tB" gives ["A","","B"].
			strDatas = strCellDataList.split("\t");
			// The split result is also stored in mChartInfo.strSerialName, so it shows up in the
			// holder returned by getWordSlideChart. When the engine string is null, the stored
			// names are left as they were and null is returned.
			mChartInfo.strSerialName = strDatas;
		}
		
		return strDatas;
	}
	
	public void setChartModifyDataRange(String strRange) {
		// The range text goes to the engine unchanged. No parsing or checking happens here.
		mEvInterface.IChartModifyDataRange(strRange);
	}
	
	public boolean isExistHideCell() {
		return mChartTypeDelegate.isExistHideCell();
	}
	
	public void setChangeChartRowCol() {
		mChartTypeDelegate.setChangeChartRowCol();
	}

	public void setChartNegativeInfo(int nNegativePointInvert) {
		mChartFormatDelagate.setChartNegativeInfo(nNegativePointInvert);
	}
	
	public void setChartBWPValue() {
		// Flushes every edit queued by setChartCellEditData in one engine call. If nothing is
		// queued, an empty array is still sent.
		EV.CHART_BWP_SET_VALUE bwpSetValue = EvInterface.getInterface().EV().getChartBwpSetValue();
		// The zero-length array only supplies the element type; toArray allocates a correctly
		// sized array.
		bwpSetValue.pDataArray = mChartBwpValueInfo.pDataArray.toArray(new EV.CHART_BWP_CELL_EDIT_DATA[0]);
		mEvInterface.IChartBWPSetValueEx(bwpSetValue);
		// The queue is replaced after sending, so each queued edit goes to the engine once. Edits
		// added later start a new batch.
		mChartBwpValueInfo.pDataArray = new ArrayList<>();
	}
	
	/**
	 * Batch queue of cell edits, shared by setChartCellEditData and setChartBWPValue. Field
	 * initialisers run at construction whatever their place in the file, so the queue exists
	 * before any method can run.
	 */
	private ChartBwpValueInfo mChartBwpValueInfo = new ChartBwpValueInfo();
	
	/**
	 * Queues one cell edit without sending it; setChartBWPValue must be called afterwards. Editing
	 * the same cell twice queues both entries in call order.
	 */
	public void setChartCellEditData(int nRow, int nCol, String strValue) {
		EvInterface iCell = EvInterface.getInterface();
		EV.CHART_BWP_CELL_EDIT_DATA cellEdit = iCell.EV().getChartBwpCellEditData();
		cellEdit.nCol = nCol;
		cellEdit.nRow = nRow;
		cellEdit.szValue = strValue;
		mChartBwpValueInfo.pDataArray.add(cellEdit);
	}
	
	public EV.CHART_DATA getChartInfo(boolean bRealValue)
	{
		// Returns the engine structure itself, with no copy into a holder, unlike
		// getSheetChartInfo.
		return mEvInterface.IGetChartInfo(bRealValue);
	}
	
	public void setChartFormatBorder(int nPos, boolean bShow) {
		mChartFormatDelagate.setChartFormatBorder(nPos, bShow);
	}
	
	public ChartDataLabelInfo getChartDataLabelInfo()
	{
		// Copies the data-label query into the reused label holder.
		EV.CHART_DATALABEL data = mEvInterface.IGetChartDataLabelInfo();
		
		mChartDataLabelInfo.nFlag 			= data.nFlag;
		mChartDataLabelInfo.nLabelPos 		= data.nLabelPos;
		mChartDataLabelInfo.bEnableNumFmt 	= data.bEnableNumFmt;
		mChartDataLabelInfo.nDecPlaces 		= data.nDecPlaces;
		mChartDataLabelInfo.nNegativeType	= data.nNegativeType;
		mChartDataLabelInfo.nSeperatePos	= data.nSeperatePos;
		mChartDataLabelInfo.nShowOption		= data.nShowOption;
		
		return mChartDataLabelInfo;
	}
	
	public boolean isClickedSheetObject() {
		return mEvInterface.ISheetIsObjClicked();
	}
	
	@Override
	public void setMultiSelection(boolean bSelect) {
		// The boolean is sent to the engine as 1 or 0.
		if(bSelect)
			mEvInterface.ISetMultiSelect(1);
		else
			mEvInterface.ISetMultiSelect(0);
	}
	
	/**
	 * This setter and the other shape and line setters below have empty bodies, so calling them
	 * changes nothing. Among these object-property setters, only setAlign forwards.
	 */
	@Override
	public void setLineWidth(int nWidth) {
	}

	@Override
	public void setLineDash(int nDash) {
	}

	@Override
	public void setLineStyle(int nLineStyle, int nColor) {
	}

	@Override
	public void setResize(int nWidth, int nHeight, boolean bProportion) {
	}

	@Override
	public void setRotation(int nAngle, int nMode) {
	}

	@Override
	public void setNeonSize(int nAlpha) {
	}

	@Override
	public void setNeonColor(int nColor) {
	}

	@Override
	public void setReflectionSize(int nSize) {
	}

	@Override
	public void setReflectionOpacity(int nOpacity) {
	}

	@Override
	public void setOrder(ObjectOrder order) {
	}

	@Override
	public void set3dFormatDepth(int nDepth) {
	}

	@Override
	public void set3dFormat(Object3dFormat format) {
	}

	@Override
	public void set3dRotation(Object3dRotation rotation) {
	}

	@Override
	public void setOpacity(int nOpacity) {
	}

	@Override
	public void setFillColor(long nColor) {
	}

	@Override
	public void setLineColor(long nColor) {
	}

	@Override
	public void setLineOpacity(int pathNum) {
	}

	@Override
	public void setShadowPreset(ObjectShadow shadow) {
	}

	@Override
	public void setReflectionPreset(ObjectReflection reflection) {
	}

	/**
	 * Alignment is the one object-property setter here that reaches a delegate.
	 */
	@Override
	public void setAlign(ObjectAlign align) {
		mPropertyDelegate.setAlign(align);
	}

	@Override
	public void setObjectGroup(boolean isGrouping) {
	}

	@Override
	public void setTextWrap(ObjectTextWrap textWrap) {
	}

	/**
	 * The property getters from here on return null or 0 and read no engine state. Callers must
	 * handle a null result.
	 */
	@Override
	public NeonInfo getNeonInfo() {
		return null;
	}

	@Override
	public long getFillColor() {
		return 0;
	}

	@Override
	public int getOpaticy() {
		return 0;
	}

	@Override
	public ObjectReflection getReflectionPreset() {
		return null;
	}

	@Override
	public ObjectShadow getShadowStyle() {
		return null;
	}

	@Override
	public Object3dFormat get3dFormatPreset() {
		return null;
	}

	@Override
	public float get3dFormatDepth() {
		return 0;
	}

	@Override
	public Object3dRotation get3dRotationPreset() {
		return null;
	}

	@Override
	public ReflectionInfo getReflectionInfo() {
		return null;
	}

	@Override
	public ObjectFillSelector getFillSelector() {
		return null;
	}
}
