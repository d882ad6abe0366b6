package ui.pager

import androidx.compose.foundation.lazy.layout.m1_2
import androidx.compose.foundation.lazy.layout.u0_2
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf

/**
 * Scroll position of a pager: the current page index and the offset fraction of that page.
 */
internal class PagerScrollPosition(
    initialPage: Int = 0,
    initialScrollOffset: Float = 0f,
    val state: PagerState
) {
    private val indexState = mutableIntStateOf(initialPage)

    /**
     * The offset of the current page as a fraction of a page.
     */
    private val offsetState = mutableFloatStateOf(initialScrollOffset)

    /**
     * The current page the user is on.
     */
    val index: Int get() = indexState.intValue

    /**
     * The current page fraction to move to the next or prev page.
     */
    val offset: Float get() = offsetState.floatValue

    /**
     * Range state which is updated with the current page index.
     */
    val prefetchState = m1_2(initialPage, 30, 100)

    private var lastKey: Any? = null

    /**
     * Set once a layout with visible pages has been applied. Until then, layouts without visible
     * pages leave the position unchanged.
     */
    private var hasScrolled = false

    fun scrollByPages(pages: Int) {
        // Example: pages 50 with pageSize 200 adds 0.25. A pageSize of 0 adds nothing, which
        // avoids a division by zero.
        val singlePageOffset = if (state.pageSize == 0) 0f else (pages.toFloat() / state.pageSize)
        setOffset(offset + singlePageOffset)
    }

    fun updateFromLayout(measureResult: PagerMeasureResult) {
        // The key is recorded even when this layout is then ignored, so findLastKnownIndex can use
        // it.
        lastKey = measureResult.firstVisibleItem?.key
        if (!hasScrolled && measureResult.visibleItemsInfo.isEmpty()) {
            return
        }
        hasScrolled = true
        val normalizedOffset = measureResult.firstVisibleItemScrollOffset
        setPosition(
            measureResult.firstVisibleItem?.index ?: 0,
            normalizedOffset
        )
    }

    fun findLastKnownIndex(itemProvider: PagerItemProvider, index: Int): Int {
        return u0_2.a(itemProvider, lastKey, index).also {
            // Position and prefetch are touched only when the lookup returns a different index.
            if (index != it) {
                setIndex(it)
                prefetchState.t(index)
            }
        }
    }

    fun snapTo(index: Int, scrollOffset: Float) {
        setPosition(index, scrollOffset)
        // The key is cleared because the snapped position no longer matches the first visible item
        // of the previous layout.
        lastKey = null
    }

    fun setPosition(index: Int, offset: Float) {
        // The index is set first and prefetchState is kept in step with it. The offset is set
        // after both.
        setIndex(index)
        prefetchState.t(index)
        setOffset(offset)
    }

    fun updateOffset(offset: Float) {
        setOffset(offset)
    }

    fun setIndex(value: Int) {
        indexState.intValue = value
    }

    fun setOffset(value: Float) {
        offsetState.floatValue = value
    }
}
