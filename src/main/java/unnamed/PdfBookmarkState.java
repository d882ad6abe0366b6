/*
 * Bookmark state for a PDF entry: the engine's bookmark list item plus a label that starts empty.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class PdfBookmarkState extends BookmarkStateBase
{
    public EV.PDF_BOOKMARK_LIST_ITEM bookmarkItem;
    public String label;
    
    public PdfBookmarkState(final int n) {
        super(n);
        this.label = "";
    }
}
