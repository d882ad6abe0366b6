/*
 * Turns a chart type name from a Bundle into a pair of engine codes, then either changes the type
 * of the current chart or inserts a new one. fire passes the same string through all ten
 * set...TypeData helpers in turn. Each helper is a switch that writes mMainType and mSubType only
 * for names it knows, and no name appears in more than one helper. The resolved pair then either
 * patches the CHART_DATA returned by IGetChartInfo, or is packed with the cell selection and
 * default options into a fresh CHART_DATA for IChartCreateModify.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetChartCommand extends  EvCommand {
	
	/**
	 * Sentinel equal to the starting value of both type fields; fire does nothing while either
	 * field still holds it.
	 */
	private final int TYPE_NONE = -1;
	
	/**
	 * Engine interface used for every chart query and for the final create/modify call.
	 */
	private EvInterface evInterface;
	/**
	 * Chart family code written by the helpers, e.g. 0 for the column names, 3 for the line names
	 * and 12 for the stock names; "doughnut" is the one name in the pie helper that sets 6 instead
	 * of 2.
	 */
	private int mMainType = -1;
	/**
	 * Variant within the family, numbered from 1 in each helper; in the pie helper the numbers
	 * jump from 3 to 6 for "bar of pie".
	 */
	private int mSubType = -1;
	
	public SheetChartCommand(EvInterface evInterface){
		this.evInterface = evInterface;
	}
	
	/**
	 * All the helpers share one shape: an exact, case-sensitive match on the string. A matching
	 * case writes both fields, and an unmatched string has no default case, so it changes nothing.
	 */
	private void setChartColumnTypeData(String type){
		switch(type){
			case "clustered-column" :
				mMainType = 0;
				mSubType = 1;
				break;
			case "stacked-column" :
				mMainType = 0;
				mSubType = 2;
				break;
			case "100%-stacked-column" :
				mMainType = 0;
				mSubType = 3;
				break;
			case "3d-clustered-column" :
				mMainType = 0;
				mSubType = 4;
				break;
			case "3d-stacked-column" :
				mMainType = 0;
				mSubType = 5;
				break;
			case "3d-100%-stacked-column" :
				mMainType = 0;
				mSubType = 6;
				break;
			case "3d-column" :
				mMainType = 0;
				mSubType = 7;
				break;
		}
	}
	
	private void setChartBarTypeData(String type){
		switch(type){
			case "clustered-bar" :
				mMainType = 1;
				mSubType = 1;
				break;
			case "stacked-bar" :
				mMainType = 1;
				mSubType = 2;
				break;
			case "100%-stacked-bar" :
				mMainType = 1;
				mSubType = 3;
				break;
			case "3d-clustered-bar" :
				mMainType = 1;
				mSubType = 4;
				break;
			case "3d-stacked-bar" :
				mMainType = 1;
				mSubType = 5;
				break;
			case "3d-100%-stacked-bar" :
				mMainType = 1;
				mSubType = 6;
				break;
		}
	}
	
	private void setChartPieOrDoughnutTypeData(String type){
		switch(type){
			case "pie" :
				mMainType = 2;
				mSubType = 1;
				break;
			case "3d-pie" :
				mMainType = 2;
				mSubType = 2;
				break;
			case "pie of pie" :
				mMainType = 2;
				mSubType = 3;
				break;
			case "bar of pie" : 
				mMainType = 2;
				mSubType = 6;
				break;
			case "doughnut" : 
				mMainType = 6;
				mSubType = 1;
				break;
		}
	}
	
	private void setChartLineTypeData(String type){
		switch(type){
			case "line" :
				mMainType = 3;
				mSubType = 1;
				break;
			case "line-with-markers" :
				mMainType = 3;
				mSubType = 4;
				break;
			case "stacked-line" :
				mMainType = 3;
				mSubType = 2;
				break;
			case "stacked-line-with-markers" :
				mMainType = 3;
				mSubType = 5;
				break;
			case "100%-stacked-line" :
				mMainType = 3;
				mSubType = 3;
				break;
			case "100%-stacked-line-with-markers" :
				mMainType = 3;
				mSubType = 6;
				break;
			case "3d-line" :
				mMainType = 3;
				mSubType = 7;
				break;
		}
	}
	
	private void setChartScatterTypeData(String type){
		switch(type){
			case "scatter" :
				mMainType = 4;
				mSubType = 1;
				break;
			case "scatter-with-smooth-lines-and-markers" :
				mMainType = 4;
				mSubType = 2;
				break;
			case "scatter-with-smooth-lines" :
				mMainType = 4;
				mSubType = 3;
				break;
			case "scatter-with-straight-lines-and-markers" :
				mMainType = 4;
				mSubType = 4;
				break;
			case "scatter-with-straight-lines" :
				mMainType = 4;
				mSubType = 5;
				break;
		}
	}
	
	private void setChartAreaTypeData(String type){
		switch(type){
			case "area" :
				mMainType = 5;
				mSubType = 1;
				break;
			case "stacked-area" :
				mMainType = 5;
				mSubType = 2;
				break;
			case "100%-stacked-area" :
				mMainType = 5;
				mSubType = 3;
				break;
			case "3d-area" :
				mMainType = 5;
				mSubType = 4;
				break;
			case "3d-stacked-area" :
				mMainType = 5;
				mSubType = 5;
				break;
			case "3d-100%-stacked-area" :
				mMainType = 5;
				mSubType = 6;
				break;
		}
	}
	
	private void setChartBubbleTypeData(String type){
		switch(type){
			case "bubble" :
				mMainType = 9;
				mSubType = 1;
				break;
			case "bubble-with-3d-effect" :
				mMainType = 9;
				mSubType = 2;
				break;
		}
	}
	
	private void setChartRadarTypeData(String type){
		switch(type){
			case "radar" :
				mMainType = 7;
				mSubType = 1;
				break;
			case "radar-with-marker" :
				mMainType = 7;
				mSubType = 2;
				break;
			case "filled-radar" :
				mMainType = 7;
				mSubType = 3;
				break;
		}
	}
	
	private void setChartSurfaceTypeData(String type){
		switch(type){
			case "3d-surface" :
				mMainType = 8;
				mSubType = 1;
				break;
			case "3d-wire-frame-surface" :
				mMainType = 8;
				mSubType = 2;
				break;
			case "contour" :
				mMainType = 8;
				mSubType = 3;
				break;
			case "wire-frame-contour" :
				mMainType = 8;
				mSubType = 4;
				break;
		}
	}
	
	private void setChartStockTypeData(String type){
		switch(type){
			case "high-low-close" :
				mMainType = 12;
				mSubType = 1;
				break;
			case "open-high-low-close-stock" :
				mMainType = 12;
				mSubType = 2;
				break;
			case "volume-high-low-close-stock" :
				mMainType = 12;
				mSubType = 3;
				break;
			case "volume-open-high-low-close-stock" :
				mMainType = 12;
				mSubType = 4;
				break;
		}
	}
	
	/**
	 * Insert Chart 
	 * - property : type, object-type
	 */
	@Override
	public CommandResult fire(Bundle property) {
		// A missing "type" key gives the empty string, which no helper matches. A missing
		// "object-type" reads as 0, which takes the insert path.
		String type = property.getString("type", "");
		int objectType = property.getInt("object-type");
		// Resolve main, sub types from the type string
		setChartColumnTypeData(type);
		setChartBarTypeData(type);
		setChartPieOrDoughnutTypeData(type);
		setChartLineTypeData(type);
		setChartScatterTypeData(type);
		setChartAreaTypeData(type);
		setChartBubbleTypeData(type);
		setChartRadarTypeData(type);
		setChartSurfaceTypeData(type);
		setChartStockTypeData(type);
		// Either field at TYPE_NONE means the name was not resolved, so nothing is sent to the
		// engine.
		if (mMainType == TYPE_NONE  ||  mSubType == TYPE_NONE) {
			return CommandResult.unhandled();
		
		} else if (objectType == 8 ||  objectType == 13) {
			// Change Chart Type
			EV.CHART_DATA chartData = evInterface.IGetChartInfo(false);
			chartData.nMainType = (short) mMainType;
			chartData.nSubType = (short) mSubType;
			evInterface.IChartCreateModify(1, chartData, false, false);
		
		} else {
			// Insert Chart
			EV.SHEET_CELL_INFO sheetCellInfo = evInterface.IGetCellInfo();
			// The new chart's source range is the current cell selection as reported by
			// IGetCellInfo.
			EV.RANGE range = sheetCellInfo.tSelectedRange;
			// The current chart info is read only to carry its title and axis titles over to the
			// new chart.
			EV.CHART_DATA curChartData = evInterface.IGetChartInfo(false);
			EV.CHART_DATA newChartData = com.privenex.office.evengine.EV().getNewChartData();

			// Chart Option.
			int option = 2;
			// The pie family over a single-row selection that spans several columns switches
			// option from 2 to 0. For example, row 3, columns 1 to 4 gives 0, while a one-column
			// selection keeps 2.
			if (mMainType == 2 && sheetCellInfo.tSelectedRange.nRow1 == sheetCellInfo.tSelectedRange.nRow2 && sheetCellInfo.tSelectedRange.nCol1 != sheetCellInfo.tSelectedRange.nCol2) {
				
				option = 0;
			}
			// Axis Flag.
			int axisFlags = 2;
			// Pie and doughnut (main types 2 and 6) get axis flag 10 instead of 2.
			if (mMainType == 2  ||  mMainType == 6) {
				
				axisFlags = 10;
			}
			// Radar Marker.
			int radarMark = 4;
			// Marker value is 0 for scatter and bubble (4 and 9), 2 for radar (7), and 4 for every
			// other family.
			if (mMainType == 4  ||  mMainType == 9) {
				
				radarMark = 0;
			
			} else if (mMainType == 7) {
				
				radarMark = 2;
			}
			// Title Name
			String chartTitle 	= (curChartData.szTitle != null)		 ? curChartData.szTitle : "";
			String xAxisTitle 	= (curChartData.szXAxisTitle != null)  ? curChartData.szXAxisTitle : "";
			String yAxisTitle 	= (curChartData.szYAxisTitle != null) ? curChartData.szYAxisTitle : "";
			
			// Argument order differs from field order: the sub type follows the marker value, and
			// false, option and range come last.
			newChartData.setChartData(mMainType, chartTitle, xAxisTitle, yAxisTitle, radarMark, mSubType, axisFlags, false, option, range);
			// Object type 18 differs from other inserts only by setting bPlaceHolder to 1. Both
			// branches make the same IChartCreateModify call with -1 as the first argument.
			if (objectType == 18) {
				// PlaceHolder Edit 일 경우. 
				newChartData.bPlaceHolder = 1;
				evInterface.IChartCreateModify(-1, newChartData, false, true);
				
			} else {
				// 일반 Chart insert 일 경우.
				evInterface.IChartCreateModify(-1, newChartData, false, true);
			}
		}
		// Both engine paths report handled; the engine calls' return values are not checked.
		return CommandResult.handledResult();
	}
	
}
