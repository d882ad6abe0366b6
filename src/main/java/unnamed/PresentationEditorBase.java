/*
 * Abstract engine API base for presentation documents with a lazily created static instance;
 * getInstance builds a ChartDataProvider on first use and returns that same object afterwards.
 */
package unnamed;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class PresentationEditorBase extends DocTypeApiBase {
    public static ChartDataProvider instance;

    public abstract CharLayoutBuffer getSlideManager();

    public abstract PageIndexHolder getSelectionManager();

    public abstract FileEntry getPageManager(boolean create);

    public abstract void setScrollPosition(int x, int y);

    public static PresentationEditorBase getInstance() {
        ChartDataProvider current = instance;
        if (current == null) {
            // The null check is repeated under the class lock so a thread that waited on the lock
            // reuses the instance stored by the first one.
            synchronized (PresentationEditorBase.class) {
                current = instance;
                if (current == null) {
                    current = new ChartDataProvider();
                    instance = current;
                }
            }
        }

        return current;
    }

}
