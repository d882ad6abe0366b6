/*
 * Implements the sheet calls by forwarding them to mEvInterface and copying engine structures into
 * the reusable formatInfo and snapshot objects. getCellInfo and getFormatInfo return the same
 * object each time, so a later call overwrites what an earlier caller received.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class SheetEngineImpl extends SheetEngineApi {

    public final SheetFormatInfo formatInfo;
    public final EditorSnapshot snapshot;

    public SheetEngineImpl() {
        this.formatInfo = new SheetFormatInfo();
        this.snapshot = new EditorSnapshot(this);
    }

    /**
     * Copies the row and column bounds and the left, top, right and bottom values field by field
     * into a new CellRange, so the result shares no state with the engine range.
     */
    public static CellRange toRangeInfo(EV.RANGE tRange) {
        CellRange rangeInfo = new CellRange();
        rangeInfo.row1 = tRange.nRow1;
        rangeInfo.col1 = tRange.nCol1;
        rangeInfo.row2 = tRange.nRow2;
        rangeInfo.col2 = tRange.nCol2;
        rangeInfo.left = tRange.nLeft;
        rangeInfo.top = tRange.nTop;
        rangeInfo.right = tRange.nRight;
        rangeInfo.bottom = tRange.nBottom;
        return rangeInfo;
    }

    @Override
    public EditorSnapshot getCellInfo() {
        // Only the active range, the selected range and the formula error data are kept.
        // selection, anchorRange and layout get new objects on each call, while the snapshot
        // itself is reused.
        EV.SHEET_CELL_INFO oCellInfo = mEvInterface.IGetCellInfo();
        toRangeInfo(oCellInfo.tRowHeader);
        toRangeInfo(oCellInfo.tColumnHeader);
        snapshot.selection = toRangeInfo(oCellInfo.tActiveRange);
        snapshot.anchorRange = toRangeInfo(oCellInfo.tSelectedRange);
        toRangeInfo(oCellInfo.tEditTextRange);
        EV.SHEET_FORMULA_ERR_INFO tFormula = oCellInfo.oFormulaErrInfo;
        ConfigState formulaError = new ConfigState();
        // The error type and the indicator position are carried in a ConfigState as index and
        // settings.
        formulaError.index = tFormula.nErrorType;
        formulaError.settings = toRangeInfo(tFormula.tIndicatorPos);
        snapshot.layout = formulaError;
        return snapshot;
    }

    @Override
    public SheetFormatInfo getFormatInfo() {
        EV.SHEET_FORMAT_INFO oEngineFormatInfo = mEvInterface.IGetFormatInfo();
        formatInfo.cellType = oEngineFormatInfo.dwCellType;
        formatInfo.protectionLocked = oEngineFormatInfo.bProtectionLocked;
        return formatInfo;
    }

    @Override
    public void enterSheetViewMode() {
        mEvInterface.ISetViewMode(5);
    }

    @Override
    public void mergeCells() {
        mEvInterface.ISheetMerge();
    }

    @Override
    public int getCellType() {
        return mEvInterface.IGetCellType();
    }

    @Override
    public void insertCell(int mode) {
        // Only modes 0 to 3 reach the engine, unchanged; any other mode, such as 7, leaves type at
        // -1 and nothing is sent.
        int type = -1;
        switch(mode) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
        }
        if (type != -1)
            mEvInterface.ISheetInsertCell(0, type);
    }

    @Override
    public void insertCellAt(int position) {
        // Unlike insertCell, the argument goes through without a range check, with a first
        // argument of 1 instead of 0.
        mEvInterface.ISheetInsertCell(1, position);
    }
}
