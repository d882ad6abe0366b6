package banneraggregation

import android.view.View
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView

/**
 * Shows one banner at a time above the conversation list: of the banners that asked to be shown,
 * the one that sorts first (PriorityBoxerBannerView.compareTo, lower priority value first) is
 * visible, the others stay gone until it is hidden.
 */
class BoxerBannerAggregatedController {

    private val requested = mutableListOf<PriorityBoxerBannerView>()

    /** [banner] wants to be shown; it is, unless a banner that sorts before it is showing. */
    fun showBanner(banner: PriorityBoxerBannerView) {
        if (requested.none { it === banner }) {
            requested.add(banner)
        }
        update()
    }

    /** [banner] no longer wants to be shown; the next one, if any, takes its place. */
    fun hideBanner(banner: PriorityBoxerBannerView) {
        requested.removeAll { it === banner }
        banner.setBannerVisibility(View.GONE)
        update()
    }

    private fun update() {
        val top = requested.minOrNull()
        for (banner in requested) {
            banner.setBannerVisibility(if (banner === top) View.VISIBLE else View.GONE)
        }
    }
}
