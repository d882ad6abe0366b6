/*
 * Implements TableAPI by passing each request to the engine interface, either directly or through
 * two delegates. TableFormatDelegate handles borders, fill, alignment and checkWord2007, and
 * TableStyleDelegate handles setting and resetting the style. Row and column operations first load
 * the current table info so the engine call can name the table by nID. getTableInfo copies that
 * info into a new TableInfo.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;

public class TableImpl extends TableAPI {

    /**
     * Each TableImpl creates and owns its own pair of delegates.
     */
    private TableFormatDelegate mTableFormatDelegate = new TableFormatDelegate();
    private TableStyleDelegate mTableStyleDelegate = new TableStyleDelegate();

    @Override
    public boolean checkWord2007() {
        return mTableFormatDelegate.checkWord2007();
    }

    @Override
    public void setTableCancleMode() {
        // The three pen modes differ only in the first argument: 1 here, 3 for draw and 4 for
        // erase. The other arguments are identical.
        mEvInterface.ITablePenCmd(1, true,
                                    1, 20, 1, 0, 0, 0);
    }

    @Override
    public void setTableDrawMode() {
        mEvInterface.ITablePenCmd(3, true,
                                    1, 20, 1, 0, 0, 0);
    }

    @Override
    public void setTableEraseMode() {
        mEvInterface.ITablePenCmd(4, true,
                                    1, 20, 1, 0, 0, 0);
    }

    @Override
    public void setTableStyle(int resID, int excludeImgID, int excludeTxtID) {
        mTableStyleDelegate.setTableStyle(resID, excludeImgID, excludeTxtID);
    }

    @Override
    public void resetTableStyle() {
        mTableStyleDelegate.resetTableStyle();
    }

    @Override
    public void setTableAlign(int nAlign) {
        mTableFormatDelegate.setTableAlign(nAlign);
    }

    @Override
    public void startTableRangeInput(boolean bEnable) {
        mEvInterface.IRangeInputStart(bEnable);
    }

    @Override
    public void startTableRangeInputSetRange(boolean bEnable, String range) {
        mEvInterface.IRangeInputStartSetRange(bEnable, range);
    }

    @Override
    public void stopTableRangeInput() {
        mEvInterface.IRangeInputStop();
    }

    @Override
    public int getTableCntInSelection() {
        return mEvInterface.IGetTableCntInSelection();
    }

    @Override
    public void insertRowColumn(int option) {

            // IGetTableInfo fills sTableInfo in place, and its nID names the table for the insert
            // call.
            EV.TABLE_INFO sTableInfo = mEvInterface.EV().getTableInfo();
            mEvInterface.IGetTableInfo( sTableInfo);

            // Options are remapped, not passed through: 0 sends 2, 1 sends 0, 2 sends 3 and 3
            // sends 1. Any other option inserts nothing.
            switch (option)
            {
                case 0:
                    mEvInterface.IInsertTableRowCol(sTableInfo.nID, 2);
                    break;
                case 1:
                    mEvInterface.IInsertTableRowCol(sTableInfo.nID, 0);
                    break;
                case 2:
                    mEvInterface.IInsertTableRowCol(sTableInfo.nID, 3);
                    break;
                case 3:
                    mEvInterface.IInsertTableRowCol(sTableInfo.nID, 1);
                    break;
            }
    }

    @Override
    public void resizeTable(int nId, String newRange){
        mEvInterface.IResizeTable(nId, newRange);
    }

    @Override
    public void setFillColor(long dwColor) {
        mTableFormatDelegate.setFillColor(dwColor);
    }

    @Override
    public void deleteRow(){
        EV.TABLE_INFO sTableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(sTableInfo);
        // The second argument is 0 here and 1 in deleteColumn; the table is again named by the nID
        // just read.
        mEvInterface.IDeleteTableRowCol(sTableInfo.nID, 0);
    }

    @Override
    public void deleteColumn(){
        EV.TABLE_INFO sTableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(sTableInfo);
        mEvInterface.IDeleteTableRowCol(sTableInfo.nID, 1);
    }

    @Override
    public TableInfo getTableInfo() {

        TableInfo outTabInfo = new TableInfo();
        EV.TABLE_INFO sTableInfo = mEvInterface.EV().getTableInfo();
        // The boolean result of IGetTableInfo becomes isTableCell, and the struct it filled
        // supplies every other field.
        outTabInfo.isTableCell  = mEvInterface.IGetTableInfo(sTableInfo);
        outTabInfo.nID          = sTableInfo.nID;
        outTabInfo.szTableName  = sTableInfo.szTableName;
        outTabInfo.nTableStyleID = sTableInfo.nTableStyleID;
        outTabInfo.nTableStyleAtt = sTableInfo.nTableStyleAtt;

        // A new CellRange replaces the one the constructor made, and eight bound fields are copied
        // one by one, so the returned object holds its own range object rather than the engine's.
        outTabInfo.tableRange = new CellRange();
        outTabInfo.tableRange.nRow1     = sTableInfo.tableRange.nRow1;
        outTabInfo.tableRange.nCol1     = sTableInfo.tableRange.nCol1;
        outTabInfo.tableRange.nRow2     = sTableInfo.tableRange.nRow2;
        outTabInfo.tableRange.nCol2     = sTableInfo.tableRange.nCol2;
        outTabInfo.tableRange.nLeft     = sTableInfo.tableRange.nLeft;
        outTabInfo.tableRange.nTop      = sTableInfo.tableRange.nTop;
        outTabInfo.tableRange.nRight    = sTableInfo.tableRange.nRight;
        outTabInfo.tableRange.nBottom   = sTableInfo.tableRange.nBottom;

        return outTabInfo;
    }

    @Override
    public void editCell(int nRow, int nColumn) {
        mEvInterface.ICellEdit(nRow, nColumn);
    }

    @Override
    public void select(int nType) {

        // Types 0 to 2 go through as the second argument, with a fixed first argument of 0; other
        // values are ignored.
        switch (nType)
        {
            case 0: mEvInterface.ISetTableSelection( 0, 0 ); break;
            case 1: mEvInterface.ISetTableSelection( 0, 1 ); break;
            case 2: mEvInterface.ISetTableSelection( 0, 2 ); break;
        }

    }

    @Override
    public void setBorderStyleOff(int nborderLine) {
        mTableFormatDelegate.setBorderStyleOff(nborderLine);
    }

    @Override
    public void setBorderStyleOn(int nborderLine, int nLineStyle, long dwLineColor, int nlineWidth) {
        mTableFormatDelegate.setBorderStyleOn(nborderLine, nLineStyle, dwLineColor, nlineWidth);
    }
}
