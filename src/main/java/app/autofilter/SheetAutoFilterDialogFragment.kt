/*
 * Shows a sheet column's auto-filter values as a checklist with ascending, descending and clear
 * buttons, and sends the choice to DocumentEngine.applyFormat. The raw arrays come from the
 * fragment arguments, where index 0 is All, indices 1 and 2 are the sort entries and index 3 may
 * be FilterCancel. onContentReady reads the sort and cancel state from those slots, then drops
 * them and moves the empty value to the end. It then rebuilds the duplicate counts so that every
 * array lines up with the shown list. The menu commits the selection and any sort order, while
 * clear sends only All.
 */
package app.autofilter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privenex.branovex.R

import dialog2.BaseDialogFragment

import unnamed.CheckListAdapter
import unnamed.DocumentEngine

import resources.DrawableLoader

class SheetAutoFilterDialogFragment : BaseDialogFragment() {

    /**
     * handleId and focusedIndex come from the arguments and are passed unchanged to every
     * applyFormat call.
     */
    private var handleId = 0
    private var focusedIndex = 0
    private var items = arrayOf<String>()
    private var fixedItems = booleanArrayOf()
    private var checkedItems = booleanArrayOf()
    /**
     * Number of list entries; it loses 2, or 3 with a fixed FilterCancel, when the header entries
     * go, and it sizes the resized flag arrays.
     */
    private var count = 0
    private var cellPos: IntArray? = null
    private var duplicateCounts = intArrayOf()

    private var ascendingButton: ImageButton? = null
    private var descendingButton: ImageButton? = null
    private var clearButton: Button? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Position of the empty-string value in the raw items, or -1; it also decides how
     * rebuildDuplicateCounts trims.
     */
    private var emptyIndex = 0
    /**
     * Set only when a fixed FilterCancel entry exists; the clear button stays enabled only if that
     * entry was checked.
     */
    private var cancelChecked = false

    /**
     * One-element array so it can be passed as applyFormat's value list; stays null until a sort
     * button is clicked.
     */
    private var sortOrder = arrayOfNulls<String>(1)


