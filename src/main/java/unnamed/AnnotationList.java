/*
 * A list of PDF annotation items that is filled when it is built, with one new item from the
 * engine for each slot. Its lookup and removal methods first check that the argument is an
 * annotation item. An object of any other type is reported as absent, as false or -1, and is never
 * passed to the ArrayList search.
 */
package unnamed;

import com.privenex.office.evengine.EV;

import java.util.ArrayList;

import annotation.PdfAnnotationListDialogFragment;

public final class AnnotationList extends ArrayList<EV.PDF_ANNOT_ITEM> {

    /**
     * Reserves capacity for count items, then appends count new items, asking the fragment's
     * engine interface for each one. A count of 0 gives an empty list.
     */
    public AnnotationList(int count, PdfAnnotationListDialogFragment fragment) {
        super(count);
        for (int i = 0; i < count; ++i) {
            this.add(PdfAnnotationListDialogFragment.getEvInterface(fragment).EV().getNewPdfAnnotationListItem());
        }
    }

    /**
     * An object of another type can never equal a stored item, so it is turned away before the
     * equality search runs.
     */
    @Override
    public final boolean contains(Object object) {

        if (!(object instanceof EV.PDF_ANNOT_ITEM)) {
            return false;
        } else {
            EV.PDF_ANNOT_ITEM item = (EV.PDF_ANNOT_ITEM)object;
            return super.contains(item);
        }
    }

    @Override
    public final int indexOf(Object object) {

        if (!(object instanceof EV.PDF_ANNOT_ITEM)) {
            return -1;
        } else {
            EV.PDF_ANNOT_ITEM item = (EV.PDF_ANNOT_ITEM)object;
            return super.indexOf(item);
        }
    }

    @Override
    public final int lastIndexOf(Object object) {

        if (!(object instanceof EV.PDF_ANNOT_ITEM)) {
            return -1;
        } else {
            EV.PDF_ANNOT_ITEM item = (EV.PDF_ANNOT_ITEM)object;
            return super.lastIndexOf(item);
        }
    }

    @Override
    public final boolean remove(Object object) {
        if (!(object instanceof EV.PDF_ANNOT_ITEM)) {
            return false;
        } else {
            EV.PDF_ANNOT_ITEM item = (EV.PDF_ANNOT_ITEM)object;
            return super.remove(item);
        }
    }


}
