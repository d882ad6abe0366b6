/*
 * Reports the type of the current chart as a name for the caller; fire does nothing and returns
 * null.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ChartElementCommand extends EvCommand {

    private EvInterface evInterface;

    public ChartElementCommand(EvInterface evInterfice) {
        this.evInterface = evInterfice;
    }

    /**
     * Unlisted values, such as 10 or 11, give "none" rather than null.
     */
    private String getChartTypeCommandValue(int mainType) {

        switch (mainType) {
            case 0:
                return "column";
            case 1:
                return "bar";
            case 2:
                return "pie";
            case 3:
                return "line";
            case 4:
                return "scatter";
            case 5:
                return "area";
            case 6:
                return "doughnut";
            case 7:
                return "radar";
            case 8:
                return "surface";
            case 9:
                return "bubble";
            case 12:
                return "stock";
            default:
                return "none";
        }
    }

    @Override
    public CommandResult fetch(Bundle args) {

        Bundle data = new Bundle();
        // Chart info is requested with EvCommandManager.isWordSlide() as the argument, where the
        // other chart commands pass true.
        EV.CHART_DATA pData = this.evInterface.IGetChartInfo(EvCommandManager.isWordSlide());

        data.putString("type", getChartTypeCommandValue(pData.nMainType));
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle args) {
        return null;
    }
}
