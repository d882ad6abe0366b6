/*
 * Sheet-specific DocumentEngine in which each override forwards straight to one mEvInterface call,
 * converting between engine structs and app holder types. Sheet info reads fill the SHEET_INFO
 * object from EV() through IGetSheetInfo, then copy the sheet name into text and bProtectSheet
 * into index of a StringIntHolder. Autofilter context ranges become CellRange objects through
 * toCellRange.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class SheetEngineAdapter extends DocumentEngine {

    /**
     * Copies the four row and column bounds and the four edge values one to one into a new
     * CellRange.
     */
    public static CellRange toCellRange(EV.RANGE range) {
        CellRange box = new CellRange();
        box.row1 = range.nRow1;
        box.col1 = range.nCol1;
        box.row2 = range.nRow2;
        box.col2 = range.nCol2;
        box.left = range.nLeft;
        box.top = range.nTop;
        box.right = range.nRight;
        box.bottom = range.nBottom;
        return box;
    }

    @Override
    public final void applyFormat(int index, int count, boolean success, String[] strings) {
        // The string count is taken from strings.length, so strings must not be null.
        mEvInterface.ISheetFilterCommand(index, count, success, strings, strings.length);
    }

    @Override
    public final int getCurrentPage() {
        return mEvInterface.IGetCurrentSheetIndex();
    }

    @Override
    public final StringIntHolder getCurrentCell() {
        // Unlike the setters below, this reads into the info object without clearing it or seeding
        // a name first.
        EV.SHEET_INFO info = mEvInterface.EV().getSheetInfo();
        mEvInterface.IGetSheetInfo(info, mEvInterface.IGetCurrentSheetIndex());
        StringIntHolder result = new StringIntHolder();
        result.text = info.szSheetName;
        result.index = info.bProtectSheet;
        return result;
    }

    @Override
    public final int getPageCount() {
        return mEvInterface.IGetSheetCount();
    }

    @Override
    public final String[] getSheetNames() {
        return mEvInterface.IGetSheetNameList();
    }

    @Override
    public final boolean isModified() {
        return mEvInterface.ISheetIsTextBox();
    }

    @Override
    public final void refresh() {
        mEvInterface.ICharInput();
    }

    @Override
    public final boolean isEditable() {
        return mEvInterface.ISheetFilterIsRunning();
    }

    @Override
    public final boolean isLoaded() {
        return mEvInterface.ISheetIsExistFilterState();
    }

    @Override
    public final void release() {
        mEvInterface.ISheetDrawFormulaRange(true, false);
    }

    @Override
    public final void reset() {
        mEvInterface.ISheetFocus();
    }

    @Override
    public final void setActiveSheet(int sheetIdx) {
        mEvInterface.ISheetSetAutoFormula(sheetIdx);
    }

    @Override
    public final void setCellValue(int index, StringIntHolder stringIntHolder) {
        // The object is cleared and seeded with the caller's name, then filled for the given sheet
        // index; both results are written back into the same holder.
        EV.SHEET_INFO info = mEvInterface.EV().getSheetInfo();
        info.clear();
        info.szSheetName = stringIntHolder.text;
        mEvInterface.IGetSheetInfo(info, index);
        stringIntHolder.text = info.szSheetName;
        stringIntHolder.index = info.bProtectSheet;
    }

    @Override
    public final void setEditMode(int mode) {
        switch (mode) {
            // Modes 1, 3, 4, 5 and 6 pass through unchanged; any other value, for example 2, is
            // sent as 0.
            case 6: case 1: case 4: case 3: case 5:
                mEvInterface.ISheetInputField(mode);
                break;
            default:
                mEvInterface.ISheetInputField(0);
                break;
        }
    }

    @Override
    public final void setPassword(String password) {
        mEvInterface.ISheetGoToCell(password, false);
    }

    @Override
    public final void setSearchText(String text) {
        mEvInterface.ISheetDataValidationDropDownInput(text);
    }

    @Override
    public final void setSelectedIndices(int[] indices) {
        mEvInterface.ISheetSetFormulaRangeColor(indices);
    }

    @Override
    public final void setSelection(StringIntHolder stringIntHolder) {
        // Same as setCellValue but always for the current sheet index.
        EV.SHEET_INFO info = mEvInterface.EV().getSheetInfo();
        info.clear();
        info.szSheetName = stringIntHolder.text;
        mEvInterface.IGetSheetInfo(info, mEvInterface.IGetCurrentSheetIndex());
        stringIntHolder.text = info.szSheetName;
        stringIntHolder.index = info.bProtectSheet;
    }

    @Override
    public final void setSheetNames(String[] names) {
        mEvInterface.ISetAutofilterButtonConfigurationEx(names);
    }

    @Override
    public final ChangeSetHolder getChangeSets() {
        ChangeSetHolder result = new ChangeSetHolder();
        EV.SHEET_AUTOFILTER_CONTEXT info = mEvInterface.EV().getSheetAutoFilterContext();
        // The filter, index, data and start ranges go to undoStack, redoStack, selectionState and
        // formatState in that order.
        result.undoStack = toCellRange(info.tFilterRange);
        result.redoStack = toCellRange(info.tIndexRange);
        result.selectionState = toCellRange(info.tDataRange);
        result.formatState = toCellRange(info.tStartRange);
        return result;
    }

    @Override
    public final void updateCell(int startRow, int startCol, int endRow, int endCol, int refreshCount, String text) {
        // The text goes second in the engine call, followed by the other bounds, and a trailing 0
        // is always passed.
        mEvInterface.ISheetEdit(startRow, text, startCol, endRow, endCol, refreshCount, 0);
    }
}
