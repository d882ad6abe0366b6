/*
 * Lists the document's bookmarks and lets the user add a named one, act on an existing one, or
 * pick one to hand back to the parent fragment. onCreateView chooses one of two RecyclerViews
 * depending on whether the fragment is hosted as a dialog. onContentReady then decides from the
 * editor mode, read-only config and caret or object type whether input is allowed, fills the list
 * and attaches the adapter and swipe helper. Every change goes through
 * EvInterface.IBookmarkEditor, after which the shared list is cleared, reloaded from the editor
 * and re-sorted, and the visible views are refreshed.
 */
package pub

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlertDialogBuilder
import com.privenex.common.toast.ToastManager
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils
import dialog2.BaseDialogFragment
import unnamed.BookmarkAdapter
import unnamed.BundleUtils
import unnamed.CollatorComparator
import unnamed.KeyboardUtils2
import unnamed.MenuItemSpec
import unnamed.NameInputWatcher
import unnamed.PageEventListener
import unnamed.SwipeActionCallback
import unnamed.TextFilterHolder
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class WordBookmarkDialogFragment : BaseDialogFragment(), PageEventListener, View.OnTouchListener {

    companion object {
        /**
         * One collator-based comparator shared by all instances; refreshBookmarks sorts the list
         * with it after every reload.
         */
        private val bookmarkComparator: Comparator<MenuItemSpec> = CollatorComparator()
    }

    private var editText: ClearEditText? = null
    private var addButton: ImageButton? = null
    private var adapter: BookmarkAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: AppCompatTextView? = null
    /**
     * Lazy so that activity is attached by the time the holder is built; only its first filter
     * (40-character limit) is used, at the edit-text setup in onContentReady.
     */
    private val lengthFilterLazy = lazy { TextFilterHolder(activity).apply { maxLength = 40 } }
    private val editorLazy = lazy { EvInterface.getInterface() }

    fun getLengthFilter(): TextFilterHolder = lengthFilterLazy.value
    private fun getEditor(): EvInterface = editorLazy.value

    /**
     * The adapter keeps a reference to this list, so after the adapter is created the code clears
     * and refills it in place rather than assigning a new one.
     */
    private var bookmarks: ArrayList<MenuItemSpec> = arrayListOf()
    /**
     * Set false only when the editor is in mode 0 or the build is read-only; it then hides the
     * input row and skips the swipe helper and keyboard, and each MenuItemSpec receives it.
     */
    private var editable: Boolean = true
    /**
     * Kept so later locale and UI-mode changes can retext and recolor an error dialog that is
     * still showing.
     */
    private var errorDialog: AlertDialog? = null
    private var swipeTouchHelper: SwipeActionCallback? = null
    private var nameInputWatcher: TextWatcher = NameInputWatcher(this)

    override fun getLayoutResId() = R.layout.word_bookmark_dialog_fragment

    override fun onLocaleChanged(localeCode: Int) {
        super.onLocaleChanged(localeCode)
        emptyView?.setText(R.string.dm_no_bookmark)
        errorDialog?.setMessage(resources.getString(R.string.word_bookmark_msg_exist_name))
        errorDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setText(R.string.cm_btn_ok)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A non-null dialog means dialog hosting, so the _dialog list is used and the other
        // RecyclerView is hidden; otherwise the reverse.
        if (dialog != null) {
            rootView?.findViewById<RecyclerView>(R.id.bookmark_recyclerview)?.visibility = View.GONE
            recyclerView = rootView?.findViewById(R.id.bookmark_recyclerview_dialog)
        } else {
            rootView?.findViewById<RecyclerView>(R.id.bookmark_recyclerview_dialog)?.visibility = View.GONE
            recyclerView = rootView?.findViewById(R.id.bookmark_recyclerview)
        }
        editText = rootView?.findViewById(R.id.word_bookmark_edit_text)
        addButton = rootView?.findViewById(R.id.word_bookmark_add_button)
        emptyView = rootView?.findViewById(R.id.word_bookmark_no_text_view)
        return rootView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onContentReady() {
        doneMenuItem?.isVisible = false

        bookmarks = arrayListOf()

        editText?.let {
            val filters = getLengthFilter().filters
            // Replaces any filters on the edit text with the length filter plus an emoji filter.
            val editFilter = arrayOf(filters[0], Utils.getEmojiFilter())
            it.filters = editFilter
        }
        addButton?.setOnClickListener { onAddClick(it) }

        // In this branch no listeners are attached, and updateVisibility later hides the edit text
        // and add button.
        if (getEditor().IGetEditorMode_Editor() == 0 || B2BConfig.USE_ReadOnly()) {
            editable = false

        } else {
            val caret = getEditor().IGetCaretInfo_Editor().bCaret
            // Caret values 1, 2 and 4 enable input directly; any other value falls back to the
            // object-type argument, where 4 through 9 also enable it.
            if (caret == 2 || caret == 1 || caret == 4) {
                setAddButtonEnabled(true)
                editText?.isEnabled = true
                editText?.addTextChangedListener(nameInputWatcher)
                // On Done the cursor moves to the end of the text; returning false lets the
                // default IME action handling still run.
                editText?.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        editText?.let {
                            val textLength = it.length()
                            editText?.setSelection(textLength)
                        }
                    }
                    false
                }
            } else {
                val objTypeInt = arguments?.getInt("object-type")
                if ((objTypeInt != null) && ((objTypeInt == 4) || (objTypeInt == 5) || (objTypeInt == 6)
                            || (objTypeInt == 7) || (objTypeInt == 8) || (objTypeInt == 9))) {
                    setAddButtonEnabled(true)
                    editText?.isEnabled = true
                    editText?.addTextChangedListener(nameInputWatcher)
                    editText?.setOnEditorActionListener { v, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            editText?.let {
                                val textLength = it.length()
                                editText?.setSelection(textLength)
                            }
                        }

                        false
                    }

                } else {
                    // Input is disabled and a toast is shown, but editable stays true, so the row
                    // remains visible and the list still gets the swipe helper.
                    if (editable) {
                        setAddButtonEnabled(false)
                        addButton?.isFocusable = false
                        editText?.isEnabled = false
                        editText?.isFocusable = false
                        ToastManager.onMessage(this, R.string.toastpopup_caret_marking)
                    }
                }
            }
        }
        // updateVisibility reads the count from the editor, not from the list, so calling it
        // before refreshBookmarks gives the same result.
        updateVisibility()

        refreshBookmarks()
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        adapter = BookmarkAdapter(bookmarks, this)
        if (editable) {
            // The swipe helper exists only when editable; onTouch, onIndexChanged and
            // onSizeChanged check it for null.
            swipeTouchHelper = SwipeActionCallback(R.id.bookmark_main, null)
            ItemTouchHelper(swipeTouchHelper!!).attachToRecyclerView(recyclerView)
        }
        recyclerView?.adapter = adapter
        recyclerView?.setOnTouchListener(this)
        // show Keyboard
        if (editable) {
            editText?.requestFocus()
            KeyboardUtils2.showSoftInput(editText, editText)
        }

        // Posted so the pixel width is applied after the current layout pass, once resources and
        // the attached list are ready.
        recyclerView?.post {
            swipeTouchHelper?.maxSwipe = resources.getDimensionPixelSize(R.dimen.bookmark_swipe_button_width)
        }
    }

    /**
     * Re-applies theme colors and drawables; notifyDataSetChanged rebinds every row so items pick
     * up the new colors too.
     */
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let { editText?.setTextColor(it.getColor(R.color.bookmark_edit_text)) }
        context?.let { editText?.setHintTextColor(it.getColor(R.color.fm_dialog_edit_hint_text)) }
        editText?.onUiModeChanged()
        addButton?.setImageResource(R.drawable.p7_ico_add)
        context?.let { recyclerView?.setBackgroundColor(it.getColor(R.color.sdk_activity_bg)) }
        recyclerView?.adapter?.notifyDataSetChanged()
        context?.let { emptyView?.setTextColor(it.getColor(R.color.internal_file_browser_empty_text_color)) }
        emptyView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p7_ico_nocontents_bookmark, 0, 0)
        if (errorDialog != null) {
            context?.let { errorDialog?.window?.decorView?.setBackgroundColor(it.getColor(R.color.alert_dialog_theme_bg)) }
            val message = errorDialog?.findViewById<TextView>(android.R.id.message)
            context?.let { message?.setTextColor(it.getColor(R.color.alert_dialog_theme_text_color)) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (swipeTouchHelper != null) {
            recyclerView?.let { swipeTouchHelper!!.onListTouched(it) }
        }
        return false
    }

    /**
     * index refers to the sorted list. An open swipe row is reset first, then the item's label
     * goes to the editor with code 2 and the list is reloaded to match the editor.
     */
    override fun onIndexChanged(index: Int) {
        if (swipeTouchHelper != null) {
            recyclerView?.let { swipeTouchHelper!!.resetSwipe(it) }
        }
        if (bookmarks.isNotEmpty()) {
            getEditor().IBookmarkEditor(2, bookmarks[index].label)
            bookmarks.clear()
            refreshBookmarks()
            updateVisibility()
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Duplicates are matched ignoring case, so Mark01 blocks mark01; on a match an error dialog is
     * built and kept, and the editor is not called, leaving the typed text in place.
     */
    fun addBookmark() {
        val bookmarkName = editText?.text.toString()
        for (i in bookmarks.indices) {
            if (bookmarks[i].label.equals(bookmarkName, true)) {
                val builder = AlertDialogBuilder.DialogBuilder(requireContext(), Utils.getAlertDialogTheme(styleType))
                builder.K("")
                builder.m(R.string.word_bookmark_msg_exist_name)
                builder.B(R.string.cm_btn_ok, null)
                errorDialog = builder.O()
                errorDialog?.setCanceledOnTouchOutside(false)
                return
            }
        }
        // After the add, refreshBookmarks reloads the list and also replaces the edit text with
        // the next free default name.
        getEditor().IBookmarkEditor(0, bookmarkName)
        bookmarks.clear()
        refreshBookmarks()
        adapter?.notifyDataSetChanged()
        ToastManager.onMessage(this, R.string.dm_result_bookmarkaddd)
        updateVisibility()
    }

    /**
     * The keyboard is hidden only when input was enabled and the edit text currently holds the
     * input method.
     */
    override fun dismiss() {
        if (editable) {
            if (editText?.isInputMethodTarget == true)
                KeyboardUtils2.hideSoftInput(activity, editText?.windowToken)
        }
        super.dismiss()
    }

    /**
     * Appends to bookmarks, so callers clear the list first. With base text Mark and existing
     * Mark01 and Mark02, the loop tries 01, then 02, then settles on Mark03; if all of 01 to 99
     * are taken the bare base text is used. The whole name is selected so typing replaces it.
     */
    fun refreshBookmarks() {
        var bookmarkName = resources.getString(R.string.ribbon_bookmark)
        val bookmarkCount = getEditor().IGetBookmarkCount_Editor()
        if (bookmarkCount > 0) {
            for (i in 0 until bookmarkCount) {
                bookmarks.add(MenuItemSpec(getEditor().IGetBookmarkInfo_Editor(i), R.drawable.p7_ico_delete_white, editable))
            }
            // find no exist bookmark name
            for (i in 1 until 100) {
                val candidate = bookmarkName + String.format(Locale.getDefault(), "%02d", i)
                if (isNameUnique(candidate)) {
                    bookmarkName = candidate
                    break
                }
            }
        } else {
            // With no bookmarks there is nothing to check, so the suffix 01 is used directly.
            bookmarkName += String.format(Locale.getDefault(), "%02d", 1)
        }
        editText?.setText(bookmarkName)
        editText?.setSelection(0, bookmarkName.length)
        bookmarks.sortWith(bookmarkComparator)
    }

    /**
     * Exact, case-sensitive comparison, unlike the case-insensitive check in addBookmark.
     */
    fun isNameUnique(name: String): Boolean {
        for (item in bookmarks) {
            if (item.label.compareTo(name) == 0) return false
        }
        return true
    }

    /**
     * Emptiness comes from the editor's bookmark count, so it reflects the editor even if the list
     * has not been reloaded yet.
     */
    fun updateVisibility() {
        editText?.visibility = if (editable) View.VISIBLE else View.GONE
        addButton?.visibility = if (editable) View.VISIBLE else View.GONE
        // show the no-bookmark guide text
        val bookmarkCount = getEditor().IGetBookmarkCount_Editor()
        if (bookmarkCount == 0) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE

        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Closes any open swipe row and the keyboard, then sends the picked item's label under
     * bookmark_name as the "bookmark" fragment result to the parent before dismissing.
     */
    override fun onSizeChanged(index: Int) {
        if (swipeTouchHelper != null) {
            recyclerView?.let { swipeTouchHelper!!.resetSwipe(it) }
        }
        KeyboardUtils2.hideSoftInput(activity, editText?.windowToken)
        val bookmark = bookmarks[index]
        val bundle = BundleUtils.createBundle(1, "bookmark_mode")
        bundle.putString("bookmark_name", bookmark.label)
        parentFragmentManager.setFragmentResult("bookmark", bundle)
        dismiss()
    }

    private fun onAddClick(v: View) {
        addBookmark()
    }

    /**
     * A disabled button is drawn at 30% opacity, an enabled one at full opacity.
     */
    private fun setAddButtonEnabled(enabled: Boolean) {
        addButton?.isEnabled = enabled
        addButton?.alpha = if (enabled) 1.0f else 0.3f
    }

    /**
     * Reuses the ribbon bookmark string as the toolbar title, the same string that serves as the
     * base of default names.
     */
    override fun getToolbarTitleRes() = R.string.ribbon_bookmark

}
