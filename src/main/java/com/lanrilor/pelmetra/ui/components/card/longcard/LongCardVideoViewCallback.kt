/*
 * Adds no-op hooks fired when a long card's full-screen video view is shown or hidden.
 */
package com.lanrilor.pelmetra.ui.components.card.longcard

import cs.VideoLoadCallback

interface LongCardVideoViewCallback : VideoLoadCallback {
    fun onCardShown(longCardView: LongCardView) {
    }

    fun onCardHidden(longCardView: LongCardView) {
    }
}
