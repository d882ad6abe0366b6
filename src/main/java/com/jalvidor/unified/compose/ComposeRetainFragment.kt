package com.jalvidor.unified.compose

import android.os.Bundle
import androidx.annotation.NonNull
import analytics.fragment.SecureFragment

class ComposeRetainFragment : SecureFragment() {

    override fun onCreateCompat(savedState: Bundle?) {
        super.onCreateCompat(savedState)

        // Retained so the saved compose state outlives activity recreation.
        retainInstance = true
    }

    override fun isWatermarkReviewed() = true

    lateinit var composeStateBundle: Bundle

    /**
     * Throws if no state was set yet. Check hasComposeState first.
     */
    fun getComposeSavedState(): Bundle? = composeStateBundle.getBundle("compose_saved_state")
    fun hasComposeState(): Boolean = ::composeStateBundle.isInitialized

    /**
     * Whether a draft loaded into the screen replaces the attachments shown: when the state was
     * retained, the attachments were restored with it, and the draft's own are loaded again.
     */
    fun shouldResetAttachments(): Boolean = hasComposeState()

    /**
     * Keeps the given compose state so it survives a configuration change.
     */
    fun setComposeSavedState(@NonNull icicle: Bundle) {
        // A fresh bundle replaces any earlier state.
        composeStateBundle = Bundle()
        composeStateBundle.putBundle("compose_saved_state", icicle)
    }

}
