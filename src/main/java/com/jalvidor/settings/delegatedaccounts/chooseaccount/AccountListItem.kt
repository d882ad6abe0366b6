package com.jalvidor.settings.delegatedaccounts.chooseaccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Defines a POJO for storing the info associated with an account.
@Parcelize
data class AccountListItem(val id: Long, val email: String) : Parcelable
