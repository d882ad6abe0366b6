/*
 * Reads and sets the major and minor grid lines of the selected chart through its axes info.
 * canUse gates the command on the chart type. fetch lists which grid lines the main type offers
 * and reports the current state of each from two entries of bAxesInfo. fire rewrites those two
 * entries from four booleans and sends the whole axes info back through IChartAxesModify. Entry 0
 * holds the vertical grid lines and entry 1 the horizontal ones.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ChartGuideLineCommand extends EvCommand {

    private EvInterface evInterface;

    public ChartGuideLineCommand(EvInterface evInterfice) {
        this.evInterface = evInterfice;
    }

    @Override
    public CommandResult canUse (int objectType, ObjectControlType objectControlType) {
        // Code 2 is returned only for object type 8 with readable chart info of another main type;
        // all other cases get code 1.
        if (objectType == 8) {
            EV.CHART_DATA chartData = this.evInterface.IGetChartInfo(true);
            if(chartData != null) {
                // pie and doughnut charts have no grid lines
                if(chartData.nMainType != 2 && chartData.nMainType != 6) {
                    return new CommandResult(false, 2, null);
                }
            }
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle args) {

        Bundle data = new Bundle();
        EV.CHART_DATA chartData = this.evInterface.IGetChartInfo(true);
        if (chartData == null) {
            return CommandResult.unhandled();
        }

        EV.CHART_AXES chartAxesInfo = this.evInterface.IGetChartAxesInfo();
        if (chartAxesInfo == null) {
            return CommandResult.unhandled();
        }

        ArrayList<String> list = new ArrayList<String>();
        // Radar offers only the horizontal pair, pie and doughnut an empty list, and main types
        // outside the listed ones, such as 10 or 11, make the command unhandled.
        switch (chartData.nMainType) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 12:
                list.add("horizontal");
                list.add("horizontal-minor");
                list.add("vertical");
                list.add("vertical-minor");
                break;
            case 2:
            case 6:
                break;
            case 7:
                list.add("horizontal");
                list.add("horizontal-minor");
                break;
            default:
                return CommandResult.unhandled();
        }
        data.putStringArrayList("on", list);

        // Uses the masks 8 and 256 that fire writes, on entry 0 for the vertical keys and entry 1
        // for the horizontal ones.
        if (EvCommandManager.hasAttribute(chartAxesInfo.bAxesInfo[0], 8L)) {
            data.putBoolean("vertical", true);
        } else {
            data.putBoolean("vertical", false);
        }

        if (EvCommandManager.hasAttribute(chartAxesInfo.bAxesInfo[1], 8L)) {
            data.putBoolean("horizontal", true);
        } else {
            data.putBoolean("horizontal", false);
        }

        if (EvCommandManager.hasAttribute(chartAxesInfo.bAxesInfo[0], 256L)) {
            data.putBoolean("vertical-minor", true);
        } else {
            data.putBoolean("vertical-minor", false);
        }

        if (EvCommandManager.hasAttribute(chartAxesInfo.bAxesInfo[1], 256L)) {
            data.putBoolean("horizontal-minor", true);
        } else {
            data.putBoolean("horizontal-minor", false);
        }

        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle args) {

        // Missing keys read as false from Bundle.getBoolean, so a bundle without them turns every
        // grid line off.
        boolean isHorizontal = args.getBoolean("horizontal");
        boolean isHorizontalMinor = args.getBoolean("horizontal-minor");
        boolean isVertical = args.getBoolean("vertical");
        boolean isVerticalMinor = args.getBoolean("vertical-minor");

        EV.CHART_AXES chartAxesInfo = this.evInterface.IGetChartAxesInfo();
        if (chartAxesInfo == null) {
            return CommandResult.unhandled();
        }

        // axesInfo is the same array object as chartAxesInfo.bAxesInfo, so the bit changes below
        // alter the fetched axes info in place before it is sent.
        int[] axesInfo = chartAxesInfo.bAxesInfo;

        // bit 0x8: major grid line, bit 0x100: minor grid line
        if (isHorizontal) {
            axesInfo[1] |= 8;
        } else {
            axesInfo[1] &= ~8;
        }

        if (isHorizontalMinor) {
            axesInfo[1] |= 0x100;
        } else {
            axesInfo[1] &= ~0x100;
        }

        if (isVertical) {
            axesInfo[0] |= 8;
        } else {
            axesInfo[0] &= ~8;
        }

        if (isVerticalMinor) {
            axesInfo[0] |= 0x100;
        } else {
            axesInfo[0] &= ~0x100;
        }

        // Only bits 0x8 and 0x100 of the two entries change and every other field is passed back
        // as read; e.g. entry 1 of 0x10C with horizontal off and horizontal-minor on becomes
        // 0x104.
        this.evInterface.IChartAxesModify(chartAxesInfo.nChart, chartAxesInfo.bExistAxes, axesInfo, chartAxesInfo.nAlignment, chartAxesInfo.bScaleInfo, chartAxesInfo.dLogBase, chartAxesInfo.nUnitIndex, chartAxesInfo.bHasMinusValue);

        return CommandResult.handledResult();
    }
}
