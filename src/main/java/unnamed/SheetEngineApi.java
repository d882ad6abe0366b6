/*
 * Abstract spreadsheet engine calls, with one lazily created shared SheetEngineImpl behind them.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class SheetEngineApi extends DocTypeApiBase {

    public static SheetEngineImpl instance;

    public static SheetEngineApi getInstance() {
        SheetEngineImpl current = instance;
        // The null check is repeated inside the class lock, so two threads racing on first use
        // still create one instance; later calls skip the lock entirely.
        if (current == null) {
            synchronized (SheetEngineApi.class) {
                current = SheetEngineApi.instance;
                if (current == null) {
                    current = new SheetEngineImpl();
                    SheetEngineApi.instance = current;
                }
            }
        }
        return current;
    }

    abstract public EditorSnapshot getCellInfo();

    abstract public void enterSheetViewMode();

    abstract public void insertCell(int mode);

    abstract public void insertCellAt(int position);

    abstract public SheetFormatInfo getFormatInfo();

    abstract public int getCellType();

    abstract public void mergeCells();
}
