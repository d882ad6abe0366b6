package app.mapping

import app.msgraph.dm.MailFolderAccess
import app.msgraph.dm.MailFolderMemberRightsDM
import app.msgraph.dm.MailFolderRightsDM

// Rights levels: 1 full access, 0 read access, -1 no access.
fun MailFolderRightsDM?.toRightsLevel(): Int {
    // Member rights take precedence; basic access is used only when they are absent. With neither,
    // or a null receiver, the level is -1.
    return this?.memberValue?.let {
        it.toExtendedRightsLevel()
    } ?: this?.accessValue?.let { it.toBasicRightsLevel() }
    ?: -1
}

fun MailFolderAccess.toBasicRightsLevel(): Int {
    return when {
        isModifyValue -> 1
        isReadValue -> 0
        else -> -1
    }
}

fun MailFolderMemberRightsDM.toExtendedRightsLevel(): Int {
    return when {
        // Edit or owner rights rank above read rights.
        isEditAny || isFolderOwner -> 1
        isReadAny -> 0
        else -> -1
    }
}
