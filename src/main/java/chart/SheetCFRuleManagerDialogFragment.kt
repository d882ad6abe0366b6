/*
 * Lists the sheet's conditional-formatting rules and lets the user reorder them, swipe on them or
 * pick one for range input. onContentReady loads the rules from the engine through EvInterface and
 * fills the ConditionalRuleAdapter with clones of them. A toolbar menu item switches between swipe
 * mode and drag-to-reorder mode by changing the SwipeActionCallback flags and the adapter's
 * swipeEnabled flag. Every dismiss writes the adapter's current list back to the engine, so order
 * changes made here are saved whenever the fragment closes.
 */
package chart

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.util.CMLog
import dialog2.BaseDialogFragment
import unnamed.ConditionalRuleAdapter
import unnamed.ResultCallback
import unnamed.SwipeActionCallback

class SheetCFRuleManagerDialogFragment : BaseDialogFragment(), ResultCallback {
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    /**
     * A single engine interface, used for both reading and writing the rule list.
     */
    private val evInterface: EvInterface = EvInterface.getInterface()
    var reorderHelper: SwipeActionCallback? = null
    /**
     * Position reported under "selected_position" in the "sheet_cell_rules" result.
     */
    var selectedPosition = 0

    companion object {
        /**
         * Copies the adapter's buttonsWidth into maxSwipe, which links the swipe distance to the
         * width of the row buttons.
         */
        private fun syncAdapterOrder(fragment: SheetCFRuleManagerDialogFragment) {
            fragment.reorderHelper?.maxSwipe = (fragment.recyclerView?.adapter as ConditionalRuleAdapter).buttonsWidth
        }

        /**
         * Any touch on the list first resets a previously swiped row; returning false leaves the
         * touch unconsumed, so scrolling and item gestures still run.
         */
        private fun startDragOnTouch(fragment: SheetCFRuleManagerDialogFragment, view: View?, event: MotionEvent?): Boolean {
            fragment.reorderHelper?.resetPreviousSwipe(fragment.recyclerView ?: return false)
            return false
        }
    }

    /**
     * Enters reorder mode: the swiped foreground is cleared first, so no row stays open while
     * dragging.
     */
    private fun enableReorder() {
        reorderHelper?.run {
            recyclerView?.let {
                clearForeground(it)
            }

            // Drag up and down, no swiping
            swipeFlags = ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    0)
        }

        // Without the expected adapter the mode switch stops after the helper flags change.
        val adapter = recyclerView?.adapter as ConditionalRuleAdapter? ?: return

