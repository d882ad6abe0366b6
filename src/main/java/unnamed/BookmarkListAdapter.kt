/*
 * Lists a document's bookmarks and turns drag-and-drop reordering into a bookmark command for the
 * PDF engine. During a drag, onProgress swaps rows live and records the start row, the latest drop
 * row and a copy of the order before the drag. onFinished then reads the moved and target entries
 * from that copy and sends one IPDFBmkCmd. It then rebuilds the list from bookmarkSource and
 * resets the drag state for the next onProgress.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privenex.common.nested.MultiLevelRecyclerView
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import pub.PdfBookmarkDialog
import java.util.ArrayList
import java.util.Collections

class BookmarkListAdapter(
    @JvmField val recyclerView: MultiLevelRecyclerView?,
    @JvmField val items2: MutableList<Any?>,
    @JvmField val bookmarkSource: PdfBookmarkDialog?
) : BaseRecyclerAdapter(items2), ProgressListener {

    @JvmField
    var context: Context? = null
    @JvmField
    val evInterface: EvInterface = EvInterface.getInterface()
    @JvmField
    val maxLevel = 16
    @JvmField
    var fromPosition = 0
    @JvmField
    var toPosition = 0
    /**
     * True until the first real move of a drag; onProgress clears it after recording fromPosition,
     * and onFinished sets it again.
     */
    @JvmField
    var dragStarted = true
    @JvmField
    val pendingItems = ArrayList<Any>()
    /**
     * Order of items2 before the drag's first swap, so positions recorded during the drag still
     * find the original entries; empty between drags.
     */
    @JvmField
    var snapshot = mutableListOf<Any?>()
    @JvmField
    val uiHandler = PdfBookmarkHandler(this, Looper.getMainLooper())

    override fun getItemCount(): Int = this.items2.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BookmarkViewHolder).bind(this.items2[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.getContext()
        this.context = context
        val view = LayoutInflater.from(context).inflate(R.layout.pdf_bookmark_list_item, parent, false)
        measureButtonsWidth(view, 2)
        return BookmarkViewHolder(this, view)
    }

    @Synchronized
    override fun onProgress(from: Int, to: Int) {
        // A zero-distance move changes nothing and does not start a drag.
        if (from == to) return
        if (this.snapshot.isEmpty()) {
            this.snapshot = this.items2.toMutableList()
        }
        if (this.dragStarted) {
            this.fromPosition = from
            this.dragStarted = false
        }
        this.toPosition = to
        Collections.swap(this.items2, from, to)
        notifyItemMoved(from, to)
    }

    // Sends the finished move to the engine, then reloads the list and renumbers the nested items.
    override fun onFinished() {
        var index = 0
        if (this.fromPosition != this.toPosition && this.snapshot.size != 0) {
            // Both positions refer to the order before the drag: dragging row 2 down via
            // onProgress(2,3) and onProgress(3,4) gives fromPosition 2 and toPosition 4, so
            // snapshot[2] is moved and snapshot[4] is target.
            val moved = this.snapshot[this.fromPosition] as PdfBookmarkState
            var target = this.snapshot[this.toPosition] as PdfBookmarkState
            var command = 7
            var skipCommand = false
            // Only downward moves are adjusted; an upward move sends command 7 against the
            // original target.
            if (this.fromPosition <= this.toPosition) {
                if (moved.level < target.level && isDescendant(moved, target)) {
                    // A bookmark is not moved into its own subtree
                    skipCommand = true
                } else if (target.expanded) {
                    // Dropping onto an expanded bookmark takes the row just after it in the old
                    // order as target and keeps command 7; a collapsed target sends command 5
                    // instead.
                    target = this.snapshot[this.toPosition + 1] as PdfBookmarkState
                } else {
                    command = 5
                }
            }
            if (!skipCommand) {
                this.evInterface.IPDFBmkCmd(
                    command,
                    moved.bookmarkItem?.uniqueID ?: 0,
                    null,
                    target.bookmarkItem?.uniqueID ?: 0
                )
            }
        }
        // The reload runs even when no command was sent, so display-only swaps are discarded; with
        // no source or no list the adapter stays empty.
        this.items2.clear()
        this.snapshot.clear()
        this.dragStarted = true
        val source = this.bookmarkSource
        if (source != null) {
            val bookmarks = source.getBookmarkList()
            if (bookmarks != null) {
                this.items2.addAll(bookmarks)
            }
        }
        val view = this.recyclerView
        if (view != null) {
            // Renumbers the nested adapter's items 0, 1, 2 and so on in list order; each entry
            // must be a NestedItem or the cast throws.
            for (item in view.multiLevelAdapter.itemList) {
                (item as NestedItem).position = index
                index++
            }
        }
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun isDescendant(item: PdfBookmarkState, target: PdfBookmarkState): Boolean {
            // Checks the direct children against target's uniqueID first, then recurses into each
            // child, so a match at any depth counts; a child and target that both lack a
            // bookmarkItem also match.
            val subs = item.children
            if (subs != null && subs.size > 0) {
                for (child in subs) {
                    val sub = child as PdfBookmarkState
                    val id0 = sub.bookmarkItem?.uniqueID
                    val id1 = target.bookmarkItem?.uniqueID
                    if (id0 == id1) {
                        return true
                    }
                }
                for (child in subs) {
                    if (isDescendant(child as PdfBookmarkState, target)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isSameBookmark(item0: EV.PDF_BOOKMARK_LIST_ITEM?, item1: EV.PDF_BOOKMARK_LIST_ITEM?): Boolean {
            // Two bookmarks match when title, page number, left and top are all equal; two null
            // items also match.
            return (item0?.szTitle).equals(item1?.szTitle) &&
                item0?.nPageNum == item1?.nPageNum &&
                item0?.left == item1?.left &&
                item0?.top == item1?.top
        }
    }
}