    /**
     * These getters return the raw argument arrays until onContentReady runs, and the reshaped
     * ones after it.
     */
    fun getItems(): Array<String> = items
    fun getCheckedItems(): BooleanArray = checkedItems
    fun getCount(): Int = count
    fun getDuplicateCounts(): IntArray = duplicateCounts

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes zero or an empty array, so onContentReady's early return
        // covers an absent item list.
        handleId = arguments?.getInt("auto_filter_handle_id") ?: 0
        focusedIndex = arguments?.getInt("auto_filter_focused_index") ?: 0
        items = arguments?.getStringArray("auto_filter_object_array") ?: arrayOf()
        fixedItems = arguments?.getBooleanArray("auto_filter_fixed_item_array") ?: booleanArrayOf()
        checkedItems = arguments?.getBooleanArray("auto_filter_checked_item_array") ?: booleanArrayOf()
        count = arguments?.getInt("auto_filter_count") ?: 0
        cellPos = arguments?.getIntArray("auto_filter_cell_pos")
        duplicateCounts = arguments?.getIntArray("auto_filter_duplicate_count_array") ?: intArrayOf()
    }

    override fun getLayoutResId(): Int = R.layout.sheet_auto_filter_dialog_fragment
    override fun getToolbarTitleRes(): Int = R.string.dm_filter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        ascendingButton = getRootView()?.findViewById(R.id.button_auto_filter_sort_ascending)
        descendingButton = getRootView()?.findViewById(R.id.button_auto_filter_sort_descending)
        clearButton = getRootView()?.findViewById(R.id.button_auto_filter_clear)
        return getRootView()
    }

    override fun onContentReady() {
        // With no items the list is never set up and no buttons are wired.
        if (items.isEmpty()) return

        // Sort states are read now because their header slots are dropped below.
        val ascSelected = checkedItems[1]
        val descSelected = checkedItems[2]

        val itemList = items.toCollection(ArrayList())
        // A header entry counts only when both its label and its fixed flag match.
        val allFixed = items[0] == "All" && fixedItems[0]
        val ascFixed = items[1] == "Ascending" && fixedItems[1]
        val descFixed = items[2] == "Descending" && fixedItems[2]
        val ascNumFixed = items[1] == "AscendingN" && fixedItems[1]
        val descNumFixed = items[2] == "DescendingN" && fixedItems[2]
        val cancelFixed = items[3] == "FilterCancel" && fixedItems[3]

        emptyIndex = itemList.indexOf("")

        // Slot 0 stays in place with the localized All label; getSelectedItems still returns the
        // literal All.
        if (allFixed) itemList[0] = resources.getText(R.string.cm_all).toString()
        if (emptyIndex != -1) {
            // The empty value moves to the end under a localized label, and shiftChecked moves its
            // fixed and checked flags the same way so indices stay aligned.
            itemList.removeAt(emptyIndex)
            itemList.add(resources.getText(R.string.ribbon_empty).toString())
            shiftChecked(count, fixedItems, emptyIndex)
            shiftChecked(count, checkedItems, emptyIndex)
        }

        // Example: 8 raw entries with All, Ascending, Descending and a fixed FilterCancel leave
        // count at 5: All plus four values.
        if ((ascFixed && descFixed) || (ascNumFixed && descNumFixed)) {
            if (cancelFixed) {
                count--
                cancelChecked = checkedItems[3]
                // Removing from index 3 down to 1 keeps the lower indices valid; removing 1 first
                // would shift the others.
                itemList.removeAt(3)
            }
            count -= 2
            itemList.removeAt(2)
            itemList.removeAt(1)
        }

        // Both arrays keep slot 0 and take the rest from slot 4 onward, matching the items with
        // the header dropped.
        fixedItems = resizeChecked(count, fixedItems)
        checkedItems = resizeChecked(count, checkedItems)
        items = itemList.toTypedArray()
        rebuildDuplicateCounts()

        // The root is measured at its natural size, and that width is applied to the sort and
        // clear buttons.
        getRootView()?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        getRootView()?.measuredWidth?.let {
            ascendingButton?.minimumWidth = it
            descendingButton?.minimumWidth = it
            clearButton?.width = it
        }

        ascendingButton?.isSelected = ascSelected
        ascendingButton?.setOnClickListener { v -> onAscendingClick(v) }
        descendingButton?.isSelected = descSelected
        descendingButton?.setOnClickListener { v -> onDescendingClick(v) }
        clearButton?.setOnClickListener { v -> onClearClick(v) }

        // The button also stays disabled when there is no fixed FilterCancel entry, since
        // cancelChecked stays false.
        if (!cancelChecked) clearButton?.isEnabled = false

        // Posted, so the done button's state, set by whether anything is checked, is applied after
        // the current UI work.
        clearButton?.post { updateDoneButton() }

        recyclerView = getRootView()?.findViewById(R.id.sheet_auto_filter_list_view)
        val adapter = CheckListAdapter(this)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both this and dismiss post an empty auto_filter result, so the parent hears of every
        // close, possibly twice.
        parentFragmentManager.setFragmentResult("auto_filter", Bundle())
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Any menu item confirms, sending the selection and sort to the engine before closing.
        commitSelection()
        dismiss()
        return true
    }

    override fun dismiss() {
        super.dismiss()
        parentFragmentManager.setFragmentResult("auto_filter", Bundle())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Rows are rebound and theme-dependent colours and drawables are applied again.
        recyclerView?.adapter?.notifyDataSetChanged()
        context?.getColor(R.color.divider_background_color)
            ?.also { color ->
                getRootView()?.findViewById<View>(R.id.sheet_auto_filter_up_view)?.setBackgroundColor(color)
            }

        ascendingButton?.setBackground(context?.let { DrawableLoader.getDrawable(it, R.drawable.sheet_list_selector_bg) })
        ascendingButton?.setImageResource(R.drawable.ribbon_big_ico_ascending)
        descendingButton?.setBackground(
            context?.let {
                DrawableLoader.getDrawable(
                    it,
                    R.drawable.sheet_list_selector_bg
                )
            }
        )
        descendingButton?.setImageResource(R.drawable.ribbon_big_ico_descending)

        context?.getColor(R.color.divider_background_color)
            ?.also { color ->
                getRootView()?.findViewById<View>(R.id.sheet_auto_filter_down_view)?.setBackgroundColor(color)
            }

        context?.getColorStateList(R.color.popover_list_tcolor_selector)
            ?.let { clearButton?.setTextColor(it) }
        clearButton?.setBackground(context?.let { DrawableLoader.getDrawable(it, R.drawable.sheet_list_selector_bg) })
    }

    fun onAscendingClick(v: View) {
        updateSortSelection(true)
        // Only the last clicked sort is kept, and it is applied only on commit.
        sortOrder[0] = "Ascending"
    }

    fun onDescendingClick(v: View) {
        updateSortSelection(false)
        sortOrder[0] = "Descending"
    }

    private fun updateSortSelection(isAscending: Boolean) {
        ascendingButton?.isSelected = isAscending
        descendingButton?.isSelected = !isAscending
    }

    fun onClearClick(v: View) {
        // Clearing applies at once, without the done menu.
        clearFilter()
        dismiss()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLocaleChanged(language: Int) {
        super.onLocaleChanged(language)

        // The text is set again and rows are rebound so that the strings follow the new language.
        clearButton?.setText(R.string.dialog_fragment_sheet_erase_filter)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun getSelectedItems(): Array<String> {
        val selected = mutableListOf<String>()
        // A checked All wins and yields only All; otherwise it collects the labels of checked
        // entries after slot 0, possibly none.
        if (checkedItems[0]) {
            selected.add("All")
        } else {
            for (i in 1 until checkedItems.size) {
                if (checkedItems[i]) selected.add(items[i])
            }
        }
        return selected.toTypedArray()
    }

    fun enableDoneButton(allowClear: Boolean) {
        setDoneButtonEnable(allowClear)
    }

    private fun commitSelection() {
        val selected = getSelectedItems()
        val selectedList = MutableList(selected.size) { index -> selected[index] }
        // The localized empty label is turned back into the empty string that the raw items used.
        val emptyHashIndex = selectedList.indexOf(resources.getText(R.string.ribbon_empty).toString())

        if (emptyHashIndex != -1) selectedList[emptyHashIndex] = ""

        val finalSelected = selectedList.toTypedArray()
        // True only when the first selected value is All and the All entry was fixed.
        val isAllChecked = finalSelected[0] == "All" && fixedItems[0]
        DocumentEngine.getInstance().applyFormat(handleId, focusedIndex, isAllChecked, finalSelected)

        if (sortOrder[0]?.isNotEmpty() == true) {
            // The sort goes as a second call, with the flag true and sortOrder as the value list.
            DocumentEngine.getInstance().applyFormat(handleId, focusedIndex, true, sortOrder)
        }
    }

    private fun clearFilter() {
        // Sends only All with the flag true, the same shape that commitSelection builds when All
        // is checked.
        DocumentEngine.getInstance().applyFormat(handleId, focusedIndex, true, arrayOf("All"))
    }

    fun updateDoneButton() {
        setDoneButtonEnable(getSelectedItems().isNotEmpty())
    }

    private fun rebuildDuplicateCounts() {
        val dupCountList = mutableListOf<Int>()
        for (dv in duplicateCounts) dupCountList.add(dv)

        // Example: from [a,b,c,d,e,f,g] an empty value gives [0,f,g,e] (slot 4 moved to the end,
        // five dropped), otherwise [0,e,f,g]; the leading 0 matches items slot 0.
        if (emptyIndex != -1) {
            dupCountList.add(dupCountList[4])
            dupCountList.subList(0, 5).clear()
        } else {
            dupCountList.subList(0, 4).clear()
        }

        dupCountList.add(0, 0)

        duplicateCounts = dupCountList.stream().mapToInt { it }.toArray()
    }

    private fun shiftChecked(count: Int, checks: BooleanArray, index: Int) {
        val value = checks[index]
        // Example: count 5 and index 2 turn flags [a,b,c,d,e] into [a,b,d,e,c].
        System.arraycopy(checks, index + 1, checks, index, count - 1 - index)
        checks[count - 1] = value
    }

    private fun resizeChecked(count: Int, checks: BooleanArray): BooleanArray {
        val resized = BooleanArray(count)
        resized[0] = checks[0]
        // Shorter sources keep only slot 0; otherwise count-1 flags are copied from slot 4, so the
        // source needs at least count+3 entries.
        if (checks.size >= 4) {
            System.arraycopy(checks, 4, resized, 1, count - 1)
        }
        return resized
    }
}
