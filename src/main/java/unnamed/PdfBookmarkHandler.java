/*
 * Handler on a given Looper that opens a PDF bookmark when asked. A message whose what equals the
 * owner's maxLevel is treated as a jump request, with arg1 as the index into owner.items2. Other
 * messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class PdfBookmarkHandler extends Handler {

    public final BookmarkListAdapter owner;

    public PdfBookmarkHandler(BookmarkListAdapter owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.getClass();
        int what = msg.what;

        if (what == owner.maxLevel) {
            EvInterface evInterface = owner.evInterface;
            // arg1 must be a valid index into items2. If that entry has no bookmark item, id 0 is
            // sent to the engine.
            EV.PDF_BOOKMARK_LIST_ITEM bookmarkItem = ((PdfBookmarkState) owner.items2.get(msg.arg1)).bookmarkItem;
            evInterface.IGotoPDFBookmark(bookmarkItem != null ? bookmarkItem.uniqueID : 0);

            // After the jump, the bookmark view, if present, is cleared.
            BookmarkView bookmarkView = owner.bookmarkSource;
            if (bookmarkView != null) {
                bookmarkView.clearBookmarks();
            }
        }
    }
}
