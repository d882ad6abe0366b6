/*
 * ViewPager that sizes its height to the current page whenever the parent does not fix that
 * height. onMeasure measures the page returned by getCurrentView with unbounded height, and if
 * that gives 0 it uses the tallest non-decor child instead. The result is then passed to ViewPager
 * as an exact height. The current page is found through its fragment only when fragmentAdapter is
 * set; otherwise a child view is chosen. requestLayoutDeferred lets callers trigger a new measure
 * after a page change.
 */
package com.lanrilor.privacy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.privacy.ui.DeviceManagementDetailChangeFragmentAdapter

class CustomViewPagerWithDynamicHeight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    /**
     * Optional; when it is null, getCurrentView uses the child views alone.
     */
    var fragmentAdapter: DeviceManagementDetailChangeFragmentAdapter? = null

    private fun getCurrentView(): View? {
        val adapter = fragmentAdapter
        if (adapter != null) {
            // Try to get current fragment's view
            val fragment = adapter.getFragmentAt(currentItem)
            if (fragment != null) {
                val view = fragment.view
                // A fragment view without a parent is not in the view tree, so the code falls
                // through to the child views.
                if (view != null && view.parent != null) return view
            }
        }
        // Fallback: pick among the non-decor child views
        val childViews = mutableListOf<View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as? ViewPager.LayoutParams
            if (lp != null && !lp.isDecor) {
                childViews.add(child)
            }
        }
        if (childViews.size == 1) return childViews[0]
        // When several pages are kept, the first visible one is chosen, or else the last child;
        // the result is null when there are no page children.
        return childViews.firstOrNull { it.visibility == View.VISIBLE } ?: childViews.lastOrNull()
    }

    fun requestLayoutDeferred() {
        requestLayout()
        // The posted request runs after the work already queued on the UI thread, so pages added
        // in the meantime are measured as well.
        post { requestLayout() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A fixed height from the parent is used unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val matchParentTarget = getCurrentView()
        var measuredHeight = 0

        // 1. Try measuring the specific active view
        if (matchParentTarget != null) {
            // UNSPECIFIED lets the page report its full content height.
            matchParentTarget.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            measuredHeight = matchParentTarget.measuredHeight
        }

        // 2. If active view measured 0, find the tallest non-decor child
        if (measuredHeight == 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val lp = child.layoutParams as? ViewPager.LayoutParams
                if (lp != null && !lp.isDecor) {
                    child.measure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    val h = child.measuredHeight
                    if (h > measuredHeight) {
                        measuredHeight = h
                    }
                }
            }
        }

        // 3. Set the final calculated size
        if (measuredHeight > 0) {
            // Example: a page measuring 640 pixels makes the pager exactly 640 pixels tall.
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
        } else {
            // When no child reports any height, the parent's original spec is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
