package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Data class for holding UI data for managing a delegate
 */
@Parcelize
data class DelegatedAccountUiData @JvmOverloads constructor(
    val delegatorName: String,
    val delegatorEmail: String,
    val delegateeAccountId: Long,
    val delegatedMailboxes: List<Long>?,
    var calendarPermissionLevel: Int,
    val privateCalendarAccess: Boolean,
    var emailNotificationsEnabled: Boolean = false,
    var foldersPermission: List<FolderPermission>,
    var delegatedAccountSignature: String? = null
): Parcelable
