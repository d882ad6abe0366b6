/*
 * Abstract document engine whose getInstance lazily creates one SheetEngineAdapter with the same
 * two-step null check and class-level lock. Its abstract methods cover reset and release, loaded,
 * modified and editable queries, and sheet and page navigation. They also cover cell updates and
 * selection passed as StringIntHolder objects, formatting, change sets, password and refresh.
 * Callers go through getInstance, so every call reaches the same adapter once it exists.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class DocumentEngine extends DocTypeApiBase {

    public static SheetEngineAdapter instance;

    public static DocumentEngine getInstance() {
        SheetEngineAdapter result = instance;
        if (result == null) {
            synchronized (DocumentEngine.class) {
                // The field is checked a second time inside the monitor because a competing thread
                // may have created the adapter after the unlocked check.
                result = instance;
                if (result == null) {
                    SheetEngineAdapter created = new SheetEngineAdapter();
                    instance = created;
                    result = created;
                }
            }
        }
        return result;
    }

    public abstract void reset();

    public abstract void release();

    public abstract boolean isLoaded();

    public abstract boolean isModified();

    public abstract boolean isEditable();

    public abstract void setEditMode(int mode);

    public abstract String[] getSheetNames();

    public abstract int getPageCount();

    public abstract int getCurrentPage();

    public abstract void setActiveSheet(int sheetIndex);

    public abstract void setSheetNames(String[] names);

    /**
     * The end column and row come before the start column and row, so callers must keep this
     * argument order.
     */
    public abstract void updateCell(int endCol, int endRow, int startCol, int startRow,
                                    int sheetIndex, String value);

    public abstract void setCellValue(int row, StringIntHolder cell);

    public abstract StringIntHolder getCurrentCell();

    public abstract void setSelection(StringIntHolder cellRef);

    public abstract void setSearchText(String text);

    public abstract void setSelectedIndices(int[] indices);

    public abstract void applyFormat(int type, int row, boolean enable, String[] cells);

    public abstract ChangeSetHolder getChangeSets();

    public abstract void setPassword(String password);

    public abstract void refresh();
}
