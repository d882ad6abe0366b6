/*
 * Lazily created process-wide singleton with a static slot for a PDF annotation item. The
 * annotation slot is static, so it is shared no matter which instance is used.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class SharedState {

    public static EV.PDF_ANNOT_ITEM pdfAnnotItem;

    public static SharedState instance;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized SharedState getInstance() {
        if (instance == null) {
            return instance = new SharedState();
        }
        return instance;
    }
}
