/*
 * Holds the title, optional subtitle, permission type and webclip id for one privacy entry.
 */
package app.privacy

import com.lanrilor.privacy.AWPrivacyPermissionType

data class PrivacyViewModel (
        var title: String,
        var subTitle: String?,
        var permissionType: AWPrivacyPermissionType?,
        var webclipsId: Int? = null
    )
