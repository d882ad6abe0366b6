/*
 * Drives a thumbnail panel that has separate portrait and landscape layouts. The toggle button
 * rotates itself, updates its content description, and either hides the visible panel or asks the
 * host to show it. Open and closed are read from the two root layouts' View visibility rather than
 * from isPanelOpened. initialize must run before any click or hidePanel call, and every lateinit
 * view and the adapter must be assigned before the visibility getters or the sizing and scrolling
 * helpers are used.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privenex.branovex.R

/**
 * Holds the thumbnail panel views, RecyclerViews, toggle button and adapter,
 * and reacts to the toggle button and the panel animations.
 */
abstract class ViewIntent {

    lateinit var mThumbnailFunction: ViewHost

    // ===== View references =====
    lateinit var mPortThumbnailPanelRootLayout: LinearLayout
    lateinit var mPortThumbnailPanelView: View
    lateinit var mLandThumbnailPanelRootLayout: RelativeLayout
    lateinit var mLandThumbnailPanelView: View
    lateinit var mThumbnailPanelBtn: ImageButton
    lateinit var mPortThumbnailRecyclerView: RecyclerView
    lateinit var mLandThumbnailRecyclerView: RecyclerView
    lateinit var mThumbnailAdapter: ThumbnailListAdapter

    // ===== State =====
    var isPanelEnabled: Boolean = true
    var isPanelOpened: Boolean = false
    /**
     * Type 2 is relative to the parent and type 1 relative to the view itself. Slide-in-up
     * therefore starts one full own height below and ends in place, while X stays at 0.
     */
    val slideInUpAnimation = TranslateAnimation(2, 0.0f, 2, 0.0f, 1, 1.0f, 1, 0.0f)
    val slideOutDownAnimation = TranslateAnimation(2, 0.0f, 2, 0.0f, 1, 0.0f, 1, 1.0f)
    /**
     * Horizontal slides move by one parent width: in from fully left of the parent, and out to
     * fully left.
     */
    val slideInLeftAnimation = TranslateAnimation(2, -1.0f, 2, 0.0f, 1, 0.0f, 1, 0.0f)
    val slideOutLeftAnimation = TranslateAnimation(2, 0.0f, 2, -1.0f, 1, 0.0f, 1, 0.0f)
    val animationDuration = 300
    /**
     * Bound to the main looper at construction. scheduleAutoHide posts message 0 to it.
     */
    private val handler: EventHandler = EventHandler(this, Looper.getMainLooper())

    // ===== Initialization =====

    /** Wire this intent to the activity function and cache the panel button. */
    fun initialize(host: ViewHost) {
        mThumbnailFunction = host
        mThumbnailPanelBtn = host.findViewById(R.id.thumbnail_panel_btn)

        // The host callback runs first. Then, if either panel is visible, the button turns to 0°
        // in portrait or 90° otherwise and the panel is hidden with animation as a user action. If
        // no panel is visible, it turns to 180° or 270° and the host sets up the panel.
        mThumbnailPanelBtn.setOnClickListener { v ->
            // PanelButtonClick 핸들러.
            mThumbnailFunction.onClickSlideThumbnailOpenButton(v)
            val configuration = mThumbnailFunction.getApplicationContext().getResources().getConfiguration()
            if (isPortraitPanelVisible || isLandscapePanelVisible) {
                if (configuration.orientation == 1) { // port mode
                    v.animate().rotation(0.0f).setInterpolator(AccelerateDecelerateInterpolator())
                } else { // land mode
                    v.animate().rotation(90.0f).setInterpolator(AccelerateDecelerateInterpolator())
                }
                mThumbnailPanelBtn.setContentDescription(mThumbnailFunction.getApplicationContext().getString(R.string.popup_str_slide_hide_cancel))
                hidePanel(true, true)
            } else {
                if (configuration.orientation == 1) { // port mode
                    v.animate().rotation(180.0f).setInterpolator(AccelerateDecelerateInterpolator())
                } else { // land mode
                    v.animate().rotation(270.0f).setInterpolator(AccelerateDecelerateInterpolator())
                }
                mThumbnailPanelBtn.setContentDescription(mThumbnailFunction.getApplicationContext().getString(R.string.popup_str_slide_hide))
                mThumbnailFunction.setDummyViewForThumbnailPanel()
            }
        }

        slideInUpAnimation.setDuration(animationDuration.toLong())
        slideOutDownAnimation.setDuration(animationDuration.toLong())
        slideInLeftAnimation.setDuration(animationDuration.toLong())
        slideOutLeftAnimation.setDuration(animationDuration.toLong())
    }

    // ===== Panel visibility (view-side) =====
    /** Hides the visible panel, animated or at once, and optionally clears the opened flag. */
    fun hidePanel(fromUser: Boolean, useAnimation: Boolean) {
        val context = mThumbnailFunction.getApplicationContext()
        val configuration = context.getResources().getConfiguration()
        // Configuration orientation 1 is portrait; anything else is treated as landscape.
        val isPortrait = configuration.orientation == 1

        // Returns early when no panel is visible, so isPanelOpened is left unchanged even when
        // fromUser is true.
        if (!isPortraitPanelVisible && !isLandscapePanelVisible) {
            return
        }

        // With animation, the layout keeps its visibility until animationListener handles the end
        // of the slide. Without animation, it is set GONE at once.
        if (useAnimation) {
            if (isPortrait) {
                slideOutDownAnimation.setAnimationListener(animationListener)
                mPortThumbnailPanelRootLayout.startAnimation(slideOutDownAnimation)
            } else {
                slideOutLeftAnimation.setAnimationListener(animationListener)
                mLandThumbnailPanelRootLayout.startAnimation(slideOutLeftAnimation)
            }
        } else {
            if (isPortrait) {
                mPortThumbnailPanelRootLayout.setVisibility(View.GONE)
            } else {
                mLandThumbnailPanelRootLayout.setVisibility(View.GONE)
            }
        }

        // Only user-driven hides clear isPanelOpened, so a programmatic hide keeps the panel
        // recorded as opened.
        if (fromUser) {
            isPanelOpened = false
        }
    }

