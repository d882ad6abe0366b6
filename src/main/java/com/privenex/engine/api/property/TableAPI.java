/*
 * Declares the abstract table contract: drawing modes, style and alignment, range input, inserting
 * and deleting rows and columns, fill colour, borders, cell editing and selection. It also reads
 * the current table back through TableInfo. getInstance lazily builds one shared TableImpl to
 * implement it.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.sheet.CellRange;

public abstract class TableAPI extends BaseEngineAPI implements CellRange.SheetCellRange {

    /**
     * Result holder filled by getTableInfo. tableRange is created up front, and the other fields
     * keep Java defaults until they are set.
     */
    public class TableInfo {
        public int nID;
        public String szTableName;
        public int nTableStyleID;
        public int nTableStyleAtt;
        public boolean isTableCell;
        public CellRange tableRange;

        public TableInfo()
        {
            tableRange = new CellRange();
        }
    }

    /**
     * Redeclaring the inherited method as abstract forces every concrete subclass to supply its
     * own checkWord2007.
     */
    @Override
    abstract public boolean checkWord2007();

    abstract public void setTableCancleMode();
    abstract public void setTableDrawMode();
    abstract public void setTableEraseMode();
    abstract public void setTableStyle(int resID, int excludeImgID, int excludeTxtID);
    abstract public void resetTableStyle();
    abstract public void setTableAlign(int nAlign);
    abstract public void startTableRangeInput(boolean bEnable);
    abstract public void startTableRangeInputSetRange(boolean bEnable, String range);
    abstract public void stopTableRangeInput();
    abstract public int getTableCntInSelection();
    abstract public void insertRowColumn(int option);
    abstract public void resizeTable(int nId, String newRange);
    abstract public void setFillColor(long dwColor);
    abstract public void deleteRow();
    abstract public void deleteColumn();
    abstract public TableInfo getTableInfo();
    abstract public void editCell(int nRow, int nColumn);
    abstract public void select(int nType);
    abstract public void setBorderStyleOff(int nborderLine);
    abstract public void setBorderStyleOn(int nborderLine, int nLineStyle, long dwLineColor, int nlineWidth);



    /**
     * Uses the same double-checked lazy creation as the other APIs; mInstance is assigned only
     * inside this method.
     */
    public static TableAPI getInstance() {
        if ( mInstance == null ) {
            synchronized( TableAPI.class ) {
                if ( mInstance == null ) {
                    mInstance = new TableImpl();
                }
            }
        }
        return mInstance;
    }
    private static TableAPI mInstance;
}
