/*
 * Declares what a bookmark list view supports: reading all bookmarks, adding one, replacing or
 * removing one by position, and clearing the list.
 */
package unnamed;

import com.privenex.office.evengine.EV;

import java.util.Collection;

public interface BookmarkView{
    Collection getBookmarks();
    void updateBookmark(int position, final EV.PDF_BOOKMARK_LIST_ITEM bookmarkToChange);
    void clearBookmarks();

    void removeBookmark(int position);

    void addBookmark(final EV.PDF_BOOKMARK_LIST_ITEM bookmark);
}
