/*
 * Shows a popup list of suggestions below or above the cursor in the compose web view and inserts
 * the chosen entry as a mention. filterSuggestions filters the adapter and, once results arrive,
 * showSuggestions measures a height and either builds the popup or refreshes the one already open.
 * Placement is asynchronous: observeStyleChanges asks the web view's style manager for the cursor
 * offsets and positions the popup inside that callback. Each showSuggestions call takes a new
 * requestId, and callbacks carrying an older id are ignored. dismiss drops the popup and list, so
 * the next showSuggestions builds fresh ones.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow
import androidx.annotation.VisibleForTesting
import com.android.ex.chips.c_2
import com.android.ex.chips.i0_2
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.email.R
import com.jalvidor.unified.compose.ComposeRichTextWebView

/**
 * Controller for the mention suggestion popup shown next to the cursor in the compose web view.
 */
class MentionPopupController(
    private var anchorOffset: Int,
    private var webView: ComposeRichTextWebView
) {

    /**
     * A non-null value sends showSuggestions down the refresh path instead of building a new
     * popup.
     */
    @VisibleForTesting
    var popupWindow: PopupWindow? = null
    @VisibleForTesting
    var listView: ListView? = null
    @VisibleForTesting
    lateinit var currentAdapter: c_2
    /**
     * True when the last placement put the popup above the cursor; only then is a refresh
     * repositioned, because an above popup's y depends on its height.
     */
    @VisibleForTesting
    var isAbove = false
    /**
     * Incremented once per showSuggestions call; the value each call captures is compared against
     * it later to spot stale work.
     */
    private var requestId = 0L
    /**
     * Height of one measured row, kept as the fallback height when a later request has no rows.
     */
    private var measuredHeight = 0

    @VisibleForTesting
    fun showSuggestions(context: Context, adapter: c_2) {
        // The pre-increment makes this call's id equal requestId until a newer call replaces it.
        val thisRequest = ++requestId
        this.currentAdapter = adapter
        // Measured before the popup exists, so a new popup starts at the right size.
        val height = measureContentHeight(context, thisRequest)
        if (popupWindow == null) {
            setupPopup(height, context, thisRequest)
        } else {
            // Update existing popup content
            currentAdapter.notifyDataSetChanged()
            listView?.adapter = currentAdapter
            // A popup below the cursor keeps its position because its top is the cursor bottom; a
            // popup above sits at cursorTop minus height, so it must be moved.
            if (isAbove) {
                observeStyleChanges(context, height, thisRequest)
            }
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
        // Clearing these makes the next showSuggestions build a new popup and list, and isAbove
        // restarts from below.
        popupWindow = null
        listView = null
        isAbove = false
    }

    fun filterSuggestions(context: Context, adapter: c_2, query: String) {
        adapter.S(false)
        val trimmedQuery = query.trim()
        // The callback runs when filtering finishes and shows whatever the adapter then holds.
        adapter.filter.filter(trimmedQuery) {
            showSuggestions(context, adapter)
        }
    }

    fun notifySelected(item: i0_2, listener: RecipientChipListener?) {
        // The listener hears about the selection before the mention is inserted into the web view.
        listener?.onChipClick(item)
        webView.insertMention(item)
    }

    @VisibleForTesting
    fun measureContentHeight(context: Context, thisRequest: Long): Int {
        // The first row is measured unconstrained and its height multiplied by a row cap: 3 on
        // tablets, 1 in phone landscape, else 2; for example, 5 results with 120px rows on a
        // portrait phone give 2 × 120 = 240.
        return if (currentAdapter.count > 0 && thisRequest == requestId) {
            val mentionsView = currentAdapter.getView(0, null, listView)
            mentionsView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            measuredHeight = mentionsView.measuredHeight
            val maxItems = when {
                CalendarUtils.isTablet(context) -> 3
                CalendarUtils.isLandscape(context) -> 1
                else -> 2
            }
            minOf(currentAdapter.count, maxItems) * measuredHeight
        } else {
            // With no rows, the last measured row height is reused, or the minimum dropdown height
            // if nothing was measured yet.
            measuredHeight.takeIf { it != 0 }
                ?: context.resources.getDimensionPixelSize(R.dimen.mentions_dropdown_min_height)
        }
    }

    @VisibleForTesting
    fun setupPopup(height: Int, context: Context, thisRequest: Long) {
        listView = createListView(context)
        popupWindow = createPopupWindow(context, height)
        // The adapter must return an item for the clicked position, since the result is forced
        // non-null.
        listView?.setOnItemClickListener { _, _, position, _ ->
            val selectedRecipient = currentAdapter.getItem(position)!!
            // The listener is used only when the context implements RecipientChipListener;
            // otherwise only the mention is inserted.
            notifySelected(selectedRecipient, context as? RecipientChipListener)
            dismiss()
        }
        // The popup is not shown here; the first showAtLocation happens inside the cursor-position
        // callback.
        observeStyleChanges(context, height, thisRequest)
    }

    fun observeStyleChanges(context: Context, height: Int, thisRequest: Long) {
        webView.richTextStyleManager.requestCursorPosition { anchorOffsets ->
            if (thisRequest != requestId) return@requestCursorPosition
            val location = IntArray(2)
            webView.getLocationOnScreen(location)
            val screenHeight = context.resources.displayMetrics.heightPixels
            // Cursor offsets are multiplied by density; when none are returned both become 0 and
            // the popup anchors to the web view's top.
            val density = context.resources.displayMetrics.density

            // Top offset of the cursor from the web view top
            val dt = anchorOffsets?.let { (offsetTop, _) -> (offsetTop * density).toInt() } ?: 0
            // Bottom offset of the cursor from the web view top
            val db = anchorOffsets?.let { (_, offsetBottom) -> (offsetBottom * density).toInt() } ?: 0

            val currentRef = location[1] + dt
            val currentBottom = location[1] + db
            // For example, with a 2000px screen, the web view at 300 and a bottom offset giving
            // 250, currentBottom is 550; an anchorOffset of 200 leaves 1250, so a 240px popup goes
            // below at y 550.
            val spaceBelow = screenHeight - currentBottom - anchorOffset
            val targetY: Int
            if (spaceBelow > height) {
                isAbove = false
                targetY = currentBottom
            } else {
                isAbove = true
                // Otherwise the popup ends at the cursor's top edge.
                targetY = currentRef - height
            }
            val targetX: Int
            if (CalendarUtils.isTablet(context)) {
                // On tablets x is half the horizontal space left beside the web view plus its
                // start margin; phones use x 0 with full width.
                val spaceLeft = (context.resources.displayMetrics.widthPixels - webView.width) / 2
                val webViewLayoutParams = webView.layoutParams
                val margin = if (webViewLayoutParams is ViewGroup.MarginLayoutParams) webViewLayoutParams.marginStart else 0
                targetX = spaceLeft + margin
            } else {
                targetX = 0
            }
            if (popupWindow?.isShowing == true) {
                // A popup that is already open is moved and resized in place instead of being
                // shown again.
                popupWindow?.update(targetX, targetY, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
            } else {
                popupWindow?.showAtLocation(webView, Gravity.NO_GRAVITY, targetX, targetY)
            }
        }
    }

    @VisibleForTesting
    fun createListView(context: Context): ListView {
        return ListView(context).apply {
            adapter = currentAdapter
            isVerticalScrollBarEnabled = true
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            isScrollbarFadingEnabled = false
            divider = null
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
    }

    @VisibleForTesting
    fun createPopupWindow(context: Context, height: Int): PopupWindow {
        // The false focusable argument keeps focus with the web view, and the input modes let the
        // popup sit over the keyboard without changing its state.
        return PopupWindow(
            listView,
            if (CalendarUtils.isTablet(context)) webView.width else ViewGroup.LayoutParams.MATCH_PARENT,
            height,
            false
        ).apply {
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        }
    }
}
