/*
 * Declares the page-editing operations of the engine API and hands out one shared
 * SlideShowPageController through getInstance.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class PageEditorEngine extends DocTypeApiBase {
    public static SlideShowPageController instance = null;
    public abstract boolean isActive();

    public abstract void moveCursor(int i, int i2);

    public abstract void release();

    public abstract void reset();

    public abstract void selectPage(int i);

    public abstract void setPageMode(int i);

    public abstract void setRange(int i, int i2);

    public abstract void setSheet(int i);

    /**
     * Creates the instance lazily with double-checked locking: the second null test inside the
     * class lock keeps two racing threads from each creating one.
     */
    public static PageEditorEngine getInstance() {
        PageEditorEngine pageEditorEngine;
        if (instance == null) {
            synchronized (PageEditorEngine.class) {
                if (instance == null) {
                    instance = new SlideShowPageController();
                }
                pageEditorEngine = instance;
            }
            return pageEditorEngine;
        }
        return instance;
    }
}
