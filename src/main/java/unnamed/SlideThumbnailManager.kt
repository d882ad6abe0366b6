/*
 * Drives the slide thumbnail panel of a presentation editor. It shows the portrait or landscape
 * panel for the current orientation, keeps the adapter's slide list in step with engine undo and
 * redo events, and runs a popup of slide actions. Popup actions work on the adapter's 0-based
 * selectedPosition, while the engine calls and the command bundle get the 1-based page number idx
 * + 1. One PopupWindow at a time is held in mPopup, and every dismiss listener set here nulls it
 * so that dismissPopup and applyPopupItemColors never act on a closed window.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import com.privenex.document.slide.PPTMainFragment
import com.privenex.office.InteractionMode
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.util.CMLog
import resources.DrawableLoader

class SlideThumbnailManager : ThumbnailPanelController(), View.OnClickListener {

    /**
     * Passed, together with mPageNo, as the first two arguments of ISlideObjStartEx in
     * onDataChanged.
     */
    private var mSlideNo = 0
    private lateinit var mAddSlideBtnPort: ImageButton
    private lateinit var mAddSlideBtnLand: ImageButton
    private var mPopup: PopupWindow? = null
    /**
     * Screen position that computePopupPosition reads in place of the anchor view's own location.
     */
    private var mAnchorX = 0
    private var mAnchorY = 0
    /**
     * Set to true by the copy and cut popup actions; this class never clears it.
     */
    private var mClipboardChanged = false
    /**
     * When nonzero, onDataChanged queries this value instead of searching for the first unread
     * thumbnail.
     */
    private var mObjectType = 0
    private var mPageNo = 0

    /**
     * These helpers take the manager as an explicit argument; the listeners and posted runnables
     * below pass this.
     */
    companion object {
        private fun requestLayoutPort(controller: SlideThumbnailManager) {
            controller.portPanelRoot.requestLayout()
        }

        private fun requestLayoutLand(controller: SlideThumbnailManager) {
            controller.landPanelRoot.requestLayout()
        }

        /**
         * Maps a popup item id to an action on the selected slide, where idx is the adapter
         * position and idx + 1 is the page number passed to the engine.
         */
        private fun onPopupMenuClick(controller: SlideThumbnailManager, view: View) {
            val idx = controller.thumbnailAdapter.selectedPosition
            val id = view.id
            when (id) {
                R.id.slide_manage_popup_copy -> {
                    PageEditorEngine.getInstance().setPageMode(idx + 1)
                    controller.mClipboardChanged = true
                }
                R.id.slide_manage_popup_cut -> {
                    // Cut and delete shorten the local list before the engine call, and
                    // removeSlideAt may move the selection back by one.
                    controller.removeSlideAt(idx)
                    controller.thumbnailAdapter.notifyDataSetChanged()
                    PageEditorEngine.getInstance().selectPage(idx + 1)
                    controller.mClipboardChanged = true
                }
                R.id.slide_manage_popup_paste -> {
                    PageEditorEngine.getInstance().release()
                    controller.thumbnailFunction.checkSlideNoteOnPaste()
                }
                R.id.slide_manage_popup_delete -> {
                    controller.removeSlideAt(idx)
                    controller.thumbnailAdapter.notifyDataSetChanged()
                    PageEditorEngine.getInstance().moveCursor(idx + 1, idx + 1)
                }
                // Toggles the flag locally, then sends the new state with the 1-based page under
                // the slide-page and on keys.
                R.id.slide_manage_popup_hide -> {
                    val slide = controller.thumbnailAdapter.items[idx]
                    slide.isHidden = !slide.isHidden
                    controller.thumbnailAdapter.notifyDataSetChanged()
                    val hidden = controller.thumbnailAdapter.items[idx].isHidden
                    val bundle = Bundle()
                    bundle.putInt("slide-page", idx + 1)
                    bundle.putBoolean("on", hidden)
                    controller.thumbnailFunction.onCommand(
                        CommandClassNames.slideShowHideCurrentPageCommandName,
                        bundle
                    )
                    controller.scheduleAutoHide(0)
                }
                R.id.slide_manage_popup_duplication -> {
                    PageEditorEngine.getInstance().setRange(idx + 1, idx + 1)
                    controller.scheduleAutoHide(0)
                }
                // Returns early so the action popup stays open while the layout popup is built;
                // every other branch, including unknown ids, ends in dismissPopup.
                R.id.slide_manage_popup_layout -> {
                    controller.thumbnailFunction.createThumbnailPopup(false)
                    return
                }
                else -> {}
            }
            controller.dismissPopup()
        }

        /**
         * Sets the engine's slide layout thumbnail listener to null and forgets the popup;
         * masterController is not read.
         */
        private fun onPopupDismissed(masterController: SlideMasterThumbnailManager, controller: SlideThumbnailManager) {
            EvInterface.getInterface().ISetSlideLayoutThumbnailListener(null)
            controller.mPopup = null
        }

        private fun clearPopup(controller: SlideThumbnailManager) {
            controller.mPopup = null
        }
    }

    /**
     * Forwards clicks to onPopupMenuClick with this manager.
     */
    private val mPopupActionListener = View.OnClickListener { onPopupMenuClick(this, it) }

    private val mPopupListener = SlideSelectListener(this)

    /**
     * Replays an engine undo or redo on the adapter list. nAction picks the change, and nPage1 and
     * nPage2 are 1-based pages turned into 0-based positions: 1 inserts an empty MenuState and
     * selects it, 2 removes, 3 moves, 6 toggles hidden, and 12 refreshes the transition flag.
     */
    fun onPreUndoOrRedo(bUndo: Boolean, nAction: Int, nPage1: Int, nPage2: Int) {
        CMLog.d(
            "PreOnUndoOrRedo", " PreOnUndoOrRedo :  " +
                    "bUndo - $bUndo " +
                    "nAction - $nAction " +
                    "nPage1 : $nPage1 " +
                    "nPage2 : $nPage2"
        )
        when (nAction) {
            1 -> {
                val pos = nPage1 - 1
                thumbnailAdapter.addItem(pos, MenuState())
                thumbnailAdapter.selectedPosition = pos
                scrollToCurrentPage()
                scheduleAutoHide(0)
                PageEditorEngine.getInstance().setSheet(nPage1)
            }
            2 -> removeSlideAt(nPage1 - 1)
            3 -> {
                val updatedSlide = nPage1 - 1
                val noteSlide = nPage2 - 1
                val dataHolder = thumbnailAdapter.items[updatedSlide]
                // Removing before adding makes noteSlide an index into the shortened list.
                // Example: [A,B,C,D] moving 1 to 3 becomes [A,C,D] and then [A,C,D,B].
                thumbnailAdapter.items.removeAt(updatedSlide)
                thumbnailAdapter.items.add(noteSlide, dataHolder)
                thumbnailAdapter.notifyItemMoved(updatedSlide, noteSlide)
            }
            6 -> {
                val slide = thumbnailAdapter.items[nPage1 - 1]
                slide.isHidden = !slide.isHidden
            }
            12 -> {
                val transitionInfo: EV.SLIDE_TRANSITION_INFO = EvInterface.getInterface().IGetSlideShowEffect(nPage1)
                // An effect type of 0 marks the slide as having no transition.
                val isTransitionPresent = transitionInfo.nEffectType != 0
                val dataHolder = thumbnailAdapter.items[nPage1 - 1] as MenuState
                dataHolder.isTransitionEmpty = !isTransitionPresent
            }
        }
        // Runs for every action, including codes that have no branch above.
        thumbnailAdapter.notifyDataSetChanged()
    }

    /**
     * Writes the popup's top-left corner into outXY. The array is left unchanged when anchorView
     * is null or neither list is shown.
     */
    fun computePopupPosition(outXY: IntArray, anchorView: View?, measuredWidth: Int, measuredHeight: Int) {
        anchorView?.let { anchor ->
            val context = thumbnailFunction.getApplicationContext()
            val anchorXY = intArrayOf(mAnchorX, mAnchorY)
            val displayMetrics = thumbnailFunction.getActivity().getResources().displayMetrics
            val screenWidth = displayMetrics.widthPixels

            val spacing = context.resources.getDimensionPixelSize(R.dimen.slide_thumbnail_layout_popup_margin)
            when {
                portRecyclerView.isShown -> {
                    outXY[0] = anchorXY[0]
                    outXY[1] = anchorXY[1] - measuredHeight - spacing
                    // Example: anchor x 900, popup width 300 and screen width 1080 give 1200 >
                    // 1080, so x becomes 780.
                    if (outXY[0] + measuredWidth > screenWidth) {
                        outXY[0] = screenWidth - measuredWidth
                    }
                }
                landRecyclerView.isShown -> {
                    val anchorLocation = IntArray(2)
                    landRecyclerView.getLocationOnScreen(anchorLocation)
                    val anchorTop = anchorLocation[1]
                    val anchorBottom = anchorTop + landRecyclerView.height
                    outXY[0] = anchorXY[0] + anchor.width + spacing
                    outXY[1] = anchorXY[1]
                    when {
                        // Keeps the popup inside the landscape list's vertical bounds. Example:
                        // list top 100 and height 800 give a bottom of 900, so anchor y 800 with
                        // popup height 300 is moved up to y 600.
                        outXY[1] + measuredHeight > anchorBottom -> outXY[1] = anchorBottom - measuredHeight
                        outXY[1] < anchorTop -> outXY[1] = anchorTop
                    }
                }
            }
        }
    }

    fun createPopupWindow(context: View?, width: Int, height: Int): PopupWindow {
        val popup = PopupWindow(context, width, height)
        // The window does not take focus, and touches outside it are delivered to it.
        popup.isFocusable = false
        popup.isOutsideTouchable = !false
        // Clears mPopup on dismiss so that dismissPopup sees no stale window.
        popup.setOnDismissListener { clearPopup(this) }
        return popup
    }

    /**
     * A thumbnail counts as unread when it is disabled or when the engine reports page i as
     * modified.
     */
    override fun isUnread(item: ThumbnailItem, i: Int): Boolean {
        return !item.enabled || EvInterface.getInterface().IPageModified_Editor(i)
    }

    /**
     * Out-of-range positions are ignored. The selection moves back only when the last item was
     * removed, and otherwise it stays at the same index, which now holds the next slide.
     */
    fun removeSlideAt(position: Int) {
        thumbnailAdapter.run {
            if (position >= 0 && position < items.size) {
                items.removeAt(position)
                // Example: with 5 items, removing position 4 leaves 4 items and selects 3;
                // removing the only item sets the selection to -1.
                if (position >= items.size) {
                    selectedPosition = position - 1
                }
            }
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.slide_thumbnail_add_btn_land || view.id == R.id.slide_thumbnail_add_btn_port) {
            thumbnailFunction.createThumbnailPopup(true)
        }
    }

    /**
     * Nothing is requested in crop mode. Otherwise it asks the engine for thumbnail data for
     * mObjectType, or for the first unread position when that is 0, and skips the call when both
     * are 0.
     */
    override fun onDataChanged() {
        if (thumbnailFunction.getActionMode() == InteractionMode.CROP) {
            return
        }
        var pageToQuery = mObjectType
        if (pageToQuery == 0) {
            pageToQuery = findFirstUnreadPosition()
        }
        if (pageToQuery != 0) {
            val result: Int = EvInterface.getInterface()
                .ISlideObjStartEx(mSlideNo, mPageNo, PPTMainFragment.THUMBNAIL_QUALITY, pageToQuery)
            // This result is logged and scheduleAutoHide is called with 200 instead of the 0 used
            // elsewhere.
            if (result == -262) {
                CMLog.d("SlideThumbnailManager", "kPoErrEventETC : $result")
                scheduleAutoHide(200L)
            }
        }
    }

    /**
     * Returns true only when a popup was showing and this call dismissed it, and false when there
     * was nothing to close.
     */
    fun dismissPopup(): Boolean {
        if (mPopup != null) {
            if (mPopup?.isShowing == true) {
                mPopup?.dismiss()
                return true
            }
        }
        return false
    }

    /**
     * Checks only the panel that belongs to the current orientation.
     */
    fun isThumbnailVisible(): Boolean {
        val o = thumbnailFunction.getApplicationContext().resources.configuration.orientation
        return if (o == Configuration.ORIENTATION_PORTRAIT) {
            portPanelRoot.visibility == View.VISIBLE
        } else {
            landPanelRoot.visibility == View.VISIBLE
        }
    }

    /**
     * Posting defers requestLayout until the panel's queued UI work has run, and only visible
     * panels are relaid out.
     */
    fun relayoutVisibleButtons() {
        if (portPanelRoot.visibility == View.VISIBLE) {
            portPanelRoot.post { requestLayoutPort(this) }
        }
        if (landPanelRoot.visibility == View.VISIBLE) {
            landPanelRoot.post { requestLayoutLand(this) }
        }
    }

    /**
     * Disabled in find mode. Only the add button for the current orientation is changed, and only
     * while that button is visible.
     */
    fun updateAddButtonEnabled() {
        val isEnable = thumbnailFunction.getActionMode() != InteractionMode.FIND
        val orientation = thumbnailFunction.getApplicationContext().resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mAddSlideBtnPort.visibility == View.VISIBLE)
                mAddSlideBtnPort.isEnabled = isEnable
        } else {
            if (mAddSlideBtnLand.visibility == View.VISIBLE)
                mAddSlideBtnLand.isEnabled = isEnable
        }
    }

    /**
     * Animates in the panel for the current orientation and rotates the panel button to 180 in
     * portrait or 270 in landscape. For other orientation values nothing is shown, but
     * scheduleAutoHide(0) still runs.
     */
    fun showThumbnailPanel() {
        val orientation = thumbnailFunction.getApplicationContext().resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                portPanelRoot.startAnimation(portShowAnimation)
                portPanelRoot.visibility = View.VISIBLE
                updateAddButtonEnabled()
                isPanelShown = true
                panelButton.rotation = 180.0f
                panelButton.visibility = View.VISIBLE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                landPanelRoot.startAnimation(landShowAnimation)
                landPanelRoot.visibility = View.VISIBLE
                updateAddButtonEnabled()
                isPanelShown = true
                panelButton.rotation = 270.0f
                panelButton.visibility = View.VISIBLE
            }
        }
        scheduleAutoHide(0)
    }

    /**
     * Gives the popup item with this id the inline text color and selector background; does
     * nothing when there is no popup or no such view.
     */
    fun applyPopupItemColors(id: Int, context: Context) {
        mPopup?.contentView?.findViewById<TextView>(id)?.also {
            it.setTextColor(context.getColor(R.color.common_inline_text))
        }
        mPopup?.contentView?.findViewById<TextView>(id)?.also {
            it.background = DrawableLoader.getDrawable(context, R.drawable.inline_menu_selector)
        }
    }

    /**
     * Builds a focusable popup around contentView, measures it, limits its width to the screen and
     * places it next to the panel for the current orientation. Any earlier mPopup is replaced
     * without being dismissed.
     */
    fun showPopup(items: ArrayList<*>, contentView: View, masterThumnailController: SlideMasterThumbnailManager) {
        val context = thumbnailFunction.getApplicationContext()

        // More than 9 items get a fixed height, so the list is bounded; otherwise the popup wraps
        // its content.
        val height: Int = if (items.size > 9) {
            context.resources.getDimensionPixelSize(R.dimen.slide_thumbnail_layout_popup_height)
        } else {
            LayoutParams.WRAP_CONTENT
        }

        mPopup = PopupWindow(contentView, LayoutParams.WRAP_CONTENT, height)

        mPopup?.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        mPopup?.isOutsideTouchable = true
        mPopup?.isFocusable = true

        mPopup?.setOnDismissListener { onPopupDismissed(masterThumnailController, this) }
        // Measuring with UNSPECIFIED yields the natural content size, which the placement below
        // needs before the window is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // Keep the popup no wider than the screen
        var measuredWidth = contentView.measuredWidth
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels

        // The width is used only for placement, while the window itself keeps WRAP_CONTENT.
        if (measuredWidth >= screenWidth) measuredWidth = screenWidth

        val location = IntArray(2)
        val defConfig = thumbnailFunction.getApplicationContext().resources.configuration

        if (defConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            computePopupPosition(location, landPanelView, measuredWidth, contentView.measuredHeight)
            mPopup?.showAtLocation(landPanelView, Gravity.START or Gravity.TOP, location[0],
                    location[1])
        } else {
            // When the height is WRAP_CONTENT, which is a negative constant, the measured height
            // is passed instead so that the y offset stays correct. Landscape always uses the
            // measured height.
            if (items.size > 9) {
                computePopupPosition(location, portPanelView, measuredWidth, height)
            } else {
                computePopupPosition(location, portPanelView, measuredWidth, contentView.measuredHeight)
            }
            mPopup?.showAtLocation(portPanelView, Gravity.START or Gravity.TOP, location[0], location[1])
        }
    }
}
