@file:JvmName("Tablet")

package util

import android.content.Context

/** Smallest screen width, in dp, from which the layouts treat the device as a tablet. */
const val TABLET_MIN_WIDTH_DP = 600

/** True when the device's smallest screen width is at least [TABLET_MIN_WIDTH_DP]. */
fun Context.isTablet(): Boolean =
    resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

/** The same as [isTablet], read as a property. */
val Context.isTablet: Boolean
    @JvmName("isTabletScreen") get() = isTablet()

/** The same as [isTablet], for callers that pass the context. */
@JvmName("isTabletContext")
fun isTablet(context: Context): Boolean = context.isTablet()
