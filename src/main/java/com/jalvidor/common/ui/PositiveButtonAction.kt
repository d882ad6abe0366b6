package com.jalvidor.common.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * [Parcelize] class that holds the action that is invoked on the positive button click of the material alert dialog
 * @param action the action to be invoked when the positive button is clicked
 */
@Parcelize
data class PositiveButtonAction(val action: (String, String) -> Unit) : Parcelable
