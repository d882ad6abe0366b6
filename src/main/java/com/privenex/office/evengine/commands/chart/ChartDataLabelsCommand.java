/*
 * Reports and changes the data-label position of the selected chart. fetch reads chart info and
 * label info. It turns the main type into a name with getChartType, and the main and sub type into
 * the list of offered positions with getChartDataLabelType, and returns both with the current
 * position. fire writes a new position back through IChartDataLabelModify. canUse returns a
 * different code for object type 8 charts that are not main type 8.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.BundleUtils;
import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ChartDataLabelsCommand extends EvCommand {
	
	private EvInterface evInterface;

	public ChartDataLabelsCommand(EvInterface evInterfice) {
		this.evInterface = evInterfice;
	}
	
	/**
	 * Bar, line, area and column delegate to helpers that also look at the sub type; main types
	 * without a case, including 8, give an empty list. For example main 1, sub 2 gives hide,
	 * center, inside and axes-side.
	 */
	private ArrayList<String> getChartDataLabelType(int mainType, int subType) {
		
		ArrayList<String> list = new ArrayList<String>();

		switch (mainType) {
		case 1:
			list = this.getBarChartDataLabels(subType);
			break;
		case 2:
			list.add("hide");
			list.add("center");
			list.add("inside");
			list.add("outside");
			break;
		case 3:
			list = this.getLineChartDataLabels(subType);
			break;
		case 4:
			list.add("hide");
			list.add("center");
			list.add("left");
			list.add("right");
			list.add("top");
			list.add("bottom");
			break;
		case 5:
			list = this.getAreaChartDataLabels(subType);
			break;
		case 6:
			list.add("hide");
			break;
		case 7:
			list.add("hide");
			list.add("show");
			break;
		case 9:
			list.add("hide");
			list.add("center");
			list.add("left");
			list.add("right");
			list.add("top");
			list.add("bottom");
			break;
		case 12:
			list.add("hide");
			list.add("show");
			break;
		case 0:
			list = this.getColumnChartDataLabels(subType);
			break;
		default:
			break;
		}

		return list;
	}
	
	/**
	 * Returns null for main types it does not know, which makes fetch unhandled; main type 8 gets
	 * a name here even though its position list is empty.
	 */
	private String getChartType(int mainType) {

		String type = null;

		switch (mainType) {
		case 1:
			type = "bar";
			break;
		case 2:
			type = "pie";
			break;
		case 3:
			type = "line";
			break;
		case 4:
			type = "scatter";
			break;
		case 5:
			type = "area";
			break;
		case 6:
			type = "doughnut";
			break;
		case 7:
			type = "radar";
			break;
		case 8:
			type = "surface";
			break;
		case 9:
			type = "bubble";
			break;
		case 12:
			type = "stock";
			break;
		case 0:
			type = "column";
			break;
		default:
			break;
		}

		return type;
	}
	
	/**
	 * Sub type 4, which ChartCommand assigns to "3d-area", offers only hide; the other listed sub
	 * types offer hide and show, and unknown ones an empty list.
	 */
	private ArrayList<String> getAreaChartDataLabels(int subType) {
		ArrayList<String> list = new ArrayList<String>();
		
		switch (subType) {
		case 1:	
		case 2:
		case 3:
		case 5:
		case 6:
			list.add("hide");
			list.add("show");
			break;
		case 4:
			list.add("hide");
			break;
		default:
			break;
		}
		return list;
	}
	
	/**
	 * Sub type 1 adds outside to the options of 2 and 3; sub types 4 to 6, the 3-D variants in
	 * ChartCommand, offer only hide. Column charts use the same lists, with sub type 7 added to
	 * the hide-only group.
	 */
	private ArrayList<String> getBarChartDataLabels(int subType) {
		ArrayList<String> list = new ArrayList<String>();
		
		switch (subType) {
		case 1:
			list.add("hide");
			list.add("center");
			list.add("inside");
			list.add("axes-side");
			list.add("outside");
			break;
		case 2:
		case 3:
			list.add("hide");
			list.add("center");
			list.add("inside");
			list.add("axes-side");
			break;	
		case 4:
		case 5:
		case 6:
			list.add("hide");
			break;	
		default:
			break;
		}
		
		return list;
	}
	
	private ArrayList<String> getColumnChartDataLabels(int subType) {
		
		ArrayList<String> list = new ArrayList<String>();
		
		switch (subType) {
		case 1:
			list.add("hide");
			list.add("center");
			list.add("inside");
			list.add("axes-side");
			list.add("outside");
			break;
		case 2:
		case 3:
			list.add("hide");
			list.add("center");
			list.add("inside");
			list.add("axes-side");
			break;	
		case 4:
		case 5:
		case 6:
		case 7:
			list.add("hide");
			break;	
		default:
			break;
		}
		
		return list;
	}
	
	/**
	 * Every 2-D line sub type, with or without markers, gets the same six positions; sub type 7
	 * offers only hide.
	 */
	private ArrayList<String> getLineChartDataLabels(int subType) {
		
		ArrayList<String> list = new ArrayList<String>();
		
		switch (subType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			list.add("hide");
			list.add("center");
			list.add("left");
			list.add("right");
			list.add("top");
			list.add("bottom");
			break;	
		case 7:
			list.add("hide");
			break;	
		default:
			break;
		}
		return list;
	}

	@Override
	public CommandResult fetch(Bundle args) {
		
		EV.CHART_DATA chartData = this.evInterface.IGetChartInfo(true);
		if (chartData == null) {
			return CommandResult.unhandled();
		}
		
		EV.CHART_DATALABEL dataLabelInfo = this.evInterface.IGetChartDataLabelInfo();
		if (dataLabelInfo == null) {
			return CommandResult.unhandled();
		}
		
		String type = this.getChartType(chartData.nMainType);
		if (type == null) {
			return CommandResult.unhandled();
		}
		
		Bundle data = BundleUtils.createBundle("type", type);
		data.putStringArrayList("sub-type", this.getChartDataLabelType(chartData.nMainType, chartData.nSubType));
		data.putInt("value", dataLabelInfo.nLabelPos);
		
		return new CommandResult(true, 0, data);
	}
	
	@Override
	public CommandResult canUse (int objectType, ObjectControlType objectControlType) {
		
		// Code 2 is returned only for object type 8 whose readable chart info has a main type
		// other than 8; every other case, including missing chart info, yields code 1.
		if (objectType == 8) {
			EV.CHART_DATA chartData = this.evInterface.IGetChartInfo(true);
			if(chartData != null) {
				if(chartData.nMainType != 8) {
					return new CommandResult(false, 2, null);
				}
			}
		}
		
		return new CommandResult(false, 1, null);
	}

	@Override
	public CommandResult fire(Bundle args) {
		
		// The position arrives as an int under "type" and is narrowed to short; Bundle.getInt
		// yields 0 when the key is missing.
		short chartDataLabelPosition = (short) args.getInt("type");
		
		EV.CHART_DATALABEL dataLabelInfo = this.evInterface.IGetChartDataLabelInfo();
		if (dataLabelInfo == null) {
			return CommandResult.unhandled();
		}

		// The compound assignment sets bit 0x04 in the label info's nShowOption and also keeps the
		// result for the modify call; nSeperatePos and nLabelPos are changed on the same object,
		// but the engine receives only the arguments listed below.
		short napshowOption = dataLabelInfo.nShowOption |= 0x04;
		dataLabelInfo.nSeperatePos = 0;
		dataLabelInfo.nLabelPos = chartDataLabelPosition;
		this.evInterface.IChartDataLabelModify(dataLabelInfo.nFlag, chartDataLabelPosition,
				dataLabelInfo.bEnableNumFmt, dataLabelInfo.nDecPlaces,
				dataLabelInfo.nNegativeType, napshowOption, 0);
		
		return CommandResult.handledResult();
	}

}
