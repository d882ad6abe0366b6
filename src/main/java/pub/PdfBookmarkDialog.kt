/*
 * Shows the PDF's bookmark tree in a dialog fragment, lets the user rename bookmarks through an
 * alert dialog, and switches the list between swipe actions and drag-to-reorder. The tree is read
 * recursively from the engine interface, starting at parent id 0, and handed to
 * BookmarkListAdapter; edits go back to the engine through IPDFBmkCmd. tocCount, editMode and the
 * SwipeActionCallback are shared state: the done button depends on tocCount, and the touch
 * helper's movement flags depend on editMode. onContentReady relies on the views found in
 * onCreateView; every view access is null-safe, so nothing happens if a view is missing.
 */
package pub

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import alert.ThemedAlertDialog
import com.privenex.common.nested.MultiLevelRecyclerView
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import dialog2.BaseDialogFragment
import unnamed.BookmarkListAdapter
import unnamed.BookmarkView
import unnamed.ClearTextWatcher
import unnamed.KeyboardUtils2
import unnamed.PdfBookmarkState
import unnamed.SwipeActionCallback
import unnamed.TextSelectionCallback
import java.util.Objects

class PdfBookmarkDialog : BaseDialogFragment(), BookmarkView, View.OnTouchListener {
    private val evInterface = EvInterface.getInterface()
    private var emptyText: TextView? = null
    private var bookmarkList: MultiLevelRecyclerView? = null
    private var touchHelper: SwipeActionCallback? = null
    /**
     * Most recent rename dialog, kept so that locale and UI-mode changes can restyle it.
     */
    private var dialog2: AlertDialog? = null
    /**
     * Number of distinct bookmark unique ids across all levels, not only the top level; it is
     * replaced by the count passed to removeBookmark.
     */
    private var tocCount = 0
    /**
     * True while the list is in drag-to-reorder mode; only onMenuItemClick toggles it.
     */
    private var editMode = false
    override fun getLayoutResId(): Int {
        return R.layout.pdf_bookmark_dialog_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        emptyText = getRootView()?.findViewById(R.id.pdf_bookmark_no_text_view)
        bookmarkList = getRootView()?.findViewById(R.id.pdf_bookmark_recycler_view)
        return getRootView()
    }

