package app.account

import androidx.annotation.StringRes

/**
 * The host of a settings screen that shows short messages for it (MarkAddressesSettingFragment
 * reports "disabled by admin" and "changes saved" through it).
 */
interface AppDependencies {
    fun showMessage(@StringRes messageId: Int)
}
