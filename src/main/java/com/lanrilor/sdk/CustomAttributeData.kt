package com.lanrilor.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One custom attribute of the device record (a name and its value), as the app hands it to the agent's
 * SDK service to read, write or delete and as the service hands it back in the result bundle's "data" list.
 */
@Parcelize
data class CustomAttributeData(val name: String?, val value: String?) : Parcelable
