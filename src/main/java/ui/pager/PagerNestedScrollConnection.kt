package ui.pager

import androidx.compose.foundation.c2_2
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.sign

/**
 * [NestedScrollConnection] of a pager. While the current page is partly offset, drags along the
 * main axis are first consumed through the pager state; a fling's post-scroll along the main axis
 * is cancelled, and post-fling consumes the main-axis velocity.
 */
internal class PagerNestedScrollConnection(
    val state: PagerState,
    val orientation: Orientation
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // only consume drags while the current page is offset and there is a main-axis delta
        if (!(source == NestedScrollSource.Drag && abs(state.currentPageOffsetFraction) > 1e-6 &&
                abs(available.mainAxisOffset()) > 0f)
        ) return Offset.Zero
        val pagerLayoutInfo = state.layoutInfo
        val pageSize = pagerLayoutInfo.pageSize + pagerLayoutInfo.pageSpacing
        // the allowed region for the delta, used by coerceIn below
        var lowerBound = state.currentPageOffsetFraction * state.pageSizeWithSpacing
        // Example: with fraction -0.25 and a size with spacing of 400, lowerBound is -100 and
        // upperBound is -100 + 400 = 300.
        var upperBound =
            lowerBound + (pageSize * state.currentPageOffsetFraction.sign * -1)

        // keep the bounds ordered when the offset fraction is positive
        if (state.currentPageOffsetFraction > 0) {
            // coerceIn throws when the minimum exceeds the maximum. A positive fraction gives
            // lower 100 and upper -300, so the two are swapped to -300..100.
            val tmp = upperBound
            upperBound = lowerBound
            lowerBound = tmp
        }

        val consumeDelta = available.mainAxisOffset().coerceIn(lowerBound, upperBound)
        // the delta is consumed as is only for a reversed horizontal layout with the flag set,
        // otherwise it is consumed negated
        val consumed = if (orientation == Orientation.Horizontal &&
            pagerLayoutInfo.isReverseLayout && c2_2.p) {
            state.consumeScroll(consumeDelta)
        } else {
            -state.consumeScroll(-consumeDelta)
        }

        return Offset(
            if (orientation == Orientation.Horizontal) consumed else available.x,
            if (orientation == Orientation.Vertical) consumed else available.y
        )
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // All main-axis velocity is reported as consumed, so none reaches the parent. The
        // cross-axis velocity is left available.
        return flingResult(available, orientation)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Leftover main-axis delta from a fling is not passed on. Throwing CancellationException
        // stops that fling.
        if (source == NestedScrollSource.Fling && available.mainAxisValue() != 0f) {
            throw CancellationException("Scroll cancelled")
        }
        return Offset.Zero
    }

    /**
     * The component of this offset along [orientation]
     */
    fun Offset.mainAxisValue(): Float {
        return if (orientation == Orientation.Horizontal) {
            x
        } else {
            y
        }
    }

    /**
     * The component of this offset along [orientation]
     */
    private fun Offset.mainAxisOffset(): Float {
        return if (orientation == Orientation.Horizontal) {
            x
        } else {
            y
        }
    }

    /**
     * Keeps only the component of [available] along the given orientation.
     */
    fun flingResult(available: Velocity, orientation: Orientation): Velocity {
        return if (orientation == Orientation.Vertical) {
            Velocity(0f, available.y)
        } else {
            Velocity(available.x, 0f)
        }
    }
}