    override fun onContentReady() {
        // The root count only decides whether anything is shown; the stored value is the
        // distinct-id total of the whole tree, so 2 top-level bookmarks with 3 children give 5.
        tocCount = showBookmarks(evInterface.IGetPDFTOCCount(0))
        // For documents that can't be edited, the done button is hidden rather than disabled, so
        // reorder mode can't be entered.
        if (canEditBookmarks()) {
            setDoneTitle(R.string.item_change_order)
            updateDoneButton()
        } else {
            updateDoneButtonVisibility(0)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLocaleChanged(locale: Int) {
        super.onLocaleChanged(locale)
        emptyText?.setText(R.string.dm_no_bookmark)
        bookmarkList?.adapter?.notifyDataSetChanged()
        dialog2?.setTitle(R.string.dm_rename)
        dialog2?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setText(R.string.cm_btn_cancel)
        dialog2?.getButton(DialogInterface.BUTTON_POSITIVE)?.setText(R.string.cm_btn_done)
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.ribbon_bookmark
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // Leaving reorder mode restores the swipe flags and re-applies the count rule to the done
        // button.
        if (editMode) {
            editMode = false
            setDoneTitle(R.string.item_change_order)
            setToolbarTitle(R.string.ribbon_bookmark)
            updateDoneButton()
            exitReorderMode()
        } else {
            editMode = true
            setDoneTitle(R.string.cm_btn_done)
            setToolbarTitle(R.string.pdf_bookmark_change_order)
            // Enabled unconditionally so the user can always leave reorder mode, even with a
            // single bookmark.
            setDoneButtonEnable(true)
            enterReorderMode()
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (touchHelper != null && bookmarkList != null) {
            // Closes whichever row was left swiped open when the list is touched again.
            touchHelper!!.resetPreviousSwipe(bookmarkList!!)
        }
        // Returning false lets the list and ItemTouchHelper still handle the event.
        return false
    }

    override fun addBookmark(newItem: EV.PDF_BOOKMARK_LIST_ITEM?) {
        if (touchHelper != null && bookmarkList != null) {
            touchHelper!!.clearForeground(bookmarkList!!)
        }
        // Any swiped-open row is closed before the command is sent; a null item sends id 0.
        evInterface.IPDFBmkCmd(4, newItem?.uniqueID ?: 0, null, 0)
    }

    override fun removeBookmark(newItem: Int) {
        // The parameter carries the new bookmark count, not an item.
        tocCount = newItem
        updateDoneButton()
        // At zero the empty message is shown and the done button visibility is updated with 0.
        if (tocCount == 0) {
            emptyText?.visibility = View.VISIBLE
            updateDoneButtonVisibility(newItem)
        }
    }

    override fun updateBookmark(position: Int, changedItem: EV.PDF_BOOKMARK_LIST_ITEM?) {
        if (touchHelper != null && bookmarkList != null) {
            touchHelper!!.clearForeground(bookmarkList!!)
        }
        val inflate = View.inflate(activity, R.layout.dialog_pdf_bookmark_rename, null)
        val editName = inflate.findViewById<ClearEditText>(R.id.edit_text)
        editName.setText(changedItem?.szTitle)
        editName.requestFocus()
        // The watcher is removed again in the dismiss listener below.
        val textWatcher = ClearTextWatcher(editName, this)
        editName.customSelectionActionModeCallback = TextSelectionCallback(this)
        editName.addTextChangedListener(textWatcher)
        // Blocks the copy and cut shortcuts when the document does not allow copying
        editName.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            !evInterface.IIsPDFCopyAble() && event.action == KeyEvent.ACTION_DOWN && event.isCtrlPressed && setOf(KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_X).contains(keyCode)
        }
        val builder = ThemedAlertDialog.Builder(
            Objects.requireNonNull(requireContext()), R.style.PolarisAlertDialogTheme_Pdf)
        builder.setTitle(resources.getString(R.string.dm_rename))
        builder.setView(inflate)
        builder.setPositiveButton(resources.getString(R.string.ribbon_control_positive_button)
        ) { _: DialogInterface?, _: Int ->
            KeyboardUtils2.hideSoftInput(context, editName.windowToken)
            changedItem?.szTitle = editName.text.toString()
            // The length is stored in bytes of the platform default charset, which on Android is
            // UTF-8, so "Café" is 4 characters but 5 bytes.
            changedItem?.nTitleLen = editName.text.toString().toByteArray().size
            evInterface.IPDFBmkCmd(2, changedItem?.uniqueID ?: 0, changedItem, 0)
            val adapter = bookmarkList?.adapter as BookmarkListAdapter?
            if (adapter != null) {
                val title = changedItem?.szTitle
                // The cast assumes the row at this position is a PdfBookmarkState; the adapter's
                // list is flat, so position is the visible row index.
                val modelItems = adapter.items2[position] as PdfBookmarkState
                // A null title leaves the displayed label as it was, while the stored item title
                // is still assigned.
                if (title != null) {
                    modelItems.label = title
                }
                modelItems.bookmarkItem?.szTitle = title
                // Removing and reinserting the same object keeps the list size unchanged before
                // the single row is redrawn.
                adapter.items2.removeAt(position)
                adapter.items2.add(position, modelItems)
                adapter.notifyItemChanged(position)
            }
        }
        builder.setNegativeButton(resources.getString(R.string.ribbon_control_negative_button)) { _: DialogInterface?, _: Int ->
            KeyboardUtils2.hideSoftInput(context, editName.windowToken)
        }
        builder.setOnDismissListener { editName.removeTextChangedListener(textWatcher) }
        // The dialog can't be cancelled, so only the two buttons close it, and both hide the
        // keyboard first.
        builder.setCancelable(false)
        dialog2 = builder.show()
    }

    override fun clearBookmarks() {
        // On larger screens the dialog stays open; on phones any swiped row is reset and the
        // dialog is closed.
        if (Utils.isPhone(activity)) {
            if (touchHelper != null && bookmarkList != null) {
                touchHelper!!.clearForeground(bookmarkList!!)
            }
            dismiss()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // In reorder mode the done button must stay enabled, and updateDoneButton would disable it
        // when there are fewer than two bookmarks.
        if (!editMode) {
            updateDoneButton()
        }
        context?.let { emptyText?.setTextColor(it.getColor(R.color.internal_file_browser_empty_text_color)) }
        emptyText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p7_ico_nocontents_bookmark, 0, 0)
        bookmarkList?.adapter?.notifyDataSetChanged()
        // The open rename dialog's background, text, hint and clear control are recolored for the
        // new mode.
        if (dialog2 != null) {
            context?.let { dialog2?.window?.decorView?.setBackgroundColor(it.getColor(R.color.alert_dialog_theme_bg)) }
            val message = dialog2?.findViewById<TextView>(R.id.message)
            context?.let { message?.setTextColor(it.getColor(R.color.alert_dialog_theme_text_color)) }
            val editName = dialog2?.findViewById<ClearEditText>(R.id.edit_text)
            context?.let { editName?.setTextColor(it.getColor(R.color.alert_dialog_theme_text_color)) }
            context?.let { editName?.setHintTextColor(it.getColor(R.color.fm_dialog_edit_hint_text)) }
            editName?.onUiModeChanged()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showBookmarks(tocCount: Int): Int {
        // A zero or negative count shows the empty message and returns 0, and no adapter is
        // attached.
        emptyText?.visibility = if (tocCount <= 0) View.VISIBLE else View.GONE
        if (tocCount <= 0) {
            updateDoneButtonVisibility(tocCount)
            return 0
        }
        // When no adapter is attached yet, the pending-expansion step inside buildBookmarkTree is
        // skipped.
        val items = buildBookmarkTree(0, 0)
        val realCount = countUniqueIds(items)
        val adapter = BookmarkListAdapter(bookmarkList, items, this)
        bookmarkList?.adapter = adapter
        bookmarkList?.setToggleItemOnClick(false)
        bookmarkList?.setOnTouchListener(this)
        // Swipe and drag handling is attached only for editable documents; otherwise touchHelper
        // stays null and every touchHelper call is skipped.
        if (canEditBookmarks()) {
            touchHelper = SwipeActionCallback(R.id.bookmark_main, adapter)
            ItemTouchHelper(touchHelper!!).attachToRecyclerView(bookmarkList)
        }
        // Posted so it runs after layout, once the adapter's button width is measured; that width
        // becomes the swipe limit.
        bookmarkList?.post {
            if (touchHelper != null) {
                touchHelper!!.maxSwipe = adapter.buttonsWidth
            }
        }
        return realCount
    }

    /**
     * Recursively reads the children of the bookmark with id parent (0 for the root) and tags each
     * with its depth. Children are built before the pending check, so their expanded flags are
     * already set when a top-level row is flattened. If the attached adapter holds a matching
     * pending item that has children, that row is marked expanded. A top-level row also gets its
     * open descendants placed right after it: for top-level A with children B and C, a pending A
     * gives [A, B, C, ...].
     */
    private fun buildBookmarkTree(parent: Int, level: Int): MutableList<PdfBookmarkState> {
        val result = ArrayList<PdfBookmarkState>()
        val count = evInterface.IGetPDFTOCCount(parent)
        val adapter = bookmarkList?.adapter as BookmarkListAdapter?
        for (i in 0 until count) {
            val item = evInterface.IGetPDFTOCList(parent, i)
            val current = PdfBookmarkState(level)
            current.label = item.szTitle
            current.bookmarkItem = item
            if (item.HasKids == 1) {
                current.children = buildBookmarkTree(item.uniqueID, level + 1)
            }
            result.add(current)
            if (adapter != null) {
                val pending = adapter.pendingItems.find { it.bookmarkItem?.let { it1 -> BookmarkListAdapter.isSameBookmark(it1, item) } == true }
                if (pending != null && item.HasKids == 1) {
                    current.expanded = true
                    if (current.level == 0) {
                        result.addAll(flattenBookmarks(current.children))
                    }
                }
            }
        }
        return result
    }

    private fun canEditBookmarks(): Boolean {
        // All three conditions must hold: the engine allows saving, the read-only config is off,
        // and the document is not PDF/A.
        return evInterface.IIsPDFSaveAble() && !B2BConfig.USE_ReadOnly() && !evInterface.IGetConfig().bIsPDFA
    }

    /**
     * The set counts duplicate ids once, and rows with no bookmark item add nothing.
     */
    private fun countUniqueIds(children: Collection<PdfBookmarkState>): Int {
        val ids = HashSet<Int>()
        collectUniqueIds(children, ids)
        return ids.size
    }

    private fun collectUniqueIds(children: Collection<PdfBookmarkState>, ids: MutableSet<Int>) {
        for (child in children) {
            val item = child.bookmarkItem
            item?.uniqueID?.let {
                ids.add(it)
            }
            // Only PdfBookmarkState children are walked; a null child list ends the branch.
            val nested = child.children?.filterIsInstance<PdfBookmarkState>() ?: emptyList<PdfBookmarkState>()
            collectUniqueIds(nested, ids)
        }
    }

    /**
     * Depth-first: each row is followed by its descendants only while every row on the way down is
     * expanded.
     */
    private fun flattenBookmarks(children: MutableList<PdfBookmarkState>): MutableList<PdfBookmarkState> {
        val result = ArrayList<PdfBookmarkState>()
        for (child in children) {
            result.add(child)
            if (child.expanded) {
                result.addAll(flattenBookmarks(child.children))
            }
        }
        return result
    }

    /**
     * Builds a fresh tree on each call, so it picks up pending expansions from whichever adapter
     * is attached at that time.
     */
    override fun getBookmarks(): List<PdfBookmarkState> {
        return buildBookmarkTree(0, 0)
    }

    private fun enterReorderMode() {
        if (bookmarkList != null && touchHelper != null) {
            // Any open swiped row is reset before the flags change.
            touchHelper!!.clearForeground(bookmarkList!!)
        }
        // Drag up and down only, no swipe
        touchHelper?.movementFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        val adapter = bookmarkList?.adapter as BookmarkListAdapter?
        if (adapter != null) {
            // The adapter flag changes and all rows are rebound so they redraw for the new mode.
            adapter.swipeEnabled = true
            adapter.notifyDataSetChanged()
        }
    }

    private fun exitReorderMode() {
        // Swipe to either side only, no drag
        touchHelper?.movementFlags = ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
        val adapter = bookmarkList?.adapter as BookmarkListAdapter?
        if (adapter != null) {
            adapter.swipeEnabled = false
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateDoneButton() {
        // Reordering needs at least two bookmarks, so a count of 0 or 1 disables the button.
        setDoneButtonEnable(tocCount > 1)
    }
}
