/*
 * Describes what the banner container shows: nothing, one banner, or a banner count.
 */
package com.lanrilor.pelmetra.ui.components.banner

sealed class BannerState2 {
    object Empty : BannerState2()

    data class Single(val data: BannerData) : BannerState2()

    data class Summary(val count: Int) : BannerState2()
}
