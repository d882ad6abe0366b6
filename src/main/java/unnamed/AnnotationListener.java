/*
 * Callbacks for an index change and for an annotation item on a page.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public interface AnnotationListener {
    void onIndexChanged(int index);

    void onAnnotItem(EV.PDF_ANNOT_ITEM item, int page);
}
