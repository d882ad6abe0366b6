/*
 * Turns a chart type name from the command bundle into a numeric main type and sub type and
 * applies it through EvInterface. fire passes the same string to every set…TypeData method; each
 * one knows its own group of names and writes mMainType and mSubType only on a match. If no type
 * is set the command is unhandled. Otherwise, depending on object-type, the current chart info is
 * retyped and modified, or new chart data is built from the current titles and created.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ChartCommand extends EvCommand {

	private EvInterface evInterface;

	/**
	 * Sentinel for "no type chosen"; fire refuses to act while either field still holds it.
	 */
	private final int TYPE_NONE = -1;

	/**
	 * Written only by the set…TypeData methods and never reset, so a value set during one fire
	 * call is still present in the next.
	 */
	private int mMainType = TYPE_NONE;
	private int mSubType = TYPE_NONE;
	private final int STYLE_ID = 2;

	public ChartCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	/**
	 * Queries the engine for fresh chart info and returns its title, or an empty string when the
	 * title is null; the two axis getters follow the same pattern, so building a new chart makes
	 * three IGetChartInfo calls.
	 */
	private String getChartTitle() {
		EV.CHART_DATA pData = this.evInterface.IGetChartInfo(true);
		String title = pData.szTitle;
		if(title != null) {
			return title;
		} else {
			return "";
		}
	}

	private String getXAxisTitle() {
		EV.CHART_DATA pData = this.evInterface.IGetChartInfo(true);
		String category = pData.szXAxisTitle;
		if (category != null) {
			return category;
		} else {
			return "";
		}
	}
	
	private String getYAxisTitle() {
		
		EV.CHART_DATA pData = this.evInterface.IGetChartInfo(true);
		
		String value = pData.szYAxisTitle;
		if (value != null) {
			return value;
		} else {
	   		return "";
		}
	}
	
	/**
	 * Area names map to main type 5 with sub types 1 to 6 in the order listed, e.g. "3d-area"
	 * gives 5/4; any other name leaves both fields as they are.
	 */
	private void setChartAreaTypeData(String chartType) {
		
		// The name must not be null, because isEmpty is called on it before the switch; an empty
		// name is skipped like an unknown one.
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "area":
				this.mMainType = 5;
				this.mSubType = 1;
				break;
			case "stacked-area":
				this.mMainType = 5;
				this.mSubType = 2;
				break;
			case "100%-stacked-area":
				this.mMainType = 5;
				this.mSubType = 3;
				break;
			case "3d-area":
				this.mMainType = 5;
				this.mSubType = 4;
				break;
			case "3d-stacked-area":
				this.mMainType = 5;
				this.mSubType = 5;
				break;
			case "3d-100%-stacked-area":
				this.mMainType = 5;
				this.mSubType = 6;
				break;	
			default:
				break;
			}
		}
	}
	
	private void setChartBarTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "clustered-bar":
				this.mMainType = 1;
				this.mSubType = 1;
				break;
			case "stacked-bar":
				this.mMainType = 1;
				this.mSubType = 2;
				break;
			case "100%-stacked-bar":
				this.mMainType = 1;
				this.mSubType = 3;
				break;
			case "3d-clustered-bar":
				this.mMainType = 1;
				this.mSubType = 4;
				break;
			case "3d-stacked-bar":
				this.mMainType = 1;
				this.mSubType = 5;
				break;
			case "3d-100%-stacked-bar":
				this.mMainType = 1;
				this.mSubType = 6;
				break;
			default:
				break;
			}
		}
	}
	
	private void setChartBubbleTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "bubble":
				this.mMainType = 9;
				this.mSubType = 1;
				break;
			case "bubble-with-3d-effect":
				this.mMainType = 9;
				this.mSubType = 2;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Column names map to main type 0; besides the six clustered, stacked and 100% variants,
	 * "3d-column" takes sub type 7.
	 */
	private void setChartColumnTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "clustered-column":
				this.mMainType = 0;
				this.mSubType = 1;
				break;
			case "stacked-column":
				this.mMainType = 0;
				this.mSubType = 2;
				break;
			case "100%-stacked-column":
				this.mMainType = 0;
				this.mSubType = 3;
				break;
			case "3d-clustered-column":
				this.mMainType = 0;
				this.mSubType = 4;
				break;
			case "3d-stacked-column":
				this.mMainType = 0;
				this.mSubType = 5;
				break;
			case "3d-100%-stacked-column":
				this.mMainType = 0;
				this.mSubType = 6;
				break;
			case "3d-column":
				this.mMainType = 0;
				this.mSubType = 7;
				break;	
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Sub types do not follow case order: "line-with-markers" is 4 while
	 * "stacked-line-with-markers" is 5, and "3d-line" is 7.
	 */
	private void setChartLineTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "line":
				this.mMainType = 3;
				this.mSubType = 1;
				break;
			case "stacked-line":
				this.mMainType = 3;
				this.mSubType = 2;
				break;
			case "100%-stacked-line":
				this.mMainType = 3;
				this.mSubType = 3;
				break;
			case "stacked-line-with-markers":
				this.mMainType = 3;
				this.mSubType = 5;
				break;	
			case "line-with-markers":
				this.mMainType = 3;
				this.mSubType = 4;
				break;
			case "100%-stacked-line-with-markers":
				this.mMainType = 3;
				this.mSubType = 6;
				break;	
			case "3d-line":
				this.mMainType = 3;
				this.mSubType = 7;
				break;	
			default:
				break;
			}
		}
	}
	
	/**
	 * Handles two main types: the pie names give main type 2 with sub types 1, 3, 6 and 2, while
	 * "doughnut" gives main type 6, sub type 1. Two pie names use spaces rather than hyphens.
	 */
	private void setChartPieOrDoughnutTypeData(String chartType) {
		

		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "pie":
				this.mMainType = 2;
				this.mSubType = 1;
				break;
			case "pie of pie":
				this.mMainType = 2;
				this.mSubType = 3;
				break;
			case "bar of pie":
				this.mMainType = 2;
				this.mSubType = 6;
				break;
			case "3d-pie":
				this.mMainType = 2;
				this.mSubType = 2;
				break;
			case "doughnut":
				this.mMainType = 6;
				this.mSubType = 1;
				break;		
			default:
				break;
			}
		}
		
	}
	
	private void setChartRadarTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "radar":
				this.mMainType = 7;
				this.mSubType = 1;
				break;
			case "radar-with-marker":
				this.mMainType = 7;
				this.mSubType = 2;
				break;
			case "filled-radar":
				this.mMainType = 7;
				this.mSubType = 3;
				break;
			default:
				break;
			}
		}		
		
	}
	
	/**
	 * Scatter names map to main type 4; in each pair the variant with markers takes the lower sub
	 * type, e.g. smooth with markers is 2 and smooth alone is 3.
	 */
	private void setChartScatterTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "scatter":
				this.mMainType = 4;
				this.mSubType = 1;
				break;
			case "scatter-with-smooth-lines":
				this.mMainType = 4;
				this.mSubType = 3;
				break;
			case "scatter-with-smooth-lines-and-markers":
				this.mMainType = 4;
				this.mSubType = 2;
				break;
			case "scatter-with-straight-lines":
				this.mMainType = 4;
				this.mSubType = 5;
				break;
			case "scatter-with-straight-lines-and-markers":
				this.mMainType = 4;
				this.mSubType = 4;
				break;
			default:
				break;
			}
		}
	}
	
	private void setChartStockTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "high-low-close":
				this.mMainType = 12;
				this.mSubType = 1;
				break;
			case "open-high-low-close-stock":
				this.mMainType = 12;
				this.mSubType = 2;
				break;
			case "volume-high-low-close-stock":
				this.mMainType = 12;
				this.mSubType = 3;
				break;
			case "volume-open-high-low-close-stock":
				this.mMainType = 12;
				this.mSubType = 4;
				break;
			default:
				break;
			}
		}
	}
	
	private void setChartSurfaceTypeData(String chartType) {
		
		if(!chartType.isEmpty()) {
			switch (chartType) {
			case "3d-surface":
				this.mMainType = 8;
				this.mSubType = 1;
				break;
			case "3d-wire-frame-surface":
				this.mMainType = 8;
				this.mSubType = 2;
				break;
			case "contour":
				this.mMainType = 8;
				this.mSubType = 3;
				break;
			case "wire-frame-contour":
				this.mMainType = 8;
				this.mSubType = 4;
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public CommandResult fire(Bundle args) {
		
		String type = args.getString("type");
		int objectType = args.getInt("object-type");
		
		// No name appears in two setters, so the call order does not matter and at most one setter
		// writes. For example "stacked-line-with-markers" passes through nine setters unchanged
		// and leaves 3/5 from setChartLineTypeData.
		this.setChartColumnTypeData(type);
		this.setChartBarTypeData(type);
		this.setChartStockTypeData(type);
		this.setChartSurfaceTypeData(type);
		this.setChartRadarTypeData(type);
		this.setChartLineTypeData(type);
		this.setChartAreaTypeData(type);
		this.setChartPieOrDoughnutTypeData(type);
		this.setChartScatterTypeData(type);
		this.setChartBubbleTypeData(type);

		if (this.mMainType == TYPE_NONE || this.mSubType == TYPE_NONE) {
			return CommandResult.unhandled();
		} else {
			// an existing chart is modified in place, otherwise a new chart is created
			if (objectType == 13 || objectType == 8) {
				// Only the two type fields of the current chart info are replaced; titles and
				// other settings are sent back as read, with 1 as the first IChartCreateModify
				// argument, where new charts pass -1.
				EV.CHART_DATA chartData = evInterface.IGetChartInfo(true);
				chartData.nMainType = (short) mMainType;
				chartData.nSubType = (short) mSubType;
				evInterface.IChartCreateModify(1, chartData, true, false);	
			} else {
				EV.CHART_DATA chartData = this.evInterface.EV().getNewChartData();
			
				// The titles come from the current chart via the three getters; 3 and -1 are
				// passed as they stand, followed by the sub type, STYLE_ID and false.
				chartData.Set(mMainType, getChartTitle(), getXAxisTitle(), getYAxisTitle(), 3, -1, this.mSubType, STYLE_ID, false);
				
				// For object type 18 the new chart data is flagged as a placeholder before
				// creation; the create call itself is the same in both branches.
				if(objectType == 18) {
					chartData.bPlaceHolder = 1;
					evInterface.IChartCreateModify(-1, chartData, true, true);
				} else {
					evInterface.IChartCreateModify(-1, chartData, true, true);	
				}
			}
			
			return CommandResult.handledResult();
		} 
	}
}
