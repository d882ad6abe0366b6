/*
 * Carries one delegator's display data and permission settings between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order and encoding: two strings, a long, an optional mailbox list, four ints standing for two
 * permissions and two booleans, then a nullable string. A field added to one side without the
 * other shifts every later read. @JvmOverloads gives Java callers constructors that omit the
 * trailing defaulted arguments.
 */
package com.jalvidor.settings.delegatedaccounts.models

import android.os.Parcel
import android.os.Parcelable

data class DelegatedAccountUiData @JvmOverloads constructor(
        val delegatorName: String,
        val delegatorEmail: String,
        val delegateeAccountId: Long,
        val delegatedMailboxes: List<Long>? = null,
        var calendarPermission: Int = -1,
        var privateCalendarAccess: Boolean = false,
        var emailNotificationsEnabled: Boolean = false,
        var foldersPermission: Int = -1,
        var delegatedAccountSignature: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(delegatorName)
            writeString(delegatorEmail)
            writeLong(delegateeAccountId)
            // The nullable list is written as a presence flag, then a count, then the elements.
            // For example, null writes just 0, and listOf(5, 7) writes 1, 2, 5L and 7L.
            if (delegatedMailboxes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(delegatedMailboxes.size)
                delegatedMailboxes.forEach { mailbox ->
                    writeLong(mailbox)
                }
            }

            writeInt(calendarPermission)
            writeInt(if (privateCalendarAccess) 1 else 0)
            writeInt(if (emailNotificationsEnabled) 1 else 0)
            writeInt(foldersPermission)

            writeString(delegatedAccountSignature)
        }
    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<DelegatedAccountUiData> {
            override fun createFromParcel(parcel: Parcel): DelegatedAccountUiData  {
                return with(parcel) {
                    // The two names are written as non-null strings, so a parcel from
                    // writeToParcel always yields non-null values here.
                    val name = readString()!!
                    val email = readString()!!
                    val accountId = readLong()

                    val isPresent = readInt() != 0
                    val mailboxes: ArrayList<Long>? = if (isPresent) {
                        val mailboxesCount = readInt()
                        // The capacity is preset to the stored count, so mapTo fills the list
                        // without regrowing it.
                        val mailboxesList = ArrayList<Long>(mailboxesCount)
                        (0 until mailboxesCount).mapTo(mailboxesList) { readLong() }
                        mailboxesList
                    } else {
                        null
                    }

                    val calendarPermission = readInt()
                    // Any nonzero int reads as true, which matches the 1/0 encoding in
                    // writeToParcel.
                    val privateCalendarAccess = readInt() != 0
                    val emailNotificationsEnabled = readInt() != 0
                    val foldersPermission = readInt()

                    // The signature may legitimately come back as null, because writeString
                    // accepts null.
                    val signature = readString()

                    DelegatedAccountUiData(name, email, accountId, mailboxes, calendarPermission,
                            privateCalendarAccess, emailNotificationsEnabled, foldersPermission,
                            signature)
                }
            }

            override fun newArray(size: Int): Array<DelegatedAccountUiData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
