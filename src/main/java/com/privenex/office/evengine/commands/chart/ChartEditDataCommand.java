/*
 * Moves the cell data behind a chart between the engine and a list of ChartDataEntry objects.
 * fetch needs the embedded sheet to be read and the raw data size and data region to exist. It
 * then walks every row of the range, pulls its cells in blocks and returns them with the row and
 * column counts. fire takes such a list back and sends every entry to the engine as one batch of
 * cell edits.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import unnamed.ChartDataEntry;
import unnamed.CommandResult;

public class ChartEditDataCommand extends EvCommand {

    private EvInterface evInterface;
    private final int MAX_COLUMN_RAW_DATA_SIZE = 256;
    /**
     * Marker used for an empty cell, needed because StringTokenizer drops empty tokens between
     * adjacent tabs; fetch turns it into an empty string.
     */
    private final String EMPTY_CELL = "#PoEmpty!Cell";

    public ChartEditDataCommand(EvInterface evInterfice) {
        this.evInterface = evInterfice;
    }

    @Override
    public CommandResult fetch(Bundle arg0) {

        if (!this.evInterface.IChartReadEmbededSheet()) {
            return CommandResult.unhandled();
        }

        EV.CHART_RAW_DATA_SIZE ChartRawDataSize = this.evInterface.IGetChartRawDataSize();
        if (ChartRawDataSize == null) {
            return CommandResult.unhandled();
        }

        if (this.evInterface.IChartGetDataRegion() == null) {
            return CommandResult.unhandled();
        }

        ArrayList<ChartDataEntry> ChartDataEntryList = new ArrayList<ChartDataEntry>();
        int nColumn;
        int nRow;

        int column;
        // Width of the range, inclusive at both ends, e.g. columns 2 to 5 give 4.
        int columnCount = ChartRawDataSize.nRBCol - ChartRawDataSize.nLTCol + 1;

        for (nRow = 0; nRow < ChartRawDataSize.nRowCount; nRow++) {
            nColumn = ChartRawDataSize.nLTCol;
            // raw data of a row is read in blocks of MAX_COLUMN_RAW_DATA_SIZE columns
            for (column = 0; column < (columnCount / MAX_COLUMN_RAW_DATA_SIZE) + 1; column++) {
                // Each block starts at the left column plus a multiple of 256; with 300 columns
                // the calls start at nLTCol and nLTCol + 256, and a width of exactly 256 also
                // makes two calls.
                String strCellDataList = this.evInterface.IGetChartRawData((column * MAX_COLUMN_RAW_DATA_SIZE) + ChartRawDataSize.nLTCol, ChartRawDataSize.nLTRow + nRow).strCellDataList;
                if (TextUtils.isEmpty(strCellDataList) == false) {
                    StringTokenizer tokens = new StringTokenizer(strCellDataList, "\t");

                    while (tokens.hasMoreTokens()) {
                        String szCell = tokens.nextToken();
                        if (szCell.equalsIgnoreCase(EMPTY_CELL)) {
                            // nColumn keeps counting across blocks, so entries carry absolute
                            // sheet columns, while the row is relative to the top of the range.
                            ChartDataEntryList.add(new ChartDataEntry(nRow, nColumn++, ""));
                        } else {
                            ChartDataEntryList.add(new ChartDataEntry(nRow, nColumn++, szCell));
                        }
                    }
                }
            }
        }

        Bundle data = new Bundle();
        data.putInt("chart-data-row-size", ChartRawDataSize.nRowCount);
        data.putInt("chart-data-column-size", columnCount);
        data.putParcelableArrayList("chart-data-list", ChartDataEntryList);

        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle data) {

        ArrayList<ChartDataEntry> arrylist = data.getParcelableArrayList("chart-data-list");

        // The list must be present in the bundle; an empty one leaves the chart unchanged.
        if (arrylist.size() <= 0) {
            return CommandResult.unhandled();
        }
        EV.CHART_BWP_CELL_EDIT_DATA pData;
        int nSize = arrylist.size();
        int i;
        EV.CHART_BWP_SET_VALUE SetData = this.evInterface.EV().getChartBwpSetValue();
        // One edit record per entry, in list order, each obtained from the engine, all sent
        // together in a single IChartBWPSetValueEx call.
        SetData.pDataArray = new EV.CHART_BWP_CELL_EDIT_DATA[nSize];
        for (i = 0; i < arrylist.size(); i++) {
            ChartDataEntry ChartDataEntry = (ChartDataEntry) arrylist.get(i);
            pData = this.evInterface.EV().getChartBwpCellEditData();
            pData.nRow = ChartDataEntry.row;
            pData.nCol = ChartDataEntry.column;
            pData.szValue = ChartDataEntry.value;
            SetData.pDataArray[i] = pData;
        }
        this.evInterface.IChartBWPSetValueEx(SetData);

        return CommandResult.handledResult();
    }
}
