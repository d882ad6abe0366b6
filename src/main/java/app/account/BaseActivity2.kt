package app.account

import android.app.Activity

/**
 * The activity the checks of [checkForMessageWithAttachmentFailure] run for: the check is skipped
 * once the activity is finishing, and its notice shows while the activity is in front or visible.
 */
interface BaseActivity2 {
    fun getActivity(): Activity

    fun isActivityFinishing(): Boolean

    fun currentActivity(): Activity = getActivity()

    fun shouldSkipFailureCheck(): Boolean = isActivityFinishing()

    fun isInForeground(): Boolean = getActivity().hasWindowFocus()

    fun isVisibleToUser(): Boolean = getActivity().window?.decorView?.isShown == true
}
