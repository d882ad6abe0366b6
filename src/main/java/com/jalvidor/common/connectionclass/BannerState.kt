package com.jalvidor.common.connectionclass

import android.annotation.SuppressLint

/**
 * Enum class used to indicate the state the banner is representing to the user.
 */
@SuppressLint("Enum")
enum class BannerState {
    /**
     * Only UNKNOWN means the connection state is not known.
     */
    SLOW, POOR, OFFLINE, UNKNOWN
}
