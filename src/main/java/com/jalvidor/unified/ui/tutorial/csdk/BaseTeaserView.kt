/*
 * Serves as a swipeable, dismissible list item that collapses itself out of an AnimatedAdapter.
 * Every constructor reads the swipe slop, the shrink duration and the tablet flag from resources.
 * dismiss starts an ObjectAnimator on the "animatedHeight" property, which reaches
 * setAnimatedHeight by reflection; each frame stores the height and requests layout, so onMeasure
 * reports it, and when the animation ends the view removes itself from the adapter given to
 * setAdapter. Subclasses implement setDismissed and must assign swipeableContent, and setAdapter
 * must run before a collapse ends, or the lateinit access throws. Most TeaserItem and Swipeable
 * callbacks are empty.
 */
package com.jalvidor.unified.ui.tutorial.csdk

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import com.jalvidor.unified.browse.ConversationCursor
import com.jalvidor.unified.providers.Folder
import com.jalvidor.unified.ui.AnimatedAdapter
import com.jalvidor.unified.ui.Swipeable
import com.jalvidor.unified.ui.TeaserItem
import app.di4.AppComponent
import androidx.loader.app.LoaderManager
import app.lifecycle.UiUtils

/**
 * Base abstract class for CSDK teaser views.
 */
abstract class BaseTeaserView : FrameLayout, TeaserItem, Swipeable {

    /**
     * View in the list that should be shown as swipeable.
     */
    lateinit var swipeableContent: View

    /**
     * The adapter displaying this view.
     */
    lateinit var animatedAdapter: AnimatedAdapter

    /**
     * Whether this view is currently displayed.
     */
    @VisibleForTesting(otherwise = 4)
    var isDisplayed = false

    /**
     * Read from resources in every constructor and returned as the minimum scroll distance before
     * a swipe starts.
     */
    private var swipeScrollSlop: Float

    /**
     * The 200 default is always replaced by the resource value in each constructor.
     */
    private var shrinkAnimationDuration: Int = 200

    /**
     * The height of this view while it is being animated; -1 lets the view
     * measure itself normally.
     */
    var animationHeight = -1

    /**
     * Whether we are on a tablet.
     */
    val isTablet: Boolean

    /**
     * The four constructors repeat the same reads because isTablet is a val without an initializer
     * and must be assigned on every construction path.
     */
    constructor(context: Context) : super(context) {
        val res = context.resources
        swipeScrollSlop = res.getInteger(R.integer.swipeScrollSlop).toFloat()
        shrinkAnimationDuration = res.getInteger(R.integer.shrink_animation_duration)
        isTablet = UiUtils.isTablet(res)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        val res = context.resources
        swipeScrollSlop = res.getInteger(R.integer.swipeScrollSlop).toFloat()
        shrinkAnimationDuration = res.getInteger(R.integer.shrink_animation_duration)
        isTablet = UiUtils.isTablet(res)
    }

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyle: Int
    ) : super(context, attr, defStyle) {
        val res = context.resources
        swipeScrollSlop = res.getInteger(R.integer.swipeScrollSlop).toFloat()
        shrinkAnimationDuration = res.getInteger(R.integer.shrink_animation_duration)
        isTablet = UiUtils.isTablet(res)
    }

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attr, defStyle, defStyleRes) {
        val res = context.resources
        swipeScrollSlop = res.getInteger(R.integer.swipeScrollSlop).toFloat()
        shrinkAnimationDuration = res.getInteger(R.integer.shrink_animation_duration)
        isTablet = UiUtils.isTablet(res)
    }

    /**
     * Mark the tutorial as dismissed.
     */
    abstract fun setDismissed()

    override fun setHasFocus(hasFocus: Boolean) {}

    /**
     * This item reports no valid position; getPosition below returns 0 to match.
     */
    override fun isPositionValid() = false

    override fun refreshAdapter() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onStop() {}

    override fun onFolderLoaded(folder: Folder?, cursor: ConversationCursor?) {}

    override fun onLoadAction(loaderManager: LoaderManager?, args: Bundle?) {}

    override fun onSaveState(bundle: Bundle) {}

    override fun getPosition(): Int = 0

    override fun cleanup() {}

    override fun isSwipeable() = true

    override fun getMinAllowScrollDistance(): Float = swipeScrollSlop

    override fun setAdapter(adapter: AnimatedAdapter) {
        animatedAdapter = adapter
    }

    override fun getSwipeableView(): Swipeable.SwipeableView = Swipeable.SwipeableView.makeClickable(swipeableContent)

    /**
     * Returns true if the teaser should currently be displayed.
     */
    fun shouldShowTeaser(): Boolean {
        // Reads the feature flag from the app component on every call, so a changed setting takes
        // effect the next time the list asks.
        return AppComponent.get().featureSettings().csdkSettings().isTeaserEnabled()
    }

    /**
     * Called through reflection by the collapse animation.
     */
    @Keep
    fun setAnimatedHeight(height: Int) {
        // requestLayout makes onMeasure run again with the new height, which is how each animation
        // frame shrinks the view.
        animationHeight = height
        requestLayout()
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // -1 marks "not animating", so normal FrameLayout measurement applies.
        if (animationHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Width takes the spec size whatever its mode; height is forced, e.g. 300, then 150, then
        // 0 as the animation runs.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), animationHeight)
    }

    /**
     * Collapse the view and mark it as dismissed.
     */
    @VisibleForTesting(otherwise = 4)
    override fun dismiss() {
        // The collapse runs asynchronously, so setDismissed executes right after the animation
        // starts, not after it ends.
        animateCollapse()
        setDismissed()
    }

    /**
     * Start animating the view hiding.
     */
    @VisibleForTesting
    fun animateCollapse() {
        // Snapshots the current laid-out height, e.g. 300 px, which then animates to 0 over
        // shrinkAnimationDuration ms with a deceleration factor of 2.
        animationHeight = height
        // animate from current height to 0
        val animator = ObjectAnimator.ofInt(this, "animatedHeight", animationHeight, 0)
        animator.interpolator = DecelerateInterpolator(2.0f)
        animator.duration = shrinkAnimationDuration.toLong()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Removal waits for the end so the item visibly shrinks first; animationHeight
                // stays at 0 afterwards.
                animatedAdapter.remove(this@BaseTeaserView)
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
    }

    override fun setSwipeEnabled(enabled: Boolean) {}
}
