/*
 * Adapts the generic EngineInterface operations to table calls on mEvInterface. Most operations
 * first fill a TABLE_INFO from the engine with IGetTableInfo and then use its nID, so they act on
 * the table the engine currently reports. initialize and stop delete rows or columns with codes 1
 * and 0. setMode, setState and getDocument translate small integer codes and table info between
 * the two interfaces.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class TableEngineInterface extends EngineInterface
{
    @Override
    public final void initialize()
    {
        EV.TABLE_INFO info = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(info);
        mEvInterface.IDeleteTableRowCol(info.nID, 1);
    }

    @Override
    public final void setMode(int type)
    {
        EV.TABLE_INFO tableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(tableInfo);
        
        // Modes 0 to 3 map to insert codes 2, 3, 0 and 1 in that order. Any other mode inserts
        // nothing.
        switch (type)
        {
        case 0: 
            mEvInterface.IInsertTableRowCol(tableInfo.nID, 2);
            break;
            
        case 1: 
            mEvInterface.IInsertTableRowCol(tableInfo.nID, 3);
            break;
            
        case 2: 
            mEvInterface.IInsertTableRowCol(tableInfo.nID, 0);
            break;
            
        case 3: 
            mEvInterface.IInsertTableRowCol(tableInfo.nID, 1);
            break;
        }
    }

    @Override
    public final void setRange(int row, int col)
    {
        mEvInterface.ICellEdit(row, col);
    }

    @Override
    public final void setParameter(int width, String height)
    {
        mEvInterface.IResizeTable(width, height);
    }
    
    @Override
    public final void stop()
    {
        EV.TABLE_INFO tableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(tableInfo);
        mEvInterface.IDeleteTableRowCol(tableInfo.nID, 0);
    }
    
    @Override
    public final void setState(int i)
    {
        // Values 0 to 2 pass through as the second selection argument, and anything else is a
        // no-op.
        switch (i)
        {
        default: 
            return;
            
        case 0: 
            mEvInterface.ISetTableSelection(0, 0);
            return;
            
        case 1: 
            mEvInterface.ISetTableSelection(0, 1);
            return;
            
        case 2:
            
            mEvInterface.ISetTableSelection(0, 2);
            return;
        }
    }

    @Override
    public final int getState()
    {
        return mEvInterface.IGetTableCntInSelection();
    }

    @Override
    public final ScrollState getDocument()
    {
        // Reuses ScrollState fields as they stand. dragging holds IGetTableInfo's return value,
        // scrollX the table id, scrollY the style attribute, and tracker a fresh CellRange copy of
        // the table's rows, columns and bounds.
        ScrollState gridData = new ScrollState();
        EV.TABLE_INFO info = mEvInterface.EV().getTableInfo();
        gridData.dragging = mEvInterface.IGetTableInfo(info);
        gridData.scrollX = info.nID;
        gridData.scrollY = info.nTableStyleAtt;
        gridData.tracker = new CellRange();
        gridData.tracker.row1 = info.tableRange.nRow1;
        gridData.tracker.col1 = info.tableRange.nCol1;
        gridData.tracker.row2 = info.tableRange.nRow2;
        gridData.tracker.col2 = info.tableRange.nCol2;
        gridData.tracker.left = info.tableRange.nLeft;
        gridData.tracker.top = info.tableRange.nTop;
        gridData.tracker.right = info.tableRange.nRight;
        gridData.tracker.bottom = info.tableRange.nBottom;
        return gridData;
    }

    @Override
    public final void pause()
    {
        // pause forwards to IRangeInputStart with false, and resume forwards to IRangeInputStop.
        // Neither reads table info.
        mEvInterface.IRangeInputStart(false);
    }

    @Override
    public final void resume()
    {
        mEvInterface.IRangeInputStop();
    }
}
