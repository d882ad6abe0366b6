/*
 * Derives mail folder permissions from a folder's single-value extended properties. Two properties
 * are looked up by numeric id, and their string values are parsed to integers. Each named bit of
 * those integers becomes a boolean field of an access model or a member-rights model. If neither
 * property is present, the rights are null.
 */
package app.mapping.response

import graphutils.parseHexIntegerTag
import app.mail.MailFolderAccessRM
import app.mail.MailFolderMemberRightsRM
import app.mail.MailFolderRightsRM
import com.microsoft.graph.models.SingleValueLegacyExtendedProperty as ExtendedProperty

/**
 * These are the bit masks tested against the access value. Each right is a single bit at positions
 * 0 to 5.
 */
internal const val FOLDER_RIGHT_BIT_1 = 1 shl 0
internal const val FOLDER_RIGHT_BIT_2 = 1 shl 1
internal const val FOLDER_RIGHT_BIT_3 = 1 shl 2
internal const val FOLDER_RIGHT_BIT_4 = 1 shl 3
internal const val FOLDER_RIGHT_BIT_5 = 1 shl 4
internal const val FOLDER_RIGHT_BIT_6 = 1 shl 5

/**
 * These are the bit masks tested against the member value. Position 2 is not used, so
 * FOLDER_FLAG_BIT_3 is 8, not 4.
 */
internal const val FOLDER_FLAG_BIT_1 = 1 shl 0
internal const val FOLDER_FLAG_BIT_2 = 1 shl 1
internal const val FOLDER_FLAG_BIT_3 = 1 shl 3
internal const val FOLDER_FLAG_BIT_4 = 1 shl 4
internal const val FOLDER_FLAG_BIT_5 = 1 shl 5
internal const val FOLDER_FLAG_BIT_6 = 1 shl 6
internal const val FOLDER_FLAG_BIT_7 = 1 shl 7
internal const val FOLDER_FLAG_BIT_8 = 1 shl 8
internal const val FOLDER_FLAG_BIT_9 = 1 shl 9
internal const val FOLDER_FLAG_BIT_10 = 1 shl 10

/**
 * Picks the first property whose id parses through parseHexIntegerTag to propertyId. Its value is
 * trimmed, parsed as a Long and then truncated to Int. A missing property or a non-numeric value
 * in that first match gives null.
 */
private fun List<ExtendedProperty>.findIntPropertyValue(propertyId: Int): Int? =
    firstOrNull { property ->
        parseHexIntegerTag(property.id)?.let { it == propertyId } ?: false
    }?.value
        ?.trim()
        ?.toLongOrNull()
        ?.toInt()

/**
 * True only when every bit of flag is set. For example, 6 has flag 2, since 6 and 2 is 2, but it
 * does not have flag 1.
 */
private fun Int.hasFlag(flag: Int): Boolean = this and flag == flag

internal fun List<ExtendedProperty>?.mapMailFolderRights(): MailFolderRightsRM? {
    if (isNullOrEmpty()) return null

    // Extended property ids that carry the rights bit masks
    val accessRaw = findIntPropertyValue(4084)
    val memberRaw = findIntPropertyValue(26169)
    // A list with neither property yields null. If only one property is present, the rights are
    // returned with the other part null.
    if (accessRaw == null && memberRaw == null) return null

    // For example, an access value of 3 sets modify and read to true and all other access rights
    // to false.
    val access = accessRaw?.let {
        MailFolderAccessRM(
            modify = it.hasFlag(FOLDER_RIGHT_BIT_1),
            read = it.hasFlag(FOLDER_RIGHT_BIT_2),
            delete = it.hasFlag(FOLDER_RIGHT_BIT_3),
            createHierarchy = it.hasFlag(FOLDER_RIGHT_BIT_4),
            createContents = it.hasFlag(FOLDER_RIGHT_BIT_5),
            createAssociated = it.hasFlag(FOLDER_RIGHT_BIT_6),
        )
    }
    val member = memberRaw?.let {
        MailFolderMemberRightsRM(
            readAny = it.hasFlag(FOLDER_FLAG_BIT_1),
            create = it.hasFlag(FOLDER_FLAG_BIT_2),
            editOwned = it.hasFlag(FOLDER_FLAG_BIT_3),
            deleteOwned = it.hasFlag(FOLDER_FLAG_BIT_4),
            editAny = it.hasFlag(FOLDER_FLAG_BIT_5),
            deleteAny = it.hasFlag(FOLDER_FLAG_BIT_6),
            createSubFolder = it.hasFlag(FOLDER_FLAG_BIT_7),
            folderOwner = it.hasFlag(FOLDER_FLAG_BIT_8),
            folderContact = it.hasFlag(FOLDER_FLAG_BIT_9),
            folderVisible = it.hasFlag(FOLDER_FLAG_BIT_10),
        )
    }

    return MailFolderRightsRM(access, member)
}
