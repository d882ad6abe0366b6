package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetChartEditCommand extends EvCommand {
    private EvInterface e;

    public SheetChartEditCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.CHART_DATA chartData = this.e.IGetChartInfo(false);
        if (chartData == null) {
            return CommandResult.unhandled();
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putString("sheet-chart-data-range", chartData.szRange);

        boolean bShowHiddenCellData = chartData.bPlotVisOnly == '\u0000';
        resultBundle.putBoolean("sheet-chart-show-hidden-cell-data", bShowHiddenCellData);
        return new CommandResult(true, 0, resultBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        boolean bWhichEvent = false;
        if(params.containsKey("sheet-chart-data-range-modified")) {
            boolean bDone = params.getBoolean("sheet-chart-data-range-modified");
            this.e.IChartDataRangeModify(bDone);
            bWhichEvent = true;
        }

        if(params.containsKey("sheet-chart-data-range-end")) {
            this.e.IChartDataRangeEnd();
            bWhichEvent = true;
        }

        if(params.containsKey("sheet-chart-show-hidden-cell-data")) {
            boolean bShow = params.getBoolean("sheet-chart-show-hidden-cell-data");
            this.e.IChartPlotVisModify(!bShow);
            bWhichEvent = true;
        }

        if(bWhichEvent) return CommandResult.handledResult();
        return CommandResult.unhandled();
    }
}