    private val animationListener = VisibilityAnimationListener(this)

    // ===== Panel button position =====
    fun updateButtonPosition() {
        val layoutParams = mThumbnailPanelBtn.getLayoutParams() as RelativeLayout.LayoutParams
        // Converts 8 dp to whole pixels, for example 16 px at density 2.
        val marginDp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8.0f,
            mThumbnailFunction.getApplicationContext().getResources().getDisplayMetrics()
        ).toInt()

        val configuration = mThumbnailFunction.getApplicationContext().getResources().getConfiguration()
        // Portrait pins the button bottom-centre with a bottom margin. Landscape rotates it 90°
        // and pins it start-edge, vertically centred, with a left margin. Rules from the other
        // orientation are removed first because RelativeLayout keeps earlier rules.
        if (configuration.orientation == 1) { // port mode
            mThumbnailPanelBtn.setRotation(0.0f)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
            // A rule value of -1 means the rule is set, so ALIGN_PARENT_LEFT is removed only when
            // present.
            if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] == -1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.leftMargin = 0
            layoutParams.bottomMargin = marginDp
        } else { // land mode
            mThumbnailPanelBtn.setRotation(90.0f)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.leftMargin = marginDp
            layoutParams.bottomMargin = 0
        }
        mThumbnailPanelBtn.setLayoutParams(layoutParams)
    }

    // ===== Auto-hide scheduling =====
    fun scheduleAutoHide(delayMs: Long) {
        // Removing pending message 0 first makes repeated calls restart the delay instead of
        // queuing several messages.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, delayMs)
    }

    // ===== Panel size =====
    fun applyPanelSizes(context: Context) {
        val landWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_panel_paper_port_width)
        val portHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_panel_paper_port_height)
        (mPortThumbnailPanelView.getLayoutParams() as LinearLayout.LayoutParams).let {
            // -1 is MATCH_PARENT, so the portrait panel spans the full width and the landscape
            // panel the full height.
            it.width = -1
            it.height = portHeight
            mPortThumbnailPanelView.setLayoutParams(it)
        }
        (mLandThumbnailPanelView.getLayoutParams() as RelativeLayout.LayoutParams).let {
            it.width = landWidth
            it.height = -1
            mLandThumbnailPanelView.setLayoutParams(it)
        }
    }

    /** Clears the flag of every item and posts the handler message at once. */
    fun markAllRead() {
        // With the default isUnread, every item cleared here then counts as unread in
        // findFirstUnreadPosition.
        for (item in mThumbnailAdapter.items) {
            item.enabled = false
        }
        scheduleAutoHide(0L)
    }

    /** Implemented by subclasses. */
    abstract fun onDataChanged()

    // ===== RecyclerView helpers =====

    fun scrollToCurrentPage(): Boolean {
        // Landscape is checked before portrait here, while activeRecyclerView prefers portrait.
        // Returns false when neither panel is visible.
        if (isLandscapePanelVisible) {
            mLandThumbnailRecyclerView.scrollToPosition(mThumbnailAdapter.selectedPosition)
            return true
        }
        if (isPortraitPanelVisible) {
            mPortThumbnailRecyclerView.scrollToPosition(mThumbnailAdapter.selectedPosition)
            return true
        }
        return false
    }

    /**
     * Return the 1-indexed position of the first visible "not read" item in the panel.
     * Subclasses override [isUnread] to express read-state semantics.
     */
    fun findFirstUnreadPosition(): Int {
        // Walks the visible range and returns the 1-based position of the first unread item. It
        // returns 0 when no panel is visible, when nothing is visible (first is -1 or above last),
        // or when no visible item is unread. Example: with items 3..6 visible and item 4 unread,
        // it returns 5.
        val recyclerView = activeRecyclerView ?: return 0
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first > last) return 0
        while (first != -1) {
            val item = mThumbnailAdapter.items[first]
            if (isUnread(item, first + 1)) return first + 1
            if (first == last) return 0
            first++
        }
        return 0
    }

    /** Override: does this item count as "unread" for the scroll behavior? */
    open fun isUnread(item: ThumbnailItem, position1Indexed: Int): Boolean =
        !item.enabled

    /**
     * These getters read the lateinit root layouts directly, so they throw if those layouts were
     * never assigned.
     */
    private val isPortraitPanelVisible: Boolean
        get() = mPortThumbnailPanelRootLayout.getVisibility() == View.VISIBLE
    private val isLandscapePanelVisible: Boolean
        get() = mLandThumbnailPanelRootLayout.getVisibility() == View.VISIBLE
    /**
     * Portrait wins when both layouts are visible.
     */
    private val activeRecyclerView: RecyclerView?
        get() = if (isPortraitPanelVisible) mPortThumbnailRecyclerView else if (isLandscapePanelVisible) mLandThumbnailRecyclerView else null
}
