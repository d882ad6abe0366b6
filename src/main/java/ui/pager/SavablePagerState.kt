package ui.pager

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import m5.b_2
import m5.d0_2

/**
 * [PagerState] whose page count is read from [itemCountState] and which can be saved with [Saver].
 */
class SavablePagerState(
    initialPage: Int,
    initialPageOffsetFraction: Float,
    itemCount: () -> Int
) : PagerState(initialPage, initialPageOffsetFraction) {

    /**
     * The lambda is held in a MutableState, so replacing it makes readers of pageCount observe the
     * new count.
     */
    var itemCountState: MutableState<() -> Int> = mutableStateOf(itemCount)

    override val pageCount: Int
        get() = itemCountState.value()

    /**
     * On restore, the saved count is captured as a constant lambda. The restored state keeps that
     * count until itemCountState is replaced.
     */
    companion object {
        /**
         * Saves the current page, the page offset fraction clamped to -0.5..0.5 and the page count.
         */
        val Saver: d0_2<SavablePagerState, *> = b_2.b(
            save = { pagerState ->
                listOf(
                    pagerState.currentPage,
                    pagerState.currentPageOffsetFraction.coerceIn(-0.5f, 0.5f),
                    pagerState.pageCount
                )
            },
            restore = {
                SavablePagerState(
                    initialPage = it[0] as Int,
                    initialPageOffsetFraction = it[1] as Float,
                    itemCount = { it[2] as Int }
                )
            }
        )
    }
}
