/*
 * Reduces folder rights to one level, where member rights take precedence over basic access.
 */
package app.mapping

import app.msgraph.dm.MailFolderAccessDM
import app.msgraph.dm.MailFolderMemberRightsDM
import app.msgraph.dm.MailFolderRightsDM

// Rights levels: 1 full access, 0 read access, -1 no access.
fun MailFolderRightsDM?.toRightsLevel(): Int {
    // Access is read only when member is null, so member rights that give -1 keep the result at
    // -1.
    return this?.member?.let {
        it.toExtendedRightsLevel()
    } ?: this?.access?.let { it.toBasicRightsLevel() }
    ?: -1
}

fun MailFolderAccessDM.toBasicRightsLevel(): Int {
    return when {
        modify -> 1
        read -> 0
        else -> -1
    }
}

fun MailFolderMemberRightsDM.toExtendedRightsLevel(): Int {
    return when {
        editAny || folderOwner -> 1
        readAny -> 0
        else -> -1
    }
}