        adapter.run {
            swipeEnabled = true
            // A full rebind is needed because the flag changes every row's appearance.
            notifyDataSetChanged()
        }
    }

    /**
     * Returns to normal mode, the inverse of enableReorder, with the adapter flag set back to
     * false.
     */
    private fun disableReorder() {
        // Swipe to start or end, no dragging
        reorderHelper?.swipeFlags = ItemTouchHelper.Callback.makeMovementFlags(
                0,
                ItemTouchHelper.START or ItemTouchHelper.END)

        val adapter = recyclerView?.adapter as ConditionalRuleAdapter? ?: return

        adapter.run {
            swipeEnabled = false
            notifyDataSetChanged()
        }
    }

    override fun onContentReady() {
        // An empty list shows the placeholder and returns early, leaving the done title and button
        // untouched.
        val response = evInterface.IGetSheetEditCF(false)
        emptyView?.visibility = if (response.pCFList.size == 0) View.VISIBLE else View.GONE

        if (response.pCFList.size == 0) {
            return
        }

        if (recyclerView != null && recyclerView?.adapter != null) {
            // The adapter gets clones, so edits made through the list do not touch the objects in
            // the response.
            val newItems = mutableListOf<EV.SHEET_EDIT_C_F>().apply {
                clear()
                // If any clone fails, the exception is logged and the adapter keeps its previous
                // items, because it is only updated after the loop finishes.
                try {
                    for (conditionalFormat in response.pCFList) {
                        add(conditionalFormat.clone())
                    }
                    val adapter = recyclerView?.adapter as ConditionalRuleAdapter?
                    adapter?.run {
                        // The adapter's list is cleared and refilled under the adapter's lock, so
                        // other code that locks the same adapter never sees it half-filled.
                        synchronized(this) {
                            items.clear()
                            items.addAll(this@apply)
                            notifyDataSetChanged()
                        }
                    }
                    // maxSwipe is read after the rebind, on a later pass of the view's message
                    // queue.
                    recyclerView?.post {
                        syncAdapterOrder(this@SheetCFRuleManagerDialogFragment)
                    }
                } catch (e: CloneNotSupportedException) {
                    CMLog.trace(e.stackTrace)
                }
            }
        }
        setDoneTitle(R.string.item_change_order)
        // Reordering needs at least two rules, so with one rule the change-order button stays
        // disabled.
        setDoneButtonEnable(response.pCFList.size > 1)
    }

    fun updateCount() {
        recyclerView?.adapter?.let {
            updateDoneButtonVisibility((it as ConditionalRuleAdapter).items.size)
        }
    }

    /**
     * Writes the adapter's current order to the engine as a complete replacement list, sized to
     * the item count.
     */
    fun saveRulesToSheet() {
        val adapter = recyclerView?.adapter as ConditionalRuleAdapter? ?: return

        val items = adapter.items
        // A fresh info object is cleared and filled each time instead of reusing the loaded
        // response.
        val s = com.privenex.office.evengine.EV().sheetEditCFSInfo

        s.clear()
        s.nCfListSize = items.size
        s.nEditOption = 2
        s.bDisplayRuleInfoByWholeSheet = false
        // Entries are taken by index, so position i in the adapter becomes position i in the saved
        // list.
        s.pCFList = Array(items.size) {
            items[it]
        }

        evInterface.ISetSheetEditCF(s)
    }

    /**
     * The rules are saved after the base dismiss on every close path, including the one in
     * onRuleSelected.
     */
    override fun dismiss() {
        super.dismiss()
        saveRulesToSheet()
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.sheet_conditional_formatting_manage_rules
    }

    override fun getLayoutResId(): Int {
        return R.layout.sheet_cf_rule_list_dialog_fragment
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        emptyView = rootView?.findViewById(R.id.sheet_cf_rule_list_no_text_view)
        recyclerView = rootView?.findViewById(R.id.sheet_cf_rule_list_recycler_view)

        // The fragment is the adapter's ResultCallback, so selection and list changes come back to
        // onRuleSelected and onRulesChanged.
        val adapter = ConditionalRuleAdapter(this@SheetCFRuleManagerDialogFragment)
        recyclerView?.adapter = adapter
        recyclerView?.setOnTouchListener { view, event ->
            startDragOnTouch(this@SheetCFRuleManagerDialogFragment, view, event)
        }
        // The helper is kept in a field because the mode switches and the touch reset change it
        // later.
        reorderHelper = SwipeActionCallback(R.id.sheet_cf_rule_main, adapter)
        ItemTouchHelper(reorderHelper as ItemTouchHelper.Callback).attachToRecyclerView(recyclerView)

        return rootView
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLocaleChanged(locale: Int) {
        super.onLocaleChanged(locale)
        emptyView?.apply {
            setText(R.string.sheet_conditional_formatting_manage_rules_no_rules)
        }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The menu item is told apart by its title: the Cancel title leaves reorder mode, and any
        // other title enters it and relabels the item as Cancel, so one button toggles the two
        // modes.
        when (item?.title) {
            resources.getString(R.string.cm_btn_cancel) -> {
                setDoneTitle(R.string.item_change_order)
                setToolbarTitle(R.string.sheet_conditional_formatting_manage_rules)
                disableReorder()
            }
            else -> {
                setDoneTitle(R.string.cm_btn_cancel)
                setToolbarTitle(R.string.sheet_cf_rule_item_change_order)
                enableReorder()
            }
        }
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let { ctx ->
            emptyView?.setTextColor(ctx.getColor(R.color.bookmark_sub_text_color))
        }
        emptyView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p7_ico_nocontents, 0, 0)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done-button visibility is set from the adapter count as soon as the view exists, before
        // the engine data is loaded.
        updateCount()
    }

    /**
     * Keeps the empty placeholder and done button in step with the adapter's list after it
     * changes, and closes any open swipe.
     */
    override fun onRulesChanged(conditionalFormats: ArrayList<EV.SHEET_EDIT_C_F>) {
        reorderHelper?.run {
            recyclerView?.let {
                clearForeground(it)
            }
        }
        emptyView?.visibility = if (conditionalFormats.isEmpty()) View.VISIBLE else View.GONE
        updateDoneButtonVisibility(conditionalFormats.size)
    }

    override fun onRuleSelected(position: Int, range: String?) {
        reorderHelper?.run {
            recyclerView?.let {
                clearForeground(it)
            }
        }

        // A null or empty range starts range input without a preset range; otherwise the given
        // range is passed in.
        if (TextUtils.isEmpty(range)) {
            evInterface.IRangeInputStart(false)
        } else {
            evInterface.IRangeInputStartSetRange(false, range)
        }
        Bundle().run {
            putInt("selected_position", selectedPosition)
            parentFragmentManager.setFragmentResult("sheet_cell_rules", this)
        }
        selectedPosition = position
        // Dismissing here also runs saveRulesToSheet through the dismiss override.
        dismiss()
    }

}
