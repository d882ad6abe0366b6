package app.privacy.ui

import com.lanrilor.privacy.ui.AWPrivacyData
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType

/**
 * Implemented by the privacy screen's activity: told when an entry of the privacy list is
 * chosen, and when one of its fragments finishes.
 */
interface PrivacyItemListener {

    /** Shows the screen of the entry at [position]. */
    fun navigateTo(privacyDataItems: AWPrivacyData, position: Int)

    /**
     * The fragment of [fragmentType] finished with [result]; [oldFragmentType] is the one shown
     * before it.
     */
    fun onFragmentResult(result: Boolean, fragmentType: AWPrivacyFragmentsType, oldFragmentType: AWPrivacyFragmentsType)
}
